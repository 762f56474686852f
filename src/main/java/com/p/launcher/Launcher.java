package com.p.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.welrovan.theme.IconPackLoader;

import java.util.ArrayList;

/**
 * The home screen: the desktop with its dock.
 */
public class Launcher extends Activity {
    /**
     * The preferences that name the dock's default apps, in the dock's order.
     */
    private static final String[] DOCK_APP_KEYS = {IconPackLoader.defaultDialerCn,
            IconPackLoader.defaultContactsCn, IconPackLoader.defaultSmsCn,
            IconPackLoader.defaultBrowserCn, IconPackLoader.defaultCameraCn};

    private ViewGroup mHotseat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveDefaultApps();
        LauncherModel model = LauncherAppState.getInstance(this).getModel();
        model.initialize(this);
        setContentView(R.layout.launcher);
        mHotseat = (ViewGroup) findViewById(R.id.hotseat);
        model.startLoader();
    }

    /**
     * Saves the launcher activity of each default app (dialer, contacts, messaging, browser,
     * camera) that is not saved yet; the icon themes and the dock find them under these keys.
     */
    private void saveDefaultApps() {
        Intent[] intents = {new Intent(Intent.ACTION_DIAL),
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CONTACTS),
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING),
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER),
                new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)};
        PackageManager pm = getPackageManager();
        for (int i = 0; i < DOCK_APP_KEYS.length; i++) {
            if (!TextUtils.isEmpty(IconPackLoader.getStringPref(this, DOCK_APP_KEYS[i]))) {
                continue;
            }
            ResolveInfo info = pm.resolveActivity(intents[i], PackageManager.MATCH_DEFAULT_ONLY);
            Intent launch = info == null ? null
                    : pm.getLaunchIntentForPackage(info.activityInfo.packageName);
            if (launch != null) {
                IconPackLoader.saveComponent(this, DOCK_APP_KEYS[i], launch.getComponent());
            }
        }
    }

    /**
     * The model's apps, with the icons and labels of the icon cache: the dock shows the default
     * apps among them.
     */
    void bindAllApplications(ArrayList<AppInfo> apps) {
        mHotseat.removeAllViews();
        for (String key : DOCK_APP_KEYS) {
            String component = IconPackLoader.getStringPref(this, key);
            for (AppInfo app : apps) {
                if (app.componentName.toString().equals(component)) {
                    mHotseat.addView(createDockIcon(app), new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    break;
                }
            }
        }
    }

    private TextView createDockIcon(AppInfo app) {
        TextView icon = new TextView(this);
        icon.setGravity(Gravity.CENTER_HORIZONTAL);
        icon.setTextColor(Color.WHITE);
        icon.setCompoundDrawablesWithIntrinsicBounds(null,
                new BitmapDrawable(getResources(), app.iconBitmap), null, null);
        icon.setText(app.title);
        icon.setTag(app);
        return icon;
    }
}
