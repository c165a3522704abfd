/*
 * Runs a prompt screen with a primary button, a secondary button, a close button and a rating bar,
 * all fed from the "ling" preferences and the "knob" JSON. onCreate loads keys and counters,
 * decides whether to show the rating view and possibly collapse to one centred button, shows a due
 * primary interstitial and preloads the secondary one through inganam. The primary button opens
 * one of three places: this app's own store entry via incoming, a configured link built from
 * "wallace" and "analyze" (after writing linkMarker into "raghunandan"), or the charging screen.
 * From its second call on, onResume reads that marker, refreshes the secondary preload when
 * staying, resets the marker to homeMarker, and otherwise finishes.
 */
package com.valremex.wallpaper.naturedulalwallpaper;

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

public class harivansh extends Activity {
	private InterstitialAd interstitialAd;
	/**
	 * Loaded once in onCreate; the inner listeners and incoming read them later and so assume
	 * onCreate has already run.
	 */
	String deanLabel, hamletText, matchA, fatsLabel, secondaryId, originalsLabel, wallacePrefix, empty, alternateLabel,
			marketUrlPrefix, fallbackUrlPrefix, primaryId, previousMarker, skirts;
	String replacedText, gateId, homeMarker, matchB;
	String packageName, linkMarker, voteText;
	/**
	 * Intent flags added to the configured link, parsed from the "procedures" string.
	 */
	int flags;
	String hittingLabel, sopranoLabel, complexLabel;
	/**
	 * Counts onResume calls since onCreate. The first call follows onCreate directly and skips the
	 * marker checks.
	 */
	long resumeCount;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Read from "ling" in onCreate. underageCount and congressCount are also incremented in memory
	 * when their stored values go up, so later decisions on this screen see the new values without
	 * rereading.
	 */
	long sulekhCount, congressCount, espressoCount, woodstockCount, monopolyCount, underageCount, trinityCount;
	Button secondaryButton;
	Button primaryButton;
	powerbook config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeCount = 0;

		config = new powerbook();
		prefs = getSharedPreferences("ling", Context.MODE_PRIVATE);

		homeMarker = prefs.getString("seite", "");
		primaryId = prefs.getString("scores", "");		
		secondaryId = prefs.getString("mansukh", "");
		previousMarker = prefs.getString("dudley", "");
		alternateLabel = prefs.getString("chevatkodiyon", "");		
		linkMarker = prefs.getString("marina", "");
		gateId = prefs.getString("jaigath", "");		
		matchA = prefs.getString("ascertain", "");
		matchB = prefs.getString("darfur", "");
		packageName = prefs.getString("wicker", "");		
		empty = "";
		hittingLabel = prefs.getString("gonzalez", "");
		deanLabel = prefs.getString("highbeam", "");
		complexLabel = prefs.getString("valuable", "");
		fatsLabel = prefs.getString("fats", "");
		originalsLabel = prefs.getString("trying", "");
		hamletText = prefs.getString("hamlet", "");
		sopranoLabel = prefs.getString("remainder", "");
		marketUrlPrefix = prefs.getString("genius", "");
		fallbackUrlPrefix = prefs.getString("mobile", "");
		wallacePrefix = prefs.getString("wallace", "");
		skirts = prefs.getString("dasmaya", "");
		voteText = prefs.getString("vote", "");
		replacedText = prefs.getString("replaced", "");
		// parseInt throws NumberFormatException unless "procedures", or "vote" when that key is
		// absent, holds a plain integer. The parsed value becomes the launch flags of the configured link.
		flags = Integer.parseInt(prefs.getString("procedures", voteText));

		// homeMarker is written as the starting marker, so onResume stays open when nothing else
		// has rewritten the key in the meantime.
		getSharedPreferences("ling", Context.MODE_PRIVATE).edit().putString("raghunandan", homeMarker).apply();
		Gson gson = new Gson();
		String json = prefs.getString("knob", empty);
		// obj supplies punt31 for the primary ad and punt32 for the secondary one; the same "knob"
		// JSON is decoded again in several places below.
		powerbook obj = gson.fromJson(json, powerbook.class);

