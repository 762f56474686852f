/*
 * Assigns an action to the gesture named by the gesture_key extra. The list first shows action
 * names. Picking 7 swaps in launcher activities and picking 8 swaps in shortcut-making activities,
 * with mPicking recording which list is showing. An app is saved at once, but action 8 is saved
 * only when the started maker returns a shortcut. Back leaves a target list for the actions list.
 */
package com.p.launcher.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.p.launcher.setting.data.SettingData;
import com.welrovan.plauncher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chooses what a gesture does: one of the actions GestureActionUtil performs, an app to open (7)
 * or a shortcut an app makes (8). The choice is saved under the gesture's preference key.
 */
public class AppChooserActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    static final String EXTRA_GESTURE_KEY = "gesture_key";
    /**
     * These equal their rows in the actions list, since a row's position is taken as its action
     * number.
     */
    private static final int ACTION_APP = 7;
    private static final int ACTION_SHORTCUT = 8;
    /** The last action GestureActionUtil performs. */
    private static final int LAST_ACTION = 12;
    private static final int REQUEST_SHORTCUT = 1;

    private String mKey;
    private ListView mList;
    /** The apps or shortcut makers listed; empty while the actions are. */
    private final List<ResolveInfo> mTargets = new ArrayList<>();
    /**
     * 0 while the actions list shows; otherwise ACTION_APP or ACTION_SHORTCUT. Clicks and Back
     * both branch on it.
     */
    private int mPicking;

    public static void showAppChooserAcivity(Activity activity, String key) {
        activity.startActivity(new Intent(activity, AppChooserActivity.class).putExtra(EXTRA_GESTURE_KEY, key));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_chooser_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.gesture_choose_action);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mKey = getIntent().getStringExtra(EXTRA_GESTURE_KEY);
        mList = findViewById(R.id.list);
        mList.setOnItemClickListener(this);
        showActions();
    }

    private void showActions() {
        mPicking = 0;
        mTargets.clear();
        String[] entries = getResources().getStringArray(R.array.pref_gesture_action_entries);
        // Only the first LAST_ACTION + 1 entries are shown, 13 rows for positions 0 to 12, however
        // long the resource array is.
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                Arrays.copyOf(entries, LAST_ACTION + 1)));
    }

    private void showTargets(int action, Intent query) {
        mPicking = action;
        PackageManager pm = getPackageManager();
        mTargets.clear();
        // The results are kept so that a clicked row's position indexes the same ResolveInfo whose
        // label it shows.
        mTargets.addAll(pm.queryIntentActivities(query, 0));
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo target : mTargets) {
            labels.add(target.loadLabel(pm));
        }
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The current list is checked first. In a target list the position indexes mTargets; only
        // in the actions list is it an action number.
        if (mPicking == ACTION_APP) {
            // The component is stored under mKey plus "_string", apart from the action number that
            // save stores under mKey.
            ActivityInfo app = mTargets.get(position).activityInfo;
            // "package;class;label": the launcher opens the first two, the settings show the label.
            SettingData.setGestureAppsPkg(this, app.packageName + ";" + app.name + ";"
                    + mTargets.get(position).loadLabel(getPackageManager()), mKey + "_string");
            save(ACTION_APP);
        } else if (mPicking == ACTION_SHORTCUT) {
            ActivityInfo maker = mTargets.get(position).activityInfo;
            // Nothing is saved yet. If the maker returns no shortcut, the chooser stays open on
            // the makers list.
            startActivityForResult(new Intent(Intent.ACTION_CREATE_SHORTCUT)
                    .setClassName(maker.packageName, maker.name), REQUEST_SHORTCUT);
        } else if (position == ACTION_APP) {
            showTargets(ACTION_APP, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        } else if (position == ACTION_SHORTCUT) {
            showTargets(ACTION_SHORTCUT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        } else {
            // Any other row saves its position as the action; row 3 saves "3" and closes the
            // chooser.
            save(position);
        }
    }

    /** Keeps the shortcut the chosen app made, with its name for the settings. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A shortcut is taken only for this request code, with RESULT_OK and data carrying
        // EXTRA_SHORTCUT_INTENT; anything else leaves the list as it is.
        Intent shortcut = requestCode == REQUEST_SHORTCUT && resultCode == RESULT_OK && data != null
                ? (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT) : null;
        if (shortcut != null) {
            // The name rides inside the intent, so the URI saved next carries it too.
            shortcut.putExtra("shortcut_extra_name", data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            SettingData.setShortcutIntent(this, mKey, shortcut.toUri(0));
            save(ACTION_SHORTCUT);
        }
    }

    private void save(int action) {
        SettingData.setGestureAction(this, mKey, String.valueOf(action));
        finish();
    }

    @Override
    public void onBackPressed() {
        // From a target list, Back rebuilds the actions list and resets mPicking instead of
        // leaving.
        if (mPicking != 0) {
            showActions();
        } else {
            super.onBackPressed();
        }
    }
}
