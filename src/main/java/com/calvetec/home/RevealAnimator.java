/*
 * Grows CleanPromptFragment's circle from its start values to its end values over revealSteps
 * steps, posted every 5 ms.
 */
package com.calvetec.home;

import com.calvetec.battery.R;

final class RevealAnimator implements Runnable {
    private final CleanPromptFragment owner;

    RevealAnimator(CleanPromptFragment fragment) {
        this.owner = fragment;
    }

    public final void run() {
        // Outside steps 1 to 10 the animation ends: the end values become the new start values,
        // with the radius taken from a dimension resource, so a later HideAnimator shrinks from
        // the revealed state.
        if (owner.revealStep > 10 || owner.revealStep <= 0) {
            owner.startLeft = owner.endLeft;
            owner.startTop = owner.endTop;
            owner.startRadius = (int) owner.getResources().getDimension(R.dimen.battery_reveal_radius);
            owner.startRight = owner.endRight;
            owner.yOffset = owner.endTop;
            owner.scaleFactor = 0.0f;
            return;
        }
        // Each value moves revealStep/revealSteps of the way from its fixed start toward its end.
        owner.setCircleState(owner.startLeft + (((owner.endLeft - owner.startLeft) * owner.revealStep) / owner.revealSteps), owner.startTop + (((owner.endTop - owner.startTop) * owner.revealStep) / owner.revealSteps), owner.startRight + (((owner.endRight - owner.startRight) * owner.revealStep) / owner.revealSteps), owner.startRadius + (((owner.endRadius - owner.startRadius) * owner.revealStep) / owner.revealSteps));
        owner.contentView.postDelayed(new RevealAnimator(owner), 5);
        owner.revealStep++;
    }
}