		monopolyCount = prefs.getLong("monopoly", 0);
		trinityCount = prefs.getLong("trinity", 0);
		sulekhCount = prefs.getLong("sulekh", 0);
		espressoCount = prefs.getLong("espresso", 0);
		woodstockCount = prefs.getLong("woodstock", 0);
		underageCount = prefs.getLong("underage", 0);
		congressCount = prefs.getLong("congress", 0);

		setContentView(R.layout.kennel);

		primaryButton = (Button) findViewById(R.id.excl);
		primaryButton.setText(prefs.getString("deepest", empty));
		String secondaryText = prefs.getString("secretly", empty);
		secondaryButton = (Button) findViewById(R.id.java);
		secondaryButton.setText(secondaryText);

		primaryButton.setOnClickListener(new primaryClickListener(this));
		secondaryButton.setOnClickListener(new secondaryClickListener(this));
		Button closeButton = (Button) findViewById(R.id.tall);
		RatingBar bar = (RatingBar) findViewById(R.id.balcony);
		// Hidden by default; only the rating branch below makes it visible.
		bar.setVisibility(View.GONE);

		closeButton.setOnClickListener(new finishListener(this));

		if (obj.punt31 == null)
			obj.punt31 = "";
		inganam.init(harivansh.this);
		movies adConfig = new movies(obj.punt31);

		boolean primaryAdDue = false;

		// The same five-part gate as in charging, keyed by primaryId. The result is stored so the
		// rating check can use it, and the ad itself is shown later, after the texts are set.
		if ((inganam.showCountToday(this, primaryId) < adConfig.maxShowsPerDay && inganam.clickCountToday(harivansh.this, primaryId) < adConfig.maxClicksPerDay) && prefs.getLong("underage", 0) < 1
				&& prefs.getBoolean("odds", false) && inganam.isAdDue(this, primaryId, adConfig.frequency, adConfig.showAt, adConfig.maxShows)) {
			primaryAdDue = true;
		}

		// The rating view appears only when inganam.showCountToday returns 0 for gateId, no primary ad
		// is pending, the primary button has never been pressed, and "congress" is below 5. Any
		// one of these switches to the "vegetation" text.
		if (inganam.showCountToday(this, gateId) != 0 || primaryAdDue != false || (underageCount >= 1) || congressCount >= 5) {

			TextView excLabel = (TextView) findViewById(R.id.lesson);
			excLabel.setText(prefs.getString("vegetation", empty));
		} else {

			TextView excess = (TextView) findViewById(R.id.lesson);
			excess.setText(prefs.getString("piracy", empty));
			bar.setVisibility(View.VISIBLE);
			Gson gsonCamp = new Gson();
			String jsonCamp = prefs.getString("knob", empty);
			powerbook objCamp = gsonCamp.fromJson(jsonCamp, powerbook.class);

			if (objCamp.punt32 == null)
				objCamp.punt32 = "";
			new movies(objCamp.punt32);

			// && binds tighter than ||, so this reads (A && B && C) || (D && E). The first group
			// needs "odds" off or no gateId show today, monopoly plus trinity above begun, and
			// building equal to replacedText. The second needs sulekh plus espresso above 15 with
			// monopoly plus trinity above 1. For example, sulekh 10, espresso 6, monopoly 2,
			// trinity 0 gives 16 > 15 and 2 > 1, so the layout collapses regardless of the first
			// group.
			if ((!prefs.getBoolean("odds", false) || inganam.showCountToday(this, gateId) == 0)
					&& (monopolyCount + trinityCount) > objCamp.begun && objCamp.building.equals(replacedText)
					|| (sulekhCount + espressoCount) > 15 && (monopolyCount + trinityCount) > 1) {
				Button mval = (Button) findViewById(R.id.java);
				mval.setVisibility(View.GONE);
				Button mark = (Button) findViewById(R.id.excl);
				RelativeLayout.LayoutParams rel = (RelativeLayout.LayoutParams) mark.getLayoutParams();
				// Removing ALIGN_PARENT_RIGHT (rule value 0) and adding CENTER_IN_PARENT moves the
				// primary button from the right edge to the centre once the secondary button is
				// gone.
				rel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				rel.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				mark.setLayoutParams(rel);
				editor = prefs.edit();
				// Each collapse to one button adds one to "congress". After five collapses the
				// rating check in onCreate stops showing the rating view altogether.
				editor.putLong("congress", 1 + prefs.getLong("congress", 0));
				editor.apply();
				prefs = getSharedPreferences("ling", Context.MODE_PRIVATE);
				// Mirrors the stored increment in memory, because this screen does not reread
				// congressCount.
				congressCount = 1 + congressCount;
			}
		}
		TextView one = (TextView) findViewById(R.id.ottoman);
		one.setText(prefs.getString("rust", empty));

