/*
 * Activity base class that lays a toolbar from base_compat_activity over whatever content is set.
 * It moves that content down by the toolbar height and installs the toolbar as the support action
 * bar. Both setContentView overloads first let the superclass install the content, then add the
 * toolbar on top. Pressing home triggers back navigation.
 */
package com.p.launcher.setting;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrovan.plauncher.R;

public class BaseCompatActivity extends AppCompatActivity{

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home (up) button acts as back, and the item is still passed on to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The decor view is passed only so layout params can be resolved. attachToRoot is false,
        // so addContentView attaches the view instead.
        View view = LayoutInflater.from(BaseCompatActivity.this).inflate(R.layout.base_compat_activity, (ViewGroup) getWindow().getDecorView(), false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        // The view is added after the content that was just set, so it is drawn above it at the
        // top.
        addContentView(view, params);
        mToolbar = findViewById(R.id.toolbar);
        int minimumHeight;
        // getMinimumHeight exists from API 16. Older versions use the material action-button
        // minimum height instead.
        if (Build.VERSION.SDK_INT >= 16) {
            minimumHeight = mToolbar.getMinimumHeight();
        } else {
            minimumHeight = (int) getResources().getDimension(R.dimen.abc_action_button_min_height_material);
        }
        // The parent is the content frame. Its first child is the layout installed by
        // super.setContentView.
        ViewGroup parent = (ViewGroup) view.getParent();
        View rootView = parent.getChildAt(0);
        if (rootView != null) {
            ViewGroup.LayoutParams rootLayoutParams = rootView.getLayoutParams();
            // Only margin-capable params are shifted. Example: a top margin of 0 plus a 168 px
            // toolbar minimum height gives 168, so the content starts below the toolbar.
            if (rootLayoutParams != null && rootLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) rootLayoutParams).topMargin = ((ViewGroup.MarginLayoutParams) rootLayoutParams).topMargin + minimumHeight;
                rootView.setLayoutParams(rootLayoutParams);
            }
        }
        setSupportActionBar(mToolbar);
    }

    @Override
    public void setContentView(View view) {
        // The same steps as the resource-ID overload, applied to a view given directly.
        super.setContentView(view);

        View toolbarView = LayoutInflater.from(BaseCompatActivity.this).inflate(R.layout.base_compat_activity, (ViewGroup) getWindow().getDecorView(), false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        addContentView(toolbarView, params);
        mToolbar = findViewById(R.id.toolbar);
        int minimumHeight;
        if (Build.VERSION.SDK_INT >= 16) {
            minimumHeight = mToolbar.getMinimumHeight();
        } else {
            minimumHeight = (int) getResources().getDimension(R.dimen.abc_action_button_min_height_material);
        }

        ViewGroup parent = (ViewGroup) toolbarView.getParent();
        View rootView = parent.getChildAt(0);
        if (rootView != null) {
            ViewGroup.LayoutParams rootLayoutParams = rootView.getLayoutParams();
            if (rootLayoutParams != null && rootLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) rootLayoutParams).topMargin = ((ViewGroup.MarginLayoutParams) rootLayoutParams).topMargin + minimumHeight;
                rootView.setLayoutParams(rootLayoutParams);
            }
        }
        setSupportActionBar(mToolbar);
    }
}
