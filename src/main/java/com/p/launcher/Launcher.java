package com.p.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.p.launcher.allapps.AppInfoComparator;
import com.p.launcher.allapps.SimpleDropDownAdapter;
import com.p.launcher.allapps.SimpleSpinner;
import com.p.launcher.allapps.horizontal.AppsCustomizeLayout;
import com.p.launcher.allapps.horizontal.AppsCustomizePagedView;
import com.p.launcher.dragndrop.DragController;
import com.p.launcher.dragndrop.DragLayer;
import com.p.launcher.recent.DrawerSortByFavoriteManager;
import com.p.launcher.setting.EyeProtectionActivity;
import com.p.launcher.setting.SettingsProvider;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.setting.dock.DockShapeDrawable;
import com.p.launcher.util.WordLocaleUtils;
import com.p.launcher.view.RulerViewTextToast;
import com.welrovan.plauncher.R;
import com.welrovan.theme.IconPackLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The home screen: the desktop with its dock, and the all-apps drawer over it.
 */
public class Launcher extends Activity implements View.OnClickListener {
    /**
     * The preferences that name the dock's default apps, in the dock's order.
     */
    private static final String[] DOCK_APP_KEYS = {IconPackLoader.defaultDialerCn,
            IconPackLoader.defaultContactsCn, IconPackLoader.defaultSmsCn,
            IconPackLoader.defaultBrowserCn, IconPackLoader.defaultCameraCn};

