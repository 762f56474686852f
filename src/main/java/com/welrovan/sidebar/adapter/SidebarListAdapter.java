/*
 * Lays out the sidebar panel as one RecyclerView. Its first six positions use a view type equal to
 * the position. When news is on, a news title row follows, then one row per news item delegated to
 * the NewsAdapter, and a footer always comes last. Card rows read their visibility from
 * preferences at bind time. The header, battery card and footer open their screens through
 * OpenScreenListener. setLoadNews and setNewsList change the row count, so the adapter must be
 * notified after either call.
 */
package com.welrovan.sidebar.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvetec.activities.BatteryHomeActivity;
import com.example.search.adapter.NewsAdapter;
import com.example.search.model.NewsItem;
import com.welrovan.sidebar.BatteryManageHolder;
import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.ChooseAppsActivity;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.StorageManageActivity;
import com.welrovan.sidebar.StorageManageHolder;
import com.welrovan.sidebar.holder.CleanupViewHolder;
import com.welrovan.sidebar.holder.SidebarDividerHolder;
import com.welrovan.sidebar.holder.SidebarIconTextHolder;
import com.welrovan.sidebar.holder.SidebarRecyclerHolder;
import com.welrovan.sidebar.holder.SidebarRippleHolder;
import com.welrovan.sidebar.holder.SidebarTextHolder;

import java.util.List;

/**
 * The sidebar panel's list: the top divider, the tools header (to choose apps), the tools grid,
 * the memory, battery and storage cards at positions 3 to 5 (each hidden by its preference), the
 * news when it is on, and a footer to the storage screen.
 */
public final class SidebarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Types 0 to 5 are the fixed rows' positions themselves, so these types start after them.
     */
    private static final int TYPE_NEWS_TITLE = 6;
    private static final int TYPE_NEWS = 7;
    private static final int TYPE_FOOTER = 8;
    /** Rows before the news: divider, header, tools, cleanup, battery, storage. */
    private static final int FIXED_ROWS = 6;
    private final Context context;
    private final ToolsGridAdapter toolsGridAdapter;
    private final NewsAdapter newsAdapter;
    private final List<BubbleTextView> tools;
    /**
     * This is read only while loadNews is true, and its size sets how many news rows exist.
     */
    private List<NewsItem> newsList;
    private boolean loadNews;
    /**
     * Chooses the news title's text at bind time, so a change shows only after that row is bound
     * again.
     */
    private boolean loading;
    private View containerView;

    public SidebarListAdapter(Context context, ToolsGridAdapter toolsGridAdapter, NewsAdapter newsAdapter, List<NewsItem> newsList,
                        List<BubbleTextView> tools, String country, boolean loadNews) {
        this.context = context;
        this.toolsGridAdapter = toolsGridAdapter;
        this.newsAdapter = newsAdapter;
        this.newsList = newsList;
        this.tools = tools;
        this.loadNews = loadNews;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setNewsList(List<NewsItem> newsList) {
        this.newsList = newsList;
        newsAdapter.setItems(newsList);
    }

    /** The panel's root, over which full-screen rows would open. */
    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    public void setLoadNews(boolean loadNews) {
        this.loadNews = loadNews;
    }

    @Override
    public int getItemCount() {
        // For example, with news on and 3 items there are 6 + 1 + 3 + 1 = 11 rows. With news off
        // there are 6 + 1 = 7, with the footer at position 6.
        return FIXED_ROWS + (loadNews ? 1 + newsList.size() : 0) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < FIXED_ROWS) {
            return position;
        } else if (loadNews && position == FIXED_ROWS) {
            return TYPE_NEWS_TITLE;
        }
        // Past the fixed rows and the news title, every row except the last is news. With news
        // off, only the footer remains here, since position 6 is then the last row.
        return position < getItemCount() - 1 ? TYPE_NEWS : TYPE_FOOTER;
    }

    private View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new SidebarDividerHolder(context, inflate(R.layout.sidebar_divider_row, parent));
            case 1:
                return new SidebarIconTextHolder(context, inflate(R.layout.sidebar_header_row, parent));
            case 2:
                return new SidebarRecyclerHolder(context, inflate(R.layout.sidebar_tools_row, parent), tools.size());
            case 3:
                return new CleanupViewHolder(context, inflate(R.layout.sidebar_cleanup_row, parent));
            case 4:
                return new BatteryManageHolder(context, inflate(R.layout.sidebar_battery_row, parent));
            case 5:
                return new StorageManageHolder(context, inflate(R.layout.sidebar_storage_row, parent));
            case TYPE_NEWS_TITLE:
                return new SidebarTextHolder(context, inflate(R.layout.sidebar_news_title_row, parent));
            case TYPE_NEWS:
                // News rows are created by the NewsAdapter, which receives TYPE_NEWS as the view
                // type.
                return newsAdapter.onCreateViewHolder(parent, viewType);
            default:
                return new SidebarRippleHolder(context, inflate(R.layout.sidebar_footer_row, parent));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder's class, not on position. A NewsAdapter holder reaches
        // the last branch only if it matches none of the classes tested first. Card visibility is
        // re-read from preferences on each bind, so a toggle shows once the row is bound again.
        if (holder instanceof SidebarIconTextHolder) {
            ((SidebarIconTextHolder) holder).rippleView.setOnRippleCompleteListener(new OpenScreenListener(context, ChooseAppsActivity.class));
        } else if (holder instanceof SidebarRecyclerHolder) {
            RecyclerView grid = ((SidebarRecyclerHolder) holder).recyclerView;
            // The tools grid has five tools per row.
            grid.setLayoutManager(new GridLayoutManager(context, 5));
            grid.setAdapter(toolsGridAdapter);
        } else if (holder instanceof CleanupViewHolder) {
            ((CleanupViewHolder) holder).setItemVisible(isShown("ShowMemoryClean", "showMemoryClean"));
        } else if (holder instanceof BatteryManageHolder) {
            ((BatteryManageHolder) holder).setItemVisible(isShown("ShowBatteryManage", "showBatteryManage"));
            ((BatteryManageHolder) holder).getContentView().setOnClickListener(
                    new OpenScreenListener(context, BatteryHomeActivity.class));
        } else if (holder instanceof StorageManageHolder) {
            ((StorageManageHolder) holder).setItemVisible(isShown("ShowStorageManage", "showStorageManage"));
        } else if (holder instanceof SidebarTextHolder) {
            ((SidebarTextHolder) holder).extraText.setText(loading ? R.string.sidebar_news_loading : R.string.sidebar_news_source);
        } else if (holder instanceof SidebarRippleHolder) {
            ((SidebarRippleHolder) holder).rippleView.setOnRippleCompleteListener(new OpenScreenListener(context, StorageManageActivity.class));
        } else if (!(holder instanceof SidebarDividerHolder)) {
            // Skips the six fixed rows and the news title, so position 7 becomes news item 0.
            newsAdapter.onBindViewHolder(holder, position - FIXED_ROWS - 1);
        }
    }

    /**
     * A missing key counts as shown, so a card stays visible until its preference is set to false.
     * Mode 0 is private mode.
     */
    private boolean isShown(String prefs, String key) {
        return context.getSharedPreferences(prefs, 0).getBoolean(key, true);
    }
}
