/*
 * Rating screen built from the layout bulb. It has a first (launch) button, a second (continue)
 * button, a close button, and a rating bar that is hidden until the rating offer applies. onCreate
 * reads counters and strings from the "forced" preferences and the "glibc" JSON into soaring
 * objects. It then runs up to three gated groups of checking calls, and it may hide the second
 * button and count a "pick". The shared "mandhatri" string links this screen to fences and glance:
 * onCreate writes initialState there, and from the second onResume on its value decides whether
 * the screen stays open or finishes. The three nested listeners read the activity's fields and
 * counters.
 */
package com.galvilio.musclecarpictures.sportscars.racingcars;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

////////////////////////////////////////////////////////////////////////////////
//
// class - refers
//
// This class houses the screen with the rating bar and its buttons
//
////////////////////////////////////////////////////////////////////////////////
public class refers extends Activity {
	////////////////////////////////////////////////////////////////////////////////
	//
	// Instance variables
	//
	////////////////////////////////////////////////////////////////////////////////
	long auroraCount;
	soaring emptyConfig;
	SharedPreferences.Editor editor;
	/**
	 * Parsed from "investment", falling back to the "fostering" string, and added to the academy
	 * link intent. Both stored strings must hold decimal integer text, or Integer.parseInt throws
	 * in onCreate.
	 */
	int flags;
	Button firstButton;
	String adhikaraValue;
	String fosteringValue;
	String missyValue;
	String doctrineValue;
	/**
	 * Written to "mandhatri" in onCreate, onDestroy and every later onResume, so each resume
	 * starts from this value.
	 */
	String initialState;
	SharedPreferences prefs;
	long coasterCount;
	long nitroCount;
	/**
	 * Local copy of the stored "soleil" count. Any value of 1 or more fails the "soleil" test in
	 * every gate and the rating-offer test.
	 */
	long soleilCount;
	/**
	 * Local copy of "pick"; the rating offer is shown only while it stays below 5.
	 */
	long pickCount;
	/**
	 * Key for the first gated group, whose success makes isInterstitialCarColdEligible true and
	 * leads to loadAndShow.
	 */
	String ratingKey;
	String argosValue;
	long respondedCount;
	Button secondButton;
	long shanmukhaCount;
	String viewUrlPrefix;
	String shareUrlPrefix;
	String staffUrlPrefix;
	/**
	 * Key shared by the preload groups in onCreate and onResume and by ContinueClickListener's
	 * showPreloaded call.
	 */
	String secureKey;
	String targetPackage;
	String defaultValue;
	String exoticValue;
	String microsoftValue;
	String contractorValue;
	String footjobValue;
	String sragvibhushanValue;
	String validationValue;
	/**
	 * Written to "mandhatri" just before the academy link opens.
	 */
	String returnState;
	String verbatimValue;
	String analogousValue;
	String rawedValue;
	private InterstitialAd interstitialAd;
	/**
	 * Counts onResume calls; reset to 0 in onCreate so the resume that follows creation is not
	 * treated as a return.
	 */
	long resumeCount;
	String mansfieldValue;

	////////////////////////////////////////////////////////////////////////////////
	//
	// onCreate - Creates the activity.
	//
	////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resumeCount = 0;

		// Create an empty app config
		emptyConfig = new soaring();

		prefs= getSharedPreferences("forced", 0);
		initialState= prefs.getString("sucking", "");
		ratingKey= prefs.getString("ontario", "");
		secureKey= prefs.getString("barred", "");
		rawedValue= prefs.getString("raped", "");
		validationValue= prefs.getString("validation", "");
		returnState= prefs.getString("octet", "");
		verbatimValue= prefs.getString("verbatim", "");
		analogousValue= prefs.getString("analogous", "");

		adhikaraValue= prefs.getString("adhikara", "");

