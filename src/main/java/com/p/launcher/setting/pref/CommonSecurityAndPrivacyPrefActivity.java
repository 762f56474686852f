/*
 * Hosts the security and privacy settings fragment in a toolbar activity and stores app selections
 * that come back from activities it launched. The fragment is added under the tag
 * SETTINGS_FRAGMENT, and each back-stack change copies that fragment's title into the toolbar.
 * Results with request code 68 or 71 write the returned intent_key_apps string into SettingData.
 * startPrefActivity is the static way to open the screen.
 */
package com.p.launcher.setting.pref;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.b.a.b;
import com.welrovan.plauncher.R;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.setting.fragment.CommonSecurityAndPrivacyPreFragment;
import com.p.launcher.setting.fragment.SettingPreFragment;

public class CommonSecurityAndPrivacyPrefActivity extends AppCompatActivity {
    private SettingPreFragment topLevelPreferences = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // setActionBarTitle null-checks this field, so a layout without the toolbar only loses
        // title updates.
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        topLevelPreferences = new CommonSecurityAndPrivacyPreFragment();
        // The back-stack listener looks the fragment up by this same tag, so the two strings must
        // stay equal.
        getFragmentManager().beginTransaction().add(R.id.fragment_container,
                topLevelPreferences, "SETTINGS_FRAGMENT").commit();

        getFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        SettingPreFragment topPreferences = (SettingPreFragment) getFragmentManager().
                                findFragmentByTag("SETTINGS_FRAGMENT");
                        String title = topPreferences.getTitle();
                        setActionBarTitle(title);
                    }
                });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the activity instead of stepping back through fragments.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Toolbar mToolbar;
    public final void setActionBarTitle(String title) {
        if (mToolbar!= null)
            mToolbar.setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 68 stores the selection whenever data is present, whatever the result code; any
        // failure while storing is printed and ignored.
        if (requestCode == 68) {
            // select the apps in grid
            if (data != null) {
                String applicationUri = data.getStringExtra("intent_key_apps");
                try {
                    SettingData.setCommonSelectApplication(this, applicationUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(requestCode == 71 && resultCode == RESULT_OK){
            // Code 71 stores the selection only when the result is RESULT_OK.
            SettingData.setCommonSetHiddenAppsForGuestMode(this,
                    data.getStringExtra("intent_key_apps"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume and paired with b.a in onPause.
        b.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        b.a(this);
    }

    /**
     * Opens the screen with no extras; the fragment is created in onCreate.
     */
    public static void startPrefActivity(Context context){
        context.startActivity(new Intent(context, CommonSecurityAndPrivacyPrefActivity.class));
    }
}
