/*
 * Builds a screen of eight promoted entries from the layout naasih, with every text and link key
 * read from the shared "forced" preferences. Clicking an entry's image calls openStorePage with
 * that entry's stored key. openStorePage first tries a link handled by targetPackage and otherwise
 * opens a second URL. The share menu item sends shareUrlPrefix plus this app's package name.
 * onCreate may also run checking.setNetwork and then loadAndShow behind a five-part test, and it
 * forwards each activity result to checking.onRewardResult.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

////////////////////////////////////////////////////////////////////////////////
//
// class - glance
//
// This class shows a list of entries, each opening a link when its image is clicked
//
////////////////////////////////////////////////////////////////////////////////
public class glance extends Activity {
	////////////////////////////////////////////////////////////////////////////////
	//
	// Instance variables
	//
	////////////////////////////////////////////////////////////////////////////////
	SharedPreferences.Editor editor;
	String extraValue;
	/**
	 * String passed to every checking call in onCreate, so the counters and turns it guards belong
	 * to this key.
	 */
	String pendingKey;
	SharedPreferences prefs;
	/**
	 * Read from "weights" and written into "mandhatri", which refers.onResume compares with its
	 * own stored values.
	 */
	String savedState;
	String defaultValue;
	/**
	 * Used as the MIME type of the share intent.
	 */
	String shareMimeType;
	/**
	 * Used twice: as the prefix of the shared text, and as the prefix of the fallback URL in
	 * openStorePage.
	 */
	String shareUrlPrefix;
	String staffValue;
	/**
	 * The only package whose activity openStorePage starts explicitly.
	 */
	String targetPackage;
	String thanksValue;
	/**
	 * Prefix of the first URL openStorePage tries; the entry's key is appended to it.
	 */
	String viewUrlPrefix;

	/**
	 * Closes the screen, just as the listener on the feast button does.
	 */
	public void exits(View v) {
        finish();
    }
	////////////////////////////////////////////////////////////////////////////////
	//
	// onCreate - Creates the activity.
	//
	// Parameters:	savedInstanceState - Parameter passed in:
	//
	////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain every id looked up below; findViewById would return null for a
		// missing one, and the next call on it would throw.
		setContentView(R.layout.naasih);

		Button ex= (Button) findViewById(R.id.feast);
		ex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		prefs= getSharedPreferences("forced", 0);
		defaultValue= "";
		savedState= prefs.getString("weights", defaultValue);
		pendingKey= prefs.getString("ross", defaultValue);

		viewUrlPrefix= prefs.getString("census", defaultValue);
		shareUrlPrefix= prefs.getString("vyomakesh", defaultValue);
		staffValue= prefs.getString("selective", defaultValue);
		thanksValue= prefs.getString("argos", defaultValue);
		targetPackage= prefs.getString("digits", defaultValue);
		shareMimeType= prefs.getString("troubled", defaultValue);
		extraValue= prefs.getString("transexual", defaultValue);

		SharedPreferences prefs2 = getSharedPreferences("forced", 0);
		// Overwrites the shared "mandhatri" value that refers.onResume uses to decide whether to
		// stay open or finish.
		prefs2.edit().putString("mandhatri", savedState).apply();

		TextView contextText0 = (TextView) findViewById(R.id.powerpc);
		// Each entry's title comes from its own key, while the label under each image reuses the
		// single "cher" value.
		contextText0.setText(prefs.getString("consistent", defaultValue));
		TextView contextText1 = (TextView) findViewById(R.id.notch);
		contextText1.setText(prefs.getString("caribbean", defaultValue));
		ImageView buttonImage=(ImageView)findViewById(R.id.breeze);
		TextView buttonText= (TextView) findViewById(R.id.tyres);
		buttonText.setText(prefs.getString("cher", defaultValue));
		// The link key is read when the image is clicked, not here, so a preference changed after
		// onCreate still takes effect.
		buttonImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openStorePage(glance.this, prefs.getString("orchestra", defaultValue));
			}
		});
		TextView contextText2 = (TextView) findViewById(R.id.strikes);
		contextText2.setText(prefs.getString("shadows", defaultValue));
		ImageView buttonImage2=(ImageView)findViewById(R.id.tribunal);
		TextView buttonText2= (TextView) findViewById(R.id.dependent);
		buttonText2.setText(prefs.getString("cher", defaultValue));
		buttonImage2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openStorePage(glance.this, prefs.getString("chloride", defaultValue));
			}
		});
		TextView contextText3 = (TextView) findViewById(R.id.readme);
		contextText3.setText(prefs.getString("replies", defaultValue));
		ImageView buttonImage3=(ImageView)findViewById(R.id.closes);
		TextView buttonText3= (TextView) findViewById(R.id.simplified);
		buttonText3.setText(prefs.getString("cher", defaultValue));
		buttonImage3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openStorePage(glance.this, prefs.getString("iris", defaultValue));
			}
		});
		TextView contextText4 = (TextView) findViewById(R.id.externally);
		contextText4.setText(prefs.getString("utensils", defaultValue));
		ImageView buttonImage4=(ImageView)findViewById(R.id.indulgence);
		TextView buttonText4= (TextView) findViewById(R.id.hairy);
		buttonText4.setText(prefs.getString("cher", defaultValue));
		buttonImage4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openStorePage(glance.this, prefs.getString("yang", defaultValue));
			}
		});
		TextView contextText5 = (TextView) findViewById(R.id.trackback);
		contextText5.setText(prefs.getString("tamil", defaultValue));
		ImageView buttonImage5=(ImageView)findViewById(R.id.prolonged);
		TextView buttonText5= (TextView) findViewById(R.id.proudly);
		buttonText5.setText(prefs.getString("cher", defaultValue));
		buttonImage5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openStorePage(glance.this, prefs.getString("acquired", defaultValue));
			}
		});
		TextView contextText6 = (TextView) findViewById(R.id.devamadana);
		contextText6.setText(prefs.getString("micro", defaultValue));
		ImageView buttonImage6=(ImageView)findViewById(R.id.prescott);
		TextView buttonText6= (TextView) findViewById(R.id.ziyad);
		buttonText6.setText(prefs.getString("cher", defaultValue));
		buttonImage6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openStorePage(glance.this, prefs.getString("milfs", defaultValue));
			}
		});
		TextView contextText7 = (TextView) findViewById(R.id.starter);
		contextText7.setText(prefs.getString("ruth", defaultValue));
		ImageView buttonImage7=(ImageView)findViewById(R.id.unpaid);
		TextView buttonText7= (TextView) findViewById(R.id.mount);
		buttonText7.setText(prefs.getString("cher", defaultValue));
		buttonImage7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openStorePage(glance.this, prefs.getString("squares", defaultValue));
			}
		});
		TextView contextText8 = (TextView) findViewById(R.id.rails);
		contextText8.setText(prefs.getString("qayyam", defaultValue));
		ImageView buttonImage8=(ImageView)findViewById(R.id.conditions);
		TextView buttonText8= (TextView) findViewById(R.id.cases);
		buttonText8.setText(prefs.getString("cher", defaultValue));
		buttonImage8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openStorePage(glance.this, prefs.getString("hanan", defaultValue));
			}
		});


		((RelativeLayout) findViewById(R.id.mainLL)).setBackgroundColor(Color.BLACK);
		// The stored "glibc" JSON must parse to a non-null soaring, because its isdn41 field is
		// read directly on the next line.
		Gson gson3 = new Gson();
		soaring config3 = gson3.fromJson(prefs.getString("glibc", defaultValue), soaring.class);
		// A missing isdn41 becomes "" so the competence constructor always gets a non-null string.
		if (config3.isdn41 == null) {
			config3.isdn41 = "";
		}
		// checking.init runs before any other checking call in this method.
		checking.init(this);
		competence competencerracers =
				new competence(config3.isdn41);

		// All five conditions must hold. && stops at the first failure, so later checking calls
		// run only if earlier ones pass. "soleil" must still be 0 and "scare" must be true. setNetwork
		// always runs before loadAndShow.
		if (checking.showsToday(this, pendingKey) < competencerracers.maxShows
				&&
				checking.clicksToday(this, pendingKey) < competencerracers.maxClicks &&

				prefs.getLong("soleil", 0) < 1
				&&
				prefs.getBoolean("scare", false) &&

				checking.takeTurn(this, pendingKey, competencerracers.start, competencerracers.gap,
						competencerracers.userShare)) {
			// The network is set from this screen's competence before loadAndShow uses that
			// competence's adUnitId and rewardMillis.
			checking.setNetwork(competencerracers.network);

			checking.loadAndShow(competencerracers.adUnitId, this, competencerracers.rewardMillis, pendingKey);
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// onCreateOptionsMenu - This method creates the menu bar.
	//
	// Parameters:	menu - The menu being created.
	//
	// Return:		True if menu created, false if unexpected error
	//
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu
		getMenuInflater().inflate(R.menu.primitive, menu);
		return super.onCreateOptionsMenu(menu);
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// onOptionsItemSelected - Handler for menu events.
	//
	// Parameters:	item - The MenuItem that was selected.
	//
	// Return: 		Menu selection was processed.
	//
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only action_share is handled here; every other item goes to the superclass.
		switch (item.getItemId()) {

			case R.id.action_share:
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The text is the prefix followed directly by the package name; for example,
				// prefix "p" and package "com.x" give "pcom.x".
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrlPrefix+ getPackageName());
				sendIntent.setType(shareMimeType);
				startActivity(sendIntent);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}

	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// onPause - Handles the pausing of the activity.
	//
	////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onPause() {
		super.onPause();
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// onResume - Handles the resuming of the activity.
	//
	////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onResume() {
		super.onResume();
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// openStorePage - This method opens the link for a particular app key, using the
	// target package's activity when it can handle the link.
	//
	// Parameters:	context - Parent's context
	//              appKey - Key appended to the url prefix
	//
	////////////////////////////////////////////////////////////////////////////////

	public void openStorePage(Context context, String appKey) {

		// The URL is viewUrlPrefix with appKey appended; the same intent is later made explicit if
		// a match is found.
		Intent Explicit= new Intent(Intent.ACTION_VIEW, Uri.parse(viewUrlPrefix+ appKey));
		PackageManager manager = context.getPackageManager();
		// Lists every activity that can handle the view intent; the loop looks for the first one
		// whose application package equals targetPackage.
		List<ResolveInfo> infos = manager.queryIntentActivities(Explicit, 0);
		boolean installed= false;
		for (ResolveInfo info : infos) {
			if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
				String packageName = info.activityInfo.applicationInfo.packageName;
				String className = info.activityInfo.name;
				ComponentName component = new ComponentName(packageName, className);
				// These flags start the target in its own task and clear anything above it there;
				// NEW_TASK is needed when context is not an Activity.
				Explicit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Explicit.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				Explicit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Setting the component sends the intent straight to the matched activity, so no
				// app chooser appears.
				Explicit.setComponent(component);
				context.startActivity(Explicit);
				installed= true;
				// Stops after the first match, so at most one activity is started.
				break;
			}
		}
		if (!installed) {
			// Without a targetPackage handler, the same key is appended to shareUrlPrefix instead.
			Intent showIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrlPrefix+ appKey));
			try {
				context.startActivity(showIntent);
			} catch (ActivityNotFoundException e) {
				// No app can open the link, so the click does nothing.
			}
		}
	}

	/**
	 * Every request code goes to checking.onRewardResult, including results that come back from
	 * the link and share intents.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Results go only to checking.onRewardResult; super is never called.
		checking.onRewardResult(requestCode, resultCode, data);
	}
}
