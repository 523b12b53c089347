/*
 * Drives DisclaimerActivity's controls and checks what they write to NEIPrefrences and which
 * activity they start. Agree stores DISCLAIMER and starts LoginActivity but leaves the activity
 * open, while disagree finishes it. Clear resets the flags and credentials and starts
 * DashboardActivity with an intent that makes the dashboard finish during create. The action bar's
 * close button finishes the disclaimer.
 */
package com.obneza.nei.activity;

import android.content.Intent;

import com.obneza.nei.R;
import com.obneza.nei.TestSupport;
import com.obneza.nei.main.DashboardActivity;
import com.obneza.nei.main.LoginActivity;
import com.obneza.nei.utils.NEIPrefrences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerActivityTest {
    private NEIPrefrences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Preferences are taken after the reset, from this test's application.
        prefs = NEIPrefrences.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void agreeStoresDisclaimerAndOpensLoginDisagreeCloses() {
        DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        activity.findViewById(R.id.agree_text).performClick();
        assertTrue(prefs.getBoolean("DISCLAIMER"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Confirms that agree does not finish the activity, so the later isFinishing result can
        // come only from disagree.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.disagree_text).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptedClearSettingsWipesLoginAndExitsDashboardCloseCloses() {
        // Fills in non-empty values first so that the wipe can be observed.
        prefs.putBoolean("DISCLAIMER", true);
        prefs.putBoolean("LOGIN_STATUS", true);
        prefs.putLoginDate("NEI_LOGINDATE", "01/02/2030");
        prefs.putUserName("NEI_USERNAME", "a@b.example");
        prefs.putPassWord("NEI_PASSWORD", "secret");
        DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        activity.findViewById(R.id.clear_text).performClick();
        assertFalse(prefs.getBoolean("DISCLAIMER") || prefs.getBoolean("LOGIN_STATUS"));
        // Joining the three reads checks that all are empty in one assertion; any leftover value,
        // such as "secret", makes the string non-empty.
        assertEquals("", prefs.getLoginDate("NEI_LOGINDATE") + prefs.getUserName("NEI_USERNAME")
                + prefs.getPassWord("NEI_PASSWORD"));
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), exit.getComponent().getClassName());
        // Only create() runs, so the finish must already happen in DashboardActivity's onCreate
        // when it gets this exit intent.
        assertTrue(Robolectric.buildActivity(DashboardActivity.class, exit).create().get().isFinishing());

        // The close button is reached through the support action bar's custom view.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
