/*
 * Checks wire formats and small helpers without a network. It covers how commands serialise into
 * the JSON array sent to the platform and how the response deserializer maps each reply section.
 * It also covers how Strategy labels and ArrayUtil behave, and that ObjectSerializer round-trips a
 * value through a named store and through streams.
 */
package com.elrifen;

import android.content.Context;

import com.elrifen.impl.ElriFenResponseDeSerializer;
import com.elrifen.impl.Interaction;
import com.elrifen.impl.ObjectSerializer;
import com.elrifen.impl.connection.ConnectorCommands;
import com.elrifen.impl.connection.ElriFenResponse;
import com.elrifen.impl.connection.RequestBuilder;
import com.elrifen.impl.util.ArrayUtil;
import com.elrifen.plugin.Strategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ElriFenRulesTest {
    /**
     * Returns the parameters object of the i-th command in the request array.
     */
    private static JsonObject parameters(JsonArray commands, int i) {
        return commands.get(i).getAsJsonObject().getAsJsonObject("parameters");
    }

    @Test
    public void requestsSerialiseAsAJsonArray() {
        ConnectorCommands commands = ConnectorCommands.INSTANCE;
        // This map is placed inside a list within data, to check that inner maps also get their
        // values list-wrapped.
        Map<String, Object> nested = new HashMap<>(Map.of("k", "v"));
        Map<String, Object> data = Map.of("x", "v", "l", List.of("a"), "n", List.of(nested));
        JsonArray json = JsonParser.parseString(new RequestBuilder(List.of(
                commands.getInteractionsCommand("PAGEVIEW", Map.of("a", "1")),
                commands.getInteractionsCommand("CLICK", Map.of("a", "1")),
                commands.getTimelineCommand("CLICK", Map.of("profile", "p", "interactionId", "i", "data", data))))
                .getRequests()).getAsJsonArray();
        // Interactions commands go out under the name createEvent.
        assertEquals("createEvent", json.get(0).getAsJsonObject().get("name").getAsString());
        // A PAGEVIEW event carries no timelineContext.
        assertFalse(parameters(json, 0).has("timelineContext"));
        // A CLICK event carries its properties as a JSON string inside a one-element array: {a:1}
        // becomes ["{\"a\":\"1\"}"].
        assertEquals("[\"{\\\"a\\\":\\\"1\\\"}\"]", parameters(json, 1).get("timelineContext").toString());
        JsonObject timeline = parameters(json, 2);
        // Timeline parameters wrap each value in a one-element array, and interactionId is sent as
        // eventSource.
        assertEquals("[\"p\"]", timeline.get("profile").toString());
        assertEquals("[\"i\"]", timeline.get("eventSource").toString());
        // data travels as one JSON string; parsed back, "x":"v" becomes "x":["v"], lists stay
        // lists, and nested maps get the same wrapping.
        assertEquals(JsonParser.parseString("{'x':['v'],'l':['a'],'n':[{'k':['v']}]}"),
                JsonParser.parseString(timeline.getAsJsonArray("data").get(0).getAsString()));
    }

    @Test
    public void deserializerReadsEveryReplyShape() {
        Type type = new TypeToken<Collection<ElriFenResponse>>() {}.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(type, new ElriFenResponseDeSerializer()).create();
        // One reply covers every section the deserializer reads, and single quotes are swapped for
        // double quotes before parsing.
        String reply = "[{'profile':'p1','getProfile':{'hash':'h','segments':[{'id':'s1'}],"
                + "'properties':{'email':['a@x','b@x'],'name':{'first':'Ann'}},"
                + "'interactions':[{'id':'i1','pluginClass':'P','parameters':{'en':{'k':['v']}}}],"
                + "'connections':[{'id':'c1'}]}}]";
        List<ElriFenResponse> responses = List.copyOf(gson.<Collection<ElriFenResponse>>fromJson(reply.replace('\'', '"'), type));
        ElriFenResponse response = responses.get(0);
        // The top-level "profile" lands in properties, object-valued entries such as getProfile
        // and name land in propertyValues, and array-valued ones land in multiValuePropertyValues.
        assertEquals("p1", response.getProperties().get("profile"));
        assertEquals("h", response.getPropertyValues().get("getProfile").get("hash"));
        assertEquals("Ann", response.getPropertyValues().get("name").get("first"));
        assertEquals(List.of("a@x", "b@x"), response.getMultiValuePropertyValues().get("email"));
        // Segments, connections and interactions are taken from inside getProfile.
        assertEquals("s1", response.getSegments().get(0).getId());
        assertEquals("c1", response.getConnections().get(0).getId());
        Interaction interaction = response.getInteractions().get(0);
        assertEquals("P", interaction.getPluginClass());
        // Interaction parameters stay keyed by locale, then by name, with a list of values.
        assertEquals(List.of("v"), interaction.getParameters().get("en").get("k"));
        // A bare object instead of an array gives an empty collection rather than an error.
        assertTrue(gson.<Collection<ElriFenResponse>>fromJson("{}", type).isEmpty());
    }

    @Test
    public void strategyLabelsAndArrayUtil() {
        // valueOfLabel maps a label to its constant and returns null for an unknown label such as
        // "SET".
        assertEquals(Strategy.SET_IF_EMPTY, Strategy.Companion.valueOfLabel("set_if_empty"));
        assertNull(Strategy.Companion.valueOfLabel("SET"));
        List<String> list = List.of("a");
        // ensureArray returns a list argument as the same instance and wraps anything else in a
        // one-element list.
        assertTrue(ArrayUtil.INSTANCE.ensureArray(list) == (Object) list);
        assertEquals(List.of("x"), ArrayUtil.INSTANCE.ensureArray("x"));
        // getPropertiesFromObject lists a map's keys and returns an empty list for a list
        // argument.
        assertEquals(List.of("k"), ArrayUtil.INSTANCE.getPropertiesFromObject(Map.of("k", 1)));
        assertTrue(ArrayUtil.INSTANCE.getPropertiesFromObject(list).isEmpty());
    }

    @Test
    public void objectSerializerSavesAndRestores() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ObjectSerializer<String> serializer = new ObjectSerializer<>();
        // Restoring a name that was never saved gives null, which is what makes the client request
        // a new profile.
        serializer.save("profile-1", "saved", context);
        assertEquals("profile-1", serializer.restore("saved", context));
        assertNull(serializer.restore("missing", context));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream overloads give the same round trip without a named store.
        serializer.save("profile-2", out);
        assertEquals("profile-2", serializer.restore(new ByteArrayInputStream(out.toByteArray())));
    }
}
