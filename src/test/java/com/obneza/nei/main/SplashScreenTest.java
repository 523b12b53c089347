/*
 * Checks with Robolectric where SplashScreen sends the user. Each launch builds a fresh activity,
 * runs its main looper for three seconds and reads the next started activity. Beforehand the test
 * sets the disclaimer flag, login flag and login date in NEIPrefrences.
 */
package com.obneza.nei.main;

import android.content.Context;

import com.obneza.nei.TestSupport;
import com.obneza.nei.activity.DisclaimerActivity;
import com.obneza.nei.utils.NEIPrefrences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Captured when the test object is built, before setUp switches the default to UTC, so
     * tearDown can restore the machine's own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private NEIPrefrences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // whole days between login and now
        prefs = NEIPrefrences.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private String next() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs main-looper tasks due within the next three seconds, so a start that the splash
        // schedules with a delay has happened before the intent is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private void loggedInDaysAgo(int days) {
        prefs.putBoolean("LOGIN_STATUS", true);
        // The L keeps the product a long. 31 days is 2,678,400,000 ms, above int's maximum of
        // 2,147,483,647, so int arithmetic would wrap from 25 days up.
        prefs.putLoginDate("NEI_LOGINDATE", new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - days * 86400000L)));
    }

    @Test
    public void opensDisclaimerThenDashboardWithin30DaysElseLoginAndCountsLaunches() {
        assertEquals(DisclaimerActivity.class.getName(), next());
        assertEquals(0, prefs.getLaunchCount("LAUNCH_COUNT"));

        prefs.putBoolean("DISCLAIMER", true);
        assertEquals(LoginActivity.class.getName(), next());
        // Thirty days still opens the dashboard and thirty-one sends the user to login, so the
        // limit includes day 30.
        loggedInDaysAgo(30);
        assertEquals(DashboardActivity.class.getName(), next());
        loggedInDaysAgo(31);
        assertEquals(LoginActivity.class.getName(), next());
        // The first launch, which opened DisclaimerActivity, left the count at 0; the three
        // launches after the disclaimer was accepted make it 3.
        assertEquals(3, prefs.getLaunchCount("LAUNCH_COUNT"));
    }

    @Test
    public void unreadableLoginDateIsResetToTodayAndStaysLoggedIn() {
        prefs.putBoolean("DISCLAIMER", true);
        // LOGIN_STATUS is set but no login date is stored, yet the dashboard still opens and
        // today's UTC date is written.
        prefs.putBoolean("LOGIN_STATUS", true);
        assertEquals(DashboardActivity.class.getName(), next());
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date()),
                prefs.getLoginDate("NEI_LOGINDATE"));
    }
}