		// Load fields
		targetPackage = prefs.getString("digits", "");
		defaultValue= "";
		exoticValue = prefs.getString("exotic", "");
		microsoftValue = prefs.getString("microsoft", "");
		contractorValue = prefs.getString("contractor", "");
		mansfieldValue= prefs.getString("mansfield", "");
		doctrineValue = prefs.getString("doctrine", "");
		footjobValue = prefs.getString("footjob", "");
		sragvibhushanValue= prefs.getString("sragvibhushan", "");
		viewUrlPrefix= prefs.getString("census", "");
		shareUrlPrefix= prefs.getString("vyomakesh", "");
		staffUrlPrefix= prefs.getString("selective", "");
		argosValue= prefs.getString("argos", "");
		fosteringValue= prefs.getString("fostering", "");
		missyValue= prefs.getString("missy", "");
		// For example, "investment" holding "268435456" gives flags 0x10000000; a missing key uses
		// fosteringValue as the text to parse.
		flags= Integer.parseInt(prefs.getString("investment", fosteringValue));

		SharedPreferences prefs2 = getSharedPreferences("forced", 0);
		prefs2.edit().putString("mandhatri", initialState).apply();

		Gson gson = new Gson();
		// This configuration must be non-null, since isdn31 and isdn32 are read from it directly.
		soaring config = gson.fromJson(prefs.getString("glibc", defaultValue), soaring.class);

		shanmukhaCount= prefs.getLong("shanmukhashanmuga", 0);
		respondedCount= prefs.getLong("responded", 0);
		coasterCount= prefs.getLong("coaster", 0);
		nitroCount= prefs.getLong("nitro", 0);
		auroraCount= prefs.getLong("aurora", 0);
		soleilCount= prefs.getLong("soleil", 0);
		pickCount= prefs.getLong("pick", 0);

		setContentView(R.layout.bulb);
		firstButton = (Button) findViewById(R.id.mutants);
		firstButton.setText(prefs.getString("shining", defaultValue));
		secondButton = (Button) findViewById(R.id.bundle);
		secondButton.setText(prefs.getString("hours", defaultValue));

		firstButton.setOnClickListener(new LaunchClickListener(this));
		secondButton.setOnClickListener(new ContinueClickListener(this));

		Button btn = (Button) findViewById(R.id.brunch);
		RatingBar ratingRoger = (RatingBar) findViewById(R.id.rehan);
		// The rating bar is hidden by default and made visible only inside the rating-offer
		// branch.
		ratingRoger.setVisibility(View.GONE);
		btn.setOnClickListener(new CloseClickListener(this));

		if (config.isdn31 == null) {
			config.isdn31 = "";
		}
		checking.init(this);
		competence competenceRacers =
				new competence(config.isdn31);

