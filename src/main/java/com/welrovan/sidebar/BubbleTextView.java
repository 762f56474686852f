/*
 * A text button for the sidebar. Clicking it checks its label and toggles the flashlight, opens a
 * calculator, clock, battery usage or camera screen, or else launches the package and class it was
 * built with. The static helpers find apps through PackageManager lookups and fall back step by
 * step. Flashlight state is shared by all instances through a static Camera and flag. It is also
 * saved in shared preferences, so it outlives the flag. An exception that a branch does not handle
 * itself ends in a launch-failed toast and never leaves onClick.
 */
package com.welrovan.sidebar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BubbleTextView extends TextView implements View.OnClickListener {
    /**
     * Shared by every instance so that a later press can find and release the camera that lit the
     * torch; null means no camera is held.
     */
    private static Camera camera;
    /**
     * Mirrors the "light_on_off" preference. onClick reloads it from preferences before each
     * toggle, so the stored value overrides whatever this field held.
     */
    public static boolean torchOn = false;
    public Context context;
    
    public String packageName, className;
    /**
     * Holds system clock packages. It is emptied and refilled only when none of the fixed clock
     * packages has a launch intent.
     */
    private static List<PackageInfo> clockPackages = new ArrayList<PackageInfo>();


    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
    
    /**
     * Only this constructor stores the context and target component. onClick reads the context
     * from the clicked view, so buttons it handles need to be built here.
     */
    public BubbleTextView (Context context, String packageName, String className) {
        super(context);
        this.context = context;
        this.packageName = packageName;
        this.className = className;
    }

    /**
     * Any failure to start the still-image camera action, such as no activity handling it, becomes
     * a toast instead of an exception.
     */
    public static void openCamera (Context context) {
        try {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.camera_launch_failed), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Tries three fixed clock package names in order, then the first preinstalled package found by
     * a name scan, then the set-alarm action. The scan runs only when all three fixed lookups
     * return null.
     */
    public static void openClockApp(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent1 = pm.getLaunchIntentForPackage("com.google.android.deskclock");
        Intent intent2 = pm.getLaunchIntentForPackage("com.android.deskclock");
        Intent intent3 = pm.getLaunchIntentForPackage("com.lenovo.deskclock");
        if( intent1 == null && intent2 == null  && intent3 == null) {
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            // With no installed packages there is nothing to scan, so the method returns without
            // launching anything.
            if (packages == null || packages.size() == 0) {
                return;
            }
            // Emptied on every scan so matches from an earlier call are not reused.
            clockPackages.clear();
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo == null) {
                    continue;
                }
                // get system application
                // FILTER 1
                boolean b = packageInfo.applicationInfo != null && ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
                // Keeps only preinstalled apps, including ones updated since, so a user-installed
                // app whose name contains "clock" is never chosen.
                if (!b) {
                    continue;
                }
                // FILTER 2
                b = packageInfo.packageName != null && packageInfo.packageName.contains("clock") && !packageInfo.packageName.contains("widget");
                if (!b) {
                    continue;
                }
                clockPackages.add(packageInfo);
            }
        }

        if (intent1 != null) {
            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed when the context is not an Activity. RESET_TASK_IF_NEEDED lets
            // the system reset the clock's existing task when bringing it forward.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent1);
        } else if (intent2 != null) {
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent2);
        } else if (intent3 != null) {
            intent3.addCategory(Intent.CATEGORY_LAUNCHER);
            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent3);
        } else {
            // This branch is reached only when the scan ran. The set-alarm action starts only if
            // queryIntentActivities finds a default handler; otherwise nothing happens.
            if (clockPackages == null || clockPackages.size() == 0) {
                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list != null && !list.isEmpty()) {
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AnalyticsAgent.reportError(context, "Alarm intent not found " + e.toString());
                    }
                }
            } else {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    // Only the first matching package is tried. If it has no launch intent, the
                    // null intent throws inside the try and the toast below is shown.
                    String packageName = clockPackages.get(0).packageName;
                    Intent appStartIntent = packageManager.getLaunchIntentForPackage(packageName);
                    appStartIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    appStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(appStartIntent);
                } catch (Exception e) {
                    Toast.makeText(context, "启动系统闹钟失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
    /**
     * Launches the first installed package whose lower-cased name contains "calcul", e.g.
     * "a.calculator2". The loop stops at that first match even if it has no launch intent, so
     * later matches are never tried.
     */
    public static void openCalculator(Context context) {
        PackageManager packageManager=context.getPackageManager();
        String calculAppSrt = "calcul";
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for(PackageInfo p : packages){
            // Locale.ENGLISH keeps lower-casing the same on every device language, since some
            // locales map letters such as "I" differently.
            if(p.packageName.toString().toLowerCase(Locale.ENGLISH).contains(calculAppSrt)){
                Intent appStartIntent = context.getPackageManager().getLaunchIntentForPackage(p.packageName.toString());
                if (appStartIntent != null) {
                    appStartIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    appStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(appStartIntent);
                }
                break;
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        // Reads context and component from the clicked view, not this listener, so one listener
        // can serve many buttons.
        BubbleTextView tv = (BubbleTextView) v;
        this.context = tv.context;
        // The fixed labels below are checked first. Any other text falls through to launching the
        // stored component.
        String text = (String) tv.getText();
        try {
            if (TextUtils.equals(text, "Torch")) {
                final SharedPreferences sharedPreTools = context.getSharedPreferences("SharedPreTools", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editSharedTorch = sharedPreTools.edit();
                // The saved preference decides whether the torch counts as on, so a reset static
                // flag does not desync the toggle.
                torchOn = sharedPreTools.getBoolean("light_on_off", false);
                PackageManager packageManager = context.getPackageManager();
                packageManager.getSystemAvailableFeatures();
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    // first create an instance of the camera
                    if (camera == null) {
                        // The camera is opened on first use and kept in the static field while the
                        // torch is lit. An error from Camera.open reaches the outer catch.
                        camera = Camera.open();
                    }
                    try {
                        Camera.Parameters p = camera.getParameters();
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        // The flashlight is on and now turn it off
                        if (torchOn) {
                            // Turning off releases the camera and clears the field, so the next
                            // press opens it again. This also runs when the preference says on but
                            // the camera was only just opened above.
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                            torchOn = false;
                        } else {
                            // The flashlight is off and now turn it on
                            camera.setPreviewTexture(new SurfaceTexture(0));
                            // The preview texture is set first because startPreview needs a
                            // preview target. The torch flash mode is applied along with the
                            // parameters before preview starts.
                            camera.setParameters(p);
                            camera.startPreview();
                            torchOn = true;
                        }
                        editSharedTorch.putBoolean("light_on_off", torchOn);
                        // commit writes synchronously, so the new state is stored before the click
                        // returns.
                        editSharedTorch.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                }
            } else if (TextUtils.equals(text, "Calc")) {
                openCalculator(context);
            } else if (TextUtils.equals(text, "Alarm")) {
                openClockApp(context);
            } else if (TextUtils.equals(text, "Battery")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(text, "Camera")) {
                openCamera(context);
            } else {
                Intent appIntent = new Intent(Intent.ACTION_MAIN);
                appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // An explicit main/launcher intent to the exact activity stored in the clicked
                // view.
                appIntent.setComponent(new ComponentName(tv.packageName, tv.className));
                context.startActivity(appIntent);
            }
        } catch (Exception e) {
            // Catches failures from every branch that lacks its own handler, including Camera.open
            // errors and activities that cannot be resolved.
            Toast.makeText(context, R.string.app_launch_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
