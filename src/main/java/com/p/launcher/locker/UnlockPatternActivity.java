/*
 * Screen that asks the user to draw the unlock pattern, titled by an integer tag read from the
 * launching intent. The two static starters launch it for a result: tag 1101 from an activity, or
 * 1102 from a settings fragment. onCreate also handles tag 1103, which opens an app named by a
 * component string, tag 1104, which shows a bundled icon, and tags 1105 and 1106 for guest mode.
 * onCreate stores the tag in switchTag and the saved pattern in patternBase. UnlockPatternListener
 * then reads both to judge each drawn pattern and pick the outcome. Destroying the screen ends the
 * whole process.
 */
package com.p.launcher.locker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.store.ErrorLogger;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.setting.fragment.SettingPreFragment;
import com.p.launcher.util.AppUtil;

public class UnlockPatternActivity extends AppCompatActivity {

    protected LockPatternView mLockPatternView;
    /**
     * UnlockPatternListener.onPatternStart removes any pending post of this runnable from the lock
     * view, so a clear that is already queued can't wipe a new drawing.
     */
    Runnable mCancelPatternRunnable = new CancelPatternRunnable(this);

    /**
     * Set only for tag 1103. It stays null for the other tags, so startAppIntent does nothing for
     * them.
     */
    private ComponentName mComponentName;
    /**
     * The result goes back to the fragment under request code 1102. The bundle carries a null icon
     * bitmap. If starting from the fragment throws, the launch is retried from context, which must
     * then be an Activity or the cast fails.
     */
    public static void startUnlockActivity(Context context, SettingPreFragment fragment) {
        Intent intent = new Intent(context, UnlockPatternActivity.class);
        intent.putExtra("extra_requestcode_tag", 1102);
        Bundle bundle = new Bundle();
        Bitmap bitmap = null;
        bundle.putParcelable("extra_icon_bitmap", bitmap);
        intent.putExtra("extra_bundle", bundle);
        ErrorLogger.logCode(1102);
        try {
            ErrorLogger.log("try");
            fragment.startActivityForResult(intent, 1102);
        } catch (Exception e) {
            ErrorLogger.log("catch");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) context).startActivityForResult(intent, 1102);
        }
    }
    /**
     * Same flow as the fragment variant, but it uses tag and request code 1101 and always starts
     * from context cast to an Activity. The catch retries that same call with NEW_TASK added.
     */
    public static void startUnlockActivity(Context context) {
        Intent intent = new Intent(context,UnlockPatternActivity.class);
        intent.putExtra("extra_requestcode_tag", 1101);
        Bundle bundle = new Bundle();
        Bitmap bitmap = null;
        bundle.putParcelable("extra_icon_bitmap",bitmap);
        intent.putExtra("extra_bundle",bundle);
        ErrorLogger.logCode(1101);
        try {
            ErrorLogger.log("try");
            ((Activity)context).startActivityForResult(intent,1101);
        } catch (Exception e) {
            ErrorLogger.log("catch");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity)context).startActivityForResult(intent,1101);
        }
    }
    /**
     * The listener calls this after a correct pattern, just before finishing.
     */
    public final void reset() {
        mLockPatternView.enableInput();
        mLockPatternView.setEnabled(true);
        mLockPatternView.clearPattern();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_pattren_activity_layout);
        final ImageView imageView = findViewById(R.id.titleIcon);
        final TextView titleText = findViewById(R.id.titleText);
        final TextView messageText = findViewById(R.id.messageText);
        // A missing extra gives 1100, which matches no case, so the icon and texts keep their
        // layout defaults.
        switchTag = getIntent().getIntExtra("extra_requestcode_tag", 1100);
        switch (switchTag) {
            case 1101:
                imageView.setImageResource(R.drawable.setting_security_and_privacy);
                titleText.setText(R.string.hide_apps_show_title);
                messageText.setText(R.string.unlock_draw_pattern);
                break;
            case 1102:
                imageView.setImageResource(R.drawable.setting_security_and_privacy);
                titleText.setText(R.string.pref_common_security_and_privacy_title);
                messageText.setText(R.string.unlock_draw_pattern);
                break;
            case 1103:
                Intent intent = getIntent();
                // The extra is expected in flattened "package/class" form.
                mComponentName = ComponentName.unflattenFromString(intent.getStringExtra("extra_componentname"));
                final PackageManager packageManager = getPackageManager();
                ApplicationInfo info = null;
                try {
                    // If the package can't be found, the exception is caught below and the views
                    // keep their layout defaults. The component name is still kept for
                    // startAppIntent.
                    info = packageManager.getApplicationInfo(mComponentName.getPackageName(), 0);
                    Drawable unlockapp_icon = packageManager.getApplicationIcon(info);
                    String unlockapp_title = packageManager.getApplicationLabel(info).toString();
                    imageView.setImageDrawable(unlockapp_icon);
                    titleText.setText(unlockapp_title);
                    messageText.setText(R.string.unlock_draw_pattern);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1104:
                Intent intent3 = getIntent();
                Bundle bundle = intent3.getBundleExtra("extra_bundle");
                // Tag 1104 requires an "extra_bundle" extra. Without it, the bundle is null and
                // this line throws.
                Bitmap bitmap = (Bitmap) bundle.getParcelable("extra_icon_bitmap");
                imageView.setImageBitmap(bitmap);
                titleText.setText(R.string.editmode_private_folder_title);
                messageText.setText(R.string.unlock_draw_pattern);
                break;
            case 1105:
                imageView.setImageResource(R.drawable.guest_mode_on);
                titleText.setText(R.string.guest_mode_enter);
                titleText.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
                messageText.setText(R.string.unlock_draw_pattern);

                break;
            case 1106:
                imageView.setImageResource(R.drawable.guest_mode_off);
                titleText.setText(R.string.guest_mode_exit);
                titleText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                messageText.setText(R.string.unlock_draw_pattern);
                break;
        }
        mLockPatternView = findViewById(R.id.unlockPattern);
        // With state saving off, a recreated screen starts with an empty grid instead of restoring
        // the previous drawing.
        mLockPatternView.setSaveEnabled(false);
        mLockPatternView.setFocusable(false);
        mLockPatternView.setOnPatternListener(new UnlockPatternListener(this));
        // This is the stored pattern string that the listener compares with each completed
        // drawing.
        patternBase = SettingData.getCommonChangeUnlockPattern(UnlockPatternActivity.this);
    }
    public final void startAppIntent() {
        final ComponentName componentName = mComponentName;
        if (componentName != null) {
            AppUtil.openPackageAndClassname(this, componentName.getPackageName(), componentName.getClassName());

        }

    }
    /**
     * Package-private so that UnlockPatternListener can read it.
     */
    String patternBase;
    /**
     * Holds the launch tag, read by the listener to choose the outcome after a match.
     */
    int switchTag;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLockPatternView.clearPattern();
        mLockPatternView = null;
        // Killing its own process ends every in-memory state of the app along with this screen, so
        // nothing from this launch survives.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }
}
