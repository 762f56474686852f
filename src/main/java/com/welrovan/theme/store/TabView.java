package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A page of the store's tab screens. The pages were written against several names for each step;
 * each name hands on to the next, so a page's override is reached whichever name its host calls.
 */
public abstract class TabView extends FrameLayout {

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * onCreate, then onInit, then onCreateView. An override of onInit must call super, or
     * onCreateView never runs.
     */
    protected void onCreate(Bundle savedInstanceState) {
        onInit(savedInstanceState);
    }

    protected void onInit(Bundle savedInstanceState) {
        onCreateView(savedInstanceState);
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    /**
     * Overriding onStart without calling super skips onShow.
     */
    protected void onStart() {
        onShow();
    }

    protected void onShow() {
    }

    protected void onDestroy() {
        onHide();
    }

    protected void onHide() {
    }

    /**
     * reload, refresh and onRefresh end in the same hook, onRefresh.
     */
    protected void reload() {
        refresh();
    }

    protected void refresh() {
        onRefresh();
    }

    protected void onRefresh() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onTabResult(requestCode, resultCode, data);
    }

    protected void onTabResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Three names lead to setCurrentPackage, the only one meant to be overridden.
     */
    protected void setCurrentThemePackage(String packageName) {
        setThemePackage(packageName);
    }

    protected void setThemePackage(String packageName) {
        setCurrentPackage(packageName);
    }

    protected void setCurrentPackage(String packageName) {
    }
}
