/*
 * Builds a memory-cleanup panel whose layout is chosen by the sidebar background style. It can
 * recolor the text and progress bar with the user's custom color, and it attaches
 * CleanClickListener to the clean button and progress bar. onStart launches a CleanupStatsTask on
 * the shared thread-pool executor, and onStop cancels it. restartScan launches a fresh scan, and
 * startCleanup logs an analytics event and runs a MemoryCleanupTask. Each task receives this view
 * and can reach its package-private fields such as percentText, sizeText and progressBar.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrovan.sidebar.BaseContainer;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ViewUtils;
import com.analytics.agent.AnalyticsAgent;

public class CleanupToolView extends BaseContainer {

    private View cleanButton;
    TextView percentText;
    TextView sizeText;
    Context context;
    ProgressBar progressBar;
    public int style;
    private LinearLayout resultContainer;

    public CleanupToolView(Context context) {
        super(context);
        initView(context);
    }

    public CleanupToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    boolean isScanning;
    float scanProgress;
    float targetProgress;
    long startTime;

    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // All setup runs inside one try, so any exception, such as a failed cast when the progress
        // drawable's layers are of other types, is printed and leaves the fields after that point
        // unset.
        try {
            style = SiderBarConfigActivity.getBgStyle(context);
            if (style == 1) {
                layoutInflater.inflate(R.layout.sidebar_cleanup_style1, this);
            }else if (style == 3) {
                layoutInflater.inflate(R.layout.sidebar_cleanup_style3, this);
            }else if(style == 4){
                layoutInflater.inflate(R.layout.sidebar_cleanup_style4, this);
            }else{
                // Default layout for any style other than 1, 3 or 4.
                layoutInflater.inflate(R.layout.k, this);
            }
            cleanButton = findViewById(R.id.Z);
            percentText = findViewById(R.id.aT);
            sizeText = findViewById(R.id.M);

            int color = ViewUtils.getCustomColor(context);
            // The current text color comes from the inflated layout, so the custom color is
            // blended with each style's own default rather than applied raw.
            int defaultColor = percentText.getCurrentTextColor();
            if (color != -1) {
                color = ViewUtils.mixColor(color, defaultColor);
                percentText.setTextColor(color);
                sizeText.setTextColor(color);
            }

            resultContainer =findViewById(R.id.N);

            progressBar = findViewById(R.id.R);
            LayerDrawable progressLayD=(LayerDrawable) progressBar.getProgressDrawable();
            GradientDrawable backgroundD=(GradientDrawable) progressLayD.getDrawable(0);
            ClipDrawable clipDrawable =(ClipDrawable) progressLayD.getDrawable(1);
            if (color != -1) {
                // Splits the RGB channels and rebuilds the color at alpha 48 of 255 (about 19%
                // opacity); e.g. 0xFF3366CC gives r 51, g 102, b 204 and so argb(48, 51, 102,
                // 204).
                int r = (color & 0xff0000) >> 16;
                int g = (color & 0x00ff00) >> 8;
                int b = color & 0x0000ff;
                int qiuseColor = Color.argb(48,r,g,b);
                backgroundD.setStroke(1,qiuseColor);
                // The same translucent color draws a 1 px outline on the background layer and
                // tints the clip layer through SRC_ATOP, which keeps the layer's shape but
                // replaces its color.
                clipDrawable.setColorFilter(qiuseColor,PorterDuff.Mode.SRC_ATOP);
            }

            progressBar.setProgress(0);
            // The button and the progress bar each get their own CleanClickListener bound to this
            // view.
            cleanButton.setOnClickListener(new CleanClickListener(this));

            progressBar.setOnClickListener(new CleanClickListener(this));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CleanupStatsTask scanTask;

    @Override
    public final void onStart() {
        super.onStart();
        scanTask = new CleanupStatsTask(this);
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (scanTask != null) {
            // Cancelling with true allows the running task to be interrupted, and clearing the
            // reference makes a repeated onStop do nothing.
            scanTask.cancel(true);
            scanTask = null;
        }
    }

    /**
     * The cleanup task is not stored, so onStop does not cancel it.
     */
    public final void startCleanup() {
        AnalyticsAgent.onEvent(this.context, "new_click_sidebar_cleaner");
        MemoryCleanupTask cleanupTask = new MemoryCleanupTask(this);
        cleanupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void restartScan() {
        // Replaces the stored reference, so onStop cancels only the most recently started scan.
        scanTask = new CleanupStatsTask(this);
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    Runnable progressTask;
}