		// Same five-part test as in glance. Its result both suppresses the rating text and
		// triggers the setNetwork/loadAndShow calls further down.
		boolean isInterstitialCarColdEligible = false;
		// Five tests joined by &&: the shows and clicks for ratingKey under their limits, "soleil"
		// still 0, "scare" true, and takeTurn approving. The calls stop at the first failure.
		if (checking.showsToday(this, ratingKey) < competenceRacers.maxShows
				&&
				checking.clicksToday(this, ratingKey) < competenceRacers.maxClicks &&

				prefs.getLong("soleil", 0) < 1
				&&
				prefs.getBoolean("scare", false) &&

				checking.takeTurn(this, ratingKey, competenceRacers.start, competenceRacers.gap,
						competenceRacers.userShare)) {
			isInterstitialCarColdEligible = true;
		}
		// The rating offer needs no prior shows for verbatimValue, a failed first gate, no
		// "soleil" count and fewer than 5 picks. Otherwise the else branch shows the "lonely"
		// text.
		if (checking.showsToday(this, verbatimValue) == 0
				&& isInterstitialCarColdEligible==false
				&& soleilCount < 1
				&& pickCount < 5) {
			TextView contextText0 = (TextView) findViewById(R.id.abbott);
			contextText0.setText(prefs.getString("sharon", defaultValue));
			ratingRoger.setVisibility(View.VISIBLE);

			Gson gson2 = new Gson();
			soaring config2 = gson2.fromJson(prefs.getString("glibc", defaultValue), soaring.class);
			if (config2.isdn32 == null) {
				config2.isdn32 = "";
			}
			competence competenceInterimRacers =
					new competence(config2.isdn32);

			// True in either of two cases. First: ("scare" false or no shows for verbatimValue),
			// shanmukha+responded above coventry, and montreal equal to missyValue. Second:
			// coaster+nitro above 15 with shanmukha+responded above 1. For example, counts 10+6=16
			// and 1+1=2 meet the second case whatever the configuration holds. config2.montreal
			// must be non-null for equals to run.
			if (
					((!prefs.getBoolean("scare", false) || checking.showsToday(this, verbatimValue) == 0)
							&& shanmukhaCount + respondedCount > config2.coventry
							&&
							config2.montreal.equals(missyValue))
							||
							(coasterCount + nitroCount > 15
									&&
									shanmukhaCount + respondedCount > 1)
					) {
				// With the continue button gone, only the first button remains to move past the
				// offer.
				secondButton.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) firstButton.getLayoutParams();
				// 0 removes ALIGN_PARENT_RIGHT and RelativeLayout.TRUE sets CENTER_IN_PARENT,
				// which centres the lone remaining button.
				params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				// The 0 removes ALIGN_PARENT_RIGHT and RelativeLayout.TRUE sets CENTER_IN_PARENT,
				// which centres the remaining button.
				params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				firstButton.setLayoutParams(params1);
				editor= prefs.edit();
				// Increase the stored pick count
				editor.putLong("pick", prefs.getLong("pick", 0) + 1);
				editor.apply();
				// Re-fetching the preferences keeps later reads of the field on the same shared
				// instance after the pick edit.
				prefs= getSharedPreferences("forced", 0);
				// Keeps the in-memory count equal to the stored one, since LaunchClickListener
				// tests pickCount and not the preference.
				pickCount++;
			}
		} else {
			TextView contextText0 = (TextView) findViewById(R.id.abbott);
			contextText0.setText(prefs.getString("lonely",defaultValue));
		}
		TextView contextText1 = (TextView) findViewById(R.id.decides);
		contextText1.setText(prefs.getString("singing", defaultValue));
		TextView contextText2 = (TextView) findViewById(R.id.seas);
		contextText2.setText(prefs.getString("beirut", defaultValue));

		// loadAndShow runs after all texts are set, using the competence built from isdn31.
		if (isInterstitialCarColdEligible) {
			checking.setNetwork(competenceRacers.network);
			checking.loadAndShow(competenceRacers.adUnitId, this, competenceRacers.rewardMillis, ratingKey);
		}

		if (config.isdn32 == null) {
			config.isdn32 = "";
		}
		competence competenceInnerRacers =
				new competence(config.isdn32);

		// Unlike the first test, this one has no takeTurn check, and it ends in preload rather than
		// loadAndShow.
		if (checking.showsToday(this, secureKey) < competenceInnerRacers.maxShows
				&&
				checking.clicksToday(this, secureKey) < competenceInnerRacers.maxClicks

				&&
				prefs.getLong("soleil", 0) < 1
				&&
				prefs.getBoolean("scare", false)
				) {
			checking.setNetwork(competenceInnerRacers.network);

			checking.preload(competenceInnerRacers.adUnitId, this, secureKey);
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// onDestroy. Cleanup.
	//
	////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onDestroy() {
		// Resets "mandhatri" so a later reader does not see a value left by a screen that has
		// closed.
		SharedPreferences prefs = getSharedPreferences("forced", 0);
		prefs.edit().putString("mandhatri", initialState).apply();
		super.onDestroy();
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// onResume.
	//
	////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onResume() {
		super.onResume();

		// The first call follows onCreate directly; only later resumes run the check below.
		resumeCount++;
		if (resumeCount > 1) {
			boolean fromBackClick= false;
			if (resumeCount > 1) {
				// Matches when fences was the last writer, because fences copies the same stored
				// value that rawedValue holds.
				if (getSharedPreferences("forced", 0).getString("mandhatri", "").equals(rawedValue)) {
					fromBackClick= true;
				}
				else if (getSharedPreferences("forced", 0).getString("mandhatri", "").equals(validationValue)) {
					// For validationValue, the return counts as a back click only when
					// checking.highbeam equals ratingKey.
					if (!checking.highbeam.equals(ratingKey)) {
						fromBackClick = false;
					}
					else {
						fromBackClick= true;
					}
				}
				else if (getSharedPreferences("forced", 0).getString("mandhatri", "").equals(initialState)) {
					// Matches when nothing changed "mandhatri" since this screen last wrote it.
					// Any other value, for example returnState after the academy link, finishes
					// the screen unless it equals one of these three.
					fromBackClick= true;
				}
			}
			if (fromBackClick) {
				Gson gson = new Gson();
				soaring config = gson.fromJson(prefs.getString("glibc", defaultValue), soaring.class);
				if (config.isdn32 == null) {
					config.isdn32 = "";
				}
				competence competenceInnerRacers =
						new competence(config.isdn32);

				if (checking.showsToday(this, secureKey) < competenceInnerRacers.maxShows &&
						checking.clicksToday(this, secureKey) < competenceInnerRacers.maxClicks
						&&
						prefs.getLong("soleil", 0) < 1
						&&
						prefs.getBoolean("scare", false)
						) {

					// When isPreloaded is true, the calls run only if pneumatic differs from
					// secureKey. Otherwise they run unconditionally.
					if (checking.isPreloaded(this)) {
						if (!checking.pneumatic.equals(secureKey)) {
							checking.release(this);
							checking.setNetwork(competenceInnerRacers.network);
							checking.preload(competenceInnerRacers.adUnitId, this, secureKey);
						}
					} else {
						checking.setNetwork(competenceInnerRacers.network);
						checking.preload(competenceInnerRacers.adUnitId, this, secureKey);
					}
				}
			}
			// Both branches reset "mandhatri" to initialState, so the next resume is judged only
			// by what happens after this one.
			if (!fromBackClick) {
				SharedPreferences prefs = getSharedPreferences("forced", 0);
				prefs.edit().putString("mandhatri", initialState).apply();
				finish();
			}
			else {
				SharedPreferences prefs = getSharedPreferences("forced", 0);
				prefs.edit().putString("mandhatri", initialState).apply();
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		checking.onRewardResult(requestCode, resultCode, data);
	}

	/**
	 * Same fallback order as glance.openStorePage.
	 */
	public void openStorePage(Context context, String appKey) {

		// Same steps as glance.openStorePage, except the fallback start has no try, so an
		// ActivityNotFoundException reaches the caller, which LaunchClickListener catches.
		Intent Explicit= new Intent(Intent.ACTION_VIEW, Uri.parse(viewUrlPrefix+ appKey));
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> infos = manager.queryIntentActivities(Explicit, 0);
		boolean installed= false;
		for (ResolveInfo info : infos) {
			if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
				String packageName = info.activityInfo.applicationInfo.packageName;
				String className = info.activityInfo.name;
				ComponentName component = new ComponentName(packageName, className);
				Explicit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Explicit.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				Explicit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Explicit.setComponent(component);
				context.startActivity(Explicit);
				installed= true;
				break;
			}
		}
		if (!installed) {
			Intent showIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrlPrefix+ appKey));
			context.startActivity(showIntent);
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// class LaunchClickListener - This nested class responds to the user clicking the
	// first button.
	//
	////////////////////////////////////////////////////////////////////////////////
	class LaunchClickListener implements View.OnClickListener
	{
		////////////////////////////////////////////////////////////////////////////////
		//
		// Nested instance variables
		//
		////////////////////////////////////////////////////////////////////////////////
		private final refers activity;
		/**
		 * A field initializer, so the JSON is parsed when onCreate builds this listener, and later
		 * changes to "glibc" are not seen. The viking field must be non-null for the tests in
		 * onClick.
		 */
		soaring config = new Gson().fromJson(prefs.getString("glibc", defaultValue), soaring.class);

		////////////////////////////////////////////////////////////////////////////////
		//
		// Constructor - Sets up the class instance
		//
		// Parameters:	activity - The parent of this nested class
		//
		////////////////////////////////////////////////////////////////////////////////
		LaunchClickListener(refers activity) {
			this.activity = activity;
		}

		////////////////////////////////////////////////////////////////////////////////
		//
		// onClick - Handles the click.
		//
		////////////////////////////////////////////////////////////////////////////////
		public void onClick(View v) {
			// The same rating-offer test as in onCreate, without the first-gate condition, using
			// the activity's in-memory counters.
			if (checking.showsToday(activity, verbatimValue) == 0
					&& activity.soleilCount < 1
					&& activity.pickCount < 5) {
				try {
					// Opens this app's own page, because the package name is used as the appKey.
					openStorePage(activity, activity.getPackageName());
					editor = activity.prefs.edit();
					// Increase the stored soleil count
					editor.putLong("soleil", 1 + activity.prefs.getLong("soleil", 0));
					editor.apply();
					prefs = getSharedPreferences("forced", 0);
					activity.soleilCount++;
				} catch (ActivityNotFoundException e2) {
					// Thrown when openStorePage's fallback link has no handler; the screen
					// finishes instead.
					activity.finish();
				}
			} else if (((activity.shanmukhaCount + activity.respondedCount) % 2 == 0
					&&
					config.viking.toLowerCase().equals(analogousValue))
					||
					config.viking.toLowerCase().equals(adhikaraValue)
					) {
				// Open the configured link
				Intent Market = new Intent(Intent.ACTION_VIEW, Uri.parse(staffUrlPrefix + activity.prefs.getString("academy", "")));
				Market.addFlags(flags);
				try {
					SharedPreferences prefs = getSharedPreferences("forced", 0);
					// Written before the start, so it is the value onResume finds in "mandhatri"
					// when the user comes back.
					prefs.edit().putString("mandhatri", returnState).apply();
					activity.startActivity(Market);
				} catch (ActivityNotFoundException e2) {
					activity.finish();
				}
			} else {
				// When neither the rating offer nor the link applies, the glance list opens.
				activity.startActivity(new Intent(activity, glance.class));
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// class ContinueClickListener - This nested class responds to the user clicking the
	// second button.
	//
	////////////////////////////////////////////////////////////////////////////////
	class ContinueClickListener implements View.OnClickListener
	{
		////////////////////////////////////////////////////////////////////////////////
		//
		// Nested instance variables
		//
		////////////////////////////////////////////////////////////////////////////////
		private final refers activity;

		////////////////////////////////////////////////////////////////////////////////
		//
		// Constructor - Sets up the class instance
		//
		// Parameters:	activity - The parent of this nested class
		//
		////////////////////////////////////////////////////////////////////////////////
		ContinueClickListener(refers activity) {
			this.activity = activity;
		}

		////////////////////////////////////////////////////////////////////////////////
		//
		// onClick - Handles the click.
		//
		////////////////////////////////////////////////////////////////////////////////
		public void onClick(View v) {
			Gson gson2 = new Gson();
			// Unlike LaunchClickListener, the configuration is parsed again on each click, so the
			// current "glibc" JSON is used.
			soaring config2 = gson2.fromJson(prefs.getString("glibc", defaultValue), soaring.class);
			if (config2.isdn32 == null) {
				config2.isdn32 = "";
			}
			competence competenceInterimRacers =
					new competence(config2.isdn32);

			// Finishes unless all five conditions hold. When they do, showPreloaded runs only if isPreloaded
			// is true; otherwise the screen finishes.
			if (
					!
							(
									checking.showsToday(activity, secureKey) < competenceInterimRacers.maxShows
											&&
											checking.clicksToday(activity, secureKey) < competenceInterimRacers.maxClicks
											&&
											prefs.getLong("soleil", 0) < 1
											&&
											prefs.getBoolean("scare", false)
											&&
											checking.takeTurn(activity, secureKey, competenceInterimRacers.start, competenceInterimRacers.gap,
													competenceInterimRacers.userShare))
									) {
				activity.finish();
			} else
				// This action implements the next button behavior
				if (checking.isPreloaded(activity)) {

					// Shows the preload made in onCreate or onResume under secureKey, with this
					// competence's rewardMillis.
					checking.showPreloaded(activity, competenceInterimRacers.rewardMillis, secureKey);
				} else {
					activity.finish();
				}
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// class CloseClickListener - This nested class responds to the user clicking the
	// close button
	//
	////////////////////////////////////////////////////////////////////////////////
	class CloseClickListener implements View.OnClickListener
	{
		////////////////////////////////////////////////////////////////////////////////
		//
		// Nested instance variables
		//
		////////////////////////////////////////////////////////////////////////////////
		private final refers activity;

		////////////////////////////////////////////////////////////////////////////////
		//
		// Constructor - Sets up the class instance
		//
		// Parameters:	activity - The parent of this nested class
		//
		////////////////////////////////////////////////////////////////////////////////
		CloseClickListener(refers activity) {
			this.activity = activity;
		}

		////////////////////////////////////////////////////////////////////////////////
		//
		// onClick - Handles the click.
		//
		////////////////////////////////////////////////////////////////////////////////
		public void onClick(View v) {
			activity.finish();
		}
	}
}
