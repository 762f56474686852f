/*
 * Lets the user pick an icon from an icon pack whose package name and display title arrive as the
 * "package_name" and "app_name" extras. onCreate loads the pack and takes its category list, or
 * the sorted appfilter keys when the pack has no categories. It then hands the list to
 * IconAdapter, which resolves each name to a drawable id in the pack and groups the ids into rows
 * of up to five, with category headers on rows of their own. Tapping an icon returns its bitmap as
 * PNG bytes in the "package_icon" result extra and closes the activity.
 */
package com.p.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.b.a.b;
import com.welrovan.plauncher.R;
import com.welrovan.theme.IconPackLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.xml.sax.SAXException;

public class ChangeIconSelectActivity extends Activity {

    /**
     * Number of icons per list row; setupData flushes a row as soon as it holds this many ids.
     */
    private final int COLUMN_NUM = 5;
    IconAdapter mIconAdapter;
    ArrayList<String> mIconName;
    ListView mListView;
    View.OnClickListener mOnClickListener;
    String mPackageName;
    Resources mResources;
    IconPackLoader mThemeUtil;
    /**
     * True when the names came from the pack's categories, false when they came from the appfilter
     * keys.
     */
    private boolean mHasCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_icon_selected_activity);

        setTitle(getIntent().getStringExtra("app_name"));
        mPackageName = getIntent().getStringExtra("package_name");

        // init ThemeUtil
        mThemeUtil = new IconPackLoader(false);
        // Any failure while loading the pack closes the activity and returns, so nothing below
        // runs without a loaded pack.
        try {
            mThemeUtil.loadTheme(this, mPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            finish();
            return;
        } catch (IOException e) {
            finish();
            return;
        } catch (SAXException e) {
            finish();
            return;
        } catch (Exception e) {
            finish();
            return;
        }

        if (mResources == null) {
            // The pack's own Resources, which setupData uses to turn icon names into drawable ids.
            PackageManager pm = getPackageManager();
            try {
                mResources = pm.getResourcesForApplication(mPackageName);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        try {
            mIconName = mThemeUtil.getCategories();
            if (mIconName == null || mIconName.size() == 0) {
                HashMap<String, String> map = mThemeUtil.getAppFilterMap();
                mIconName = new ArrayList<String>(map.keySet());

                // Plain string order, except that names sharing one of the calendar_, sunrise_ or
                // today_ prefixes are ordered by a day suffix from 1 to 31. For example
                // "calendar_2" against "calendar_10" gives 2 - 10 = -8, so day 2 comes first,
                // whereas compareTo would put "calendar_10" first.
                Collections.sort(mIconName, new Comparator<Object>() {
                    @Override
                    public int compare(Object first, Object second) {
                        String firstName = (String) first;
                        String secondName = (String) second;
                        boolean isCalendar = firstName.startsWith("calendar_") && secondName.startsWith("calendar_");
                        boolean isSunrise = firstName.startsWith("sunrise_") && secondName.startsWith("sunrise_");
                        boolean isToday = firstName.startsWith("today_") && secondName.startsWith("today_");
                        if (isCalendar || isSunrise || isToday) {
                            int idx1 = 0;
                            int idx2 = 0;
                            int MAX_DAY = 31;
                            // "_1" does not match "calendar_11", because the last two characters
                            // there are "11", so each suffix maps to its own day.
                            for (int i = 1; i <= MAX_DAY; i++) {
                                if (firstName.endsWith("_" + i)) {
                                    idx1 = i;
                                    break;
                                }
                            }
                            for (int i = 1; i <= MAX_DAY; i++) {
                                if (secondName.endsWith("_" + i)) {
                                    idx2 = i;
                                    break;
                                }
                            }

                            // If either name lacks a suffix in 1..31, the comparison falls back to
                            // string order.
                            if (idx1 != 0 && idx2 != 0) {
                                return (idx1 - idx2);
                            }
                        }

                        return firstName.compareTo(secondName);
                    }
                });

                mHasCategory = false;
            } else {
                mHasCategory = true;
            }
        } catch (Exception e) {
        }

        mListView = findViewById(R.id.change_icon_listview);
        // Built only after mIconName is filled, because the adapter constructor reads it in
        // setupData.
        mIconAdapter = new IconAdapter(this);
        mListView.setAdapter(mIconAdapter);

        // Assigned after the adapter is set, so it must exist before getView binds rows; getView
        // passes this field to each icon row.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = ((ImageView) v).getDrawable();
                // Assumes the tapped view is an ImageView whose drawable is a BitmapDrawable.
                Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();

                ByteArrayOutputStream baos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bmpToByteArray = baos.toByteArray();
                    Intent intent = new Intent();
                    intent.putExtra("package_icon", bmpToByteArray);
                    setResult(RESULT_OK, intent);
                } catch (Exception e) {
                } finally {
                    try {
                        baos.close();
                    } catch (Exception e) {
                    }
                    // Runs in finally, so the activity closes even when encoding fails; in that
                    // case setResult was never called and the caller receives the default canceled
                    // result.
                    finish();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.b(this);
    }

    /**
     * Each list item is a list of strings: either a single "<>"-prefixed category name, or up to
     * COLUMN_NUM drawable ids stored as decimal strings.
     */
    public final class IconAdapter extends BaseAdapter {
        private ArrayList<ArrayList<String>> mList;
        protected LayoutInflater mInflater;

        public IconAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            setupData();
        }

        // category entries are marked with a "<>" prefix
        private boolean isCategory(String s) {
            return (s != null) ?  s.startsWith("<>") : false;
        }

        /**
         * For example, seven resolvable names followed by a category give the rows [5 ids], [2
         * ids] and [category]: a category first flushes the partial row, then takes a row of its
         * own.
         */
        private void setupData() {
            if (mList == null) {
                mList = new ArrayList<ArrayList<String>>();
            } else {
                mList.clear();
            }

            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < mIconName.size(); i++) {
                String iconName = mIconName.get(i);
                if (isCategory(iconName)) {
                    if (list.size() > 0) {
                        mList.add(new ArrayList<String>(list));
                        list.clear();
                    }

                    list.add(iconName);
                    mList.add(new ArrayList<String>(list));
                    list.clear();
                } else if (list.size() < COLUMN_NUM){
                    int resId = 0;
                    if (iconName != null) {
                        resId = mResources.getIdentifier(iconName, "drawable", mPackageName);
                    }

                    // Names that the pack does not define as drawables resolve to 0 and are
                    // skipped, so they take no slot in a row.
                    if (resId > 0) {
                        list.add(String.valueOf(resId));
                        if (list.size() == COLUMN_NUM) {
                            mList.add(new ArrayList<String>(list));
                            list.clear();
                        }
                    }
                }
            }

            // Keeps the last, partly filled row.
            if (list.size() > 0) {
                mList.add(new ArrayList<String>(list));
                list.clear();
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArrayList<String> list = mList.get(position);
            View v = null;
            // Header rows reuse convertView only when it is a TextView, and icon rows only when it
            // is not, so the two row layouts are never mixed.
            if (list.size() == 1 && isCategory(list.get(0))) {
                if (convertView == null || !(convertView instanceof TextView)) {
                    convertView = mInflater.inflate(R.layout.text_view_item, null);
                }
                v = convertView;
                TextView tv = (TextView) v;
                // Removes the two-character marker, e.g. "<>Social" is shown as "Social".
                tv.setText(list.get(0).substring(2));
            } else {
                if (convertView == null || convertView instanceof TextView) {
                    convertView = mInflater.inflate(R.layout.single_list_view_item, null);
                }
                v = convertView;
                ((IconSingleListItemView) v).bind(position, list, mPackageName, mOnClickListener);
            }

            return v;
        }
    }
}
