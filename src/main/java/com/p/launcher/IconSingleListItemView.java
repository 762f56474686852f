/*
 * Shows one row of icon cells and starts a background ImageLoaderTask that fills them with theme
 * icons. The constructor reads the layout and column count from styled attributes and inflates the
 * layout into the view. On screens whose smallest width is at least 600 dp, it also picks an icon
 * density one step above the device's. bind() shows placeholders for a row id and starts a new
 * task, unless a task for that same id already exists. The view also holds state that its tasks
 * read and write: the theme Resources, a weak bitmap cache, and a pause flag guarded by a lock.
 */
package com.p.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class IconSingleListItemView extends LinearLayout {
	
	/**
	 * Theme package resources, filled in by the first ImageLoaderTask built for this view and
	 * reused by later tasks.
	 */
	Resources mResources;
	private int mResourceLayoutId = com.welrovan.plauncher.R.layout.icon_single_list_item_view;
	private int mColumnNum = 5;
	private LinearLayout mLayout;
	Context mContext;
    private ImageLoaderTask mTask;
    /**
     * Cache from drawable name to a weakly held bitmap, shared by every task this view starts; an
     * entry can hold null after a failed load or after collection.
     */
    HashMap<String, WeakReference<Bitmap>> mBitmapList = new HashMap<String, WeakReference<Bitmap>>();
    /**
     * While this is true and the task is not cancelled, loadIcons waits on mPauseWorkLock before
     * loading anything.
     */
    protected boolean mPauseWork = false;
    final Object mPauseWorkLock = new Object();
    /**
     * Density passed to getDrawableForDensity when theme icons are loaded.
     */
    int mIconDpi;

	public IconSingleListItemView(Context context) {
		this(context, null);
	}

	public IconSingleListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IconSingleListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.IconSingleListItemView, defStyle, 0);

		// Styleable indices 0 and 1 are read; the field defaults stay when an attribute is absent.
		mResourceLayoutId = a.getResourceId(0, mResourceLayoutId);
		mColumnNum = a.getInt(1, mColumnNum);

		a.recycle();

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(mResourceLayoutId, this);

		// The first inflated child is the row container; bind expects each of its FrameLayout
		// children to hold an ImageView at index 0.
		mLayout = (LinearLayout) this.getChildAt(0);


        final Context context1 = mContext;
        int densityDpi = context1.getResources().getDisplayMetrics().densityDpi;
        context1.getResources();

        Resources res = context1.getResources();
        int widthPixels = res.getDisplayMetrics().widthPixels;
        int heightPixels = res.getDisplayMetrics().heightPixels;
        // Smallest side in dp, for example 1200x1920 px at density 2.0 gives 600 dp, which counts
        // as a large screen.
        int smallestWidth = (int) ((widthPixels < heightPixels ? widthPixels : heightPixels)
                / res.getDisplayMetrics().density);

        // Really loose definition of large screen
        if (smallestWidth >= 600) {
            // Known buckets move up one step; TV density goes to xhigh.
            switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityDpi = DisplayMetrics.DENSITY_MEDIUM;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityDpi = DisplayMetrics.DENSITY_HIGH;
                break;
            case DisplayMetrics.DENSITY_TV:
                densityDpi = DisplayMetrics.DENSITY_XHIGH;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityDpi = DisplayMetrics.DENSITY_XHIGH;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityDpi = DisplayMetrics.DENSITY_XXHIGH;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityDpi = DisplayMetrics.DENSITY_XXXHIGH;
                break;
            default:
                // Other densities are scaled up by half, rounded
                densityDpi = (int) (densityDpi * 1.5f + 0.5f);
            }
        }
        mIconDpi = densityDpi;
	}

	public final void bind(int id, ArrayList<String> drawableNameList_, String themePkgName, OnClickListener oc) {
		boolean bindNeeded = true;
		// A task with the same id is kept whether it is running or done, so rebinding the same row
		// does no work; a different id cancels the old task first.
		if (mTask != null) {
		    if (id != mTask.mId) {
		        mTask.cancel(true);
		    } else {
		        bindNeeded = false;
		    }
		}
		if (bindNeeded) {
    		int childCount = mLayout.getChildCount();
    		// A row with fewer children than names is left unchanged and gets no new task.
    		if (childCount >= drawableNameList_.size()) {
    		    ArrayList<WeakReference<ImageView>> viewList = new ArrayList<WeakReference<ImageView>>(childCount);
    		    for (int i = 0; i < childCount; i++) {
    		        View v = mLayout.getChildAt(i);
    		        if (v instanceof FrameLayout) {
    		            ImageView iv = (ImageView) ((FrameLayout) v).getChildAt(0);
    	                // Cells past the end of the list are cleared but keep any listener they
    	                // already had.
    	                if (i < drawableNameList_.size()) {
    	                    iv.setOnClickListener(oc);
    	                    iv.setImageResource(com.welrovan.plauncher.R.drawable.ic_iconpack_preload);
    	                } else {
                            iv.setImageBitmap(null);
    	                }
                        // Weak references stop the task from keeping views alive; the list index
                        // follows FrameLayout order, which onPostExecute pairs with
                        // drawableNameList by index.
                        viewList.add(new WeakReference<ImageView>(iv));
    		        }
    		    }
    			mTask = new ImageLoaderTask(this, id, drawableNameList_, viewList, themePkgName);
    			mTask.execute(new String[0]);
    		}
		}
	}

}
