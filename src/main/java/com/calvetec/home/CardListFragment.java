/*
 * Result screen shown after a scan. It turns the cleaned count passed in as "Clean" into minutes
 * gained, adds them to the stored clean bonus and broadcasts a refresh; when nothing was gained it
 * shows the current estimate instead, and for "cooler" it shows a fixed message. Below that, a
 * list of cards opens the deep saver prompt, junk cleaning, the system power usage screen or the
 * mode screen. Returning from either started activity sets pendingBackPress, and the next onStart
 * then pops this fragment.
 */
package com.calvetec.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetec.activities.CleanJunkActivity;
import com.calvetec.adapter.OnCardActionListener;
import com.calvetec.adapter.RoundedImageAdapter;
import com.calvetec.battery.R;
import com.calvetec.data.Prefs;
import com.calvetec.util.CleanHelper;

public final class CardListFragment extends Fragment implements OnCardActionListener {
    private AppCompatActivity hostActivity;
    private RoundedImageAdapter cardAdapter;
    private TitleListener listener;
    private RecyclerView cardRecycler;
    private TextView messageText;
    /**
     * Set by onActivityResult for request codes 1 and 2, and consumed in onStart.
     */
    private boolean pendingBackPress = false;

    /**
     * Actions 0 and 3 replace the content under the tag card_content; actions 1 and 2 start
     * activities for a result so that their return can close this screen.
     */
    @Override
    public final void onCardAction(int action) {
        if (action == 0) {
            Fragment fragment = new CleanPromptFragment();
            int titleRes = R.string.battery_deep_saver_title;
            hostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.X, fragment, "card_content").addToBackStack(null).commitAllowingStateLoss();
            if (listener != null) {
                listener.setTitle(hostActivity.getString(titleRes));
            }
        } else if (action == 1) {
            Intent intent = new Intent(getActivity(), CleanJunkActivity.class);
            startActivityForResult(intent, 1);
        } else if (action == 2) {
            // The settings action throws if nothing handles it, and in that case pendingBackPress
            // is never set.
            try {
                Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action == 3) {
            hostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.X, new ModeFragment(), "card_content").addToBackStack(null).commitAllowingStateLoss();
            if (listener != null) {
                listener.setTitle(hostActivity.getString(R.string.battery_mode_title));
            }
        }
    }

    /**
     * Any other request code passes through unchanged.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 || requestCode == 2) {
            pendingBackPress = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = (AppCompatActivity) getActivity();
        if (hostActivity instanceof TitleListener) {
            listener = (TitleListener) hostActivity;
        }
        View view = inflater.inflate(R.layout.battery_card_list_fragment, container, false);
        Bundle args = getArguments();
        int cleanCount;
        messageText = view.findViewById(R.id.J);
        // This local flag is separate from the field and records only whether arguments were
        // given.
        boolean pendingBackPress = args != null;
        if (pendingBackPress) {
            if (args.containsKey("Clean")) {
                cleanCount = args.getInt("Clean");
                // Scales the scanned count by battery level: 0–1% gives 1, 2–5% caps it at 4,
                // 6–10% keeps it as it is, and any other level multiplies it by a quarter of the
                // per-percent lifetime.
                int level = Prefs.getInt(hostActivity, "battery_level", 0);
                if (level >= 0 && level <= 1) {
                    cleanCount = 1;
                } else if (level <= 5 && level > 1) {
                    cleanCount = cleanCount >= 4 ? 4 : cleanCount;
                } else if (level > 5 && level <= 10) {
                    // the scanned count is used as it is
                } else {
                    long lifetime = Prefs.getLong(hostActivity, "battery_lifetime", 15L);
                    // Example: a count of 3 and a stored lifetime of 15 gives 15 / 4 = 3, so the
                    // result is 3 × 15 / 4 = 11 in long division; a lifetime below 4 leaves the
                    // count unchanged.
                    if (lifetime / 4L >= 1L) {
                        cleanCount = (int) (cleanCount * lifetime / 4L);
                    } else {
                        cleanCount *= 1;
                    }
                }
                // A gain is shown, added to the stored bonus, stamped with the clean time, and
                // broadcast within this package so that BatteryHomeFragment's registered receiver
                // picks it up.
                if (cleanCount != 0) {
                    messageText.setText((hostActivity.getResources().getString(R.string.ae) + " ") + (cleanCount + " ") + hostActivity.getResources().getString(R.string.battery_gain_suffix));
                    cleanCount += Prefs.getInt(hostActivity, "add_clean_lifetime", 0);
                    CleanHelper.markTime(hostActivity, "clean_time");
                    Prefs.putInt(hostActivity, "add_clean_lifetime", cleanCount);
                    Intent intent = new Intent();
                    intent.setAction("com.calvetec.fragment.mObservedReceiver");
                    intent.setPackage(hostActivity.getPackageName());
                    hostActivity.sendBroadcast(intent);
                } else {
                    // With no gain, the current estimate is shown using the same formula as
                    // BatteryHomeFragment.updateBatteryInfo but without padding; for example, 750
                    // minutes reads as 12 hours 30 minutes.
                    cleanCount = Prefs.getInt(hostActivity, "add_clean_lifetime", 0) + Prefs.getInt(hostActivity, "add_advanced_time", 0);
                    long minuteTime = level <= 10 ? Prefs.getLong(hostActivity, "battery_lifetime", 9L) * level : Prefs.getLong(hostActivity, "battery_lifetime", 15L) * level;
                    float times = minuteTime + cleanCount;
                    int hours = (int) (times / 60.0f);
                    StringBuilder stringBuilder = new StringBuilder(hostActivity.getResources().getString(R.string.ak) + " ");
                    int minutes = (int) (times % 60.0f);
                    stringBuilder = stringBuilder.append((String.valueOf(hours) + " ") + (hostActivity.getResources().getString(R.string.battery_hours_unit) + " "));
                    stringBuilder = stringBuilder.append((String.valueOf(minutes) + " ") + hostActivity.getResources().getString(R.string.battery_minutes_unit));
                    messageText.setText(stringBuilder.toString());
                }
            } else if (args.containsKey("cooler")) {
                messageText.setText(hostActivity.getResources().getString(R.string.ah));
            }
        }
        cardRecycler = view.findViewById(R.id.s);
        cardRecycler.setLayoutManager(new LinearLayoutManager(hostActivity));
        cardRecycler.setNestedScrollingEnabled(false);
        cardAdapter = new RoundedImageAdapter(hostActivity);
        cardAdapter.setListener(CardListFragment.this);
        cardRecycler.setItemAnimator(new DefaultItemAnimator());
        cardRecycler.setAdapter(cardAdapter);
        return view;
    }

    /**
     * Popping here closes the card list once the user comes back from junk cleaning or power
     * usage; the flag is then cleared so the pop happens only once.
     */
    public final void onStart() {
        if (pendingBackPress) {
            hostActivity.onBackPressed();
            pendingBackPress = false;
        }
        super.onStart();
    }
}
