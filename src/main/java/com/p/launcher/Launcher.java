/*
 * The home activity. It builds a one-page desktop of built-in shortcuts and saved custom widgets,
 * a dock of default apps with an all-apps button, the app drawer with its letter ruler and recent
 * row, and an optional sliding sidebar. onCreate wires up the views, receivers and a preference
 * listener, then starts the model loader last. The loader later calls bindAllApplications and the
 * add, update and remove binds, and each of these runs bindAppsViews to refresh the dock, the
 * recent row and the ruler from mApps. The tool box, the quick settings panel and the widget list
 * all share one dim layer held in mOverlay, so opening one closes the other.
 */
package com.p.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.search.SearchActivity;
import com.p.ad.CleanResultTask;
import com.p.ad.FbRecentAdManager;
import com.p.ad.SuggestAdLoader;
import com.p.ad.WebviewActivity;
import com.p.launcher.allapps.AppInfoComparator;
import com.p.launcher.allapps.SimpleDropDownAdapter;
import com.p.launcher.allapps.SimpleSpinner;
import com.p.launcher.allapps.horizontal.AppsCustomizeLayout;
import com.p.launcher.allapps.horizontal.AppsCustomizePagedView;
import com.p.launcher.desktopguide.Cling;
import com.p.launcher.dragndrop.DragController;
import com.p.launcher.dragndrop.DragLayer;
import com.p.launcher.folder.Folder;
import com.p.launcher.locker.UnlockPatternActivity;
import com.p.launcher.recent.DrawerSortByFavoriteManager;
import com.p.launcher.setting.EyeProtectionActivity;
import com.p.launcher.setting.SettingsActivity;
import com.p.launcher.setting.SettingsProvider;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.slidingmenu.lib.SlidingMenu;
import com.p.launcher.switchwidget.SwitchPanel;
import com.p.launcher.setting.dock.DockShapeDrawable;
import com.p.launcher.util.WordLocaleUtils;
import com.p.launcher.view.RulerViewTextToast;
import com.p.launcher.welcomeguide.LauncherLoadingTermsView;
import com.p.launcher.widget.WidgetsListAdapter;
import com.p.launcher.widget.custom.SearchWidget;
import com.p.launcher.widget.custom.WeatherWidget;
import com.welrovan.plauncher.R;
import com.welrovan.sidebar.SidebarContainerView;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import java.util.ArrayList;
import java.util.Arrays;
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
    /**
     * New installs collected while this activity lives. They lead the recent row until the app is
     * launched from here or removed.
     */
    private final ArrayList<AppInfo> mNewInstalls = new ArrayList<>();
    /**
     * Cells the recent row takes at the head of the drawer: 0 when the row is empty, otherwise the
     * full column count. getDrawerPosition adds this offset.
     */
    private int mRecentRowSlots;
    private final AppBadgeReceiver mBadgeReceiver = new AppBadgeReceiver(this);
    /**
     * One instance serves both the dock icons (through addToDock) and the drawer icons.
     */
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
            // The |= means an unrelated key cannot clear a flag that an earlier key already set
            // before resume. The null check guards startsWith; the equals calls below are written
            // so a null key simply counts as no match.
            mSettingsChanged |= key != null && (key.startsWith("ui_") || key.startsWith("pref_drawer_"));
            // The sidebar is made for its style, and only when it is on.
            mSettingsChanged |= SiderBarConfigActivity.enableSideBarKey.equals(key)
                    || "sidebar_background_style".equals(key);
            // The apps chosen to hide leave the drawer at once.
            if ("pref_common_select_application".equals(key)) {
                // This runs as soon as the preference changes, not on resume.
                LauncherModel.removeShortcutByHideSystemWide(Launcher.this,
                        SettingData.getCommonSelectApplication(Launcher.this));
            }
        }
    };

    /**
     * The launcher's own widgets; the desktop's saved widgets name them by their index here.
     */
    private static final CustomAppWidget[] CUSTOM_WIDGETS = {new SearchWidget(), new WeatherWidget()};
    /**
     * The desktop's built-in shortcuts, in their order on the desktop, then the tool box's.
     */
    private static final int SHORTCUT_SETTINGS = 0;
    /**
     * Each kind also indexes SHORTCUT_TITLES, SHORTCUT_ICONS and SHORTCUT_THEME_KEYS, and it is
     * stored in the info's id. Kinds 0 to 4 sit on the desktop and kinds 5 and 6 sit in the tool
     * box.
     */
    private static final int SHORTCUT_TOOL_BOX = 1;
    private static final int SHORTCUT_THEME = 2;
    private static final int SHORTCUT_BOOST = 3;
    private static final int SHORTCUT_NEWS = 4;
    private static final int SHORTCUT_QUICK_SETTING = 5;
    private static final int SHORTCUT_HIDE_APPS = 6;
    private static final int[] SHORTCUT_TITLES = {R.string.desktop_shortcut_settings,
            R.string.desktop_shortcut_tool_box, R.string.desktop_shortcut_theme,
            R.string.desktop_shortcut_boost, R.string.desktop_shortcut_news,
            R.string.desktop_shortcut_quick_setting, R.string.desktop_shortcut_hide_apps};
    private static final int[] SHORTCUT_ICONS = {R.drawable.setting, R.drawable.desktop_tool_box,
            R.drawable.desktop_theme, R.drawable.desktop_boost, R.drawable.desktop_news,
            R.drawable.ic_tool_box_quick_setting, R.drawable.ic_tool_box_hide_app};
    /**
     * The names under which an icon theme gives its own icon of a shortcut.
     */
    private static final String[] SHORTCUT_THEME_KEYS = {"launcher_setting", null, "desktop_theme",
            null, null, "ic_quick_setting", "ic_hide_app"};
    /**
     * One tutorial layout per flag in showFirstRunCling's unseen array, in the same order.
     */
    private static final int[] CLING_LAYOUTS = {R.layout.cling_hold_background,
            R.layout.cling_click_o_setting, R.layout.cling_click_tool_box,
            R.layout.cling_long_click_icon};

    private CellLayout mDesktop;
    /**
     * The desktop shortcut views in kind order, 0 to 4. showFirstRunCling reads the settings icon
     * from here by its kind.
     */
    private final ArrayList<View> mShortcutViews = new ArrayList<>();
    /**
     * The dim layer shown now, or null when none is shown. showOverlay closes an earlier layer
     * first, so there is at most one.
     */
    private View mOverlay;
    /**
     * Kept apart from mOverlay because the panel needs destroy() once its layer goes away.
     */
    private SwitchPanel mSwitchPanel;
    private Cling mCling;
    private LauncherLoadingTermsView mTermsView;
    private final BroadcastReceiver mQuickSettingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The wizard may end through this broadcast or through request code 28.
            // onQuickSettingDone returns at once unless the terms view is still up, so a second
            // call does nothing.
            onQuickSettingDone();
        }
    };
    private SlidingMenu mSlidingMenu;
    private SidebarContainerView mSidebar;
    public boolean isAlreadyOpenLockDialog;

    /**
     * Tells the sidebar that the wallpaper changed, so it takes the new one's colours.
     */
    private final BroadcastReceiver mWallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // setPackage limits delivery to this app's own receivers.
            sendBroadcast(new Intent(getPackageName() + "_action_wallpaper_change")
                    .setPackage(getPackageName()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the loader starts, so the dock keys are already saved when bindDock reads
        // them.
        saveDefaultApps();
        LauncherModel model = LauncherAppState.getInstance(this).getModel();
        // The model gets this activity now. startLoader runs only at the end of onCreate, after
        // every view that the bind calls use has been found.
        model.initialize(this);
        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        setupDesktop();
        mHotseat.setBackground(DockShapeDrawable.fromSettings(this));
        mAppsView = findViewById(R.id.apps_customize_pane);
        mAppsView.setBackgroundColor(SettingData.getDrawerBgColor(this));
        mAppsCustomizeContent = findViewById(R.id.apps_customize_pane_content);
        mAppsCustomizeContent.setup(this, new DragController());
        mAppsView.getRulerView().setOnRulerChangeListener(new RulerChangeListener(this));
        mRulerToast = new RulerViewTextToast(this, mDragLayer);
        // The sidebar is set up before the terms view, which receives mSlidingMenu. That value is
        // still null when the sidebar setting is off.
        setupDrawerMenu();
        setupSidebar();
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(mWallpaperReceiver, wallpaperFilter);
        IntentFilter quickSettingFilter = new IntentFilter("quick_setting_destroy");
        registerReceiver(mQuickSettingReceiver, quickSettingFilter);
        // On the first run the terms view shows instead. Otherwise the tutorial is posted, so it
        // runs after layout, once the settings shortcut it points at has a position.
        if (SettingData.getIsFirstRunWelcome(this)) {
            showTermsView();
        } else {
            mDragLayer.post(new Runnable() {
                @Override
                public void run() {
                    showFirstRunCling();
                }
            });
        }
        mAppsCustomizeContent.setOnIconLongClickListener(mIconLongClickListener);
        registerEditInfoReceiver();
        model.startLoader();
        EyeProtectionActivity.applyEyeProtection(this);
        mBadgeReceiver.register();
        // Registered last and unregistered first in onDestroy.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(mSettingsListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hidden apps' gesture hides the desktop while their screen opens.
        mDragLayer.setVisibility(View.VISIBLE);
        // Recreating rebuilds the desktop, the dock, the drawer and the sidebar from the changed
        // settings.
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
        // closeOverlay also destroys any open quick settings panel.
        closeOverlay();
        // mSidebar stays null when the sidebar is turned off.
        if (mSidebar != null) {
            mSidebar.unregister(this);
        }
        unregisterReceiver(mWallpaperReceiver);
        unregisterReceiver(mQuickSettingReceiver);
        super.onDestroy();
    }

    /** The first start's terms, over the desktop; its button starts the setup wizard (28). */
    private void showTermsView() {
        mTermsView = (LauncherLoadingTermsView) getLayoutInflater().inflate(
                R.layout.launcher_loading_terms, mDragLayer, false);
        mTermsView.setLauncher(this);
        // This may pass null when the sidebar setting is off.
        mTermsView.setSlidingMenuView(mSlidingMenu);
        mDragLayer.addView(mTermsView);
        mTermsView.setBrother(mWorkspace);
    }

    /** The wizard is over: the desktop comes back with the theme it chose, then the tutorial. */
    private void onQuickSettingDone() {
        // Both completion paths call this method; after the first call, mTermsView is null and
        // later calls stop here.
        if (mTermsView == null) {
            return;
        }
        mDragLayer.removeView(mTermsView);
        mTermsView = null;
        mWorkspace.setVisibility(View.VISIBLE);
        LauncherAppState.getInstance(this).reloadIconTheme();
        showFirstRunCling();
    }

    /**
     * The count of the app's notifications that its icons show.
     */
    int getBadgeCount(String packageName) {
        return mBadgeReceiver.getCount(packageName);
    }

    private void registerEditInfoReceiver() {
        IntentFilter filter = new IntentFilter(EditInfoReceiver.ACTION);
        registerReceiver(mEditInfoReceiver, filter);
    }

    /**
     * Only one level of wrapping is undone. A context wrapped twice, or one wrapping some other
     * activity, fails the cast.
     */
    public static Launcher getLauncher(Context context) {
        if (context instanceof Launcher) {
            return (Launcher) context;
        }
        return (Launcher) ((ContextWrapper) context).getBaseContext();
    }

    public DeviceProfile getDeviceProfile() {
        return LauncherAppState.getInstance(this).getInvariantDeviceProfile().getDeviceProfile(this);
    }

    /**
     * The desktop: one page of the device's grid with the saved widgets (at first the search bar
     * on the top row) and the built-in shortcuts under it.
     */
    private void setupDesktop() {
        InvariantDeviceProfile inv = LauncherAppState.getInstance(this).getInvariantDeviceProfile();
        mDesktop = new CellLayout(this);
        // Worked example from InvariantDeviceProfile: a 360 x 640 dp screen gives 4 columns (360 <
        // 400) and 6 rows (640 ≥ 640).
        mDesktop.setGridSize(inv.numColumns, inv.numRows);
        mWorkspace.addView(mDesktop);
        bindDesktopShortcuts();
        // Each saved entry reads "index,cellX,cellY,spanX,spanY". With the default "0,0,0,4,1" on
        // a 4-column grid, CUSTOM_WIDGETS[0] spans the whole top row.
        for (String saved : savedWidgets().split(";")) {
            String[] cell = saved.split(",");
            View view = getLayoutInflater().inflate(
                    CUSTOM_WIDGETS[Integer.parseInt(cell[0])].getWidgetLayout(), mDesktop, false);
            mDesktop.addViewToCellLayout(view, -1, View.NO_ID, new CellLayout.LayoutParams(
                    Integer.parseInt(cell[1]), Integer.parseInt(cell[2]), Integer.parseInt(cell[3]),
                    Integer.parseInt(cell[4])), true);
        }
    }

    /**
     * The widgets on the desktop, each as "index,cellX,cellY,spanX,spanY", separated by ";".
     */
    private String savedWidgets() {
        // The default is built from the current column count and is used only while nothing has
        // been saved.
        return SettingsProvider.getStringCustomDefault(this, "desktop_widgets",
                "0,0,0," + mDesktop.getCountX() + ",1");
    }

    private void bindDesktopShortcuts() {
        // The old views are removed first, so rebinding after the apps load does not stack
        // duplicates.
        for (View view : mShortcutViews) {
            mDesktop.removeView(view);
        }
        mShortcutViews.clear();
        int countX = mDesktop.getCountX();
        for (int kind = SHORTCUT_SETTINGS; kind <= SHORTCUT_NEWS; kind++) {
            View icon = createShortcut(kind, mDesktop);
            // Shortcuts start on row 1, below the default top-row widget. With 4 columns, kind 3
            // lands at (3,1) and kind 4 wraps to (0,2).
            mDesktop.addViewToCellLayout(icon, -1, View.NO_ID,
                    new CellLayout.LayoutParams(kind % countX, 1 + kind / countX, 1, 1), true);
            mShortcutViews.add(icon);
        }
    }

    private BubbleTextView createShortcut(int kind, ViewGroup parent) {
        ShortcutInfo info = new ShortcutInfo();
        // The kind rides in id; onClick casts it back to choose the action.
        info.id = kind;
        info.itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
        info.title = getString(SHORTCUT_TITLES[kind]);
        BubbleTextView icon = inflateIcon(parent);
        Drawable drawable = builtInIcon(kind);
        int size = LauncherAppState.getInstance(this).getInvariantDeviceProfile().iconBitmapSize;
        // setCompoundDrawables draws with the bounds as they are, so the drawable has to be sized
        // first.
        drawable.setBounds(0, 0, size, size);
        icon.setCompoundDrawables(null, drawable, null, null);
        icon.setText(info.title);
        icon.setTag(info);
        icon.setOnClickListener(this);
        return icon;
    }

    /**
     * The icon theme's icon of the shortcut, else the launcher's own.
     */
    private Drawable builtInIcon(int kind) {
        IconPackLoader theme = LauncherAppState.getInstance(this).getIconCache().getmThemeUtil();
        // Kinds with a null theme key skip the theme and go straight to the launcher's own icon.
        String name = SHORTCUT_THEME_KEYS[kind] == null ? null : theme.getComponentDrawable(
                "com.welrovan.plauncher:drawable/" + SHORTCUT_THEME_KEYS[kind]);
        if (name != null && theme.getThemeContext() != null) {
            Resources res = theme.getThemeContext().getResources();
            int id = res.getIdentifier(name, "drawable", theme.getThemePackage());
            // getIdentifier returns 0 when the theme package has no drawable by that name, which
            // falls through to the built-in icon.
            if (id != 0) {
                return res.getDrawable(id);
            }
        }
        return getResources().getDrawable(SHORTCUT_ICONS[kind]);
    }

    private void startDesktopShortcut(int kind) {
        switch (kind) {
            case SHORTCUT_SETTINGS:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case SHORTCUT_TOOL_BOX:
                Folder toolBox = new Folder(this);
                toolBox.setBackgroundColor(getResources().getColor(R.color.desktop_panel_background));
                // Each tool box cell is twice the icon size on a side.
                int size = getDeviceProfile().iconSizePx * 2;
                // The tool box holds kinds 5 and 6. Their views use this activity as click
                // listener, so a tap comes back into this switch.
                for (int item = SHORTCUT_QUICK_SETTING; item <= SHORTCUT_HIDE_APPS; item++) {
                    toolBox.addView(createShortcut(item, toolBox), new LinearLayout.LayoutParams(size, size));
                }
                toolBox.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                showOverlay(toolBox);
                break;
            case SHORTCUT_THEME:
                KKStoreTabHostActivity.start(this, false);
                break;
            case SHORTCUT_BOOST:
                CleanResultTask task = new CleanResultTask(this);
                task.intent = new Intent();
                task.execute();
                break;
            case SHORTCUT_NEWS:
                WebviewActivity.launchIflow(this);
                break;
            case SHORTCUT_QUICK_SETTING:
                SwitchPanel panel = (SwitchPanel) getLayoutInflater().inflate(R.layout.switch_panel,
                        mDragLayer, false);
                panel.setup(this);
                showOverlay(panel);
                // This is set only after showOverlay: the closeOverlay inside it destroys whatever
                // mSwitchPanel holds, which would otherwise be this new panel.
                mSwitchPanel = panel;
                break;
            case SHORTCUT_HIDE_APPS:
                closeOverlay();
                // With the lock off, the hidden apps open directly. With the lock on and a pattern
                // saved, the unlock screen opens first. With the lock on and no pattern, nothing
                // opens.
                if (!SettingData.getCommonLockHiddenApp(this)) {
                    HideAppsShowActivity.startActivity(this);
                } else if (!TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(this))) {
                    UnlockPatternActivity.startUnlockActivity(this);
                }
                break;
        }
    }

    /**
     * Shows the view over the desktop on a dim layer; a tap on the layer, or back, closes it.
     */
    private void showOverlay(View content) {
        closeOverlay();
        FrameLayout scrim = new FrameLayout(this);
        scrim.setBackgroundColor(getResources().getColor(R.color.desktop_scrim));
        scrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOverlay();
            }
        });
        // Making the content clickable stops taps on it from reaching the scrim's close listener.
        content.setClickable(true);
        scrim.addView(content);
        mDragLayer.addView(scrim);
        mOverlay = scrim;
    }

    private void closeOverlay() {
        if (mOverlay != null) {
            mDragLayer.removeView(mOverlay);
            mOverlay = null;
        }
        // The panel is destroyed even when no layer was showing.
        if (mSwitchPanel != null) {
            mSwitchPanel.destroy();
            mSwitchPanel = null;
        }
    }

    /**
     * The desktop's overview: the list of widgets to place on it.
     */
    public void showOverviewMode() {
        RecyclerView list = (RecyclerView) getLayoutInflater().inflate(R.layout.widgets_list,
                mDragLayer, false);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new WidgetsListAdapter(this, CUSTOM_WIDGETS));
        showOverlay(list);
    }

    /**
     * Places the widget across the desktop's width, on the first free rows of the height it
     * needs, and saves it.
     */
    public void addCustomWidget(CustomAppWidget widget) {
        closeOverlay();
        int countX = mDesktop.getCountX();
        int countY = mDesktop.getCountY();
        View view = getLayoutInflater().inflate(widget.getWidgetLayout(), mDesktop, false);
        // Measured at the desktop's exact width with unbounded height, to learn the height the
        // widget wants.
        view.measure(View.MeasureSpec.makeMeasureSpec(mDesktop.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The floor of 1 avoids dividing by zero while the desktop has no height before layout.
        int cellHeight = Math.max(1, mDesktop.getHeight() / countY);
        // Ceiling division. With 200 px cells, a 450 px widget needs (450 + 199) / 200 = 3 rows.
        int spanY = Math.max(1, (view.getMeasuredHeight() + cellHeight - 1) / cellHeight);
        // Scans from the top for the first y where rows y to y+spanY-1 are free in every column.
        for (int y = 0; y + spanY <= countY; y++) {
            boolean free = true;
            for (int x = 0; x < countX; x++) {
                for (int row = y; row < y + spanY; row++) {
                    free &= !mDesktop.mOccupied.cells[x][row];
                }
            }
            if (free) {
                mDesktop.addViewToCellLayout(view, -1, View.NO_ID,
                        new CellLayout.LayoutParams(0, y, countX, spanY), true);
                // The widget's index is saved so setupDesktop can rebuild it. When nothing was
                // saved yet, savedWidgets() returns the default entry, so the default search bar
                // stays listed ahead of the new widget.
                int index = Arrays.asList(CUSTOM_WIDGETS).indexOf(widget);
                SettingsProvider.putString(this, "desktop_widgets", savedWidgets() + ";" + index
                        + ",0," + y + "," + countX + "," + spanY);
                return;
            }
        }
        // No block of spanY free full-width rows exists.
        Toast.makeText(this, R.string.desktop_no_room, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the first desktop tutorial not seen yet; a tap on it marks it seen and shows the next.
     */
    void showFirstRunCling() {
        boolean[] unseen = {SettingData.getIsFirstRunShowHoldBackgroundCling(this),
                SettingData.getIsFirstRunShowClickOSettingCling(this),
                SettingData.getIsFirstRunShowClickToolBoxCling(this),
                SettingData.getIsFirstRunShowLongClickIconCling(this)};
        for (int i = 0; i < unseen.length; i++) {
            if (unseen[i]) {
                final int index = i;
                mCling = (Cling) getLayoutInflater().inflate(CLING_LAYOUTS[i], mDragLayer, false);
                mDragLayer.addView(mCling);
                // Every tutorial is anchored to the settings shortcut's view.
                mCling.updateTouchLocation(this, mShortcutViews.get(SHORTCUT_SETTINGS));
                mCling.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCling(index);
                    }
                });
                // Only one tutorial shows at a time. Once all flags are cleared, nothing is added.
                return;
            }
        }
    }

    private void dismissCling(int index) {
        // The index matches the position in showFirstRunCling's unseen array; index 3 falls
        // through to the last branch.
        if (index == 0) {
            SettingData.setIsFirstRunShowHoldBackgroundCling(this);
        } else if (index == 1) {
            SettingData.setIsFirstRunShowClickOSettingCling(this);
        } else if (index == 2) {
            SettingData.setIsFirstRunShowClickToolBoxCling(this);
        } else {
            SettingData.setIsFirstRunShowLongClickIconCling(this);
        }
        mDragLayer.removeView(mCling);
        mCling = null;
        // Shows the next unseen tutorial, if there is one.
        showFirstRunCling();
    }

    /**
     * The sidebar, unless the settings turn it off: a swipe from the desktop's left edge slides
     * it in.
     */
    private void setupSidebar() {
        // The sidebar is on by default when the setting was never saved.
        if (!SettingsProvider.getBooleanCustomDefault(this, "pref_desktop_enable_side_bar", true)) {
            return;
        }
        mSidebar = new SidebarContainerView(this);
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setMenu(mSidebar);
        mSlidingMenu.setOnSlideListener(new SlidingMenu.OnSlideListener() {
            @Override
            public void onSlide(float openFraction) {
                int style = SiderBarConfigActivity.getBgStyle(Launcher.this);
                Drawable background = mSidebar.getContainerView().getBackground();
                // Background styles 1 and 3 fade in with the slide. Halfway open gives alpha
                // (int)(255 × 0.5) = 127.
                if ((style == 1 || style == 3) && background != null) {
                    background.setAlpha((int) (255 * openFraction));
                }
            }

            @Override
            public void onOpened() {
                mSidebar.startAnimations();
            }

            @Override
            public void onClosed() {
                mSidebar.stopAnimations();
            }
        });
        // Inserted at the drawer's index, which places it just under the drawer, so an open drawer
        // covers it.
        mDragLayer.addView(mSlidingMenu, mDragLayer.indexOfChild(mAppsView));
    }

    /**
     * Opens the search screen.
     */
    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData,
            boolean globalSearch) {
        // All the arguments are ignored.
        startActivity(new Intent(this, SearchActivity.class));
    }


    private void setupDrawerMenu() {
        SimpleSpinner menu = findViewById(R.id.apps_customize_menu);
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
        // Indexed in parallel with DOCK_APP_KEYS: dialer, contacts, messaging, browser, camera.
        Intent[] intents = {new Intent(Intent.ACTION_DIAL),
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CONTACTS),
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING),
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER),
                new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)};
        PackageManager pm = getPackageManager();
        for (int i = 0; i < DOCK_APP_KEYS.length; i++) {
            // A key that already has a value keeps it, so a saved choice is never overwritten.
            if (!TextUtils.isEmpty(IconPackLoader.getStringPref(this, DOCK_APP_KEYS[i]))) {
                continue;
            }
            ResolveInfo info = pm.resolveActivity(intents[i], PackageManager.MATCH_DEFAULT_ONLY);
            // The dock matches launcher components, so the resolved activity's package is turned
            // into its launch entry. When nothing resolves or the package has no launch entry,
            // nothing is saved and the key is tried again on the next start.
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
        // The list is taken as is, not copied, and the drawer is given the same list.
        mApps = apps;
        // The icon theme may have changed, and with it the all-apps button's icon.
        mAllAppsButton = null;
        mAppsCustomizeContent.setApps(mApps);
        bindAppsViews();
        // The shortcuts are rebuilt so they use the current icon theme.
        bindDesktopShortcuts();
    }

    void bindAppsAdded(ArrayList<AppInfo> apps) {
        mAppsCustomizeContent.addApps(apps);
        for (AppInfo app : apps) {
            // Each added app also becomes a new-install suggestion in the recent row.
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
            // The app's recent-launch record is deleted by package name.
            DrawerSortByFavoriteManager.getInstance(this).deleteItemFromDB(
                    app.componentName.getPackageName());
        }
        bindAppsViews();
    }

    private void bindAppsViews() {
        StringBuilder packages = new StringBuilder();
        for (AppInfo app : mApps) {
            packages.append(app.componentName.getPackageName()).append(';');
        }
        // Every package is followed by ";", as in "a.b;c.d;".
        LauncherApplication.S_ALLAPPS_PKG = packages.toString();
        bindDock();
        bindRecentApps();
        StringBuilder letters = new StringBuilder();
        // Each first letter is kept once, in sorted order. The titles Bank, Alarm and Atlas sort
        // to Alarm, Atlas, Bank, which gives "AB".
        for (AppInfo app : sortedApps()) {
            String letter = WordLocaleUtils.getIntance().getFirstLetter(String.valueOf(app.title));
            if (letters.indexOf(letter) < 0) {
                letters.append(letter);
            }
        }
        mAppsView.getRulerView().changeValue(letters.toString());
    }

    private List<AppInfo> sortedApps() {
        // Sorting a copy leaves the order of mApps, shared with the drawer, untouched.
        ArrayList<AppInfo> sorted = new ArrayList<>(mApps);
        Collections.sort(sorted, new AppInfoComparator(this).getAppNameComparator());
        return sorted;
    }

    private void bindDock() {
        // The dock is rebuilt from scratch on each bind. The kept all-apps button is detached here
        // too and added back below.
        mHotseat.removeAllViews();
        // The dock follows the key order, and a default app missing from mApps is skipped.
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
        // The button survives rebinds until bindAllApplications clears it.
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
        // Index 2 puts the button in the middle of five icons; with fewer icons it goes at the
        // end. With 3 apps the order is app, app, button, app; with 1 app it is app, button.
        addToDock(mAllAppsButton, Math.min(2, mHotseat.getChildCount()));
        // The dock background's settings preview shows these icons.
        Map<Integer, Drawable> dockIcons = ((LauncherApplication) getApplication()).getDockIcons();
        dockIcons.clear();
        for (int i = 0; i < mHotseat.getChildCount(); i++) {
            Drawable icon = ((TextView) mHotseat.getChildAt(i)).getCompoundDrawables()[1];
            if (icon != null) {
                // The preview gets its own drawables, so setting their bounds does not change the
                // dock icons.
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
        // Zero width with weight 1 makes every dock cell the same width.
        mHotseat.addView(icon, index, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * The drawer's recent row: the new installs, then the apps launched last while the recent
     * section is on; one row of the drawer's grid at most.
     */
    private void bindRecentApps() {
        // The row holds new installs first, then the suggestion lists, then the recent launches
        // when that setting is on.
        ArrayList<AppInfo> row = new ArrayList<>(mNewInstalls);
        row.addAll(FbRecentAdManager.getRecentAppInfos(this));
        row.addAll(SuggestAdLoader.getMixedAppInfos(this));
        row.addAll(SuggestAdLoader.getNativeAppInfos(this));
        row.addAll(SuggestAdLoader.getCampaignAppInfos(this));
        if (SettingsProvider.getBooleanCustomDefault(this, "ui_drawer_recent", true)) {
            for (String flattened : DrawerSortByFavoriteManager.getInstance(this).getRecentsFavoriteList()) {
                ComponentName cn = ComponentName.unflattenFromString(flattened);
                for (AppInfo app : mApps) {
                    // An app already in the row is not added twice.
                    if (app.componentName.equals(cn) && indexOf(row, cn) < 0) {
                        row.add(app);
                    }
                }
            }
        }
        String grid = SettingsProvider.getStringCustomDefault(this, "ui_drawer_portrait_grid", "");
        // The column count is the last character of the grid setting, so a value ending in '5'
        // gives 5. An empty setting gives 1.
        int columns = grid.isEmpty() ? 1 : grid.charAt(grid.length() - 1) - '0';
        // Anything beyond one row is dropped from the end, so the suggestions at the tail go
        // first.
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
                // With a 5-cell recent row and the first "C" app at sorted index 7, the result is
                // 12.
                return mRecentRowSlots + i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // The ShortcutInfo test must come before the ItemInfo test. Built-in shortcuts carry their
        // kind in id and have no intent.
        if (v == mAllAppsButton) {
            showAppsView(true, true, true);
        } else if (v.getTag() instanceof ShortcutInfo) {
            startDesktopShortcut((int) ((ShortcutInfo) v.getTag()).id);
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
            // A failed launch is not recorded.
            return;
        }
        // A successful launch is recorded as recent and stops counting as a new install.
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
            // The workspace stays in its switching state for the 200 ms fade and leaves it in the
            // end action.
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
        } else if (requestCode == 28) {
            onQuickSettingDone();
        }
    }

    @Override
    public void onBackPressed() {
        // Each press closes one layer: the drawer, then the overlay, then the sidebar. With none
        // open, nothing happens, because super is not called.
        if (isAllAppsVisible()) {
            showWorkspace();
        } else if (mOverlay != null) {
            closeOverlay();
        } else if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Pressing Home while the launcher is already running arrives as ACTION_MAIN and closes
        // the drawer.
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            showWorkspace();
        }
    }
}
