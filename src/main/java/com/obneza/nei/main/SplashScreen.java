/*
 * Shows a splash layout for 3000 ms, then records a page-view event and routes the user.
 * DisclaimerActivity comes first until the "DISCLAIMER" preference is true. After that, a user
 * marked as logged in goes to DashboardActivity unless the stored login date is more than 30 days
 * old. Everyone else goes to LoginActivity. The splash finishes itself after routing.
 */
package com.obneza.nei.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.elrifen.ElriFenClient;
import com.elrifen.ElriFenClientFactory;
import com.obneza.nei.R;
import com.obneza.nei.activity.DisclaimerActivity;
import com.obneza.nei.utils.NEIPrefrences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SplashScreen extends AppCompatActivity {
    private static int SPLASH_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // new Handler() binds to the main thread's looper here, so the runnable and the activity
        // starts run on the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ElriFenClient client = ElriFenClientFactory.INSTANCE.getInstance(SplashScreen.this);
                Map<String, String> attributes = new HashMap<>();
                attributes.put("initialScreen", "Main/initialScreen");
                client.createEvent("PAGEVIEW", attributes);

                NEIPrefrences mNEIPreference = NEIPrefrences.getInstance(SplashScreen.this);
                boolean loginStatus = mNEIPreference.getBoolean("LOGIN_STATUS");
                boolean isDisclaimerAccepted = mNEIPreference.getBoolean("DISCLAIMER");
                if (!isDisclaimerAccepted) {
                    Intent i = new Intent(SplashScreen.this, DisclaimerActivity.class);
                    startActivity(i);
                } else {
                    if (loginStatus) {
                        // get method to fetch date
                        String getLoginDate = mNEIPreference.getLoginDate("NEI_LOGINDATE");
                        Log.d("NEI_LOGINDATE", getLoginDate);
                        SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

                        try {
                            Date loginDate = myFormat.parse(getLoginDate);
                            Date todaysDate = new Date();
                            long diff = todaysDate.getTime() - loginDate.getTime();
                            // Integer division truncates partial days: 30 days and 23 hours gives
                            // 30 and is still accepted, while 31 or more forces login. A future
                            // date gives a negative count and passes.
                            long days = diff / (24 * 60 * 60 * 1000);
                            Log.d("NEI_LOGINDATE days", "" + days);
                            if (days > 30) {
                                // Only the local flag changes; the stored LOGIN_STATUS stays true.
                                loginStatus = false;
                            }
                        } catch (ParseException e) {
                            // When the stored date cannot be parsed, it is reset to today and
                            // loginStatus stays true, so the user reaches the dashboard and the
                            // 30-day window starts again.
                            Log.d("ParseException", e.toString());
                            Date c = new Date();
                            String todaysDate = myFormat.format(c);
                            mNEIPreference.putLoginDate("NEI_LOGINDATE", todaysDate);
                            Log.d("NEI_LOGINDATE", todaysDate);
                        }
                    }
                    // The current launch count is written back unchanged.
                    mNEIPreference.putLaunchCount("LAUNCH_COUNT", mNEIPreference.getLaunchCount("LAUNCH_COUNT"));


                    if (loginStatus) {
                        // Start home activity
                        Intent mainIntent = new Intent(SplashScreen.this, DashboardActivity.class);
                        startActivity(mainIntent);
                    } else {
                        Intent i = new Intent(SplashScreen.this, LoginActivity.class);
                        startActivity(i);
                    }
                }
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
