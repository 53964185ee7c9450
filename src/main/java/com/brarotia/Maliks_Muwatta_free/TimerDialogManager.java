/*
 * Decides on each start which of three prompts to show (rate the app, open the Facebook page,
 * remove ads) and records the outcome in separate single-value SharedPreferences files. The
 * constructor seeds a timestamp for each prompt on first run, and showDialgs() compares them with
 * the moment this object was built. Per-prompt status flags plus a last-shown tag rotate the
 * prompts as rate-us, then Facebook, then remove-ads, then back to rate-us. A prompt is due only
 * after more than a day since its timestamp, and the click flags set by its buttons suppress it
 * later.
 */
package com.brarotia.Maliks_Muwatta_free;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brarotia.utils.Constants;

public class TimerDialogManager {
	
	/**
	 * Each constant names its own SharedPreferences file; every setter clears that file before
	 * writing, so a file holds at most one key.
	 */
	private static String RTS_CLICKED_PREF="rateus";
	private static String RATEUSDIALOG_PREF = "RateUs_pref";
	private static String RATEUSDIALOG_STATUS_PREF = "Rts_status_pref";
	private static String FBDIALOG_STATUS_PREF = "Fb_status_pref";
	private static String FBLIKE_CLICKED_PREF="fblike";
	private static String FBDIALOGTIME_PREF = "fb_pref";
	private static String RADIALOG_STATUS_PREF = "Ra_status_pref";
	private static String RALIKE_CLICKED_PREF="Ralike";
	private static String RADIALOGTIME_PREF = "RA_pref";
	private static String LastPlayer="last_Played";
	

	private String theme_mode;
	private Context mContext;
	MainActivity myActivity;
	/**
	 * Captured once at construction, so every due check and timestamp reset in this object uses
	 * this instant, not the time a button is pressed.
	 */
	public long currentTime = System.currentTimeMillis();
	// one day in milliseconds
	private long DayDiff = 86400000L;
    private String lplayed= "";
	/**
	 * A stored time of 0 means nothing was saved yet, so the first run stamps all three timers
	 * with now; no prompt can be due until more than a day later.
	 */
	public TimerDialogManager(Context context, MainActivity mActivity) {
		this.mContext = context;
		this.myActivity = mActivity;
		if (getFbDialogTime() == 0) {
			SetFbDialogTime(currentTime);
		}
		if (getRateusDialogTime() == 0) {
			SetRateusDialogTime(currentTime);
		}
		
		if (getRADialogTime() == 0) {
			SetRADialogTime(currentTime);
		}
	}
	
	/**
	 * Stores the time under "insTime" after clearing the file; commit() writes synchronously
	 * before returning.
	 */
	private void SetFbDialogTime(long timeinmilli) {
		SharedPreferences mSharedPreferences = null;
		SharedPreferences.Editor mpref = null;
		mSharedPreferences = mContext.getSharedPreferences(
				FBDIALOGTIME_PREF, Context.MODE_PRIVATE);
		mpref = mSharedPreferences.edit();
		mpref.clear();
		mpref.putLong("insTime", timeinmilli);
		mpref.commit();

	}

	/**
	 * Returns 0 when the key is absent, which the constructor reads as first run.
	 */
	private long getFbDialogTime() {

		SharedPreferences mSharedPreferences = null;
		mSharedPreferences = mContext.getSharedPreferences(
				FBDIALOGTIME_PREF, Context.MODE_PRIVATE);
		return mSharedPreferences.getLong("insTime", 0);

	}

	/**
	 * Same one-key layout as the Facebook timer, kept in its own file.
	 */
	private void SetRateusDialogTime(long timeinmilli) {
		SharedPreferences mSharedPreferences = null;
		SharedPreferences.Editor mpref = null;
		mSharedPreferences = mContext.getSharedPreferences(
				RATEUSDIALOG_PREF, Context.MODE_PRIVATE);
		mpref = mSharedPreferences.edit();
		mpref.clear();
		mpref.putLong("insTime", timeinmilli);
		mpref.commit();

	}
	
	private long getRateusDialogTime() {

		SharedPreferences mSharedPreferences = null;
		mSharedPreferences = mContext.getSharedPreferences(
				RATEUSDIALOG_PREF, Context.MODE_PRIVATE);
		return mSharedPreferences.getLong("insTime", 0);

	}
	
	private void SetRADialogTime(long timeinmilli) {
		SharedPreferences mSharedPreferences = null;
		SharedPreferences.Editor mpref = null;
		mSharedPreferences = mContext.getSharedPreferences(
				RADIALOGTIME_PREF, Context.MODE_PRIVATE);
		mpref = mSharedPreferences.edit();
		mpref.clear();
		mpref.putLong("insTime", timeinmilli);
		mpref.commit();

	}
	
