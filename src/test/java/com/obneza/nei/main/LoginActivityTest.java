/*
 * Tests LoginActivity against the membership and platform servers on the same ports StartApp uses,
 * started before each test and stopped after. Login and forgot-password answer through background
 * work that posts back, so the helpers wait with TestSupport.idleUntil instead of asserting right
 * after a click. A member login stores the status and date, sends a profile with the email to the
 * platform server, and makes the next LoginActivity go straight to the dashboard.
 */
package com.obneza.nei.main;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.elrifen.standin.PlatformServer;
import com.obneza.nei.R;
import com.obneza.nei.TestSupport;
import com.obneza.nei.standin.MembershipService;
import com.obneza.nei.utils.NEIPrefrences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String EMAIL = "member@example.org", PASSWORD = "secret";
    private MembershipService membership;
    private PlatformServer platform;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        membership = MembershipService.start(18091);
        platform = PlatformServer.start(18092);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        membership.stop();
        platform.stop();
    }

    /**
     * Both fields are set before every click, so an empty string tests empty input.
     */
    private void click(int view, String email, String password) {
        ((EditText) activity.findViewById(R.id.user_email)).setText(email);
        ((EditText) activity.findViewById(R.id.user_pswd)).setText(password);
        activity.findViewById(view).performClick();
    }

    private void assertToast(int view, String email, String password, String expected) throws Exception {
        // Counting toasts before the click makes the wait end only on a new toast, not one left by
        // an earlier call in the same test.
        int shown = ShadowToast.shownToastCount();
        click(view, email, password);
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private String startedActivity() throws Exception {
        // Peeking waits without consuming. getNextStartedActivity then removes the intent, so a
        // later call sees only later starts.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void memberLogsInAndIsLoggedInAgainOnNextStart() throws Exception {
        membership.addAccount(EMAIL, PASSWORD);
        membership.setStatus(EMAIL, "MEMBER");
        click(R.id.login_btn, EMAIL, PASSWORD);
        assertEquals(DashboardActivity.class.getName(), startedActivity());
        NEIPrefrences prefs = NEIPrefrences.getInstance(activity);
        assertTrue(prefs.getBoolean("LOGIN_STATUS"));
        // The stored login date is today's date in MM/dd/yyyy with an English locale.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date()),
                prefs.getLoginDate("NEI_LOGINDATE"));
        // The profile reaches the platform server asynchronously. The wait ends once the first
        // profile's "email" property is a list holding exactly this email.
        TestSupport.idleUntil(() -> !platform.getProfiles().isEmpty()
                && List.of(EMAIL).equals(platform.getProperties(platform.getProfiles().get(0)).get("email")));

        // The second activity is not kept. Robolectric records started intents for the whole
        // application, so reading through the first activity's shadow still sees this start.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(DashboardActivity.class.getName(), startedActivity());
    }

    @Test
    public void otherLoginAnswersShowTheirToasts() throws Exception {
        membership.addAccount("customer@example.org", PASSWORD);
        membership.addAccount("trial@example.org", PASSWORD);
        // An account with no status set gets the not-a-member toast, while DUPLICATE gets the
        // free-trial one.
        membership.setStatus("trial@example.org", "DUPLICATE");
        assertToast(R.id.login_btn, "customer@example.org", PASSWORD, activity.getString(R.string.not_a_member));
        assertToast(R.id.login_btn, "customer@example.org", "wrong", activity.getString(R.string.login_failed));
        assertToast(R.id.login_btn, "nobody@example.org", PASSWORD, activity.getString(R.string.email_not_found));
        assertToast(R.id.login_btn, "trial@example.org", PASSWORD, activity.getString(R.string.already_have_free_trail));
        // With the membership server stopped the request fails and shows "Please try again". None
        // of these answers starts an activity.
        membership.stop();
        assertToast(R.id.login_btn, "trial@example.org", PASSWORD, "Please try again");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginChecksInputAndNetworkBeforeCalling() {
        // An empty email is rejected with a toast before any request, so no waiting is needed.
        click(R.id.login_btn, "", PASSWORD);
        assertEquals(activity.getString(R.string.valid_username_email), ShadowToast.getTextOfLatestToast());
        // With no active network, login shows check_internet and opens no dialog.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.login_btn, EMAIL, PASSWORD);
        assertEquals(activity.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgotPasswordSendsItOrReportsUnknownEmail() throws Exception {
        membership.addAccount(EMAIL, PASSWORD);
        // An address that is not an email is rejected locally, before any request.
        click(R.id.tv_forgot_password, "not-an-email", "");
        assertEquals(activity.getString(R.string.valid_email_msg), ShadowToast.getTextOfLatestToast());
        assertToast(R.id.tv_forgot_password, EMAIL, "", activity.getString(R.string.pwd_sent_msg));
        assertToast(R.id.tv_forgot_password, "nobody@example.org", "", activity.getString(R.string.email_not_found));
    }
}
