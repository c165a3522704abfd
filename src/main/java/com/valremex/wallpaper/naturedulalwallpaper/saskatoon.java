/*
 * Full-screen activity that shows one centred line of white text taken from the launching intent's
 * extras. When the extras give a positive timeout, a one-shot countdown returns an OK result and
 * closes the activity. The extra key in that result comes from shared preferences. onDestroy
 * cancels any pending timer.
 */
package com.valremex.wallpaper.naturedulalwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class saskatoon extends Activity {
    String message;
    String resultKey;
    long timeoutMillis;
    Bundle extras;
    SharedPreferences prefs;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        // Without extras the timeout stays 0, so no timer starts and the activity waits to be
        // closed by other means.
        if (extras == null) {
            timeoutMillis = 0;
            message = "";
        } else {
            // Bundle.getLong yields 0 for an absent key, which also disables the auto-close.
            timeoutMillis = extras.getLong("hogtied");
            message = extras.getString("optimizing");
        }

        prefs = getSharedPreferences("ling", MODE_PRIVATE);
        resultKey = prefs.getString("drilling", "");
        // Copies the value stored under one preference key to another key in the same file; apply
        // writes asynchronously.
        prefs.edit().putString("raghunandan", prefs.getString("dudley", "")).apply();

        // Window features must be requested before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout rl = new RelativeLayout(this);
        TextView tv = new TextView(this);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(tv, childParams);
        setContentView(rl);

        if (timeoutMillis > 0) {
            // Interval equals the total duration and onTick is empty, so only onFinish matters: a
            // timeout of 5000 gives one five-second wait.
            timer = new CountDownTimer(timeoutMillis, timeoutMillis) {
                public void onTick(long millisLeft) {
                }
                public void onFinish() {
                    // mark the activity as finished
                    Intent intent = new Intent();
                    // The result holds a single extra whose key is the stored preference string
                    // and whose value is empty.
                    intent.putExtra(resultKey, "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }.start();
        }
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The timer stays null when the timeout was not positive.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
