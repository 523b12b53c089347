/*
 * Builds reply objects from single JSON elements. Segments and connections keep only their "id",
 * while interactions are bound field by field with a plain Gson.
 */
package com.elrifen.impl

import com.elrifen.ElriFenClient
import com.google.gson.Gson
import com.google.gson.JsonElement

object ElriFenResponseParser {
    private val gson = Gson()

    fun getSegment(json: JsonElement): ElriFenClient.Segment {
        // A non-object element throws IllegalStateException, and a missing "id" throws
        // NullPointerException.
        val id = json.asJsonObject.get("id").asString
        return ElriFenClient.Segment { id }
    }

    // The JSON object's keys are the Interaction's field names.
    fun getInteraction(json: JsonElement): Interaction = gson.fromJson(json, Interaction::class.java)

    fun getConnection(json: JsonElement): ElriFenClient.Connection {
        val id = json.asJsonObject.get("id").asString
        return ElriFenClient.Connection { id }
    }
}
