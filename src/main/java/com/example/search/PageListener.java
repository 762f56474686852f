package com.example.search;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

/**
 * A row's swipe menu hides or shows its card, as a tap does.
 */
final class PageListener implements SwipeMenuItemClickListener {
    final CardManager activity;

    PageListener(CardManager activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        // The menu closes first, then the card toggles as a tap does. ItemListener never reads the
        // null view.
        menuBridge.closeMenu();
        new ItemListener(activity).onItemClick(null, menuBridge.getAdapterPosition());
    }
}
