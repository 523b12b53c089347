// Stand-in for the marketing platform's server (not the real service): gives profile ids, stores
// the properties it is sent, records events and answers them with the interactions a test registered.
package com.elrifen.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlatformServer {

    /** A createEvent command as received. */
    public static final class Event {
        public final String profile;
        public final String type;
        public final Map<String, List<String>> parameters;

        Event(String profile, Map<String, List<String>> parameters) {
            this.profile = profile;
            this.type = parameters.containsKey("type") ? parameters.get("type").get(0) : null;
            this.parameters = parameters;
        }
    }

    private static final Type VALUES = new TypeToken<Map<String, List<String>>>() {}.getType();
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final List<String> profiles = new ArrayList<>();
    private final Map<String, Map<String, List<String>>> properties = new HashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final JsonArray interactions = new JsonArray();

    private PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers every later createEvent with this interaction as well; returns its id. */
    public synchronized String registerInteraction(String pluginClass, String positionId, String defaultLocale,
                                                   Map<String, Map<String, List<String>>> parameters) {
        String id = "interaction-" + (interactions.size() + 1);
        JsonObject interaction = new JsonObject();
        interaction.addProperty("id", id);
        interaction.addProperty("name", "Interaction " + id);
        interaction.addProperty("dialogueId", "dialogue-1");
        interaction.addProperty("dialogueName", "Dialogue 1");
        interaction.addProperty("interactionTypeId", "type-1");
        interaction.addProperty("pluginType", "plugin");
        interaction.addProperty("pluginClass", pluginClass);
        interaction.addProperty("positionId", positionId);
        interaction.addProperty("positionName", "Position " + positionId);
        interaction.addProperty("defaultLocale", defaultLocale);
        interaction.add("parameters", gson.toJsonTree(parameters));
        interactions.add(interaction);
        return id;
    }

    /** Profile ids given out, in order. */
    public synchronized List<String> getProfiles() {
        return new ArrayList<>(profiles);
    }

    public synchronized Map<String, List<String>> getProperties(String profile) {
        return new HashMap<>(properties.getOrDefault(profile, new HashMap<>()));
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    // POST /?profile=<id> with a JSON array of {"name", "parameters", "bindings"}; one reply object per command.
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String profile = query != null && query.startsWith("profile=")
                ? URLDecoder.decode(query.substring(8), StandardCharsets.UTF_8) : null;
        JsonArray commands = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonArray();
        JsonArray replies = new JsonArray();
        for (JsonElement element : commands) {
            JsonObject command = element.getAsJsonObject();
            if (profile == null) {
                profile = "profile-" + (profiles.size() + 1);
                profiles.add(profile);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("profile", profile);
            String name = command.get("name").getAsString();
            if (name.equals("setProperties")) {
                Map<String, List<String>> values = gson.fromJson(
                        command.getAsJsonObject("bindings").get("properties"), VALUES);
                properties.computeIfAbsent(profile, p -> new LinkedHashMap<>()).putAll(values);
                JsonObject set = new JsonObject();
                set.add("properties", gson.toJsonTree(properties.get(profile)));
                reply.add("setProperties", set);
            } else if (name.equals("createEvent")) {
                events.add(new Event(profile, gson.fromJson(command.get("parameters"), VALUES)));
                JsonObject event = new JsonObject();
                event.add("interactions", interactions.deepCopy());
                reply.add("createEvent", event);
            }
            replies.add(reply);
        }
        byte[] body = replies.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        start(18092);
        Thread.currentThread().join();
    }
}
