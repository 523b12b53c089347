/*
 * Builds the RequestCommand for each server operation the client sends. Property writes (add, set,
 * increment) put the value map into bindings under "properties". Every other command passes
 * parameters, in which each key maps to a collection of strings. The timeline command also turns
 * every value of the caller's data map into a list, then sends the whole map as one JSON string.
 */
package com.elrifen.impl.connection

import com.elrifen.impl.ElriFenClientImpl
import com.elrifen.impl.util.ArrayUtil
import com.google.gson.GsonBuilder
import java.util.Date

object ConnectorCommands {

    fun getAddPropertiesCommand(values: Map<String, Collection<String>>): RequestCommand {
        val bindings = HashMap<String, Any>()
        bindings["properties"] = values
        return RequestCommand("addProperties", null, bindings)
    }

    fun getCreateEventCommand(eventType: ElriFenClientImpl.EventType, interactionId: String): RequestCommand {
        val parameters = HashMap<String, Collection<String>>()
        parameters["type"] = listOf(eventType.toString())
        parameters["interaction"] = listOf(interactionId)
        return RequestCommand("createEvent", parameters, null)
    }

    /**
     * Both arguments are optional, and a null one leaves its key out. With both null, the command
     * carries an empty parameter map.
     */
    fun getGetPropertiesCommand(hash: String?, propertyIds: List<String>?): RequestCommand {
        val parameters = HashMap<String, Collection<String>>()
        if (hash != null) {
            parameters["hash"] = listOf(hash)
        }
        if (propertyIds != null) {
            parameters["property"] = propertyIds
        }
        return RequestCommand("getProperties", parameters, null)
    }

    fun getIncrementPropertiesCommand(values: Map<String, Collection<String>>): RequestCommand {
        val bindings = HashMap<String, Any>()
        bindings["properties"] = values
        return RequestCommand("incrementProperties", null, bindings)
    }

    /**
     * Although named for interactions, this sends the same "createEvent" operation as
     * getCreateEventCommand, with an empty interaction list in place of an id.
     */
    fun getInteractionsCommand(eventType: String, properties: Map<String, Any?>): RequestCommand {
        val parameters = HashMap<String, Collection<String>>()
        parameters["type"] = listOf(eventType)
        parameters["interaction"] = ArrayList()
        // Only non-pageview types carry the properties as JSON in "timelineContext". The match
        // ignores case, so "pageview" skips it too.
        if (!eventType.equals("PAGEVIEW", ignoreCase = true)) {
            val gson = GsonBuilder().create()
            parameters["timelineContext"] = listOf(gson.toJson(properties))
        }
        return RequestCommand("createEvent", parameters, null)
    }

    fun getProfileCommand(): RequestCommand {
        val parameters = HashMap<String, Collection<String>>()
        parameters["forceCreate"] = listOf("true")
        return RequestCommand("getProfile", parameters, null)
    }

    fun getPropertyLabelsCommand(): RequestCommand {
        return RequestCommand("getPropertyLabels")
    }

    fun getSetPropertiesCommand(values: Map<String, Collection<String>>): RequestCommand {
        val bindings = HashMap<String, Any>()
        bindings["properties"] = values
        return RequestCommand("setProperties", null, bindings)
    }

    fun getTimelineCommand(eventType: String, properties: Map<String, Any?>): RequestCommand {
        val parameters = HashMap<String, Collection<String>>()
        // "profile" must be present and hold a String, or the cast throws. The optional keys below
        // are cast the same way when present.
        parameters["profile"] = listOf(properties["profile"] as String)
        parameters["type"] = listOf(eventType)

        if (properties.containsKey("interactionId")) {
            parameters["eventSource"] = listOf(properties["interactionId"] as String)
        }
        if (properties.containsKey("eventId")) {
            parameters["eventId"] = listOf(properties["eventId"] as String)
        }
        if (properties.containsKey("timestamp")) {
            parameters["timestamp"] = listOf(properties["timestamp"] as String)
        }
        val data = LinkedHashMap<String, Any?>()
        // A missing or non-map "data" value leaves the map empty, so the sent data is "{}".
        if (properties["data"] != null && properties["data"] is Map<*, *>) {
            // Make sure every value of the data map is sent as an array.
            if (!ArrayUtil.isArray(properties["data"])) {
                @Suppress("UNCHECKED_CAST")
                data.putAll(properties["data"] as Map<String, Any?>)
                val keys = ArrayUtil.getPropertiesFromObject(data)
                for (key in keys) {
                    // Scalars are wrapped and lists pass through, so {"a": 1, "b": [m]} becomes
                    // {"a": [1], "b": [m]}.
                    data[key] = ArrayUtil.ensureArray(data[key])

                    // For each of the nested maps, we loop through them and ensure that
                    // the data in these maps are arrays as well.
                    if (data[key] != null && data[key] is List<*> && (data[key] as List<*>).isNotEmpty()) {
                        // Only the first element is checked. When it is a map, every map element
                        // in the list gets its values wrapped.
                        if (((data[key] as List<*>)[0]) is Map<*, *> && (data[key] as List<*>)[0] !is Date) {
                            val dataValues = data[key] as List<*>
                            dataValues.filter { it is Map<*, *> }
                                    .forEach {
                                        @Suppress("UNCHECKED_CAST")
                                        val map = it as MutableMap<Any, Any>
                                        val nestedKeys = ArrayUtil.getPropertiesFromObject(it)
                                        nestedKeys.forEach {
                                            // A nested map {"x": 2} becomes {"x": [2]}, while a
                                            // nested value that is already a list is left as is.
                                            map[it] = ArrayUtil.ensureArray(map[it])
                                        }
                                    }
                        }
                    }
                }
            }
        }
        val gson = GsonBuilder().create()
        // toJson returns a String, so ensureArray wraps it. "data" is therefore always a
        // one-element list holding the JSON text.
        parameters["data"] = ArrayUtil.ensureArray(gson.toJson(data)) as Collection<String>
        return RequestCommand("createTimelineEvent", parameters, null)
    }
}
