/*
 * Implements the client by running every call on one background daemon thread. The constructor
 * first queues a restore of the saved profile id, then each createEvent or setProfileValue becomes
 * one command that send POSTs. The reply's profile id is kept and saved. Its interactions are
 * posted to the main thread, where loadPlugins builds each plugin class reflectively for the
 * current activity and passes the plugins to PluginManager.initialize.
 */
package com.elrifen.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.elrifen.ElriFenClient
import com.elrifen.impl.configuration.Logger
import com.elrifen.impl.connection.ConnectorCommands
import com.elrifen.impl.connection.ElriFenResponse
import com.elrifen.impl.connection.RequestBuilder
import com.elrifen.impl.connection.RequestCommand
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obneza.nei.R
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Sends commands to the platform as a JSON array POSTed to the app's elrifen_server_url, with the
 * profile id as the "profile" query parameter once the platform has given one.
 */
class ElriFenClientImpl(context: Context) : ElriFenClient {

    enum class EventType { VIEW, CLICK, CONVERSION }

    val application = context.applicationContext as Application
    /**
     * The factory sets this each time it is called with an Activity, and loadPlugins reads it on
     * the main thread; while it is null, returned interactions are logged and dropped.
     */
    var activity: Activity? = null
    private val logger = Logger.getInstance("BC_CLIENT")
    private val serverUrl = context.getString(R.string.elrifen_server_url)
    private val pluginManager = PluginManager(application)
    private val responsesType = object : TypeToken<Collection<ElriFenResponse>>() {}.type
    private val gson = GsonBuilder().registerTypeAdapter(responsesType, ElriFenResponseDeSerializer()).create()
    /**
     * A single thread runs the restore in init before any send, then every send in submission
     * order, so only this thread reads or writes profileId.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "elrifen").apply { isDaemon = true } }
    private var profileId: String? = null

    init {
        executor.execute {
            try {
                // Restoring a name that was never saved gives null, which makes the first send ask
                // the platform for a profile.
                profileId = ObjectSerializer<String>().restore(PROFILE_FILE, application)
            } catch (e: Exception) {
                logger.error("Unable to restore the profile id", e)
            }
        }
    }

    override fun createEvent(type: String, properties: Map<String, String>) {
        send(ConnectorCommands.getInteractionsCommand(type, properties))
    }

    override fun setProfileValue(property: String, value: String) {
        send(ConnectorCommands.getSetPropertiesCommand(mapOf(property to listOf(value))))
    }

    private fun send(command: RequestCommand) = executor.execute {
        try {
            // Read once, so the extra profile command and the query are based on the same value.
            val knownProfile = profileId
            val commands = mutableListOf(command)
            if (knownProfile == null) {
                // With no profile yet, the profile command goes first so the reply carries an id;
                // for example, a first createEvent sends [profile command, createEvent command]
                // with no query string.
                commands.add(0, ConnectorCommands.getProfileCommand())
            }
            // URLEncoder form-encodes the id, so "a b" becomes "?profile=a+b".
            val query = if (knownProfile == null) "" else "?profile=" + URLEncoder.encode(knownProfile, "UTF-8")
            val connection = URL(serverUrl + query).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // Closing the body stream before reading the reply completes the request; inputStream
            // throws on an HTTP error status, and the catch below logs it.
            connection.outputStream.use { it.write(RequestBuilder(commands).getRequests().toByteArray()) }
            val responses: Collection<ElriFenResponse> =
                connection.inputStream.reader().use { gson.fromJson(it, responsesType) }
            // The first response that carries a "profile" property wins, and only a changed id is
            // written to storage.
            val profile = responses.firstNotNullOfOrNull { it.properties["profile"] }
            if (profile != null && profile != profileId) {
                profileId = profile
                ObjectSerializer<String>().save(profile, PROFILE_FILE, application)
            }
            // Interactions from every response are merged, and each context receives the
            // connections from all responses.
            val interactions = responses.flatMap { it.interactions }
            if (interactions.isNotEmpty()) {
                val connections = responses.flatMap { it.connections }
                // Plugins work with views, so they are created on the main thread rather than on
                // the executor.
                Handler(Looper.getMainLooper()).post { loadPlugins(interactions, connections) }
            }
        } catch (e: Exception) {
            logger.error("Unable to send ${command.name} to the platform", e)
        }
    }

    // On the main thread, where PluginManager's activity pause also runs.
    private fun loadPlugins(interactions: List<Interaction>, connections: List<ElriFenClient.Connection>) {
        // Copied into a local so the null check and every context use the same activity, even if
        // the factory swaps it.
        val activity = activity
        if (activity == null) {
            logger.error("No activity to show ${interactions.size} interactions in")
            return
        }
        // If PluginManager returns no class, the interaction yields null and is skipped; a missing
        // (ElriFenClient, InteractionContext) constructor or a throwing one is logged and skipped.
        val plugins = interactions.mapNotNull { interaction ->
            try {
                pluginManager.getPlugin(interaction.pluginClass)
                    ?.getConstructor(ElriFenClient::class.java, ElriFenClient.InteractionContext::class.java)
                    ?.newInstance(this, InteractionContextImpl(interaction, connections, activity, Locale.getDefault().toString()))
            } catch (e: Exception) {
                logger.error("Unable to create plugin '${interaction.pluginClass}'", e)
                null
            }
        }
        pluginManager.initialize(plugins)
    }

    private companion object {
        /**
         * The name shared by init's restore and send's save; the client test reads the id back
         * under this name.
         */
        const val PROFILE_FILE = "elrifen_profile"
    }
}
