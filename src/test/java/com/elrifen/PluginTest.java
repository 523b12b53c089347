/*
 * Tests the plugin side of the library. It covers resolving plugin classes by name, delivering
 * queued events to a plugin through the shared event manager, and destroying plugins when an
 * activity pauses. It also covers the event manager's subscribe and queue rules, and how an
 * interaction context picks parameters by locale, finds connections by id and finds its view by
 * tag.
 */
package com.elrifen;

import android.app.Activity;
import android.view.View;

import com.elrifen.impl.Interaction;
import com.elrifen.impl.InteractionContextImpl;
import com.elrifen.impl.PluginManager;
import com.elrifen.plugin.EventServiceBase;
import com.elrifen.plugin.events.ElriFenEventFactory;
import com.elrifen.plugin.events.ElriFenEventManagerImpl;
import com.elrifen.plugin.events.Event;

import com.obneza.nei.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * Its class name serves as the subscription key.
     */
    static class Ping implements Event {
    }

    /**
     * Has the (client, context) constructor a real plugin needs, so PluginManager can drive its
     * onLoad and onDestroy.
     */
    public static class RulePlugin extends EventServiceBase implements ElriFenClient.Plugin {
        /**
         * CopyOnWriteArrayList and volatile let the test read what the handler recorded, whichever
         * thread ran it; each entry is the number of rules found for one event.
         */
        final List<Integer> rulesSeen = new CopyOnWriteArrayList<>();
        volatile boolean destroyed;

        public RulePlugin(ElriFenClient client, ElriFenClient.InteractionContext context) {
            super(client, "rule-plugin");
        }

        public void onLoad() {
            // Registering the same event class twice gives two rules but, after
            // subscribeListeners, one delivery per event, which is why the expected list is [2].
            registerEvent(new JSONObject(), Ping.class.getName());
            registerEvent(new JSONObject(), Ping.class.getName());
            subscribeListeners();
        }

        public void handleEvent(Event event) {
            rulesSeen.add(getRules(event).size());
        }

        public void onDestroy() {
            destroyed = true;
        }
    }

    @Before
    public void setUp() {
        // The event manager is process-wide, so its queue is emptied before each test.
        ElriFenEventFactory.INSTANCE.getInstance().clearEvents();
    }

    @Test
    public void pluginClassLookup() {
        // A null application is enough for class lookup.
        PluginManager manager = new PluginManager(null);
        assertSame(RulePlugin.class, manager.getPlugin(RulePlugin.class.getName()));
        // A class that is not a plugin, or one that does not exist, resolves to null.
        assertNull(manager.getPlugin("java.lang.String"));
        assertNull(manager.getPlugin("com.elrifen.NoSuchPlugin"));
        // registerPluginClass maps a name to a class and returns the class, so an unknown name can
        // be aliased.
        assertSame(RulePlugin.class, manager.registerPluginClass(RulePlugin.class, "com.elrifen.NoSuchPlugin"));
        assertSame(RulePlugin.class, manager.getPlugin("com.elrifen.NoSuchPlugin"));
    }

    @Test
    public void queuedEventsReachOnLoadHandlersAndAnActivityPauseDestroysPlugins() throws Exception {
        ElriFenEventManagerImpl events = ElriFenEventFactory.INSTANCE.getInstance();
        PluginManager manager = new PluginManager(RuntimeEnvironment.getApplication());
        RulePlugin plugin = new RulePlugin(ElriFenClientFactory.INSTANCE.getInstance(RuntimeEnvironment.getApplication()), null);
        // The event is published before initialize, so it reaches the plugin only if queued events
        // are handed out after onLoad subscribes.
        events.publish(new Ping());
        manager.initialize(List.of(plugin));
        TestSupport.idleUntil(() -> !plugin.rulesSeen.isEmpty());
        // One delivery that found two rules.
        assertEquals(List.of(2), plugin.rulesSeen);

        events.publish(new Ping());
        // Pausing any activity destroys the loaded plugins.
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertTrue(plugin.destroyed);
        // Handling the Ping queued before the pause adds nothing, so the destroyed plugin receives
        // no more events.
        events.handleAllEvents();
        assertEquals(List.of(2), plugin.rulesSeen);
    }

    @Test
    public void eventManagerHandsQueuedEventsToSubscribersOnce() {
        ElriFenEventManagerImpl events = new ElriFenEventManagerImpl();
        List<String> seen = new ArrayList<>();
        // Subscribing "a" again replaces its first handler in its original slot, so delivery order
        // is a, b, c; b's exception is logged and c still runs, giving [a, c].
        events.subscribe(Ping.class.getName(), e -> seen.add("replaced"), "a");
        events.subscribe(Ping.class.getName(), e -> { throw new IllegalStateException(); }, "b");
        events.subscribe(Ping.class.getName(), e -> seen.add("a"), "a");
        events.subscribe(Ping.class.getName(), e -> seen.add("c"), "c");
        events.publish(new Ping());
        // An anonymous Event has no subscribers and is dropped.
        events.publish(new Event() {
        });
        events.handleAllEvents();
        // The second pass finds the queue empty, so nothing is delivered twice.
        events.handleAllEvents();
        assertEquals(List.of("a", "c"), seen);

        events.publish(new Ping());
        // clearEvents discards the queued Ping without delivering it.
        events.clearEvents();
        events.handleAllEvents();
        assertEquals(List.of("a", "c"), seen);
    }

    @Test
    public void interactionContextResolvesLocaleConnectionAndView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.setTag("pos");
        activity.setContentView(view);
        Map<String, Map<String, List<String>>> parameters = new LinkedHashMap<>();
        parameters.put("en", Map.of("k", List.of("en")));
        parameters.put("fr", Map.of("k", List.of("fr")));
        List<ElriFenClient.Connection> connections = List.of(() -> "c1", () -> "c2");
        // The device locale "fr" has parameters, so it is chosen over the default "en".
        InteractionContextImpl present = context(parameters, "en", connections, activity, "fr");
        assertEquals(List.of("fr"), present.getParameters().get("k"));
        // "de" has no parameters, so the default "fr" is used.
        assertEquals(List.of("fr"), context(parameters, "fr", connections, activity, "de").getParameters().get("k"));
        // Neither "de" nor the default "es" has parameters, and the result is the "en" set.
        assertEquals(List.of("en"), context(parameters, "es", connections, activity, "de").getParameters().get("k"));
        // getConnection matches by id and returns null for an unknown one.
        assertEquals("c2", present.getConnection("c2").getId());
        assertNull(present.getConnection("c3"));
        // The view found is the one tagged with the position id "pos".
        assertSame(view, present.getView());
    }

    private static InteractionContextImpl context(Map<String, Map<String, List<String>>> parameters, String defaultLocale,
                                                  List<ElriFenClient.Connection> connections, Activity activity, String locale) {
        // Only defaultLocale and parameters vary between contexts, and positionId "pos" matches
        // the view's tag.
        return new InteractionContextImpl(new Interaction("i", "n", "d", "dn", "t", "pt", "pc", "pos", "pn",
                defaultLocale, parameters), connections, activity, locale);
    }
}
