/*
 * Subclasses supply a layout through getLayoutId, which onCreate inflates before tinting the
 * status bar and looking up a view with id toolbar. If that view exists it becomes the support
 * action bar with an up arrow, and selecting the arrow is routed to onBackPressed.
 */
package com.example.search;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.example.search.utils.AppUtils;

/**
 * 根类，建立 ActionBar，为类设计统一接口
 */
public abstract class BaseActivity extends AppCompatActivity{

    /*----------Other Fields----------*/

    protected boolean initialized;

    /*----------Private Fields----------*/

    private Toolbar toolbar;

    /*----------Override----------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId runs inside the subclass's call to super.onCreate, before the rest of the
        // subclass's onCreate, so it must return a fixed id rather than depend on state set there.
        setContentView(getLayoutId());

        // 状态栏着色
        AppUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.status_bar));

        // 获取 Toolbar，可排错
        toolbar = findViewById(R.id.toolbar);
        // Layouts without a toolbar view still work; the action bar is then left unchanged.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // 统一处理返回键
        switch (item.getItemId()){
            case android.R.id.home:
                // 返回监听
                onBackPressed();
                break;
        }
        // After home is handled, control still falls through to the superclass, and its result is
        // what gets returned.
        return super.onOptionsItemSelected(item);
    }

    protected abstract int getLayoutId();
}
