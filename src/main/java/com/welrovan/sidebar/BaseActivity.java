/*
 * Sets the base layout, then uses addContentView to lay a SidebarContainerView over it that fills
 * the whole window, so the sidebar sits above the existing content.
 */
package com.welrovan.sidebar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        
        SidebarContainerView container = new SidebarContainerView(this);
        addContentView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)); 
    }
}
