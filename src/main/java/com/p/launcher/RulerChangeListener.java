package com.p.launcher;

import android.text.TextUtils;

import com.p.launcher.view.RulerView;

/**
 * The drawer's ruler: the touched letter shows beside it and the drawer turns to the page of the
 * first app under that letter; "1", the recent apps, turns to the first page.
 */
final class RulerChangeListener implements RulerView.OnRulerChangeListener {
    final Launcher launcher;

    RulerChangeListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onRulerChange(String letter) {
        // The cancel signal and an empty letter neither show the toast nor turn the drawer.
        if (TextUtils.equals(letter, "cancel_ruler") || TextUtils.isEmpty(letter)) {
            return;
        }
        RulerView ruler = launcher.getAppsView().getRulerView();
        // The toast's x is the ruler's left edge and its y comes from the ruler. Both are then
        // mapped into the drag layer, in place.
        int[] position = {0, ruler.getPosition()[1]};
        Utilities.getDescendantCoordRelativeToAncestor(ruler, launcher.getDragLayer(), position, false);
        launcher.mRulerToast.show(position, letter);
        // A negative position means no app has that letter, so the page stays as it is.
        int appPosition = TextUtils.equals(letter, "1") ? 0 : launcher.getDrawerPosition(letter);
        if (appPosition >= 0) {
            launcher.getAppsCustomizeContent().jumpToPositionForLetterInApps(appPosition);
        }
    }
}
