/*
 * Scan screen. onCreateView starts ScanProgressRunnable every 40 ms and AppLoadRunnable on a new
 * thread; the loader fills appList and then messages ScanHandler. The handler either shows the
 * list and runs CleanUpdateRunnable, which sets scanDone and cleanedCount, or shows a toast. The
 * package-private fields hold the state these classes share, and at 100% progress the runnable
 * replaces this fragment with CardListFragment.
 */
package com.calvetec.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvetec.adapter.SimpleImageAdapter;
import com.calvetec.battery.R;
import com.calvetec.data.ScannedApp;
import com.calvetec.data.Prefs;
import com.calvetec.view.CirCleProgressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ScanFragment extends Fragment {
    private RecyclerView appRecycler;
    SimpleImageAdapter appAdapter;
    CirCleProgressView progressView;
    AppCompatActivity hostActivity;
    ScanHandler scanHandler;
    TitleListener listener;
    /**
     * Filled from AppLoadRunnable's thread before message 1 is sent, then trimmed on the UI thread
     * by ScanHandler.
     */
    List<ScannedApp> appList = new ArrayList<>();
    int progress = 0;
    boolean scanning;
    int cleanedCount;
    /**
     * Number of the next row removal; removal n fires at baseProgress + n × stepSize.
     */
    int stage;
    /**
     * Stays zero until the first tick after scanDone, when it is computed.
     */
    int stepSize = 0;
    int baseProgress = 0;
    boolean scanDone = false;
    Runnable progressRunnable = new ScanProgressRunnable(this);

    public ScanFragment() {
        this.scanning = false;
        this.cleanedCount = 0;
        this.stage = 1;
    }

    /**
     * Returns true unless now falls on the same date, hour and minute as the stored clean time; a
     * parse failure returns false. Example: with 10:15 stored today, a check at 10:15 gives false,
     * while 10:16 or any other day gives true.
     */
    static boolean isCleanTimeExpired(Context cxt) {
        boolean isDue = true;
        String sysData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        String cleanTime = Prefs.getString(cxt, "clean_time", "2017-01-01 00:00:00");
        try {
            String[] sysstr = sysData.split(" ");
            String[] cleanstr = cleanTime.split(" ");
            String[] sysDate = sysstr[0].split("-");
            String[] cleanDate = cleanstr[0].split("-");

            for (int i = 0; i < sysDate.length; ++i) {
                if (Integer.parseInt(sysDate[i]) != Integer.parseInt(cleanDate[i])) {
                    return isDue;
                }
            }
            String[] timeParts = sysstr[1].split(":");
            // sysTime holds the stored time's hour and minute, and timeParts holds the current
            // ones.
            String[] sysTime = cleanstr[1].split(":");
            if (Integer.parseInt(timeParts[0]) == Integer.parseInt(sysTime[0])) {
                if (Math.abs(Integer.parseInt(timeParts[1]) - Integer.parseInt(sysTime[1])) <= 0) {
                    isDue = false;
                    return isDue;
                }
            }
        } catch (Exception ignored) {
            isDue = false;
        }
        return isDue;
    }

    /**
     * Writes the current time in the same pattern isCleanTimeExpired parses.
     */
    public final void saveCleanTime(String key) {
        String formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        Prefs.putString(hostActivity, key, formatTime);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        hostActivity = (AppCompatActivity) getActivity();
        if (hostActivity instanceof TitleListener) {
            listener = (TitleListener) hostActivity;
        }
        View view = layoutInflater.inflate(R.layout.battery_scan_fragment, container, false);
        progressView = view.findViewById(R.id.z);
        appRecycler = view.findViewById(R.id.d);
        appRecycler.setLayoutManager(new GridLayoutManager(hostActivity, 5));
        appAdapter = new SimpleImageAdapter(hostActivity);
        appRecycler.setAdapter(appAdapter);
        appRecycler.setItemAnimator(new DefaultItemAnimator());
        progress = 0;
        scanning = true;
        progressView.reset();
        // The first tick runs after onCreateView returns, by which point scanHandler is set.
        progressView.postDelayed(progressRunnable, 40);
        // Created before the loader thread starts because that thread posts to it; made here, it
        // is bound to the UI thread's looper.
        scanHandler = new ScanHandler(this);
        new Thread(new AppLoadRunnable(this)).start();
        return view;
    }

    /**
     * Clearing scanning stops ScanProgressRunnable on its next tick.
     */
    public final void onStop() {
        scanning = false;
        progress = 0;
        progressView.reset();
        super.onStop();
    }
}
