package com.p.launcher;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.welrovan.plauncher.R;

/**
 * The menu of an app's icon, in the drawer or the dock, that a long press opens: "Edit" opens the
 * edit screen with the icon's title and icon. The change is the app's, wherever it stands.
 */
final class IconLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;

    IconLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean onLongClick(View v) {
        // Only items with a target component get the menu. Returning false leaves the long press
        // unconsumed.
        if (!(v.getTag() instanceof ItemInfoWithIcon)
                || ((ItemInfoWithIcon) v.getTag()).getTargetComponent() == null) {
            return false;
        }
        final ItemInfoWithIcon info = (ItemInfoWithIcon) v.getTag();
        PopupMenu menu = new PopupMenu(launcher, v);
        menu.getMenu().add(R.string.quickmenu_edit_dialog_title);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // title must be set, since toString() is called on it. The edit is keyed by the
                // item's id and component.
                EditInfoActivity.startActivity(launcher, info.id, info.title.toString(),
                        info.iconBitmap, info.getTargetComponent(), false, null);
                return true;
            }
        });
        menu.show();
        // Consumes the long press, so no other long-press handling follows the menu.
        return true;
    }
}
