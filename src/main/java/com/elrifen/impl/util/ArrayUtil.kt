package com.elrifen.impl.util

/**
 * Utility class for dealing with arrays of values.
 *
 */
object ArrayUtil {

    /**
     * Ensures the given object is an array. If it is not an array, it is "wrapped" in one.
     */
    @Suppress("UNCHECKED_CAST")
    fun ensureArray(obj: Any?): Collection<Any?> {
        // Only a List counts; arrays, sets and other collections are wrapped as a single element.
        return if (isArray(obj)) {
            obj as List<Any?>
        } else listOf(obj)
    }

    /**
     * Retrieves all properties from the given object.
     */
    fun getPropertiesFromObject(obj: Any?): Collection<String> = if (obj is Map<*, *>) {
        // Keys become strings via toString, so a null key becomes "null"; anything other than a
        // map has no properties.
        obj.keys.map { it.toString() }
    } else {
        emptyList()
    }

    /**
     * Returns a flag indicating whether the given object represents an array, so a `List`.
     */
    fun isArray(obj: Any?): Boolean {
        return obj is List<*>
    }

}