	private long getRADialogTime() {

		SharedPreferences mSharedPreferences = null;
		mSharedPreferences = mContext.getSharedPreferences(
				RADIALOGTIME_PREF, Context.MODE_PRIVATE);
		return mSharedPreferences.getLong("insTime", 0);

	}

	/**
	 * Due only when strictly more than a day has passed: with a stored time of 1000, a currentTime
	 * of 86401000 gives exactly 86400000 and is false, one millisecond later is true.
	 */
	private boolean isFbRun() {

		long timeDiff = GetTimeDifference(getFbDialogTime(), currentTime);
		return timeDiff > DayDiff;

	}
	
	private boolean isRateusRun() {

		long timeDiff = GetTimeDifference(getRateusDialogTime(), currentTime);
		return timeDiff > DayDiff;

	}
	
	private boolean isRARun() {

		long timeDiff = GetTimeDifference(getRADialogTime(), currentTime);
		return timeDiff > DayDiff;

	}

	/**
	 * No clamping, so a stored time later than nexttime yields a negative difference and the
	 * prompt is not due.
	 */
	private long GetTimeDifference(long firsttime, long nexttime) {
		return (nexttime - firsttime);
	}

	/**
	 * Shows the Facebook prompt; only its two buttons can close it.
	 */
	private void facebookdialog() {

		final Dialog fbDialog = new Dialog(mContext);
		// Not cancelable, so back and outside taps leave the dialog open.
		fbDialog.setCancelable(false);
		fbDialog.setContentView(R.layout.fblikedialog);
		 fbDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
		 Color.TRANSPARENT));
		TextView laterbtn = (TextView) fbDialog
				.findViewById(R.id.Fb_Dialog_Laterbtn);
		TextView likebtn = (TextView) fbDialog
				.findViewById(R.id.Fb_Dialog_Likebtn);

		laterbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainActivity.buttonClickSound();
				fbDialog.cancel();
				fbDialog.dismiss();
			}
		});
		likebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.buttonClickSound();
				// The like flag is written after both launches, so if either startActivity call
				// throws, the prompt stays eligible.
				Intent i = new Intent(mContext, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				myActivity.startActivity(i);
				String url = Constants.FACEBOOK_LINK;
				Intent i1 = new Intent(Intent.ACTION_VIEW);
				i1.setData(Uri.parse(url));
				myActivity.startActivity(i1);
				SetFbLikeClicked(true);
				fbDialog.cancel();
				fbDialog.dismiss();

			}
		});
		fbDialog.show();

	}

	/**
	 * Shows the rate-us prompt with the same non-cancelable layout as the Facebook one.
	 */
	private void rateUsDialog() {

		final Dialog RtsDialog = new Dialog(mContext);
		RtsDialog.setCancelable(false);
		RtsDialog.setContentView(R.layout.rateusdialog);
		 RtsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
		 Color.TRANSPARENT));
		TextView laterbtn = (TextView) RtsDialog
				.findViewById(R.id.Rts_Dialog_Laterbtn);
		TextView Rtsbtn = (TextView) RtsDialog
				.findViewById(R.id.Rts_Dialog_Ratebtn);

		laterbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainActivity.buttonClickSound();
				RtsDialog.cancel();
				RtsDialog.dismiss();
			}
		});
		Rtsbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.buttonClickSound();
				Intent mintent = new Intent(Intent.ACTION_VIEW);
				mintent.setData(Uri.parse("market://details?id="
						+ mContext.getPackageName()));
				// Opens the store page for this package through the market: scheme, then finishes
				// MainActivity before recording the tap. With no app for that scheme, the prompt
				// only closes.
				try {
					mContext.startActivity(mintent);
					myActivity.finish();
					SetRTSClicked(true);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				RtsDialog.cancel();
				RtsDialog.dismiss();

			}
		});
		RtsDialog.show();

	}
	
	
	/**
	 * Shows the remove-ads prompt; its remove button only records the click and closes the dialog.
	 */
	private void removeAdDialog() {

		final Dialog adDialog = new Dialog(mContext);
		adDialog.setCancelable(false);
		adDialog.setContentView(R.layout.removeaddialog);
		 adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
		 Color.TRANSPARENT));
		TextView laterbtn = (TextView) adDialog
				.findViewById(R.id.later);
		TextView removebtn = (TextView) adDialog
				.findViewById(R.id.remove);

		laterbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainActivity.buttonClickSound();
				adDialog.cancel();
				adDialog.dismiss();
			}
		});
		removebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.buttonClickSound();				
				SetRALikeClicked(true);
				adDialog.cancel();
				adDialog.dismiss();

			}
		});
		adDialog.show();

	}

	/**
	 * Runs at most one prompt per call. Clicked prompts first clear the other prompts' status
	 * flags, then the due prompt is chosen in the fixed order rate-us, Facebook, remove-ads. Each
	 * branch sets the status flags so that only the next prompt in the rotation is left with a
	 * false status, stamps its own timer and tags itself as last shown. When exactly two prompts
	 * have been clicked and no branch matched, the remaining prompt is shown without checking its
	 * timer or the last-shown tag.
	 */
	public void showDialgs() {
		
		// Nothing at all happens once all three prompts have been clicked.
		if(!(isRTSClicked() && isFbClicked() && isAdsRemoveClicked())){
		// A click on one prompt releases the status flags of the other two, so they can still take
		// their turn after it drops out of the rotation.
		if(isRTSClicked()){
			saveFbStatus(false);
			saveRAStatus(false);
		}
		if(isFbClicked()){
			saveRAStatus(false);
			saveRateUsStatus(false);
		}
		if(isAdsRemoveClicked()){
			saveFbStatus(false);
			saveRateUsStatus(false);
		}

		// Needs the timer due, status false, no earlier click and a different last-shown tag;
		// leaving Facebook's status false and remove-ads' true makes Facebook the next candidate.
		if (isRateusRun() && !getRTSDialogStatus()&& !isRTSClicked() && !"RTS".equals(getLastPlayed())) {

			saveRateUsStatus(true);
			saveFbStatus(false);
			saveLastPlayed("RTS");
			saveRAStatus(true);
			SetRateusDialogTime(currentTime);
			rateUsDialog();
		} else if (isFbRun() && !getFbDialogStatus()&& !isFbClicked() && !"FB".equals(getLastPlayed())) {

			// Leaves only remove-ads' status false, so that prompt follows next.
			saveRateUsStatus(true);
			saveRAStatus(false);
			saveFbStatus(true);
			saveLastPlayed("FB");
			SetFbDialogTime(currentTime);
			facebookdialog();
		}
		
		else if (isRARun() && !getRADialogStatus()&& !isAdsRemoveClicked() && !"RA".equals(getLastPlayed())) {
			// Clears only rate-us' status, closing the rotation back to the first prompt.
			saveRAStatus(true);
			saveFbStatus(true);
			saveRateUsStatus(false);
			saveLastPlayed("RA");
			SetRADialogTime(currentTime);
			removeAdDialog();
		}
		else {
		
		// With the outer guard ruling out all three clicks, at most one of these pairs can hold,
		// so at most one dialog opens here.
		if(isAdsRemoveClicked() && isFbClicked()){
			saveRateUsStatus(true);
			saveFbStatus(false);
			saveLastPlayed("RTS");
			saveRAStatus(true);
			SetRateusDialogTime(currentTime);
			rateUsDialog();
		}
		if(isAdsRemoveClicked() && isRTSClicked())
		{
			saveRateUsStatus(true);
			saveRAStatus(false);
			saveFbStatus(true);
			saveLastPlayed("FB");
			SetFbDialogTime(currentTime);
			facebookdialog();
		}
		if(isFbClicked() && isRTSClicked())
		{
			saveRAStatus(true);
			saveFbStatus(true);
			saveRateUsStatus(false);
			saveLastPlayed("RA");
			SetRADialogTime(currentTime);
			removeAdDialog();
		}
		}
	}
	}
	/**
	 * Status flags mark a prompt as already taken in the current rotation; a true value blocks its
	 * branch in showDialgs().
	 */
	private void saveRateUsStatus(boolean status) {
		SharedPreferences mSharedPreferences = null;
		SharedPreferences.Editor mpref = null;
		mSharedPreferences = mContext.getSharedPreferences(
				RATEUSDIALOG_STATUS_PREF, Context.MODE_PRIVATE);
		mpref = mSharedPreferences.edit();
		mpref.clear();
		mpref.putBoolean("status", status);
		mpref.commit();

	}
	private void saveFbStatus(boolean status) {
		SharedPreferences mSharedPreferences = null;
		SharedPreferences.Editor mpref = null;
		mSharedPreferences = mContext.getSharedPreferences(
				FBDIALOG_STATUS_PREF, Context.MODE_PRIVATE);
		mpref = mSharedPreferences.edit();
		mpref.clear();
		mpref.putBoolean("status", status);
		mpref.commit();

	}
	/**
	 * The tag is one of "RTS", "FB" or "RA" and stops the same prompt from showing on two calls in
	 * a row.
	 */
	private void saveLastPlayed(String text) {
		SharedPreferences mSharedPreferences = null;
		SharedPreferences.Editor mpref = null;
		mSharedPreferences = mContext.getSharedPreferences(
				LastPlayer, Context.MODE_PRIVATE);
		mpref = mSharedPreferences.edit();
		mpref.clear();
		mpref.putString("last_Played", text);
		mpref.commit();

	}
	/**
	 * With nothing stored, the default matches none of the three tags, so no prompt is blocked by
	 * it.
	 */
	private String getLastPlayed() {
		SharedPreferences mSharedPreferences = null;
		mSharedPreferences = mContext.getSharedPreferences(
				LastPlayer, Context.MODE_PRIVATE);
		return mSharedPreferences.getString("last_Played", "");

	}
	private void saveRAStatus(boolean status) {
		SharedPreferences mSharedPreferences = null;SharedPreferences.Editor mpref = null;
		mSharedPreferences = mContext.getSharedPreferences(
				RADIALOG_STATUS_PREF, Context.MODE_PRIVATE);
		mpref = mSharedPreferences.edit();
		mpref.clear();
		mpref.putBoolean("status", status);
		mpref.commit();

	}
