/*
 * A portrait tab-host activity that prepares its tabs through a TabHostSetupTask started in
 * onCreate. onCreate also sets the status bar color, copies the show_dialog_key extra into the
 * static showDialog, and may register a receiver for a storage-request action. onDestroy cancels
 * the task and may unregister that receiver. A permission result for code 123 sends
 * ThemeActions.uninstalledAction, while other codes show a toast. scaleTabIcons resizes the three
 * tab icons by a ratio of two dimensions, and start opens the activity from any Context.
 */
package com.welrovan.theme.store;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.charging.util.EventLogger;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.store.DisplayUtil;

public class KKStoreTabHostActivity extends TabActivity {
    /**
     * Same value as the case checked in onRequestPermissionsResult.
     */
    private final int requestCode = 123;
    /**
     * Kept so onDestroy can cancel the task started in onCreate.
     */
    private TabHostSetupTask loadTask;

    String title;
    TabHost tabHost;
    RadioGroup radioGroup;
    /**
     * Written by scaleTabIcons as the ratio of two dimensions and used to scale every tab icon.
     */
    float density;
    private BroadcastReceiver storageReceiver;
    /**
     * Static, so the value read from the latest launch intent is shared by all instances.
     */
    public static boolean showDialog = false;
    Toolbar toolbar;

    public static void start(Context context, boolean showDialog) {
        Intent intent = new Intent(context, KKStoreTabHostActivity.class);
        // A new task is required when the Context is not an Activity, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key must match the one read in onCreate, which defaults to false.
        intent.putExtra("show_dialog_key", showDialog);
        context.startActivity(intent);
    }

    // Scales the tab icons by the ratio of the two tab dimensions
    static void scaleTabIcons(KKStoreTabHostActivity activity) {
        Resources resources = activity.getResources();
        // For example, dimensions of 48 and 32 give 1.5, so an icon with a minimum width of 40
        // gets bounds 60 wide.
        activity.density = resources.getDimension(R.dimen.a) / resources.getDimension(R.dimen.b);
        Drawable firstIcon = resources.getDrawable(R.drawable.r);
        // Bounds must be set first because setCompoundDrawables uses each drawable's bounds as
        // they are.
        firstIcon.setBounds(0, 0, (int) (firstIcon.getMinimumWidth() * activity.density),
                (int) (firstIcon.getMinimumHeight() * activity.density));
        ((RadioButton) activity.findViewById(R.id.S)).setCompoundDrawables(null, firstIcon, null, null);
        Drawable secondIcon = resources.getDrawable(R.drawable.s);
        secondIcon.setBounds(0, 0, (int) (secondIcon.getMinimumWidth() * activity.density),
                (int) (secondIcon.getMinimumHeight() * activity.density));
        ((RadioButton) activity.findViewById(R.id.ad)).setCompoundDrawables(null, secondIcon, null, null);
        Drawable thirdIcon = resources.getDrawable(R.drawable.q);
        thirdIcon.setBounds(0, 0, (int) (thirdIcon.getMinimumWidth() * activity.density),
                (int) (thirdIcon.getMinimumHeight() * activity.density));
        ((RadioButton) activity.findViewById(R.id.u)).setCompoundDrawables(null, thirdIcon, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenConfig.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // setStatusBarColor exists only from Lollipop, and it needs the translucent flag cleared
        // and the bar-background flag added to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.a));
        }

        if (getIntent() != null) {
            showDialog = getIntent().getBooleanExtra("show_dialog_key", false);
        }
        loadTask = new TabHostSetupTask(this);
        loadTask.execute();
        // Registration depends on a static flag, and any failure is swallowed, so the activity
        // then runs without the receiver.
        if (DisplayUtil.shouldRegisterStorageReceiver) {
            storageReceiver = new LocalPermissionReceiver(this);
            try {
                registerReceiver(storageReceiver, new IntentFilter(".REQUEST_STORAGE_INTENT"));
            } catch (Exception e) {

            }
        }
        EventLogger.logEvent(getApplicationContext(), "theme_enter_theme_store");
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            // The reference is cleared after cancelling so the task is not cancelled twice.
            loadTask.cancel(true);
            loadTask = null;
        }
        // A different flag gates unregistering; the catch absorbs the exception thrown when the
        // receiver was never registered.
        if (DisplayUtil.shouldUnregisterStorageReceiver) {
            try {
                unregisterReceiver(storageReceiver);
            } catch (Exception e) {

            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with AnalyticsAgent.onResume in onResume.
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The parameter shadows the field; code 123 broadcasts whatever grantResults holds.
        switch (requestCode) {
            case 123:
                sendBroadcast(new Intent(ThemeActions.uninstalledAction));
                break;
            default:
                Toast.makeText(getApplicationContext(), "It's a pity!", Toast.LENGTH_LONG).show();
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

}
