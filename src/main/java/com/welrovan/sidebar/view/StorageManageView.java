/*
 * Shows free space on the data partition as text, and the used share as a ring's sweep angle,
 * inside a sidebar container. Construction inflates the layout and finds its child views. It then
 * works out whether the screen diagonal is at most four inches and styles text colors, the ring
 * background and margins by the background style read from config. updateStorageInfo and refresh
 * both call measureStorage, which also stores block counts in totalBytes and usedBytes. They then
 * format the free bytes into text and turn the used ratio into an angle.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.sidebar.BaseContainer;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.SizeFormatter;
import com.welrovan.sidebar.utils.ViewUtils;

public class StorageManageView extends BaseContainer {
	public StorageManageView(Context context) {
		super(context);
		initView(context);
	}

	public StorageManageView(Context context, AttributeSet attributes) {
		super(context, attributes);
		initView(context);
	}

	/**
	 * Kept from construction so later updates can look up strings and colors.
	 */
	private Context context;
	private StorageCustomImageView ringImage;
	private TextView storageText;
	public TextView detailText;
	private LinearLayout contentLayout;
	private LinearLayout infoLayout;
	private FrameLayout ringContainer;//外层FrameLayout，误点咯
	/**
	 * Holds a block count, not bytes, despite the name; it is only the denominator of the used
	 * ratio.
	 */
	private long totalBytes;
	/**
	 * Also a block count: total blocks minus available blocks, set on every measureStorage call.
	 */
	private long usedBytes;
	/**
	 * Read once at construction; 1, 3 and 4 get their own styling, any other value takes the
	 * default branch, and 4 also picks a different free-space string.
	 */
	public int styleMode;
	public boolean smallScreen;//屏幕尺寸不超过4英寸

	/** 获取可用空间，并记录目标磁盘的总块数和已用块数 */
	private long measureStorage(String path) {
		StatFs stat = new StatFs(path);
		@SuppressWarnings("deprecation")
		long availableBlocks = stat.getAvailableBlocks();

		// On API 18 and later the long-returning block count is used; earlier releases only offer
		// the int version.
		if (android.os.Build.VERSION.SDK_INT >= 18) {
			totalBytes = stat.getBlockCountLong();
		} else {
			@SuppressWarnings("deprecation")
			long blockCount = stat.getBlockCount();
			totalBytes = blockCount;
		}
		usedBytes = totalBytes - availableBlocks;

		// Only the return value is in bytes, e.g. 1000 available blocks of 4096 bytes give
		// 4096000; availableBlocks is a long, so the product is computed in long.
		return (availableBlocks * stat.getBlockSize());
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.A, this);
		ringImage = findViewById(R.id.aC);
		storageText = findViewById(R.id.i);
		detailText = findViewById(R.id.aF);
		ringContainer = findViewById(R.id.aD);
		contentLayout = findViewById(R.id.az);
		infoLayout = findViewById(R.id.j);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double pixDense = dm.densityDpi;// 像素密度
		double pixWidthHeight = dm.widthPixels * dm.widthPixels + dm.heightPixels * dm.heightPixels;// 像素宽度的平方
																									// +像素高度的平方
		double screenSize = Math.sqrt(pixWidthHeight) / pixDense;// 屏幕尺寸 =(使用勾股定理计算出像素对角线)/像素密度
		// Example: 480x800 pixels at 240 dpi gives sqrt(230400 + 640000) ≈ 933 pixels of diagonal,
		// / 240 ≈ 3.89 inches, so smallScreen is true.
		if (screenSize <= 4) {
			smallScreen = true;
		} else {
			smallScreen = false;
		}
		styleMode = SiderBarConfigActivity.getBgStyle(context);
		if (styleMode == 1) {
			// 透明黑色
			storageText.setTextColor(Color.WHITE);
			detailText.setTextColor(Color.WHITE);
			ringImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.V));
			// These padding and margin values are raw pixels, so their physical size changes with
			// density, unlike the dp-converted values in style 4.
			ringContainer.setPadding(0, 20, 20, 20);// 为了解决误点 内容四边内缩(上右下)
			ViewGroup.MarginLayoutParams volumePara = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
			if (smallScreen) {
				volumePara.setMargins(5, 0, 0, 0);// 旋转键和内容文字左右间隔
			} else {
				volumePara.setMargins(12, 0, 0, 0);// 旋转键和内容文字左右间隔
			}
		} else if (styleMode == 3) {
			// 透明
			storageText.setTextColor(context.getResources().getColor(R.color.s));
			detailText.setTextColor(context.getResources().getColor(R.color.s));
			ringImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.U));
			ViewGroup.MarginLayoutParams contentPara = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
			contentPara.setMargins(0, 20, 0, 0);// 内容整体偏上
		} else if (styleMode == 4) {
			// 根据壁纸动态背景
			int color = ViewUtils.getTextColor(context);
			// A value of -1 falls back to white here and to the plain R.color.r for the detail
			// text below.
			if (color != -1) {
				storageText.setTextColor(color);
			} else {
				storageText.setTextColor(Color.WHITE);
			}
			storageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			// Only style 4 sets the detail text visible and resizes both texts here.
			detailText.setVisibility(View.VISIBLE);
			detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			if (color != -1) {
				// The detail text color is the wallpaper-derived color blended with R.color.r.
				color = ViewUtils.mixColor(color, context.getResources().getColor(R.color.r));
				detailText.setTextColor(color);
			} else {
				detailText.setTextColor(context.getResources().getColor(R.color.r));
			}
			ringImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.W));
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			ViewGroup.MarginLayoutParams volumePara = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
			// 旋转键和内容文字左右间隔
			volumePara.leftMargin = ViewUtils.dpToPx(14, metrics);
			ViewGroup.MarginLayoutParams ringPara = (ViewGroup.MarginLayoutParams) ringImage.getLayoutParams();
			// 调整ringImage左边距
			ringPara.leftMargin = ViewUtils.dpToPx(5, metrics);
			// LinearLayout（包含ringImage和信息textView）四边间距
			ViewGroup.MarginLayoutParams contentPara = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
			contentPara.setMargins(0, ViewUtils.dpToPx(21, metrics), ViewUtils.dpToPx(51, metrics), ViewUtils.dpToPx(24, metrics));
		} else {
			storageText.setTextColor(context.getResources().getColor(R.color.l));
			detailText.setTextColor(context.getResources().getColor(R.color.l));
			ringImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.U));
			ViewGroup.MarginLayoutParams contentPara = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
			contentPara.setMargins(0, 20, 0, 0);// 内容整体偏上
		}
	}

	// 更新可用空间文字和已用比例对应的环形角度
	public final void updateStorageInfo() {
		// measureStorage must run before the angle below, since it refreshes the block counts that
		// the ratio reads.
		String avail = SizeFormatter.format(measureStorage(Environment.getDataDirectory().getAbsolutePath()));
		if (styleMode == 4) {
			storageText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.sidebar_storage_free_style4), avail)));
		} else {
			storageText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.sidebar_storage_free), avail)
					+ getResources().getString(R.string.sidebar_suffix)));
		}
		int percentUsage;
		// Example: 300 used of 1200 total blocks gives 0.25 * 360 = 90 degrees; the cast to int
		// truncates any fraction.
		percentUsage = (int) (((float) usedBytes / (float) totalBytes) * 360f);
		ringImage.setSweepAngle(percentUsage);
	}

	@Override
	public final void refresh() {
		// The base refresh runs first, then the same measurement and text update as
		// updateStorageInfo.
		super.refresh();
		String avail = SizeFormatter.format(measureStorage(Environment.getDataDirectory().getAbsolutePath()));
		if (styleMode == 4) {
			storageText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.sidebar_storage_free_style4), avail)));
		} else {
			storageText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.sidebar_storage_free), avail)
					+ getResources().getString(R.string.sidebar_suffix)));
		}
		int percentUsage;
		percentUsage = (int) (((float) usedBytes / (float) totalBytes) * 360f);
		ringImage.setSweepAngle(percentUsage);
	}

	@Override
	public final void release() {
		// Adds nothing beyond the base release.
		super.release();
	}
}