    public Workspace mWorkspace;
    private DragLayer mDragLayer;
    private ViewGroup mHotseat;
    private View mAllAppsButton;
    private AppsCustomizeLayout mAppsView;
    private AppsCustomizePagedView mAppsCustomizeContent;
    RulerViewTextToast mRulerToast;
    /**
     * The apps, shared with the drawer, which keeps them sorted.
     */
    ArrayList<AppInfo> mApps = new ArrayList<>();
    private final ArrayList<AppInfo> mNewInstalls = new ArrayList<>();
    private int mRecentRowSlots;
    private final AppBadgeReceiver mBadgeReceiver = new AppBadgeReceiver(this);
    private final IconLongClickListener mIconLongClickListener = new IconLongClickListener(this);
    private final EditInfoReceiver mEditInfoReceiver = new EditInfoReceiver(this);
    /**
     * Set when a setting of the desktop or the drawer changes (the settings' "ui_" and
     * "pref_drawer_" keys): the launcher is made again from them when it comes back.
     */
    private boolean mSettingsChanged;
    private final SharedPreferences.OnSharedPreferenceChangeListener mSettingsListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            mSettingsChanged |= key != null && (key.startsWith("ui_") || key.startsWith("pref_drawer_"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveDefaultApps();
        LauncherModel model = LauncherAppState.getInstance(this).getModel();
        model.initialize(this);
        setContentView(R.layout.launcher);
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mWorkspace = (Workspace) findViewById(R.id.workspace);
        mHotseat = (ViewGroup) findViewById(R.id.hotseat);
        mHotseat.setBackground(DockShapeDrawable.fromSettings(this));
        mAppsView = (AppsCustomizeLayout) findViewById(R.id.apps_customize_pane);
        mAppsView.setBackgroundColor(SettingData.getDrawerBgColor(this));
        mAppsCustomizeContent = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        mAppsCustomizeContent.setup(this, new DragController());
        mAppsView.getRulerView().setOnRulerChangeListener(new RulerChangeListener(this));
        mRulerToast = new RulerViewTextToast(this, mDragLayer);
        setupDrawerMenu();
        mAppsCustomizeContent.setOnIconLongClickListener(mIconLongClickListener);
        registerEditInfoReceiver();
        model.startLoader();
        EyeProtectionActivity.applyEyeProtection(this);
        mBadgeReceiver.register();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(mSettingsListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the hidden apps, which the hidden-apps gesture opens with the desktop hidden.
        mDragLayer.setVisibility(View.VISIBLE);
        if (mSettingsChanged) {
            mSettingsChanged = false;
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mSettingsListener);
        unregisterReceiver(mBadgeReceiver);
        unregisterReceiver(mEditInfoReceiver);
        super.onDestroy();
    }

    /**
     * The count of the app's notifications that its icons show.
     */
    int getBadgeCount(String packageName) {
        return mBadgeReceiver.getCount(packageName);
    }

    private void registerEditInfoReceiver() {
        IntentFilter filter = new IntentFilter(EditInfoReceiver.ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mEditInfoReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mEditInfoReceiver, filter);
        }
    }

    private void setupDrawerMenu() {
        SimpleSpinner menu = (SimpleSpinner) findViewById(R.id.apps_customize_menu);
        ArrayList<SimpleDropDownAdapter.DropDownItem> items = new ArrayList<>();
        items.add(new SimpleDropDownAdapter.DropDownItem(DrawerMenuListener.ITEM_LABELS,
                getString(R.string.drawer_menu_labels)));
        items.add(new SimpleDropDownAdapter.DropDownItem(DrawerMenuListener.ITEM_WALLPAPER,
                getString(R.string.drawer_menu_wallpaper)));
        menu.checkItems(items);
        menu.setSpinnerAdapter(new SimpleDropDownAdapter(this, items));
        menu.setOnDropDownListener(new DrawerMenuListener(this));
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
     * The model's apps, with the icons and labels of the icon cache: the drawer lists them and the
     * dock shows the default apps among them.
     */
    void bindAllApplications(ArrayList<AppInfo> apps) {
        mApps = apps;
        // The icon theme may have changed, and with it the all-apps button's icon.
        mAllAppsButton = null;
        mAppsCustomizeContent.setApps(mApps);
        bindAppsViews();
    }

    void bindAppsAdded(ArrayList<AppInfo> apps) {
        mAppsCustomizeContent.addApps(apps);
        for (AppInfo app : apps) {
            mNewInstalls.add(new SuggestAppInfo(app, SuggestAppInfo.TYPE_NEW_INSTALL));
        }
        bindAppsViews();
    }

    void bindAppsUpdated(ArrayList<AppInfo> apps) {
        mAppsCustomizeContent.updateApps(apps);
        bindAppsViews();
    }

    void bindAppsRemoved(ArrayList<AppInfo> apps) {
        mAppsCustomizeContent.removeApps(apps);
        for (AppInfo app : apps) {
            removeNewInstall(app.componentName);
            DrawerSortByFavoriteManager.getInstance(this).deleteItemFromDB(
                    app.componentName.getPackageName());
        }
        bindAppsViews();
    }

    private void bindAppsViews() {
        bindDock();
        bindRecentApps();
        StringBuilder letters = new StringBuilder();
        for (AppInfo app : sortedApps()) {
            String letter = WordLocaleUtils.getIntance().getFirstLetter(String.valueOf(app.title));
            if (letters.indexOf(letter) < 0) {
                letters.append(letter);
            }
        }
        mAppsView.getRulerView().changeValue(letters.toString());
    }

    private List<AppInfo> sortedApps() {
        ArrayList<AppInfo> sorted = new ArrayList<>(mApps);
        Collections.sort(sorted, new AppInfoComparator(this).getAppNameComparator());
        return sorted;
    }

    private void bindDock() {
        mHotseat.removeAllViews();
        for (String key : DOCK_APP_KEYS) {
            String component = IconPackLoader.getStringPref(this, key);
            for (AppInfo app : mApps) {
                if (app.componentName.toString().equals(component)) {
                    BubbleTextView icon = inflateIcon(mHotseat);
                    icon.applyFromApplicationInfo(app);
                    icon.applyIconLayout(true);
                    addToDock(icon, mHotseat.getChildCount());
                    break;
                }
            }
        }
        if (mAllAppsButton == null) {
            BubbleTextView button = inflateIcon(mHotseat);
            Drawable icon = LauncherAppState.getInstance(this).getIconCache().getThemeAllAppsIcon();
            if (icon == null) {
                icon = getResources().getDrawable(R.drawable.all_apps_button_icon);
            }
            int size = LauncherAppState.getInstance(this).getInvariantDeviceProfile().iconBitmapSize;
            icon.setBounds(0, 0, size, size);
            button.setCompoundDrawables(null, icon, null, null);
            button.setText(R.string.all_apps_button_label);
            mAllAppsButton = button;
        }
        addToDock(mAllAppsButton, Math.min(2, mHotseat.getChildCount()));
        // The dock background's settings preview shows these icons.
        Map<Integer, Drawable> dockIcons = ((LauncherApplication) getApplication()).getDockIcons();
        dockIcons.clear();
        for (int i = 0; i < mHotseat.getChildCount(); i++) {
            Drawable icon = ((TextView) mHotseat.getChildAt(i)).getCompoundDrawables()[1];
            if (icon != null) {
                Drawable copy = icon.getConstantState().newDrawable(getResources());
                copy.setBounds(icon.getBounds());
                dockIcons.put(i, copy);
            }
        }
    }

    private BubbleTextView inflateIcon(ViewGroup parent) {
        return (BubbleTextView) LayoutInflater.from(this).inflate(R.layout.all_apps_icon, parent, false);
    }

    private void addToDock(View icon, int index) {
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(mIconLongClickListener);
        mHotseat.addView(icon, index, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * The drawer's recent row: the new installs, then the apps launched last while the recent
     * section is on; one row of the drawer's grid at most.
     */
    private void bindRecentApps() {
        ArrayList<AppInfo> row = new ArrayList<>(mNewInstalls);
        if (SettingsProvider.getBooleanCustomDefault(this, "ui_drawer_recent", true)) {
            for (String flattened : DrawerSortByFavoriteManager.getInstance(this).getRecentsFavoriteList()) {
                ComponentName cn = ComponentName.unflattenFromString(flattened);
                for (AppInfo app : mApps) {
                    if (app.componentName.equals(cn) && indexOf(row, cn) < 0) {
                        row.add(app);
                    }
                }
            }
        }
        String grid = SettingsProvider.getStringCustomDefault(this, "ui_drawer_portrait_grid", "");
        int columns = grid.isEmpty() ? 1 : grid.charAt(grid.length() - 1) - '0';
        while (row.size() > columns) {
            row.remove(row.size() - 1);
        }
        mRecentRowSlots = row.isEmpty() ? 0 : columns;
        mAppsCustomizeContent.updateSuggestAppInfos(row, true);
    }

    private static int indexOf(List<? extends AppInfo> apps, ComponentName cn) {
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).componentName.equals(cn)) {
                return i;
            }
        }
        return -1;
    }

    private void removeNewInstall(ComponentName cn) {
        int index = indexOf(mNewInstalls, cn);
        if (index >= 0) {
            mNewInstalls.remove(index);
        }
    }

    /**
     * The drawer's flat position of the first app filed under the ruler's letter, after the recent
     * row; -1 when there is none.
     */
    int getDrawerPosition(String letter) {
        List<AppInfo> sorted = sortedApps();
        for (int i = 0; i < sorted.size(); i++) {
            if (TextUtils.equals(letter, WordLocaleUtils.getIntance().getFirstLetter(
                    String.valueOf(sorted.get(i).title)))) {
                return mRecentRowSlots + i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        if (v == mAllAppsButton) {
            showAppsView(true, true, true);
        } else if (v.getTag() instanceof ItemInfo) {
            startAppShortcutOrInfoActivity(v);
        }
    }

    /**
     * Starts the app of the tapped icon and records the launch for the recent apps.
     */
    public void startAppShortcutOrInfoActivity(View v) {
        Intent intent = v.getTag() instanceof ItemInfo ? ((ItemInfo) v.getTag()).getIntent() : null;
        if (intent == null) {
            return;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        if (intent.getComponent() != null) {
            DrawerSortByFavoriteManager.getInstance(this).insertOrUpdate(intent.getComponent());
            removeNewInstall(intent.getComponent());
        }
    }

    /**
     * Opens the drawer, on its first page when resetListToTop, with its recent row refreshed when
     * updatePredictedApps; taps wait while it fades in.
     */
    public void showAppsView(boolean animated, boolean resetListToTop, boolean updatePredictedApps) {
        if (updatePredictedApps) {
            bindRecentApps();
        }
        if (resetListToTop) {
            mAppsCustomizeContent.setCurrentPage(0);
        }
        mAppsView.setVisibility(View.VISIBLE);
        if (animated) {
            mWorkspace.setSwitchingState(true);
            mAppsView.setAlpha(0f);
            mAppsView.animate().alpha(1f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mWorkspace.setSwitchingState(false);
                }
            });
        }
    }

    void showWorkspace() {
        mAppsView.setVisibility(View.GONE);
    }

    /** The desktop's overview (a gesture's action); the desktop has none of its own yet, so it shows. */
    public void showOverviewMode() {
        showWorkspace();
    }

    /** Starts a voice search (a gesture's action). */
    public void startVoice() {
        try {
            startActivity(new Intent(RecognizerIntent.ACTION_WEB_SEARCH));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends dragging an app from the drawer over the desktop: the desktop shows.
     */
    public void exitSpringLoadedDragMode() {
        showWorkspace();
    }

    public boolean isAllAppsVisible() {
        return mAppsView.getVisibility() == View.VISIBLE;
    }

    public AppsCustomizeLayout getAppsView() {
        return mAppsView;
    }

    AppsCustomizePagedView getAppsCustomizeContent() {
        return mAppsCustomizeContent;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The unlock pattern was drawn right: the hidden apps show.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            HideAppsShowActivity.startActivity(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (isAllAppsVisible()) {
            showWorkspace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            showWorkspace();
        }
    }
}
