/*
 * Runs the client end to end under Robolectric against local platform and membership servers on
 * fixed ports. One test opens the splash screen and checks that the interaction registered for it
 * loads LoadPlugin. It also checks that a PAGEVIEW event reached the platform under the profile id
 * the client saved. The other test logs a member in and waits for the platform to hold their email
 * as a profile property.
 */
package com.elrifen;

import android.widget.EditText;

import com.elrifen.impl.ObjectSerializer;
import com.elrifen.standin.PlatformServer;
import com.obneza.nei.R;
import com.obneza.nei.TestSupport;
import com.obneza.nei.main.LoginActivity;
import com.obneza.nei.main.SplashScreen;
import com.obneza.nei.standin.MembershipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ElriFenClientTest {
    /**
     * LoadPlugin.onLoad writes this field, and the test polls it; volatile makes the write visible
     * to the polling.
     */
    static volatile ElriFenClient.InteractionContext loaded;

    public static class LoadPlugin implements ElriFenClient.Plugin {
        private final ElriFenClient.InteractionContext context;

        /**
         * Has the (client, context) constructor that loadPlugins looks up reflectively.
         */
        public LoadPlugin(ElriFenClient client, ElriFenClient.InteractionContext context) {
            this.context = context;
        }

        public void onLoad() {
            loaded = context;
        }

        public void onDestroy() {
        }
    }

    private PlatformServer platform;
    private MembershipService membership;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        platform = PlatformServer.start(18092);
        membership = MembershipService.start(18091);
    }

    @After
    public void tearDown() {
        platform.stop();
        membership.stop();
    }

    @Test
    public void splashPageViewLoadsTheInteractionsPlugin() throws Exception {
        // Registered under LoadPlugin's class name, which loadPlugins resolves through
        // PluginManager.
        String id = platform.registerInteraction(LoadPlugin.class.getName(), "splash", "en", Collections.emptyMap());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // This lets queued main-thread work run before the wait for the plugin.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The send runs on the client's background thread and the plugin load is then posted to
        // the main thread, so the test waits rather than asserting at once.
        TestSupport.idleUntil(() -> loaded != null);
        assertEquals(id, loaded.getInteractionId());
        // The id is read back under the same name the client saves it under, so the event must
        // carry the profile the platform handed out.
        String kept = new ObjectSerializer<String>().restore("elrifen_profile", splash);
        assertTrue(platform.getEvents().stream().anyMatch(e -> kept.equals(e.profile) && "PAGEVIEW".equals(e.type)));
    }

    @Test
    public void memberLoginSetsTheEmailProfileValue() throws Exception {
        membership.addAccount("ann@example.com", "secret");
        membership.setStatus("ann@example.com", "MEMBER");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_email)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.user_pswd)).setText("secret");
        // The login is expected to end in setProfileValue for "email", which reaches the platform
        // as a one-element list.
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.idleUntil(() -> platform.getProfiles().stream()
                .anyMatch(p -> List.of("ann@example.com").equals(platform.getProperties(p).get("email"))));
    }
}