		TextView two = (TextView) findViewById(R.id.succeed);
		two.setText(prefs.getString("myanmar", empty));

		// Uses the decision made before the rating check, so the rating branch's layout changes
		// are already applied when the ad opens.
		if (primaryAdDue == true) {
			inganam.setAdNetwork(adConfig.network);
			inganam.loadAndShow(adConfig.adId, this, adConfig.delay, primaryId);
		}

		if (obj.punt32 == null)
			obj.punt32 = "";
		// Gated like the primary ad but keyed by secondaryId, with punt32 as its settings.
		movies secondaryAdConfig = new movies(obj.punt32);

		// Unlike the secondary button's click path, this shows the secondary ad without the inganam.isAdDue
		// check.
		if (((inganam.showCountToday(this, secondaryId) < secondaryAdConfig.maxShowsPerDay && inganam.clickCountToday(harivansh.this, secondaryId) < secondaryAdConfig.maxClicksPerDay) && prefs.getLong("underage", 0) < 1
				&& prefs.getBoolean("odds", false))) {

			inganam.setAdNetwork(secondaryAdConfig.network);
			inganam.preload(secondaryAdConfig.adId, this, secondaryId);
		}

	}

	@Override
	protected void onDestroy() {

		// Resets the marker when the screen goes away, so the next visit starts from homeMarker.
		getSharedPreferences("ling", Context.MODE_PRIVATE).edit().putString("raghunandan", homeMarker).apply();

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean contFlag = false;
		// Only from the second call on, that is on a return from another screen or app, is the
		// marker checked.
		resumeCount = resumeCount + 1;
		if (resumeCount > 1) {
			// Stay open only when coming back from one of the known destinations.
			if (resumeCount > 1) {
				// The marker is reset to homeMarker after every check below, so each return is
				// judged only on what was written since the previous one. A return after the link
				// from the primary button closes this screen unless linkMarker equals one of the values compared
				// here.
				if ((getSharedPreferences("ling", Context.MODE_PRIVATE).getString("raghunandan", "").equals(previousMarker))) {

					contFlag = true;
				} else if ((getSharedPreferences("ling", Context.MODE_PRIVATE).getString("raghunandan", "").equals(alternateLabel))) {

					// On a return matching alternateLabel, whether to stay depends on which ad key
					// inganam last showed.
					if (inganam.shownAdKey.equals(primaryId)) {

						contFlag = true;
					} else if (inganam.shownAdKey.equals(secondaryId)) {

						// If inganam.shownAdKey matches neither id, contFlag stays false and the screen
						// closes.
						contFlag = false;
					}
				} else if ((getSharedPreferences("ling", Context.MODE_PRIVATE).getString("raghunandan", "").equals(homeMarker))) {

					contFlag = true;
				}
			}

			// Only a screen that stays open refreshes the secondary preload, under the same
			// daily-count and flag gate used in onCreate.
			if (contFlag != false) {

				Gson gson = new Gson();
				String json = prefs.getString("knob", empty);
				powerbook obj = gson.fromJson(json, powerbook.class);
				if (obj.punt32 == null)
					obj.punt32 = "";
				movies adConfig = new movies(obj.punt32);

				if ((inganam.showCountToday(this, secondaryId) < adConfig.maxShowsPerDay && inganam.clickCountToday(harivansh.this, secondaryId) < adConfig.maxClicksPerDay)
						&& prefs.getLong("underage", 0) < 1 && prefs.getBoolean("odds", false)) {

					// When inganam.isPreloadReady is true, the ad is skipped if inganam.preloadAdKey already equals
					// secondaryId.
					if (inganam.isPreloadReady(this)) {
						if (!inganam.preloadAdKey.equals(secondaryId)) {
							// A ready preload for a different key is released first and then
							// replaced by one for secondaryId.
							inganam.release(this);
							inganam.setAdNetwork(adConfig.network);
							inganam.preload(adConfig.adId, this, secondaryId);
						}
					} else {
						inganam.setAdNetwork(adConfig.network);
						inganam.preload(adConfig.adId, this, secondaryId);
					}
				}

			}
			// Both branches reset the marker to homeMarker; only a failed check also closes the
			// screen.
			if (contFlag == false) {
				getSharedPreferences("ling", Context.MODE_PRIVATE).edit().putString("raghunandan", homeMarker).apply();

				finish();
			} else
				getSharedPreferences("ling", Context.MODE_PRIVATE).edit().putString("raghunandan", homeMarker).apply();

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		inganam.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the preloaded secondary ad when it is due under the full gate, including isAdDue, and
	 * a preload is ready; in every other case the screen closes at once.
	 */
	class secondaryClickListener implements View.OnClickListener {
		final harivansh activity;

		secondaryClickListener(harivansh activity) {
			this.activity = activity;
		}

		public void onClick(View arg1) {
			boolean adDue = false;
			Gson gson = new Gson();
			String json = prefs.getString("knob", empty);
			powerbook obj = gson.fromJson(json, powerbook.class);
			if (obj.punt32 == null)
				obj.punt32 = "";
			movies adConfig = new movies(obj.punt32);

			if ((inganam.showCountToday(this.activity, harivansh.this.secondaryId) < adConfig.maxShowsPerDay && inganam.clickCountToday(this.activity, secondaryId) < adConfig.maxClicksPerDay)
					&& prefs.getLong("underage", 0) < 1 && prefs.getBoolean("odds", false)
					&& inganam.isAdDue(this.activity, secondaryId, adConfig.frequency, adConfig.showAt, adConfig.maxShows)) {

				adDue = true;
			}
			if (adDue) {
				if (inganam.isPreloadReady(this.activity)) {
					inganam.showPreloaded(this.activity, adConfig.delay, harivansh.this.secondaryId);
				} else
					this.activity.finish();
			} else
				this.activity.finish();
		}
	}

	class primaryClickListener implements View.OnClickListener {
		final harivansh activity;
		/**
		 * Decoded from "knob" when the listener is built in onCreate, so roots stays fixed for the
		 * life of this screen.
		 */
		powerbook settings;

		primaryClickListener(harivansh activity) {
			settings = new Gson().fromJson(prefs.getString("knob", empty), powerbook.class);
			this.activity = activity;
		}

		public void onClick(View arg1) {
			// While gateId has no show today, the first press opens this app's own store entry and
			// increments "underage". Once underage is at least 1 or congress has reached 5, the
			// press behaves as it does when gateId already has shows.
			if (inganam.showCountToday(this.activity, harivansh.this.gateId) == 0) {

				if ((activity.underageCount < 1) && (activity.congressCount < 5)) {
					try {
						// Passing getPackageName sends the user to this app's own entry. underage
						// is incremented only if incoming returns without throwing, so a failed
						// launch closes the screen without being counted.
						harivansh.this.incoming(this.activity, this.activity.getPackageName());
						activity.editor = activity.prefs.edit();
						activity.editor.putLong("underage", 1 + activity.prefs.getLong("underage", 0));
						activity.editor.apply();

						harivansh.this.prefs = getSharedPreferences("ling", Context.MODE_PRIVATE);
						activity.underageCount = 1 + activity.underageCount;
					} catch (ActivityNotFoundException anfe1) {
						activity.finish();
					}
				} else {

					// Read as (monopoly plus trinity even and lowercased roots equal to matchA) or
					// lowercased roots equal to matchB. matchA and matchB are compared as stored,
					// so only lowercase values can ever match. With monopoly 1 and trinity 1 the
					// sum 2 is even and matchA qualifies; with a sum of 3 only matchB does.
					if (((activity.monopolyCount + activity.trinityCount) % 2 == 0 && settings.roots.toLowerCase().equals(matchA))
							|| settings.roots.toLowerCase().equals(matchB)) {

						Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(wallacePrefix + activity.prefs.getString("analyze", empty)));
						launch.addFlags(flags);
						try {

							// linkMarker is written before the launch so onResume can recognise
							// the return. If the launch throws, the screen closes with the marker
							// still set until onDestroy resets it.
							getSharedPreferences("ling", Context.MODE_PRIVATE).edit().putString("raghunandan", linkMarker).apply();
							activity.startActivity(launch);
						} catch (ActivityNotFoundException anfe1) {
							activity.finish();
						}
					} else {
						// When neither value matches, the charging screen opens over this one; it
						// writes achieved into "raghunandan", and onResume checks that on return.
						activity.startActivity(new Intent(this.activity, charging.class));
					}
				}
			} else {

				// The same choice as in the branch above, reached when gateId already has shows
				// today.
				if (((activity.monopolyCount + activity.trinityCount) % 2 == 0 && settings.roots.toLowerCase().equals(matchA))
						|| settings.roots.toLowerCase().equals(matchB)) {

					Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(wallacePrefix + activity.prefs.getString("analyze", empty)));
					launch.addFlags(flags);
					try {

						getSharedPreferences("ling", Context.MODE_PRIVATE).edit().putString("raghunandan", linkMarker).apply();
						activity.startActivity(launch);
					} catch (ActivityNotFoundException anfe1) {
						activity.finish();
					}
				} else {
					activity.startActivity(new Intent(this.activity, charging.class));
				}

			}
		}
	}

	// Opens the link in the app whose package matches "packageName"; otherwise falls back to the alternate URL prefix.
	public void incoming(Context context, String appPackageName) {
		// The same lookup as charging.incoming, but matched against the "wicker" value held in
		// packageName; the only caller here passes this app's own package name.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrlPrefix + appPackageName));
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> infos = manager.queryIntentActivities(marketIntent, 0);
		boolean b = false;
		for (ResolveInfo info : infos) {
			if (info.activityInfo.applicationInfo.packageName.equals(packageName)) {
				ComponentName comp = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				marketIntent.setComponent(comp);
				context.startActivity(marketIntent);
				b = true;
				break;
			}
		}

		if (!b) {
			// An ActivityNotFoundException from here reaches primaryClickListener, which catches
			// it and finishes.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrlPrefix + appPackageName)));
		}
	}

	/**
	 * Closes the screen for the close button without writing a marker; onDestroy resets the marker
	 * to homeMarker.
	 */
	class finishListener implements View.OnClickListener {
		final harivansh activity;

		finishListener(harivansh activity) {
			this.activity = activity;
		}

		public void onClick(View arg1) {
			this.activity.finish();
		}
	}
}