/**
 * Status getters default to false, so on a fresh install every prompt starts eligible once its
 * timer is due.
 */
private boolean getRADialogStatus() {
		
		SharedPreferences mSharedPreferences = null;
		mSharedPreferences = mContext.getSharedPreferences(
				RADIALOG_STATUS_PREF, Context.MODE_PRIVATE);
		return mSharedPreferences.getBoolean("status", false);

	}
	
	private boolean getRTSDialogStatus() {
		
		SharedPreferences mSharedPreferences = null;
		mSharedPreferences = mContext.getSharedPreferences(
				RATEUSDIALOG_STATUS_PREF, Context.MODE_PRIVATE);
		return mSharedPreferences.getBoolean("status", false);

	}
	private boolean getFbDialogStatus() {
		
		SharedPreferences mSharedPreferences = null;
		mSharedPreferences = mContext.getSharedPreferences(
				FBDIALOG_STATUS_PREF, Context.MODE_PRIVATE);
		return mSharedPreferences.getBoolean("status", false);

	}
	/**
	 * Click flags are only ever set to true by this class, so a prompt once acted on is
	 * permanently left out of the main rotation.
	 */
	private void SetFbLikeClicked(boolean click) {
		SharedPreferences mSharedPreferences = null;
		SharedPreferences.Editor mpref = null;
		mSharedPreferences = mContext.getSharedPreferences(
				FBLIKE_CLICKED_PREF, Context.MODE_PRIVATE);
		mpref = mSharedPreferences.edit();
		mpref.clear();
		mpref.putBoolean("click", click);
		mpref.commit();

	}
	private boolean isFbClicked() {
		SharedPreferences mSharedPreferences = null;
		mSharedPreferences = mContext.getSharedPreferences(
				FBLIKE_CLICKED_PREF, Context.MODE_PRIVATE);
		return mSharedPreferences.getBoolean("click", false);

	}
	
	private void SetRALikeClicked(boolean click) {
		SharedPreferences mSharedPreferences = null;
		SharedPreferences.Editor mpref = null;
		mSharedPreferences = mContext.getSharedPreferences(
				RALIKE_CLICKED_PREF, Context.MODE_PRIVATE);
		mpref = mSharedPreferences.edit();
		mpref.clear();
		mpref.putBoolean("click", click);
		mpref.commit();

	}
	/**
	 * Reads the flag that SetRALikeClicked writes from the remove-ads button.
	 */
	private boolean isAdsRemoveClicked() {
		SharedPreferences mSharedPreferences = null;
		mSharedPreferences = mContext.getSharedPreferences(
				RALIKE_CLICKED_PREF, Context.MODE_PRIVATE);
		return mSharedPreferences.getBoolean("click", false);

	}
	
	private void SetRTSClicked(boolean click) {
		SharedPreferences mSharedPreferences = null;
		SharedPreferences.Editor mpref = null;
		mSharedPreferences = mContext.getSharedPreferences(
				RTS_CLICKED_PREF, Context.MODE_PRIVATE);
		mpref = mSharedPreferences.edit();
		mpref.clear();
		mpref.putBoolean("click", click);
		mpref.commit();

	}
	private boolean isRTSClicked() {
		SharedPreferences mSharedPreferences = null;
		mSharedPreferences = mContext.getSharedPreferences(
				RTS_CLICKED_PREF, Context.MODE_PRIVATE);
		return mSharedPreferences.getBoolean("click", false);

	}
	

}
