/*
 * Callback the event manager invokes once per delivered event.
 */
package com.elrifen.plugin.events

interface EventHandler {
    fun handleEvent(event: Event)
}
