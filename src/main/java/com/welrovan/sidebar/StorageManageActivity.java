/*
 * Storage overview screen: it shows a banner backed by a StorageProgressDrawable and two count
 * labels. When the screen is created it starts StorageStatsTask on the thread pool, and it starts
 * it again whenever a child screen opened for a result returns. The two buttons open
 * CleanerActivity and CleanJunkActivity with request code 1, and onActivityResult uses that code
 * to start the new scan. countLauncherActivities counts launcher entries, giving 0 on failure.
 */
package com.welrovan.sidebar;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.b;
import com.calvetec.activities.CleanJunkActivity;
import com.welrovan.sidebar.utils.ViewUtils;
import com.welrovan.sidebar.view.StorageProgressDrawable;

import java.util.List;

public class StorageManageActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    ImageView bannerImage;
    StorageProgressDrawable bannerDrawable;
    TextView appCountText;
    TextView junkCountText;
    /**
     * Holds the most recently started scan; each rescan needs a new task because an AsyncTask can
     * be executed only once.
     */
    private StorageStatsTask scanTask;
    private LinearLayout appsButton;
    private LinearLayout cleanJunkButton;

    /**
     * Counts activities that answer the launcher intent, so an app with several launcher entries
     * counts more than once; an exception or a null list gives 0.
     */
    final int countLauncherActivities() {
        try {
            PackageManager packageManager = getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> appList = packageManager.queryIntentActivities(mainIntent, 1);
            if (appList != null) {
                return appList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 1 starts a rescan, whatever the result code, so the counts
        // refresh after either child screen.
        if (requestCode == 1) {
            scanTask = new StorageStatsTask(this);
            // THREAD_POOL_EXECUTOR runs the scan alongside other AsyncTasks instead of queuing it
            // on the default serial executor.
            scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{});
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Both buttons open their screen for result with the same request code 1, which is what
        // triggers the rescan on return.
        if (id == R.id.au) {
            Intent intent = new Intent();
            intent.setClass(this, CleanerActivity.class);
            startActivityForResult(intent, 1);
            b.b(this, "storage_home_app");
        } else if (id == R.id.ai) {
            Intent intent = new Intent();
            intent.setClass(this, CleanJunkActivity.class);
            startActivityForResult(intent, 1);
            b.b(this, "storage_home_cleaner");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sidebar_storage_activity);
        toolbar = findViewById(R.id.aN);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.sidebar_back));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new FinishClickListener(this));

        ViewUtils.setStatusBarColor(StorageManageActivity.this, Color.parseColor("#00a8ff"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // draw the content behind transparent system bars
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // LAYOUT_FULLSCREEN and LAYOUT_HIDE_NAVIGATION lay the content out under both bars,
            // and LAYOUT_STABLE keeps the insets steady when the bars change; the translucent
            // flags are cleared because colours set with DRAWS_SYSTEM_BAR_BACKGROUNDS do not apply
            // while they are on.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(0);

            // keep the toolbar below the status bar
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ((ViewGroup)toolbar.getParent()).getLayoutParams();
            // The margin goes on the toolbar's parent, so that parent's layout params must be
            // MarginLayoutParams or the cast fails.
            lp.topMargin = ViewUtils.getStatusBarHeight(this);
            ((ViewGroup)toolbar.getParent()).setLayoutParams(lp);

        }

        bannerImage = findViewById(R.id.ah);
        bannerDrawable = new StorageProgressDrawable(this);
        // The drawable is set as the banner's background, not its image.
        bannerImage.setBackgroundDrawable(bannerDrawable);

        appCountText = findViewById(R.id.ae);
        junkCountText = findViewById(R.id.ak);

        appsButton = findViewById(R.id.au);
        appsButton.setOnClickListener(this);
        cleanJunkButton = findViewById(R.id.ai);
        cleanJunkButton.setOnClickListener(this);

        // The first scan starts as soon as the views it updates have been found.
        scanTask = new StorageStatsTask(this);
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{});
    }

    @Override
    protected void onPause() {
        super.onPause();
        b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.b(this);
    }

}
