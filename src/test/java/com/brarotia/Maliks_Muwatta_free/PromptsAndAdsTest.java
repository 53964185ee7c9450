/*
 * Checks the rate, like-page and remove-ads prompts that MainActivity shows on start, and the ad
 * views. start() builds a new MainActivity and compares the newest dialog before and after, while
 * daysPass() moves the stored time in each prompt file back so the next start finds a prompt due.
 * The prompts come one per start in a fixed turn, and using a prompt's button sets a click flag
 * that keeps that prompt away.
 */
package com.brarotia.Maliks_Muwatta_free;

import static com.brarotia.Maliks_Muwatta_free.Screens.nextStarted;
import static com.brarotia.Maliks_Muwatta_free.Screens.open;
import static com.brarotia.Maliks_Muwatta_free.Screens.screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PromptsAndAdsTest {

	/** Moves the time of each prompt, in the files that TimerDialogManager keeps, far back. */
	private static void daysPass() {
		// An insTime of 1 lies at the very start of the epoch, far behind the current time.
		for (String file : new String[] { "RateUs_pref", "fb_pref", "RA_pref" }) {
			RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE)
					.edit().putLong("insTime", 1L).commit();
		}
	}

	private MainActivity main;

	/** Starts the app's chapter list and returns the prompt it shows, or null. */
	private Dialog start() {
		Dialog before = ShadowDialog.getLatestDialog();
		main = open(MainActivity.class);
		Dialog prompt = ShadowDialog.getLatestDialog();
		// A latest dialog that is the same object as before, or is no longer showing, counts as no
		// prompt; when both are null the first test settles it before isShowing is called.
		return prompt == before || !prompt.isShowing() ? null : prompt;
	}

	private static boolean clicked(String file) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE)
				.getBoolean("click", false);
	}

	@Test
	public void promptsComeInTurnFromADayAfterTheFirstStart() {
		// The first start shows no prompt; after daysPass, starts in a row show the next prompt in
		// turn without further daysPass calls.
		assertNull(start());
		daysPass();
		Dialog rate = start();
		assertNotNull(rate.findViewById(R.id.Rts_Dialog_Ratebtn));
		rate.findViewById(R.id.Rts_Dialog_Laterbtn).performClick();
		assertFalse(rate.isShowing());
		Dialog like = start();
		assertNotNull(like.findViewById(R.id.Fb_Dialog_Likebtn));
		like.findViewById(R.id.Fb_Dialog_Laterbtn).performClick();
		Dialog removeAds = start();
		assertNotNull(removeAds.findViewById(R.id.remove));
		removeAds.findViewById(R.id.later).performClick();
		assertFalse(removeAds.isShowing());
		// Later closes a prompt without setting its click flag.
		assertFalse(clicked("Ralike"));
	}

	@Test
	public void eachButtonDoesItsWorkAndItsPromptStaysAway() {
		start();
		daysPass();
		Dialog rate = start();
		rate.findViewById(R.id.Rts_Dialog_Ratebtn).performClick();
		assertEquals("market://details?id=com.brarotia.Maliks_Muwatta_free",
				shadowOf(main).getNextStartedActivity().getDataString());
		// Rate opens the market link and finishes MainActivity; its rateus flag is then set.
		assertTrue(main.isFinishing());
		assertTrue(clicked("rateus"));

		daysPass();
		Dialog like = start();
		// Like records two starts, the page and then MainActivity again.
		like.findViewById(R.id.Fb_Dialog_Likebtn).performClick();
		assertEquals("http://www.facebook.com/examplepublisher",
				shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals("MainActivity", nextStarted(main));
		assertTrue(clicked("fblike"));

		daysPass();
		Dialog removeAds = start();
		removeAds.findViewById(R.id.remove).performClick();
		assertFalse(removeAds.isShowing());
		assertTrue(clicked("Ralike"));

		daysPass();
		// With all three flags set no prompt comes back, even after the time is moved back.
		assertNull(start());
	}

	@Test
	public void rateWithNoStoreAppLeavesTheAppAsItWas() throws Exception {
		// With activity checks on, Robolectric throws ActivityNotFoundException for an intent no
		// activity resolves, as on a device with no store app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		start();
		daysPass();
		Dialog rate = start();
		rate.findViewById(R.id.Rts_Dialog_Ratebtn).performClick();
		assertFalse(rate.isShowing());
		assertFalse(main.isFinishing());
		assertFalse(clicked("rateus"));
		// The menu's rate row, row 4, must also leave every screen running when nothing resolves
		// the link.
		for (Activity screen : screens()) {
			Screens.touch(screen.findViewById(R.id.more_menu));
			Screens.clickRow(screen, R.id.listView2, 4);
			assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
		}
	}

	@Test
	public void bannersLoadAndTheInterstitialShowsOnResume() throws Exception {
		for (Activity screen : screens()) {
			assertNotNull(screen.getClass().getSimpleName(),
					((AdView) screen.findViewById(R.id.adview)).getRequest());
		}
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Reads the private interstitialAd field by reflection.
		Field field = MainActivity.class.getDeclaredField("interstitialAd");
		field.setAccessible(true);
		InterstitialAd interstitial = (InterstitialAd) field.get(controller.get());
		assertTrue(interstitial.isLoaded());
		// Shown once by setup(), and once more by each resume after a pause.
		assertEquals(1, interstitial.getShownCount());
		controller.pause().resume();
		assertEquals(2, interstitial.getShownCount());
	}
}
