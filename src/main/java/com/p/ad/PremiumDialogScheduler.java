/*
 * Delays and merges premium-dialog requests. Each call stores the message, removes any pending
 * task and posts it again 100 ms later on the launcher's worker looper. Calls at 0 and 50 ms
 * therefore show one dialog at 150 ms, with the second message.
 */
package com.p.ad;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.p.launcher.LauncherModel;

@SuppressLint("ApplySharedPref")
public class PremiumDialogScheduler {
	private static PremiumDialogScheduler instance;

	public static final String TAG = PremiumDialogScheduler.class.getName();
	
	String message = "";
	
	private PremiumDialogScheduler() {
	}

	public static PremiumDialogScheduler getInstance() {
		if (instance == null) {
			instance = new PremiumDialogScheduler();
		}
		return instance;
	}

	private Handler handler = new Handler(LauncherModel.getWorkerLooper());
	
	private Runnable showTask = new PremiumDialogTask(this);
	
	public final void scheduleDialog(String message) {
		this.message = message;
		handler.removeCallbacks(showTask);
		handler.postDelayed(showTask, 100);
	}
}
