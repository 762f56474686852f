/*
 * Shows news for one country, taken from the bundle stored under the package name plus ".country".
 * loadNews reads News.txt, counts that country's items and appends one page of them to a
 * LoadMoreAdapter. onCreate loads page 1 and attaches the click and scroll listener classes, which
 * are given this activity.
 */
package com.example.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.example.search.adapter.LoadMoreAdapter;
import com.example.search.utils.AppUtils;
import com.example.search.utils.NewsUtils;

public class MoreNewsActivity extends BaseActivity{

    int currentPage;
    /**
     * Starts at 6 and drops to the country's total item count when fewer exist.
     */
    int limit = 6;

    boolean hasMore = true;
    LoadMoreAdapter adapter;

    private Bundle extras;
    private RecyclerView recyclerView;
    private boolean loading = true;
    private Intent resultIntent = new Intent();

    final void loadNews(int page){
        // With no bundle or an empty country, nothing is loaded.
        if(extras != null && !TextUtils.isEmpty(extras.getString("country"))) {
            String country = extras.getString("country");
            // 读取数据集合
            String result = AppUtils.readFile("News.txt");
            int totalNum = NewsUtils.countByCountry(result, country);
            // With 4 items and limit 6, loadNews(6) becomes page 4 and limit becomes 4, while
            // loadNews(1) keeps page 1 and also sets limit to 4.
            if(totalNum < limit){
                if(page == limit){
                    page = totalNum;
                }
                limit = totalNum;
            }
            if (!TextUtils.isEmpty(result)) {
                adapter.appendItems(NewsUtils.getPage(result, country, page));
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_more_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = findViewById(R.id.news_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        extras = getIntent().getBundleExtra(getPackageName() + ".country");
        adapter = new LoadMoreAdapter(this, extras);
        adapter.setListener(new NewsClickListener(this));
        recyclerView.addOnScrollListener(new NewsScrollListener(this));
        recyclerView.setAdapter(adapter);

        // 生成默认起始页面列表
        currentPage = 1;
        // Page numbering starts at 1.
        loadNews(currentPage);
    }
}
