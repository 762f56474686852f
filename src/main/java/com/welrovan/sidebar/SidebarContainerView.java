/*
 * Builds the sidebar's scrolling panel: a vertical RecyclerView whose main adapter combines a grid
 * of tool shortcuts with a news list, styled by the background style stored in default
 * preferences. All setup happens once at construction in initView. It picks day or night icons and
 * makes the five built-in tool views. It adds one view for each saved app label that still matches
 * a launcher activity, wires the adapters and registers a broadcast receiver. It then fills the
 * news list from a cached file or starts a download task. The host must later call unregister with
 * the context the view was built with, and can call startAnimations and stopAnimations to drive
 * the cards bound at adapter positions 3 to 5.
 */
package com.welrovan.sidebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.charging.boost.BoostReporter;
import com.example.search.adapter.NewsAdapter;
import com.example.search.model.NewsItem;
import com.example.search.utils.AppUtils;
import com.example.search.utils.NewsUtils;
import com.welrovan.sidebar.adapter.SidebarListAdapter;
import com.welrovan.sidebar.adapter.ToolsGridAdapter;
import com.welrovan.sidebar.holder.CleanupViewHolder;
import com.welrovan.sidebar.utils.LayoutUtils;
import com.welrovan.sidebar.utils.StyleUtils;

import java.util.ArrayList;
import java.util.List;

public class SidebarContainerView extends LinearLayout {
	/**
	 * Default for the news switch, used only when the LoadNews preferences hold no load_news
	 * value.
	 */
	public static boolean loadNewsEnabled;

	public static final String TAG = SidebarContainerView.class
			.getSimpleName();

	public RecyclerView recyclerView;
	ToolsGridAdapter toolsGridAdapter;
	NewsAdapter newsAdapter;
	SidebarListAdapter mainAdapter;
	private View statusBarSpacer;
	SharedPreferences newsPrefs;

	private BroadcastReceiver updateReceiver;

	/**
	 * Handed to both news adapters during setup; when cached news are found, initView points this
	 * field at a freshly parsed list and passes that list to the main adapter through setNewsList.
	 */
	List<NewsItem> newsList = new ArrayList<>();
	/**
	 * Holds the five built-in tools first, in titleIds order, then any saved app shortcuts; the
	 * same list goes to the grid adapter and the main adapter.
	 */
	List<BubbleTextView> toolViews = new ArrayList<>();

	boolean loadNews = true;

	private View contentView;
	private View rootView;

	/**
	 * Field initializers run after the LinearLayout super constructor, so getResources already
	 * works here; index 0 also sets the target size that createToolView scales app icons to.
	 */
	Drawable dayIcons[] = {
			getResources().getDrawable(R.drawable.sidebar_torch),
			getResources().getDrawable(R.drawable.sidebar_camera),
			getResources().getDrawable(R.drawable.sidebar_calc),
			getResources().getDrawable(R.drawable.N),
			getResources().getDrawable(R.drawable.L), };

	Drawable nightIcons[] = { getResources().getDrawable(R.drawable.i),
			getResources().getDrawable(R.drawable.sidebar_camera_night),
			getResources().getDrawable(R.drawable.sidebar_calc_night),
			getResources().getDrawable(R.drawable.O),
			getResources().getDrawable(R.drawable.M), };

	/**
	 * Replaced in initView by dayIcons or nightIcons; entry i is the icon for titleIds[i], so all
	 * three arrays must keep the same length and order.
	 */
	Drawable activeIcons[] = new Drawable[5];

	/**
	 * Its length sets how many built-in tool views initView creates.
	 */
	int titleIds[] = { R.string.S, R.string.Q, R.string.P, R.string.O,
			R.string.R };

	Bundle countryArgs;

	public SidebarContainerView(Context context) {
		super(context);
		// Only this constructor resets sidebar_night_key to false, which the settings screen reads
		// to choose its night theme; the XML constructor leaves the flag as stored.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("sidebar_night_key", false).commit();
		initView(context);
	}

	public SidebarContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Loads the labels of the previously saved tools.
	 */
	public static ArrayList<String> loadSavedTools(Context context) {
		ArrayList<String> tools = new ArrayList<String>();
		SharedPreferences prefs = context.getSharedPreferences("SharedPreTools",
				Context.MODE_PRIVATE);
		// Slots saved_tool_0 to saved_tool_4 are read in order and empty or missing slots are
		// skipped, so the result holds zero to five labels and may repeat a label.
		for (int index = 0; index < 5; index++) {
			String label = prefs.getString("saved_tool_" + String.valueOf(index), null);
			if (!TextUtils.isEmpty(label)) {
				tools.add(label);
			}
		}
		return tools;
	}

	/**
	 * Removes every saved tool slot holding the given label.
	 */
	public static void removeSavedTool(Context context, String code) {
		SharedPreferences prefs = context.getSharedPreferences("SharedPreTools",
				Context.MODE_PRIVATE);
		// Every slot is checked, so a label stored in several slots is cleared from all of them,
		// each removal committed synchronously.
		for (int index = 0; index < 5; index++) {
			String savedCode = prefs.getString("saved_tool_" + String.valueOf(index), null);
			if (TextUtils.equals(savedCode, code)) {
				prefs.edit().remove("saved_tool_" + String.valueOf(index)).commit();
			}
		}

	}

