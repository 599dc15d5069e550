/*
 * Shows the string extra "outdoor" centred in white 20sp text in a full-screen window with no
 * title bar. When the long extra "acrobat" is positive, a CountDownTimer waits that many
 * milliseconds. It then returns RESULT_OK with an intent that carries an empty string under the
 * extra name stored at "component", and finishes. onCreate also copies one stored string into
 * "mandhatri" in the shared "forced" preferences, which refers.onResume reads when that screen
 * resumes. onDestroy cancels any pending timer.
 */
package com.galvilio.musclecarpictures.sportscars.racingcars;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

////////////////////////////////////////////////////////////////////////////////
//
// class - fences
//
// This class implements a full-screen activity that shows a message for a
// predetermined time, at which point an activity result is returned.
//
////////////////////////////////////////////////////////////////////////////////
public class fences extends Activity {
	////////////////////////////////////////////////////////////////////////////////
	//
	// Instance variables
	//
	////////////////////////////////////////////////////////////////////////////////
	Bundle extras;
	/**
	 * Read from the "acrobat" extra, and 0 when the intent has no extras. Zero or a negative value
	 * starts no timer, so the screen stays until it is closed some other way.
	 */
	long durationMillis;
	/**
	 * Null when the extras exist but hold no "outdoor" entry, because Bundle.getString returns
	 * null for a missing key.
	 */
	String message;
	SharedPreferences prefs;
	/**
	 * Name of the extra put into the result intent; it is "" when the "component" preference is
	 * unset.
	 */
	String resultKey;
	/**
	 * Stays null when durationMillis is not positive, which is why onDestroy checks it before
	 * cancelling.
	 */
	CountDownTimer timer;

	////////////////////////////////////////////////////////////////////////////////
	//
	// onCreate - Creates the activity.
	//
	// Parameters: 	savedInstanceState - Parameter passed in:
	//
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retrieve extra info
		extras = getIntent().getExtras();
		if (extras == null) {
			durationMillis = 0;
			message = "";
		} else {
			// Bundle.getLong returns 0 for a missing key, and 0 skips the timer below.
			durationMillis = extras.getLong("acrobat");
			message = extras.getString("outdoor");
		}

		prefs= getSharedPreferences("forced", 0);
		resultKey= prefs.getString("component", "");

		SharedPreferences prefs2 = getSharedPreferences("forced", 0);
		// The copied value is the one refers keeps as rawedValue, so when refers resumes after
		// this screen, its first mandhatri comparison matches and it treats the return as a back
		// click.
		prefs2.edit().putString("mandhatri", prefs2.getString("raped", "")).apply();

		// We're making a full-screen presentation, so turn off the header
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView; both it and these flags come before
		// the layout is set below.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Layout the screen
		RelativeLayout rl = new RelativeLayout(this);
		TextView mtv = new TextView(this);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mtv.setText(message);
		mtv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mtv.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams layoutParams = new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rl.addView(mtv, layoutParams);
		setContentView(rl);

		// Start the counter
		if (durationMillis > 0) {
			// Both the total and the interval are durationMillis, so nothing waits on onTick;
			// onFinish runs once after the full time, for example 5000 gives about 5 seconds.
			timer = new CountDownTimer(durationMillis, durationMillis) {
				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					Intent intent = new Intent();
					// The value is empty, so the caller can learn only that the named extra is
					// present.
					intent.putExtra(resultKey, "");
					fences.this.setResult(RESULT_OK, intent);
					fences.this.finish();
				}
			}.start();
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// onDestroy - Prepares the activity for destruction.
	//
	////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onDestroy() {
		// Cancelling stops onFinish from calling setResult and finish on an activity that is
		// already destroyed.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// onResume - Handles the resumption of the activity
	//
	////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onResume() {
		super.onResume();
	}
}
