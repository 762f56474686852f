/*
 * Shows the premium dialog with the scheduler's current message, which is read when the task runs,
 * not when it was posted.
 */
package com.p.ad;

import com.p.launcher.LauncherApplication;
import com.p.launcher.util.AppUtil;

final class PremiumDialogTask implements Runnable {
	
	final PremiumDialogScheduler owner;
	
	PremiumDialogTask(PremiumDialogScheduler owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		AppUtil.showPremiumDialog(LauncherApplication.getContext(), this.owner.message);
	}
}
