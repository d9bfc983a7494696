/*
 * Closes the given activity when its dialog is either clicked or cancelled; which button was
 * clicked makes no difference.
 */
package com.torrovia.doorbellphone.device;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 点击或取消对话框时结束 Activity.
 */
public final class FinishActivityListener implements DialogInterface.OnClickListener,
											   DialogInterface.OnCancelListener {
	
	private final Activity activityToFinish;
	
	public FinishActivityListener (final Activity activityToFinish) {
		this.activityToFinish = activityToFinish;
	}
	
	private void finishActivity () {
		this.activityToFinish.finish ();
	}
	
	@Override
	public void onCancel (final DialogInterface dialogInterface) {
		finishActivity ();
	}
	
	@Override
	public void onClick (final DialogInterface dialogInterface, final int i) {
		finishActivity ();
	}
}
