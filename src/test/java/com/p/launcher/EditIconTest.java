/*
 * Drives the launcher's icon-edit screen end to end under Robolectric with native graphics. Each
 * test installs a fake app through TestApps, starts the launcher, opens the edit screen from the
 * long-press menu or directly, changes the name or the icon, and confirms. It then reads the
 * result back from the dock's or drawer's views. The helpers build on each other: drawerIcons
 * opens the drawer and collects its first page, drawerIcon picks one app from it, edit turns a
 * view into a running EditInfoActivity, and clickTemplate and iconOf act on that screen and read
 * the bitmap the launcher holds. TestApps.idle follows each step that hands work to the model,
 * because the views change only once that queued work has run.
 */
package com.p.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.p.launcher.graphics.LauncherIcons;
import com.welrovan.plauncher.R;
import com.welrovan.theme.ThemeInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Each test edits an app of its own: ChangeIconPreference keeps the preferences of the first
 * application that asks for them for the whole run, as it keeps them for the life of a process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditIconTest {

    /** The drawer's icons on its first page, opened as the dock's all-apps button opens it. */
    private static List<BubbleTextView> drawerIcons(Launcher launcher) {
        // Opens the drawer and idles so that its pages are filled before they are read. Only page
        // 0 is scanned, so an app that spills onto a later page is not found.
        launcher.showAppsView(false, true, false);
        TestApps.idle();
        CellLayout page = (CellLayout) launcher.getAppsCustomizeContent().getPageAt(0);
        List<BubbleTextView> icons = new ArrayList<>();
        // Scans row by row, left to right, so the list follows the grid's reading order; empty
        // cells come back null and are skipped.
        for (int y = 0; y < page.getCountY(); y++) {
            for (int x = 0; x < page.getCountX(); x++) {
                View icon = page.getChildAt(x, y);
                if (icon != null) {
                    icons.add((BubbleTextView) icon);
                }
            }
        }
        return icons;
    }

    private static BubbleTextView drawerIcon(Launcher launcher, ComponentName cn) {
        for (BubbleTextView icon : drawerIcons(launcher)) {
            // Matches on the component in the AppInfo tag rather than on the label, so an icon is
            // still found after a test has renamed it.
            if (cn.equals(((AppInfo) icon.getTag()).componentName)) {
                return icon;
            }
        }
        // Failing with an assertion turns a missing app into a test failure that names the
        // component.
        throw new AssertionError(cn + " not in the drawer");
    }

    /** Long-presses the icon, picks "Edit" and opens the edit screen that it starts. */
    private static EditInfoActivity edit(Launcher launcher, View icon) {
        icon.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Checks that the first menu item is the edit entry before clicking it, so a reordered
        // menu fails here instead of opening something else.
        assertEquals(launcher.getString(R.string.quickmenu_edit_dialog_title),
                menu.getMenu().getItem(0).getTitle().toString());
        // Calls the menu's click listener directly, because the shadowed popup is never drawn and
        // there is nothing to tap.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // The menu only asks the launcher to start the edit screen; the test builds that activity
        // itself from the recorded intent and runs it through setup.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        EditInfoActivity screen = Robolectric.buildActivity(EditInfoActivity.class, started).setup().get();
        TestApps.idle();
        return screen;
    }

    @Test
    public void aNameGivenToADockIconShowsInTheDockAndTheDrawer() {
        ComponentName dialer = TestApps.install("com.example.rename", "Dialer", Intent.ACTION_DIAL);
        Launcher launcher = TestApps.startLauncher();
        // The first hotseat child is the dialer installed above, the app that answers ACTION_DIAL.
        View dockIcon = ((ViewGroup) launcher.findViewById(R.id.hotseat)).getChildAt(0);

        EditInfoActivity screen = edit(launcher, dockIcon);
        ((EditText) screen.findViewById(R.id.edit_icon_name)).setText("Calls");
        screen.findViewById(R.id.edit_ok).performClick();
        // Saving goes through the model, so the dock and the drawer show the new name only after
        // the queued work has run.
        TestApps.idle();

        // Fetches the hotseat child again rather than reusing dockIcon, so the check still holds
        // if the dock's views were rebound.
        assertEquals("Calls", ((TextView) ((ViewGroup) launcher.findViewById(R.id.hotseat))
                .getChildAt(0)).getText().toString());
        assertEquals("Calls", drawerIcon(launcher, dialer).getText().toString());
    }

    /** Clicks the edit screen's template (a shape; the icon pack and the gallery are the last two). */
    private static void clickTemplate(EditInfoActivity screen, int position) {
        RecyclerView templates = (RecyclerView) screen.findViewById(R.id.template_list);
        // Scrolls first because the RecyclerView binds holders only for positions on screen; an
        // unbound position makes findViewHolderForAdapterPosition return null and the click throw.
        templates.scrollToPosition(position);
        TestApps.idle();
        templates.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Bitmap iconOf(Launcher launcher, ComponentName cn) {
        // Reads the bitmap kept in the icon's AppInfo tag, the launcher's own copy, rather than
        // what the view draws.
        return ((AppInfo) drawerIcon(launcher, cn).getTag()).iconBitmap;
    }

    @Test
    public void aShapeTemplateMasksTheIconAndTheIconStaysAfterAReload() {
        ComponentName notes = TestApps.install("com.example.shape", "Notes", null);
        Launcher launcher = TestApps.startLauncher();
        // Pixel (2, 2) lies just inside the top-left corner. It is fully opaque on the app's own
        // icon, so an alpha of 0 there later shows that the mask took effect.
        assertEquals(255, Color.alpha(iconOf(launcher, notes).getPixel(2, 2)));

        EditInfoActivity screen = edit(launcher, drawerIcon(launcher, notes));
        // The first template is a circle: the icon's corners become clear.
        clickTemplate(screen, 0);
        screen.findViewById(R.id.edit_ok).performClick();
        TestApps.idle();
        assertEquals(0, Color.alpha(iconOf(launcher, notes).getPixel(2, 2)));

        // The edited icon was saved: a new icon cache (a theme change) loads it again.
        LauncherAppState.getInstance(launcher).reloadIconTheme();
        TestApps.idle();
        Bitmap icon = iconOf(launcher, notes);
        assertEquals(0, Color.alpha(icon.getPixel(2, 2)));
        // The centre stays opaque, which rules out an icon that was simply cleared.
        assertEquals(255, Color.alpha(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)));
    }

    @Test
    public void resetBringsBackTheAppsOwnTitleAndIcon() {
        ComponentName notes = TestApps.install("com.example.reset", "Notes", null);
        Launcher launcher = TestApps.startLauncher();
        // Kept so it can be compared pixel by pixel with sameAs after the reset.
        Bitmap original = iconOf(launcher, notes);
        EditInfoActivity screen = edit(launcher, drawerIcon(launcher, notes));
        ((EditText) screen.findViewById(R.id.edit_icon_name)).setText("Memo");
        clickTemplate(screen, 0);
        screen.findViewById(R.id.edit_ok).performClick();
        TestApps.idle();

        screen = edit(launcher, drawerIcon(launcher, notes));
        // Reopening the screen shows the saved name, which proves the first edit was stored before
        // reset is tried.
        assertEquals("Memo", ((EditText) screen.findViewById(R.id.edit_icon_name)).getText().toString());
        screen.findViewById(R.id.reset_icon).performClick();
        screen.findViewById(R.id.edit_ok).performClick();
        TestApps.idle();

        assertEquals("Notes", drawerIcon(launcher, notes).getText().toString());
        // sameAs compares pixels, so the restored icon has to match the original exactly and not
        // just in size.
        assertTrue(original.sameAs(iconOf(launcher, notes)));
    }

    @Test
    public void anIconOfAnInstalledIconPackIsChosenThroughTheThemeChooser() throws Exception {
        ComponentName notes = TestApps.install("com.example.pick", "Notes", null);
        // Installed before the launcher starts, so the chooser finds it among the installed packs.
        installIconPack("com.example.iconpack");
        Launcher launcher = TestApps.startLauncher();
        EditInfoActivity screen = edit(launcher, drawerIcon(launcher, notes));

        // The icon-pack entry opens the chooser of installed packs; the pack opens its icons.
        RecyclerView templates = (RecyclerView) screen.findViewById(R.id.template_list);
        // Count minus two is the icon-pack entry, going by the order clickTemplate describes;
        // clicking it opens a dialog that lists the installed packs.
        clickTemplate(screen, templates.getAdapter().getItemCount() - 2);
        ListView packs = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        // Red Icons is the label that installIconPack gives the pack's activity, so the first row
        // is that pack.
        assertEquals("Red Icons", ((ThemeInfo) packs.getAdapter().getItem(0)).getAppName());
        packs.performItemClick(null, 0, 0);
        // Picking the pack starts the icon selector for a result; the test builds that selector
        // from the recorded intent.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Runs AsyncTask work on the calling thread, so the selector's icon list is already loaded
        // when setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ChangeIconSelectActivity select = Robolectric.buildActivity(ChangeIconSelectActivity.class,
                pick.intent).setup().get();
        TestApps.idle();
        // Goes from the first list row to its first child, then to that cell's first child, the
        // pack's first icon. Clicking it sets the selector's result.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ListView) select.findViewById(
                R.id.change_icon_listview)).getChildAt(0)).getChildAt(0);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        // Hands the selector's result code and intent back to the edit screen, as the system does
        // when the selector returns.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
        screen.findViewById(R.id.edit_ok).performClick();
        TestApps.idle();

        Bitmap icon = iconOf(launcher, notes);
        // The expected colour is the centre of the pack's icon, which shows that the pack's
        // drawable replaced the app's own.
        assertEquals(Color.parseColor("#E53935"), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void aGalleryImageIsCroppedToTheIcon() throws Exception {
        ComponentName notes = TestApps.install("com.example.gallery", "Notes", null);
        Launcher launcher = TestApps.startLauncher();
        EditInfoActivity screen = edit(launcher, drawerIcon(launcher, notes));

        // The last entry picks an image, which then goes to a crop app.
        RecyclerView templates = (RecyclerView) screen.findViewById(R.id.template_list);
        clickTemplate(screen, templates.getAdapter().getItemCount() - 1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/1");
        // Answers the image pick with a content Uri. The screen then starts a crop request for
        // that Uri, which is read next.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getData());
        // The crop app writes a square of the picture where it is told.
        Uri output = crop.intent.getParcelableExtra("output");
        // At 300 pixels the crop is larger than the launcher's icon, so the width check below
        // shows it was scaled to the profile's icon size.
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result carries the same output Uri, so the screen reads back the PNG written
        // above.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(output));
        screen.findViewById(R.id.edit_ok).performClick();
        TestApps.idle();

        Bitmap icon = iconOf(launcher, notes);
        assertEquals(LauncherAppState.getInstance(launcher).getInvariantDeviceProfile().iconBitmapSize,
                icon.getWidth());
        // A plain blue fill makes the centre pixel blue whatever scaling took place.
        assertEquals(Color.BLUE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    /** Opens the edit screen as the launcher's edit menu does, for a shortcut when cn is null. */
    private static EditInfoActivity editDirectly(ComponentName cn, Intent.ShortcutIconResource res) {
        Context app = RuntimeEnvironment.getApplication();
        // Started from the application context, so the intent is recorded on the application's
        // shadow, not on an activity's.
        EditInfoActivity.startActivity(app, 1, "Item", null, cn, true, res);
        return Robolectric.buildActivity(EditInfoActivity.class,
                shadowOf((Application) app).getNextStartedActivity()).setup().get();
    }

    private static Bitmap shownIcon(EditInfoActivity screen) {
        // Reads the bitmap of the preview ImageView, which relies on the screen putting a
        // BitmapDrawable there.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.info_icon)).getDrawable()).getBitmap();
    }

    @Test
    public void resetOnAShortcutShowsItsOwnIconAgain() {
        // The shortcut's icon is a resource of this app, so the expected bitmap can be built from
        // the same resource with LauncherIcons.
        Intent.ShortcutIconResource res = Intent.ShortcutIconResource.fromContext(
                RuntimeEnvironment.getApplication(), R.drawable.icon_pack);
        EditInfoActivity screen = editDirectly(null, res);
        screen.findViewById(R.id.reset_icon).performClick();
        assertTrue(LauncherIcons.createIconBitmap(res, screen).sameAs(shownIcon(screen)));
    }

    @Test
    public void aCropReturnedAsAContentUriBecomesTheIcon() throws Exception {
        // A component and no icon resource are given, so the screen edits an app rather than a
        // shortcut.
        EditInfoActivity screen = editDirectly(new ComponentName("com.example.crop", "com.example.crop.Main"), null);
        Bitmap cropped = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/2");
        // Registers the PNG bytes as the content behind the Uri, so the screen can open it through
        // its content resolver.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the result straight to onActivityResult, skipping the pick and crop activities.
        screen.onActivityResult(16, Activity.RESULT_OK, new Intent().setData(uri));
        Bitmap icon = shownIcon(screen);
        assertEquals(Color.BLUE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    /**
     * Installs the icon pack that the build makes from src/test/iconpack: an app whose activity
     * says it is an icon pack, with its resources.
     */
    private static void installIconPack(String pkg) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        // Both source paths point at the built APK, so a package context for the pack can load its
        // resources.
        info.sourceDir = info.publicSourceDir = new File("target/iconpack.apk").getAbsolutePath();
        PackageInfo pack = new PackageInfo();
        pack.packageName = pkg;
        pack.applicationInfo = info;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(pack);
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        // This label is what the chooser dialog shows for the pack.
        pm.addActivityIfNotPresent(cn).nonLocalizedLabel = "Red Icons";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        // ACTION_MAIN together with this category marks the activity as an icon pack.
        filter.addCategory("com.fede.launcher.THEME_ICONPACK");
        pm.addIntentFilterForActivity(cn, filter);
        // Puts the resources loaded from the APK into the shadow package manager's map under the
        // pack's name, so resource lookups for the pack return them.
        ShadowPackageManager.resources.put(pkg,
                app.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY).getResources());
    }
}
