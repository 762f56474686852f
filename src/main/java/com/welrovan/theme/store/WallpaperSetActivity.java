/*
 * Previews one wallpaper full screen and lets the user slide it sideways before applying it.
 * onCreate takes the image from the intent's data Uri, decoding a downsampled bitmap from the
 * resolved file path. It can also take a WallpaperInfo extra, whose image WallpaperPreviewLoadTask
 * fetches on the thread pool, and both sources may be present. The slide button reports progress
 * through onSelected, which sets the view's offset ratio. After layoutReady is set, onGlobalLayout
 * shows the bottom bar only when the apply button ends above the screen bottom. A finish order
 * from a child activity is passed on to this activity's caller.
 */
package com.welrovan.theme.store;

import com.charging.util.EventLogger;
import com.p.launcher.util.ServerSetting;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.item.WallpaperInfo;
import com.welrovan.theme.store.store.DisplayUtil;
import com.welrovan.theme.store.store.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallpaperSetActivity extends Activity implements ViewTreeObserver.OnGlobalLayoutListener, PositionCallback {

    Uri imageUri;
    WallpaperInfo wallpaperItem;
    private WallpaperManager wallpaperManager;

    TransformSetImageView wallpaperView;
    private String imagePath;
    private Bitmap previewBitmap = null;
    private Button applyButton;
    private LinearLayout bottomBar;
    private SlideButton slideButton;
    private View.OnClickListener applyClickListener = new SetWallpaperClickListener(this);
    private View.OnClickListener leftClickListener = new FinishClickListener(this);
    private View.OnClickListener rightClickListener = new CropClickListener(this);

    private MyProgressBar progressBar;
    boolean layoutReady;
    private FrameLayout contentFrame;

    WallpaperSetHandler progressListener;

    /**
     * Writes the bitmap twice, each time as JPEG at quality 100: once to wallpaperDir/<name>.jpg
     * and once to wallpaperDir/thumb/<name>.png. Failures while opening or compressing are
     * printed. Only flush or close failures reach the caller as IOException.
     */
    public static void saveThumbnails(Bitmap bitmap, WallpaperInfo info) throws IOException {
        File folder = new File(FileUtils.wallpaperDir + "thumb/");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File thumb = new File(FileUtils.wallpaperDir);
        if (!thumb.exists()) {
            thumb.mkdir();
        }

        String pName = info.name + ".jpg";
        String pName2 = info.name + ".png";
        File pictureFile = new File(thumb, pName);
        File thumbnailsFile = new File(folder, pName2);
        FileOutputStream fos = null;
        FileOutputStream fos2 = null;
        try {
            fos = new FileOutputStream(pictureFile);
            fos2 = new FileOutputStream(thumbnailsFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos2 != null) {
                fos2.flush();
                fos2.close();
            }
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
    }

    void setLoadingVisible(boolean visible) {
        View loadingView = findViewById(R.id.loading_layout);
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies a picked image into the wallpaper folder and saves a thumbnail, unless a wallpaper
     * with the same file name is already saved. Returns true only when that copy was made. A null
     * Uri, an unresolved path or an existing name all return false.
     */
    public static boolean importWallpaper(Context context, Uri imageUri) {
        boolean isSdCard = false;

        if (imageUri != null) {
            String imagePath = null;
            if (TextUtils.equals("Xiaomi", android.os.Build.BRAND)) {
                 imagePath = FileUtils.getPath(context,imageUri);
            } else {
                 imagePath = FileUtils.getPath(context, imageUri);
            }

            if (imagePath!=null) {
                // For "/sdcard/DCIM/a.jpg": index = index3 = 12 and index2 = 14, so imgName2 =
                // "/a" and imgName = "/a.jpg"; both keep the leading slash. Without a dot after
                // the last slash, imgName2 is the whole file name.
                int index = imagePath.lastIndexOf("/");
                int index2 = imagePath.lastIndexOf(".");
                int index3 = imagePath.lastIndexOf("/");
                if (index2 <= index) {
                    index2 = imagePath.length();
                }

                String imgName2 = imagePath.substring(index, index2);
                String imgName = imagePath.substring(index3);

                // imgName keeps the extension and is the saved file name. imgName2 drops the
                // extension and names the thumbnail with a .png suffix.
                if (!FileUtils.isWallpaperSaved(imgName)) {
                    Bitmap jpgBitmap = FileUtils.decodeBitmap(imagePath);
                    FileUtils.copyToWallpaperDir(context, imageUri, imgName);
                    FileUtils.saveThumbnail(jpgBitmap, imgName2 +".png");
                    isSdCard = true;
                }
            }
        }
        return isSdCard;
    }

    final void loadPreview() {
        // Sets the flag that lets onGlobalLayout adjust the bottom bar. Layout passes before this
        // call leave the bar as the layout file set it.
        layoutReady = true;
    }

    final void onCropOnlineWallpaper() {
        EventLogger.logEvent(getApplicationContext(), "theme_wallpaper_click_crop");
    }

    final void onCropLocalWallpaper() {
        EventLogger.logEvent(getApplicationContext(), "theme_mine_click_crop");
    }

    @Override
    public final void onSelected(int progress) {
        if (wallpaperView != null) {
            // The ratio is progress over the button's maximum offset. For example, progress 150
            // with maxOffset 300 gives 0.5.
            float factor = (1.0f * progress / slideButton.maxOffset);
            wallpaperView.setOffsetRatio(factor);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A finish order is copied into a new result and this activity finishes. The tab view that
        // started it then also sees order finish in onTabResult and closes its own activity. With
        // RESULT_OK and null data, the super call is skipped.
        if (resultCode == Activity.RESULT_OK){
            if (data != null) {
                if (data.getStringExtra("order") != null) {
                    if (data.getStringExtra("order").equals("finish")) {
                        Intent intent = new Intent();
                        intent.putExtra("order", "finish");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and later the window starts translucent and fullscreen. On API 21 and later
        // the translucent flags are cleared again and transparent bar colours are used instead,
        // with the layout flags drawing content behind both bars.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }

            decorView.setSystemUiVisibility(uiOptions);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        // One device model gets the translucent flags back after the block above cleared them.
        if(TextUtils.equals("HUAWEI TAG-AL00", Build.MODEL)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }


        setContentView(R.layout.activity_wallpaper_set);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        wallpaperManager = WallpaperManager.getInstance(this);

        wallpaperView = findViewById(R.id.wallpaper_image);
        ImageView closeBtn = findViewById(R.id.close_button);
        ImageView settingBtn = findViewById(R.id.setting_button);
        progressBar = findViewById(R.id.progress_bar);
        slideButton = findViewById(R.id.slide_button);
        progressListener = new WallpaperSetHandler(this);

        // The Uri comes from the local tab's picker and the serialized item from the online tab.
        // Either may be null.
        imageUri = getIntent().getData();
        wallpaperItem = (WallpaperInfo) getIntent().getSerializableExtra("wallpaper_data");

        if (imageUri != null) {
            try {
                if (TextUtils.equals("Xiaomi", android.os.Build.BRAND)) {
                    imagePath = FileUtils.getPath(WallpaperSetActivity.this,imageUri);
                } else {
                    imagePath = FileUtils.getPath(WallpaperSetActivity.this, imageUri);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // This first decode only fills outWidth and outHeight, without allocating pixels.
                BitmapFactory.decodeFile(imagePath, options);

                int imgWidth = options.outWidth;
                int imgHeight = options.outHeight;

                // The limit allows up to twice the screen width but only one screen height before
                // downsampling. Each scale is an integer quotient and the larger one is used. On a
                // 1080x1920 screen, a 6480x2000 image gives 6480/2160 = 3 and 2000/1920 = 1, so
                // inSampleSize is 3. An image over the limit by less than double gets 1.
                if (imgWidth > ScreenConfig.screenWidth * 2 || imgHeight > ScreenConfig.screenHeight) {
                    int widthScale = imgWidth / (ScreenConfig.screenWidth * 2);
                    int heightScale = imgHeight / ScreenConfig.screenHeight;
                    options.inSampleSize = widthScale > heightScale ? widthScale : heightScale;
                } else {
                    options.inSampleSize = 1;
                }

                options.inJustDecodeBounds = false;
                Bitmap previewBmp = BitmapFactory.decodeFile(imagePath, options);
                wallpaperView.setImageBitmap(previewBmp);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }

        if (wallpaperItem != null) {
            WallpaperPreviewLoadTask loadTask = new WallpaperPreviewLoadTask(this, this);
            // The item's url goes through ServerSetting.url before it is parsed into the Uri that
            // the task loads.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Uri.parse(ServerSetting.url(wallpaperItem.url)));
        }

        applyButton = findViewById(R.id.apply_button);
        applyButton.setOnClickListener(applyClickListener);
        bottomBar = findViewById(R.id.bottom_bar);

        ViewGroup.LayoutParams params = bottomBar.getLayoutParams();
        params.height = DisplayUtil.getNavigationBarHeight(getResources());
        bottomBar.setLayoutParams(params);

        closeBtn.setOnClickListener(leftClickListener);
        settingBtn.setOnClickListener(rightClickListener);
        slideButton.setSlideListener(this);

        contentFrame = findViewById(android.R.id.content);
        // The posted runnable runs after onCreate returns. The layout listener added next is
        // removed in onDestroy.
        contentFrame.post(new WallpaperSetRunnable(this));
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // removeOnGlobalLayoutListener exists only from API 16, so on older versions the listener
        // stays attached.
        if (Build.VERSION.SDK_INT >= 16) {
            contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        if (previewBitmap != null && ! previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        System.gc();
    }

    @Override
    public void onGlobalLayout() {
        if (layoutReady) {
            if (applyButton.getBottom() < ScreenConfig.screenHeight) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.b.b(this);
    }
}
