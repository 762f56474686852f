/*
 * Loads one picture into a crop view whose aspect ratio is fixed at twice the screen width by the
 * screen height. The picture comes either from the intent's uri or by downloading the wallpaper in
 * the wallpaper_data extra. Uri decoding runs on the main thread in onCreate. The download runs on
 * the thread pool through WallpaperLoadTask, and setLoading toggles the overlay. Button clicks go
 * to separate listener objects that each receive this activity. The bitmap field is owned here and
 * recycled in onDestroy, while the static helpers scale, save and import images without an
 * instance.
 */
package com.welrovan.theme.store;

import com.p.launcher.util.ServerSetting;
import android.app.ActionBar;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.welrovan.cropper.CropImageView;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.item.WallpaperInfo;
import com.welrovan.theme.store.store.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallpaperCropperActivity extends Activity {

	/**
	 * The decoded image shown in the crop view; it stays null when decoding fails.
	 */
	Bitmap bitmap = null;
	WallpaperInfo wallpaperData;
	
	WallpaperManager wallpaperManager;

	CropImageView cropImageView;
	RadioGroup filterGroup;
	WallpaperCropperHandler wallpaperSaver;
	Uri imageUri;
	
	/**
	 * Each listener gets this activity when it is built, so they are created as fields together
	 * with the instance.
	 */
	private RadioGroup.OnCheckedChangeListener checkedListener = new CropModeCheckedListener(this);
	private View.OnClickListener applyClickListener = new CropOptionsClickListener(this);
	private View.OnClickListener saveClickListener =	new WallpaperCropperCloseListener(this);
	private View.OnClickListener rotateClickListener = new WallpaperCropperApplyListener(this);
	
	/**
	 * Scales to the screen height and keeps the aspect ratio. A 2000x4000 bitmap on a
	 * 2000-pixel-high screen gives ratio 2 and a 1000x2000 result. This assumes
	 * ScreenConfig.screenHeight is already set to a positive value.
	 */
	public static Bitmap scaleBitmap(final Bitmap bitmap) {
		if(bitmap == null)
		{
			return null;
		}
		float scaleRatio = bitmap.getHeight() * 1.0f / ScreenConfig.screenHeight;
		return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scaleRatio),  (int) (bitmap.getHeight() / scaleRatio),false);
	}
	
	/**
	 * Despite the name, the full bitmap is written twice as JPEG, once under "<name>.jpg" and once
	 * under "<name>.png" in the thumb folder. mkdirs also creates a missing parent folder for the
	 * thumb folder.
	 */
	public static void saveThumbnail(Bitmap bitmap, WallpaperInfo data) throws IOException
    {
        File localThumbsDir = new File(FileUtils.wallpaperDir + "thumb/");
        if (!localThumbsDir.exists())
        {
        	localThumbsDir.mkdirs();
        }
        
        File localWallpaperDir = new File(FileUtils.wallpaperDir);
        if (!localWallpaperDir.exists())
        {
        	localWallpaperDir.mkdir();
        }

        String wallpaperName = data.name + ".jpg";
        String thumbName = data.name + ".png";
        
        File wallpaperFile = new File(localWallpaperDir, wallpaperName);
        File thumbFile = new File(localThumbsDir, thumbName);
        
        // Both streams stay null until they are opened, so the finally block closes only the ones
        // that were created. Errors from opening or compressing are only printed, while a flush or
        // close failure leaves as IOException.
        FileOutputStream wallpaperFos = null;
        FileOutputStream thumbFos = null;
        
        try {
        	wallpaperFos = new FileOutputStream(wallpaperFile);
        	thumbFos = new FileOutputStream(thumbFile);
        	
        	
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, wallpaperFos);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumbFos);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
            if (thumbFos != null) {
                thumbFos.flush();
                thumbFos.close();
            }
            if (wallpaperFos != null) {
                wallpaperFos.flush();
                wallpaperFos.close();
            }
        }
    }

	/**
	 * Imports the image behind the uri into the wallpaper folder together with a png thumbnail.
	 * @return whether the image was imported
	 */
	public static boolean importImage(Context context, Uri uri) {
		// Returns false for a null uri, for a path that cannot be resolved, or for a file name
		// already saved.
		if (uri != null) {
			String path;
			if (TextUtils.equals("Xiaomi", android.os.Build.BRAND)) {
				path = FileUtils.getPath(context, uri);
			} else {
				path = FileUtils.getPath(context, uri);
			}

			if (path != null) {
				int index = path.lastIndexOf("/");
				// Both substrings keep the leading "/", so "/sdcard/a/b.jpg" gives basename "/b"
				// and newSrc "/b.jpg". A path with no "." after the last "/" keeps the whole
				// name as basename.
				int dot = path.lastIndexOf(".");
				String basename = path.substring(index, dot > index ? dot : path.length());
				String newSrc = path.substring(index);
				// The saved check uses only the name after the last "/", not the folder.
				if (!FileUtils.isWallpaperSaved(newSrc)) {
					// The thumbnail is decoded from the resolved path, while the copy reads
					// through the uri.
					Bitmap image = FileUtils.decodeBitmap(path);
					FileUtils.copyToWallpaperDir(context, uri, newSrc);
					FileUtils.saveThumbnail(image, basename + ".png");
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropper);
		// Status-bar colouring is available only from Lollipop on, and older versions keep the
		// theme default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
		}
		wallpaperManager = WallpaperManager.getInstance(this);
		cropImageView = findViewById(R.id.crop_image_view);
		ImageView backButton = findViewById(R.id.back_button);
		ImageView rotateButton = findViewById(R.id.rotate_button);
		TextView saveButton = findViewById(R.id.save_button);
		
		wallpaperSaver = new WallpaperCropperHandler(this);
		// The uri and the wallpaper_data extra are handled independently, so either, both or
		// neither may supply an image.
		imageUri = getIntent().getData();
		
		wallpaperData = (WallpaperInfo) getIntent().getSerializableExtra("wallpaper_data");

		if (imageUri != null) {
			try {
				if (TextUtils.equals("Xiaomi", android.os.Build.BRAND)) {
					imagePath =  FileUtils.getPath(WallpaperCropperActivity.this, imageUri);
				}else {
					imagePath =  FileUtils.getPath(WallpaperCropperActivity.this, imageUri);
				}
				
				// Below the memory threshold, the image is decoded with subsampling. A bounds-only
				// pass reads its size, and inSampleSize becomes the larger integer ratio to the
				// screen. For example, 4000x3000 on a 1080x1920 screen gives max(3, 1) = 3.
				if (ScreenConfig.totalMemory < 1000000)
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
		            options.inJustDecodeBounds = true;
		            BitmapFactory.decodeFile(imagePath, options);
		            final int width = options.outWidth;
		            final int height = options.outHeight;
		            int inSampleSize = 1;
		            if (width > ScreenConfig.screenWidth || height > ScreenConfig.screenHeight) {
		                inSampleSize = Math.max(width / ScreenConfig.screenWidth,height / ScreenConfig.screenHeight);
		            }
		            options.inSampleSize = inSampleSize;
		            options.inJustDecodeBounds = false;
		            bitmap = BitmapFactory.decodeFile(imagePath, options);
				}
				else 
				{
					bitmap = BitmapFactory.decodeFile(imagePath);
				}
				
				
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
				System.gc();
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
			if(bitmap == null)
			{
				Toast.makeText(this.getApplicationContext(), R.string.load_image_failed, Toast.LENGTH_SHORT).show();
			}
			cropImageView.setBitmap(bitmap);
		}
		
		if (wallpaperData != null) {
			new WallpaperLoadTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Uri.parse(ServerSetting.url(wallpaperData.url)));
		}

		// The crop window is reset after any bitmap is set, then locked to two screen widths by
		// one screen height, for example 2160x1920 on a 1080x1920 screen.
		cropImageView.resetCropWindow();
		cropImageView.setAspectRatio(2 * ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		cropImageView.applyAspectRatio();

		// add listener
		filterGroup = findViewById(R.id.filter_group);
		filterGroup.setOnCheckedChangeListener(checkedListener);
		((Button) findViewById(R.id.apply_button)).setOnClickListener(applyClickListener);
		
		// The back button uses saveClickListener, and both the save and apply buttons share
		// applyClickListener.
		backButton.setOnClickListener(saveClickListener);
		saveButton.setOnClickListener(applyClickListener);
		rotateButton.setOnClickListener(rotateClickListener);
	}

	/**
	 * When an action bar exists, it shows the up arrow without the app icon, and
	 * onOptionsItemSelected turns that arrow into a back press.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (this.getActionBar() != null) {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * The field is nulled after recycling, so any later null check sees no bitmap.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (bitmap != null && !bitmap.isRecycled()) 
		{
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pause and resume are reported to the analytics agent in matching pairs.
	 */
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

	/**
	 * Shows or hides the loading overlay.
	 */
	static void setLoading(WallpaperCropperActivity paramImageCropper, boolean paramBoolean)
	{
		// The overlay is looked up on every call rather than cached, and the caller passes the
		// activity in explicitly.
		View localView = paramImageCropper.findViewById(R.id.loading_layout);
		if (paramBoolean)
			localView.setVisibility(View.VISIBLE);
		else
			localView.setVisibility(View.GONE);
	}

	/**
	 * Resolved from imageUri in onCreate; it stays null when the intent has no uri.
	 */
	private String imagePath;
}
