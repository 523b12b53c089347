package com.elrifen.impl.connection

import com.google.gson.Gson

/**
 * Gson writes fields by name, so renaming a property changes the JSON sent.
 */
class RequestCommand(
    val name: String,
    val parameters: Map<String, Collection<String>>? = null,
    val bindings: Map<String, Any>? = null
) {
    /**
     * The command as JSON, e.g. {"name":"getProfile","parameters":{"forceCreate":["true"]}}; null
     * members are left out.
     */
    override fun toString(): String = Gson().toJson(this)
}