	/**
	 * Finds the first launcher activity whose loaded label equals code and builds a tool view for
	 * it, with the app icon rescaled to the size of dayIcons[0]; returns null when no label
	 * matches, which initView treats as a stale saved entry.
	 */
	final BubbleTextView createToolView(Context context, String code) {

		BubbleTextView tv = null;
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 1);
		for (ResolveInfo ri : pkgAppsList) {
			String label = ri.loadLabel(pm).toString();
			if (TextUtils.equals(code, label)) {
				tv = new BubbleTextView(context, ri.activityInfo.packageName, ri.activityInfo.name);
				tv.setText(ri.loadLabel(pm));
				final Drawable drawable = ri.loadIcon(pm);
		        Drawable d = drawable;
		        // scale the app icon to the size of the built-in tool icons
		        Drawable sampleDrawable = dayIcons[0];
		        int sampleW = sampleDrawable.getIntrinsicWidth();
		        int sampleH = sampleDrawable.getIntrinsicHeight();
		        int drawableW = d.getIntrinsicWidth();
		        int drawableH = d.getIntrinsicHeight();
		        Bitmap source;
		        // A BitmapDrawable's bitmap is used as is; any other drawable is drawn into a new
		        // bitmap at its intrinsic size, keeping alpha unless the drawable reports itself
		        // opaque.
		        if (d instanceof BitmapDrawable) {
		            source = ((BitmapDrawable)d).getBitmap();
		        } else {
		            source = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
		            d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		            Canvas canvas = new Canvas(source);
		            d.setBounds(0, 0, drawableW, drawableH);
		            d.draw(canvas);
		        }
		        Matrix matrix = new Matrix();
		        // Example: a 192x192 app icon and a 96x96 sample give a scale of 0.5 on both axes,
		        // so createBitmap yields a 96x96 bitmap; the axes scale independently, so a
		        // non-square icon is stretched to the sample's shape.
		        float scaleX = ((float) sampleW) / drawableW;
		        float scaleY = ((float) sampleH) / drawableH;
		        matrix.postScale(scaleX, scaleY);
		        Bitmap newBit = Bitmap.createBitmap(source, 0, 0, drawableW, drawableH, matrix, true);
		        Drawable newDrawable = new android.graphics.drawable.BitmapDrawable(null, newBit);

				tv.setCompoundDrawables(null, newDrawable, null, null);
				// Stops at the first match, so among apps sharing a label only the first one the
				// package manager returns becomes the tool.
				break;
			}
		}


