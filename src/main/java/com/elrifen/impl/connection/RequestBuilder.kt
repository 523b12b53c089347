package com.elrifen.impl.connection

class RequestBuilder(private val requestCommands: MutableList<RequestCommand> = ArrayList()) {

    /**
     * This method takes care of serializing all request commands in a proper JSON array string.
     */
    fun getRequests(): String {
        // Relies on each command's toString yielding JSON; no commands gives "[]".
        return "[" + requestCommands.joinToString(",", transform = { it.toString() }) + "]"
    }
}
