/*
 * Shows the detail screen for one theme, passed in the "theme_data" extra, with its name, up to
 * three previews, a like count and a like icon. onCreate binds the views, shows a loading dialog
 * with a ten-second timeout task, then calls loadThemeData. loadThemeData fills the views, starts
 * a background bitmap load sized to the screen, and registers an unlock receiver that onDestroy
 * removes. The download button reports its state to onTabSelected: state 0 starts a download, and
 * state 2 broadcasts an apply request and sets the wallpaper when the theme folder has one.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.charging.util.EventLogger;
import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.item.ThemeInfo;
import com.welrovan.theme.store.store.DisplayUtil;
import com.welrovan.theme.store.store.FileUtils;
import com.welrovan.theme.store.store.ThemeFileUtil;

public class ThemeDownloadActivity extends AppCompatActivity implements View.OnClickListener, OnTabSelectListener {
  private ImageView previewImage;
  private TextView titleView;

  int previewHeight;
  int previewWidth;

  private TextView themeNameView;
  TextView unlockedCountView;
  private LinearLayout backButton;
  LinearLayout applyButton;
  DownLoadButton downloadButton;

  Handler handler = new Handler();
  ProgressDialog loadingDialog;

  private BroadcastReceiver unlockReceiver;

  private String[] previewUrls;

  int unlockedCount;
  boolean unlocked;

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.j) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    FileUtils.init();

    super.onCreate(savedInstanceState);
    setContentView(R.layout.v);

    if (android.os.Build.VERSION.SDK_INT >= 21) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(getResources().getColor(R.color.a));
    }

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    // The dialog stays up until dismissLoading is called. The runnable below runs after ten
    // seconds on the main thread, because the handler was created along with the activity.
    loadingDialog = new ProgressDialog(this);
    loadingDialog.setMessage("Loading");
    loadingDialog.show();

    handler.postDelayed(new TimeoutRunnable(this), 10000);

    previewImage = findViewById(R.id.Y);
    titleView = findViewById(R.id.Z);
    contentLayout = findViewById(R.id.R);
    themeNameView = findViewById(R.id.P);
    statusIcon = findViewById(R.id.m);
    unlockedCountView =findViewById(R.id.O);
    downloadButton = findViewById(R.id.L);
    backButton = findViewById(R.id.j);
    applyButton = findViewById(R.id.M);
    previewScroll = findViewById(R.id.C);

    // This must run after the findViewById calls above, because it writes into titleView,
    // themeNameView, unlockedCountView, statusIcon and applyButton.
    loadThemeData();
    backButton.setOnClickListener(this);
    downloadButton.setListener(this);

    EventLogger.logEvent(this.getApplicationContext(), "theme_click_theme_to_detail");
  }

  private int pendingCount = 0;
  private int loadCount = 0;

  private HorizontalScrollView previewScroll;
  LinearLayout contentLayout;

  void loadThemeData() {
    Intent intent = getIntent();
    themeInfo = (ThemeInfo) getIntent().getSerializableExtra("theme_data");
    titleView.setText(themeInfo.name);
    themeNameView.setText(themeInfo.name);

    // Holds up to three preview URLs taken from entries 1 to 3 of the theme's list, skipping entry
    // 0. With 5 entries, i runs from 0 to 2 and copies entries 1, 2 and 3; with 2 entries only
    // slot 0 is filled. Empty entries leave their slot null.
    previewUrls = new String[3];
    for (int i = 0; i < 3 && i < themeInfo.previewUrls.size() - 1; i++) {
      if (!TextUtils.isEmpty(themeInfo.previewUrls.get(i + 1))) {
        previewUrls[i] = themeInfo.previewUrls.get(i + 1);
      }
    }

    unlockedCount = IconPackLoader.getLikeNum(this, themeInfo.name, themeInfo.likeCount);
    unlocked = IconPackLoader.isLiked(this, themeInfo.name);
    // The stored count may be at most one above the count in the theme data; any other value is
    // reset and saved back. With likeCount 10, a stored 11 is kept, while 13 or 9 become 10.
    if (unlockedCount - themeInfo.likeCount > 1 || unlockedCount - themeInfo.likeCount < 0) {
      unlockedCount = themeInfo.likeCount;
      IconPackLoader.setLikeNum(this, themeInfo.name, unlockedCount);
    }
    // Concatenating with "" passes a string, because an int given to setText would be read as a
    // string resource id.
    unlockedCountView.setText("" + unlockedCount);
    themeInfo.liked = unlocked;
    if (unlocked) {
      statusIcon.setImageResource(R.drawable.c);
    } else {
      statusIcon.setImageResource(R.drawable.b);
    }
    applyButton.setOnClickListener(new FavoriteButtonListener(this));

    // Screen height minus the status bar, the navigation bar, 74 dp and 48 dp. A 1920 px screen
    // with a 72 px status bar, a 144 px navigation bar, and 222 px and 144 px for the two dp
    // values gives a height of 1338 and a width of 749.
    previewHeight = ScreenConfig.screenHeight - DisplayUtil.getStatusBarHeight(getResources()) - DisplayUtil.getNavigationBarHeight(getResources()) - DisplayUtil.dpToPx(this, 74.0f) - DisplayUtil.dpToPx(this, 48.0f);
    previewWidth = (int) (previewHeight * 0.56);
    // The whole previewUrls array, null slots included, is passed as a single varargs element, so
    // the task receives it as its first parameter.
    new BitmapLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[][]{previewUrls});

    unlockReceiver = new UnlockReceiver(this);
    try {
      // Registration errors are swallowed, and onDestroy unregisters inside the same kind of
      // guard.
      registerReceiver(unlockReceiver, new IntentFilter(getPackageName() + "_action_theme_unlock"));
    } catch (Exception s) {
    }
  }

  ImageView statusIcon;

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (unlockReceiver != null) {
      try {
        unregisterReceiver(unlockReceiver);
      } catch (Exception e) {

      }
    }
  }

  ThemeInfo themeInfo;

  final void downloadTheme() {
    if (!DisplayUtil.isNetworkAvailable(getApplicationContext())) {
      Toast.makeText(this, R.string.l, Toast.LENGTH_SHORT).show();
    } else if (downloadButton.getState() == 0) {
      ThemeDownloadTask downloadTask = new ThemeDownloadTask(this, themeInfo.zipUrl, themeInfo.themeDir, this);
      downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      EventLogger.logEvent(this.getApplicationContext(), "theme_click_download");
    }
  }

  final void dismissLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  private ProgressDialog applyDialog;

  final void dismissApplyDialog() {
    if (applyDialog != null) {
      applyDialog.dismiss();
      // The toast appears only if an apply dialog was created, which happens only when state 2
      // reaches onTabSelected.
      Toast.makeText(ThemeDownloadActivity.this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public final void onTabSelected(int state) {
    // Every state needs a network connection; without one, only the toast is shown.
    if (!DisplayUtil.isNetworkAvailable(getApplicationContext())) {
      Toast.makeText(this, R.string.l, Toast.LENGTH_SHORT).show();
    } else if (state == 0) {
      downloadTheme();
    } else if (state == 1) {
      // state 1 needs no action here
    } else if (state == 2) {
      applyDialog = new ProgressDialog(this);
      applyDialog.setMessage(getString(R.string.e));
      applyDialog.show();
      Intent intent = new Intent(getPackageName() + ".ACTION_APPLY_THEME");
      intent.putExtra("EXTRA_THEME_FILE_NAME", themeInfo.name);
      intent.putExtra("EXTRA_THEME_PKG", themeInfo.packageName);
      intent.putExtra("EXTRA_THEME_NAME", themeInfo.name);
      // Limits delivery of the apply broadcast to receivers in this app's own package.
      intent.setPackage(getPackageName());
      sendBroadcast(intent);
      EventLogger.logEvent(this.getApplicationContext(), "theme_click_apply");
      String themeName = themeInfo.name.trim();
      // The wallpaper path uses the trimmed name, so a theme named "Ocean " is looked up in the
      // "Ocean" folder. If wallpaper.jpg is missing, the apply dialog closes at once with its
      // toast.
      String wallpaper = ThemeFileUtil.themeDir + themeName + "/wallpaper.jpg";
      if (ThemeFileUtil.fileExists(wallpaper)) {
        new WallpaperApplyTask(this, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaper);
      } else {
        dismissApplyDialog();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Retries the download when the request with code 1020 returns OK and an "ad_state" extra of
    // "error". TextUtils.equals treats a missing extra as no match.
    if (resultCode == RESULT_OK && requestCode == 1020 && data != null) {
      String s = data.getStringExtra("ad_state");
      if (TextUtils.equals(s, "error")) {
        downloadTheme();
      }
    }
  }
}
