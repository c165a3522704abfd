/*
 * Shows a screen of eight promoted entries, with titles, button labels and target package names
 * all read from the "ling" shared preferences, and may show one interstitial ad through inganam
 * when it opens. onCreate reads the stored strings and copies achieved into "raghunandan". It then
 * wires each icon to incoming with its own preference key, decodes the "knob" JSON into a
 * powerbook and gates the ad on daily counts and stored flags. incoming builds a link from the
 * "genius" prefix plus a package name and opens it in the app named by "wicker" when that app can
 * handle it; otherwise it uses the "mobile" prefix. The jignesh button and exits both simply
 * finish.
 */
package com.valremex.wallpaper.naturedulalwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class charging extends Activity {

	/**
	 * Copied into "raghunandan" during onCreate.
	 */
	String achieved;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Loaded from "ling" in onCreate. incoming reads marketUrlPrefix, fallbackUrlPrefix and broke,
	 * so it depends on onCreate having run. betty is the key under which inganam counts this
	 * screen's ad shows and clicks.
	 */
	String betty, marketUrlPrefix, fallbackUrlPrefix, wallacePrefix, empty, broke, realized, backdrop, realist;

	/**
	 * Public with a single View parameter, the signature an XML android:onClick handler needs; it
	 * closes the screen the same way the jignesh button does.
	 */
	public void exits(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shout);

		Button jign = (Button) findViewById(R.id.jignesh);
		jign.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		TextView headerText;
		ImageView appIcon;
		// A missing key yields the empty string, so an absent entry leaves its view blank instead
		// of failing.
		prefs = getSharedPreferences("ling", Context.MODE_PRIVATE);
		empty = "";
		achieved = prefs.getString("achieved", empty);
		betty = prefs.getString("betty", empty);
		marketUrlPrefix = prefs.getString("genius", empty);
		fallbackUrlPrefix = prefs.getString("mobile", empty);
		wallacePrefix = prefs.getString("wallace", empty);
		backdrop = prefs.getString("dasmaya", empty);
		broke = prefs.getString("wicker", empty);
		realized = prefs.getString("realized", empty);
		realist = prefs.getString("deposits", empty);

		// Overwrites "raghunandan" with achieved; harivansh.onResume reads this key on return to
		// decide whether to stay open.
		getSharedPreferences("ling", Context.MODE_PRIVATE).edit().putString("raghunandan", achieved).apply();

		headerText = (TextView) findViewById(R.id.performed);
		headerText.setText(prefs.getString("compelling", empty));

		TextView firstTitle = (TextView) findViewById(R.id.chopper);
		firstTitle.setText(prefs.getString("theft", empty));

		// appIcon and actionLabel are reused for all eight slots. Every label shows the same
		// "baalaark" text; only the title key and the package key handed to incoming differ per
		// slot.
		appIcon = (ImageView) findViewById(R.id.karan);
		TextView actionLabel = (TextView) findViewById(R.id.confront);
		actionLabel.setText(prefs.getString("baalaark", empty));
		appIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The package key is read at click time, not in onCreate, so a value changed in
				// "ling" after the screen opened is the one that gets opened.
				incoming(charging.this, prefs.getString("godsmack", empty));
			}
		});

		TextView secondTitle = (TextView) findViewById(R.id.decal);
		secondTitle.setText(prefs.getString("tempted", empty));

		appIcon = (ImageView) findViewById(R.id.plus);
		actionLabel = (TextView) findViewById(R.id.crooked);
		actionLabel.setText(prefs.getString("baalaark", empty));
		appIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				incoming(charging.this, prefs.getString("lekh", empty));
			}
		});

		TextView thirdTitle = (TextView) findViewById(R.id.practice);
		thirdTitle.setText(prefs.getString("stub", empty));

		appIcon = (ImageView) findViewById(R.id.cramer);
		actionLabel = (TextView) findViewById(R.id.silver);
		actionLabel.setText(prefs.getString("baalaark", empty));
		appIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				incoming(charging.this, prefs.getString("insights", empty));
			}
		});

		TextView fourthTitle = (TextView) findViewById(R.id.udyan);
		fourthTitle.setText(prefs.getString("barrels", empty));

		appIcon = (ImageView) findViewById(R.id.lasts);
		actionLabel = (TextView) findViewById(R.id.pratt);
		actionLabel.setText(prefs.getString("baalaark", empty));
		appIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				incoming(charging.this, prefs.getString("peer", empty));
			}
		});

		TextView fifthTitle = (TextView) findViewById(R.id.communism);
		fifthTitle.setText(prefs.getString("fact", empty));

		appIcon = (ImageView) findViewById(R.id.analyse);
		actionLabel = (TextView) findViewById(R.id.duplex);
		actionLabel.setText(prefs.getString("baalaark", empty));
		appIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				incoming(charging.this, prefs.getString("narayan", empty));
			}
		});

		TextView sixthTitle = (TextView) findViewById(R.id.raised);
		sixthTitle.setText(prefs.getString("medium", empty));

		appIcon = (ImageView) findViewById(R.id.fares);
		actionLabel = (TextView) findViewById(R.id.svenska);
		actionLabel.setText(prefs.getString("baalaark", empty));
		appIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				incoming(charging.this, prefs.getString("madur", empty));
			}
		});

		TextView seventhTitle = (TextView) findViewById(R.id.voyuer);
		seventhTitle.setText(prefs.getString("locks", empty));

		appIcon = (ImageView) findViewById(R.id.surf);
		actionLabel = (TextView) findViewById(R.id.kanchan);
		actionLabel.setText(prefs.getString("baalaark", empty));
		appIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				incoming(charging.this, prefs.getString("relatives", empty));
			}
		});

		TextView eighthTitle = (TextView) findViewById(R.id.cylinders);
		eighthTitle.setText(prefs.getString("revival", empty));

		appIcon = (ImageView) findViewById(R.id.cell);
		actionLabel = (TextView) findViewById(R.id.attn);
		actionLabel.setText(prefs.getString("baalaark", empty));
		appIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				incoming(charging.this, prefs.getString("posed", empty));
			}
		});

		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.mainLL);
		// Color.rgb(0, 0, 0) is opaque black, applied to the root layout whatever the stored
		// settings say.
		int gr = Color.rgb(0, 0, 0);
		backLayout.setBackgroundColor(gr);

		// Only punt41 of the decoded "knob" settings is used here; a null value is replaced by the
		// empty string before movies parses it.
		Gson gson = new Gson();
		String json = prefs.getString("knob", empty);
		powerbook obj = gson.fromJson(json, powerbook.class);
		if (obj.punt41 == null)
			obj.punt41 = "";
		inganam.init(charging.this);
		movies adConfig = new movies(obj.punt41);
		// All five conditions must hold: today's show and click counts for betty are below the
		// daily limits, "underage" is still 0, "odds" is true, and inganam.isAdDue agrees for
		// frequency, showAt and maxShows. For example, with maxShowsPerDay 3 and two shows today
		// the first check passes; after a third show it fails.
		if ((inganam.showCountToday(this, betty) < adConfig.maxShowsPerDay && inganam.clickCountToday(charging.this, betty) < adConfig.maxClicksPerDay) && prefs.getLong("underage", 0) < 1
				&& prefs.getBoolean("odds", false) && inganam.isAdDue(this, betty, adConfig.frequency, adConfig.showAt, adConfig.maxShows)) {
			// setAdNetwork runs before loadAndShow, so it is always called first whenever the branch is
			// taken.
			inganam.setAdNetwork(adConfig.network);
			// The configured delay and the betty key go to inganam with this activity as the host.
			inganam.loadAndShow(adConfig.adId, charging.this, adConfig.delay, betty);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Opens the link in the app whose package matches "broke"; otherwise falls back to the alternate URL prefix.
	public void incoming(Context context, String appPackageName) {
		// The URI is the stored prefix concatenated directly with the package name, so the prefix
		// must already end with whatever separator the link needs.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrlPrefix + appPackageName));
		PackageManager manager = context.getPackageManager();
		// Flag 0 applies no filtering; the loop then looks for an activity belonging to the broke
		// package.
		List<ResolveInfo> infos = manager.queryIntentActivities(marketIntent, 0);
		boolean b = false;
		for (ResolveInfo info : infos) {
			// Only the first matching activity is used. Setting its component pins the intent to
			// that one app, and FLAG_ACTIVITY_NEW_TASK lets startActivity work from any Context
			// passed in.
			if (info.activityInfo.applicationInfo.packageName.equals(broke)) {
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
		// This runs when no activity from broke can handle the link, including when nothing can.
		// If nothing handles the fallback URI either, startActivity throws
		// ActivityNotFoundException to the caller.
		if (!b)
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrlPrefix + appPackageName)));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to inganam.onActivityResult, whatever its request code.
		inganam.onActivityResult(requestCode, resultCode, data);
	}

}
