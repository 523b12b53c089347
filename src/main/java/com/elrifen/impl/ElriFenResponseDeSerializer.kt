/*
 * Turns a JSON array of response objects into ElriFenResponse values for Gson. deserialize walks
 * the array and hands each element to parseResponse. parseResponse sorts one object's members into
 * six new collections: flat string properties, nested string maps, string lists, and interactions,
 * connections and segments built by ElriFenResponseParser. Each response gets its own maps and
 * lists, and they are passed to the ElriFenResponse constructor.
 */
package com.elrifen.impl

import com.elrifen.ElriFenClient
import com.elrifen.impl.connection.ElriFenResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class ElriFenResponseDeSerializer : JsonDeserializer<Collection<ElriFenResponse>> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): Collection<ElriFenResponse> {
        // Input that is not an array gives an empty collection rather than an error.
        val elriFenResponses: MutableCollection<ElriFenResponse> = ArrayList()
        if (json.isJsonArray) {
            val jsonArray = json.asJsonArray
            for (jsonElement in jsonArray) {
                // Each element must be a JSON object, because parseResponse reads it with
                // asJsonObject, and Gson throws IllegalStateException for any other element.
                elriFenResponses.add(parseResponse(jsonElement))
            }
        }
        return elriFenResponses
    }

    companion object {
        @Throws(JsonParseException::class)
        private fun parseResponse(json: JsonElement): ElriFenResponse {
            // Parse properties
            val properties: MutableMap<String, String> = HashMap()

            // Parse property values
            val propertyValues: MutableMap<String, MutableMap<String, String>> = HashMap()

            // Parse multi-value property values
            val multiValuePropertyValues: MutableMap<String, MutableList<String>> = HashMap()

            // Parse interactions
            val interactions: MutableList<Interaction> = ArrayList()

            // Parse connections
            val connections: MutableList<ElriFenClient.Connection> = ArrayList()

            // Parse segments
            val segments: MutableList<ElriFenClient.Segment> = ArrayList()

            // Example: {"id":"7","item":{"title":"A","segments":["s1",{...}]}} gives properties
            // {id=7, item=s1}, propertyValues {item={title=A}} and one parsed segment. Later
            // writes to the same key replace earlier ones, so member order matters.
            for ((outerKey, outerValue) in json.asJsonObject.entrySet()) {
                // Handle as property
                if (outerValue.isJsonPrimitive) {
                    // Numbers and booleans are stored as their string form, so 3 becomes "3".
                    properties[outerKey] = outerValue.asString
                    continue
                }

                // Handle as JsonObject
                val values: MutableMap<String, String> = HashMap()
                // A non-primitive member that is not an object, such as an array or JSON null,
                // makes asJsonObject throw, and the whole deserialize call fails.
                for ((key, value) in outerValue.asJsonObject.entrySet()) {
                    // Primitives are checked first, so a primitive named segments, properties,
                    // interactions or connections lands in values like any other primitive.
                    // Non-primitive members under other names match no branch and are dropped.
                    when {
                        value.isJsonPrimitive -> {
                            values[key] = value.asString
                        }
                        key == "segments" -> {

                            // A segments member that is not a primitive must be an array here, or
                            // asJsonArray throws.
                            val segmentsArray = value.asJsonArray
                            for (jsonElement in segmentsArray) {
                                if (jsonElement.isJsonPrimitive) {
                                    // A primitive in the array is written to properties under the
                                    // outer key, so the last one wins and replaces any earlier
                                    // value for that key.
                                    properties[outerKey] = jsonElement.asString
                                } else {
                                    segments.add(ElriFenResponseParser.getSegment(jsonElement))
                                }
                            }
                        }
                        key == "properties" -> {

                            for ((propertyName, propertyValue) in value.asJsonObject.entrySet()) {
                                // Parse multi-value property values
                                val multiValues: MutableList<String> = ArrayList()
                                // Array values become string lists, and each element must be
                                // readable as a string.
                                if (propertyValue.isJsonArray) {
                                    for (jsonElement in propertyValue.asJsonArray) {
                                        multiValues.add(jsonElement.asString)
                                    }
                                    // A repeated property name, across nested objects or within
                                    // one, replaces the earlier list rather than merging with it.
                                    multiValuePropertyValues[propertyName] = multiValues
                                } else {
                                    // Parse property values
                                    val valueMap: MutableMap<String, String> = HashMap()
                                    // Any other value, including a primitive, must be an object
                                    // here, or asJsonObject throws.
                                    for ((valueKey, valueElement) in propertyValue.asJsonObject.entrySet()) {
                                        valueMap[valueKey] = valueElement.asString
                                    }
                                    // These entries share the propertyValues map with the outer
                                    // keys, so a property name equal to some outer key is
                                    // overwritten by, or overwrites, that entry.
                                    propertyValues[propertyName] = valueMap
                                }
                            }
                        }
                        key == "interactions" -> {
                            val interactionsArray = value.asJsonArray
                            for (jsonElement in interactionsArray) {
                                if (jsonElement.isJsonPrimitive) {
                                    // Works like primitives inside segments: the last one
                                    // overwrites properties under the outer key.
                                    properties[outerKey] = jsonElement.asString
                                } else {
                                    interactions.add(ElriFenResponseParser.getInteraction(jsonElement))
                                }
                            }
                        }
                        key == "connections" -> {
                            val connectionsArray = value.asJsonArray
                            for (jsonElement in connectionsArray) {
                                if (jsonElement.isJsonPrimitive) {
                                    // Works like primitives inside segments: the last one
                                    // overwrites properties under the outer key.
                                    properties[outerKey] = jsonElement.asString
                                } else {
                                    connections.add(ElriFenResponseParser.getConnection(jsonElement))
                                }
                            }
                        }
                    }
                }
                // Holds only the primitive members and is stored even when empty, so every
                // object-valued outer key gets an entry.
                propertyValues[outerKey] = values
            }
            // The collections are passed without copying, so the response holds the same instances
            // filled above.
            return ElriFenResponse(
                properties,
                propertyValues,
                multiValuePropertyValues,
                interactions,
                connections,
                segments
            )
        }
    }

}
