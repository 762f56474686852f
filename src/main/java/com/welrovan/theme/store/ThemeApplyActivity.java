/*
 * Builds the theme detail screen from the theme passed in. It reads the stored like count and
 * state, loads up to three previews in the background, and wires the like, back, apply and menu
 * buttons. Apply shows a progress dialog, starts setting the downloaded wallpaper when its file
 * exists, and posts the apply step to the main thread; onApplied closes the dialog and says so.
 * Theme apps' own wallpapers go through applyWallpaperFromPackage, which skips the wallpaper while
 * applying is set.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.item.ThemeInfo;
import com.welrovan.theme.store.store.DisplayUtil;
import com.welrovan.theme.store.store.ThemeFileUtil;

import java.util.Arrays;

/**
 * Detail of an installed, built-in or downloaded theme (the "theme_data" extra, at "position" of
 * the MINE list): its previews, like, apply, and a menu to share, rate or uninstall it.
 */
public class ThemeApplyActivity extends AppCompatActivity implements View.OnClickListener {
    ThemeInfo themeInfo;
    boolean applying;
    Handler handler = new Handler();
    int favoriteCount;
    boolean liked;
    TextView favoriteCountView;
    ImageView favoriteButton;
    int position;
    int previewWidth;
    int previewHeight;
    LinearLayout previewContainer;
    private ProgressDialog applyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_apply);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The extra must hold a ThemeInfo; without it, the title line below fails.
        themeInfo = (ThemeInfo) getIntent().getSerializableExtra("theme_data");
        position = getIntent().getIntExtra("position", 0);
        ((TextView) findViewById(R.id.title_text)).setText(themeInfo.name);
        previewContainer = findViewById(R.id.preview_row);
        favoriteCountView = findViewById(R.id.like_count);
        favoriteButton = findViewById(R.id.like_icon);
        // Themes from the server config (those with a zip URL) are counted under their name and
        // start from the config's likes; installed ones use their package name and wallpaper like
        // count.
        String likeKey = themeInfo.zipUrl != null ? themeInfo.name : themeInfo.packageName;
        favoriteCount = IconPackLoader.getLikeNum(this, likeKey, themeInfo.zipUrl != null ? themeInfo.likeCount : themeInfo.wallpaperLikeNum);
        liked = IconPackLoader.isLiked(this, likeKey);
        favoriteCountView.setText(favoriteCount + "");
        favoriteButton.setImageResource(liked ? R.drawable.c : R.drawable.b);
        findViewById(R.id.like_layout).setOnClickListener(new FavoriteClickListener(this));
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.apply_button).setOnClickListener(this);
        findViewById(R.id.menu_button).setOnClickListener(this);

        // Previews are half the screen high at a 0.56 aspect: a 1920-pixel screen gives 960 × 537.
        previewHeight = ScreenConfig.screenHeight / 2;
        previewWidth = (int) (previewHeight * 0.56);
        // Takes at most the first three preview URLs; an empty list gives an empty array.
        String[] previews = themeInfo.previewUrls.subList(0, Math.min(3, themeInfo.previewUrls.size())).toArray(new String[0]);
        // The array is wrapped once so the varargs task gets it as a single parameter.
        new ThumbnailLoadTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[][]{previews});
    }

    /** Sets the wallpaper a theme app names, unless one is being set; true when it was set now. */
    boolean applyWallpaperFromPackage(String packageName) {
        try {
            Context themeContext = createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources res = themeContext.getResources();
            int nameId = res.getIdentifier("theme_wallpaper", "string", packageName);
            // The theme's string resource names its wallpaper drawable, which is then looked up in
            // turn; a missing name leaves the id at 0.
            int wallpaperId = nameId > 0 ? res.getIdentifier(res.getString(nameId), "drawable", packageName) : 0;
            if (wallpaperId > 0 && !applying) {
                DisplayUtil.setWallpaper(this, res, wallpaperId);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    final void updatePreviewState() {
        findViewById(R.id.loading_progress).setVisibility(View.GONE);
    }

    final void onApplied() {
        // Only a dialog still on screen is dismissed and followed by the toast, so a second call
        // does nothing.
        if (applyDialog != null && applyDialog.isShowing()) {
            applyDialog.dismiss();
            Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_layout) {
            finish();
        } else if (id == R.id.apply_button) {
            applyDialog = new ProgressDialog(this);
            applyDialog.setMessage(getString(R.string.e));
            applyDialog.show();
            // Downloaded themes keep their wallpaper at themeDir + trimmed name +
            // "/wallpaper.jpg".
            String wallpaper = ThemeFileUtil.themeDir + themeInfo.name.trim() + "/wallpaper.jpg";
            if (ThemeFileUtil.fileExists(wallpaper)) {
                new WallpaperSetTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaper);
            }
            // Posting defers the apply step until this click has returned, while the wallpaper
            // task runs on the pool.
            handler.post(new ApplyThemeRunnable(this));
        } else if (id == R.id.menu_button) {
            PreviewDialog dialog = new PreviewDialog(this);
            ListView menu = new ListView(this);
            menu.setAdapter(new StringListAdapter(this, Arrays.asList(getString(R.string.z), getString(R.string.y), getString(R.string.C))));
            // The listener gets the theme's name, its package and the dialog, so it can act on the
            // chosen entry and close the dialog.
            menu.setOnItemClickListener(new MenuItemClickListener(this, themeInfo.name, themeInfo.packageName, dialog));
            dialog.setContent(menu);
            dialog.show();
        }
    }
}
