/*
 * Opens the tapped story's URL through AppUtils, then passes the context and the tag
 * search_homepage_news to com.b.a.b.b.
 */
package com.example.search.adapter;

import android.view.View;

import com.example.search.utils.AppUtils;

final class NewsClickListener implements View.OnClickListener{

    final NewsAdapter owner;
    final int position;

    NewsClickListener(NewsAdapter _owner, int pos){
        this.owner = _owner;
        this.position = pos;
    }

    @Override
    public final void onClick(View v) {
        // Reads the owner's current list at click time, using the position saved at bind time.
        String newsUrl = owner.items.get(position).getUrl();
        AppUtils.openUrl(owner.context, newsUrl);
        com.b.a.b.b(owner.context, "search_homepage_news");
    }
}