		return tv;
	}

	/**
	 * Runs from each constructor in a fixed order: layout and background style, status bar spacer,
	 * news switch, receiver registration, tool views, adapters and finally news loading, which
	 * needs the adapters to exist.
	 */
	private void initView(Context mContext) {
		rootView = LayoutInflater.from(mContext).inflate(R.layout.r, null);
		addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		recyclerView = rootView.findViewById(R.id.av);

		int bgStyle = SiderBarConfigActivity.getBgStyle(mContext);

		// Styles 1 and 3 take the StyleUtils background and then make it fully transparent; style
		// 4 keeps the inflated background; any other value, including 2, shows the content view on
		// white.
		if (bgStyle == 1 || bgStyle == 3) {
			StyleUtils.applyBackground(mContext.getApplicationContext(), rootView);

			Drawable d = rootView.getBackground();
			if (d != null) {
				d.setAlpha(0);
			}
		} else if (bgStyle == 4) {
			// night mode keeps the inflated background
		} else {
			contentView = rootView.findViewById(R.id.O);
			contentView.setVisibility(View.VISIBLE);
			rootView.setBackgroundColor(Color.WHITE);
		}

		statusBarSpacer = rootView.findViewById(R.id.t);
		// With a translucent status bar the spacer grows to the status bar height so the list
		// starts below it; styles 1, 3 and 4 hide the spacer regardless.
		if (LayoutUtils.hasTranslucentStatus(rootView.getContext())) {
			ViewGroup.LayoutParams params = statusBarSpacer.getLayoutParams();
			params.height = LayoutUtils.getStatusBarHeight(rootView.getContext());
			statusBarSpacer.setLayoutParams(params);
		}

		if (bgStyle == 1 || bgStyle == 3 || bgStyle == 4) {
			statusBarSpacer.setVisibility(View.GONE);
		}

		newsPrefs = mContext.getSharedPreferences("LoadNews", Context.MODE_PRIVATE);
		loadNews = newsPrefs.getBoolean("load_news", loadNewsEnabled);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_update_tools_view");
		intentFilter.addAction("action_update_loading_news");
		// Unlike the other custom actions, this one is prefixed with the package name.
		intentFilter.addAction(getContext().getPackageName() + "_action_wallpaper_change");
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

		if (bgStyle == 4) {
			activeIcons = nightIcons;
		} else {
			activeIcons = dayIcons;
		}

		// Registered on the constructing context; unregister must be called with that same context
		// to release it.
		updateReceiver = new ToolsUpdateReceiver(this);
		mContext.registerReceiver(updateReceiver, intentFilter);

		for (int index = 0; index < titleIds.length; index ++) {
			BubbleTextView tv = new BubbleTextView(mContext);
			tv.setText(titleIds[index]);
			tv.setCompoundDrawables(null, activeIcons[index], null, null);
			tv.context = mContext;
			toolViews.add(tv);
		}

		// Saved labels that no longer match any launcher activity are removed from their slots, so
		// they are not looked up again on the next build.
		ArrayList<String> savedTools = loadSavedTools(mContext);
		if (savedTools.size() > 0) {
			for (String item : savedTools) {
				BubbleTextView tv = createToolView(mContext, item);
				if (tv != null) {
					toolViews.add(tv);
				} else {
					removeSavedTool(mContext, item);
				}

			}
		}

		countryArgs = new Bundle();
		// The locale's country code is lowercased, so US becomes us, and selects the news edition;
		// an empty country code skips news loading below.
		String lang = getResources().getConfiguration().locale.getCountry();
		countryArgs.putString("country", lang.toLowerCase());

		toolsGridAdapter = new ToolsGridAdapter(mContext, toolViews);
		newsAdapter = new NewsAdapter(mContext, newsList,
				countryArgs.getString("country"));
		mainAdapter = new SidebarListAdapter(mContext, toolsGridAdapter, newsAdapter,
				newsList, toolViews, countryArgs.getString("country"), loadNews);
		mainAdapter.setLoading(true);
		recyclerView.setAdapter(mainAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mainAdapter.setContainerView(rootView);

		// countryArgs was just created and is never null here, so only the empty country check
		// decides whether news are loaded.
		if (countryArgs != null
				&& TextUtils.isEmpty(countryArgs.getString("country"))) {
		} else {
			try {
				// Prefer the locally saved news, otherwise download them
				String localNews = AppUtils.readFile("News.txt");
				// Cached news are used only when the file has content and AppUtils reports the
				// cache as not expired; otherwise NewsLoadTask is started to download them.
				if (!TextUtils.isEmpty(localNews)
						&& !AppUtils.isNewsCacheExpired(mContext)) {
					newsList.clear();
					newsList = NewsUtils.parseNews(localNews,
							countryArgs.getString("country"));
					mainAdapter.setLoading(false);
					mainAdapter.setNewsList(newsList);
					mainAdapter.notifyDataSetChanged();
				} else {
					NewsLoadTask newsTask = new NewsLoadTask(this);
					newsTask.execute("http://203.0.113.7:8002/news/news.php");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final View getContainerView() {
		return rootView;
	}

	/**
	 * Starts the animations of the visible card items.
	 */
	public final void startAnimations() {
		if (mainAdapter != null) {
			RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(3);
			if (holder != null) {
				if (holder instanceof CleanupViewHolder) {
					((CleanupViewHolder)holder).getCleanupTool().onStart();
				}
			}

			holder = recyclerView.findViewHolderForAdapterPosition(4);
			if (holder != null) {
				if (holder instanceof BatteryManageHolder) {
					((BatteryManageHolder)holder).getBatteryView().onStart();
				}
			}

			holder = recyclerView.findViewHolderForAdapterPosition(5);
			if (holder != null) {
				if (holder instanceof StorageManageHolder) {
					((StorageManageHolder) holder).getStorageView().onStart();
				}
			}

			// Runs whenever the main adapter exists, even when no card was started.
			BoostReporter.update(getContext());
		}
	}

	/**
	 * Releases the receiver registered in initView; Android throws IllegalArgumentException when
	 * unregistering a receiver that is not registered, so call this once.
	 */
	public final void unregister(Context mContext) {
		if (updateReceiver != null)
			mContext.unregisterReceiver(updateReceiver);
	}

	public final void stopAnimations() {
		// Mirrors startAnimations for the same three positions with onStop, and does not call
		// BoostReporter.
		if (mainAdapter != null) {
			RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(3);
			if (holder != null) {
				if (holder instanceof CleanupViewHolder) {
					((CleanupViewHolder)holder).getCleanupTool().onStop();
				}
			}

			holder = recyclerView.findViewHolderForAdapterPosition(4);
			if (holder != null) {
				if (holder instanceof BatteryManageHolder) {
					((BatteryManageHolder)holder)
							.getBatteryView().onStop();
				}
			}

			holder = recyclerView.findViewHolderForAdapterPosition(5);
			if (holder != null) {
				if (holder instanceof StorageManageHolder) {
					((StorageManageHolder) holder)
							.getStorageView().onStop();
				}
			}

		}
	}

	public final void refreshBackground(Context context) {
		int bgStyle = SiderBarConfigActivity.getBgStyle(context);
		// Unlike initView, style 4 also gets the StyleUtils background here, and the background
		// alpha is left as StyleUtils sets it.
		if (bgStyle == 1 || bgStyle == 3 || bgStyle == 4) {
			StyleUtils.applyBackground(context.getApplicationContext(), rootView);
		}
	}
}
