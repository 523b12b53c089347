package com.elrifen.plugin.events

import com.elrifen.impl.configuration.Logger

class ElriFenEventManagerImpl {
    private val logger = Logger.getInstance("BC_EVENTS")

    // Event class name -> handlers by listener UUID, so a listener subscribes once per event class.
    private val handlers = HashMap<String, MutableMap<String, EventHandler>>()
    /**
     * Events wait here until handleAllEvents; publish never delivers.
     */
    private val events = ArrayList<Event>()

    @Synchronized
    fun subscribe(eventClassName: String, handler: EventHandler, listenerUUID: String) {
        handlers.getOrPut(eventClassName) { LinkedHashMap() }[listenerUUID] = handler
    }

    @Synchronized
    fun publish(event: Event) {
        events.add(event)
    }

    /**
     * Hands every queued event, in order, to the handlers subscribed to its class, and empties the
     * queue; an event nobody subscribed to is dropped.
     */
    fun handleAllEvents() {
        // Events and handler lists are copied under the lock and delivered outside it. Handlers
        // may publish or subscribe; what they publish waits for the next call.
        val deliveries = synchronized(this) {
            events.map { it to handlers[it::class.java.name]?.values?.toList().orEmpty() }.also { events.clear() }
        }
        for ((event, eventHandlers) in deliveries) {
            for (handler in eventHandlers) {
                try {
                    handler.handleEvent(event)
                } catch (e: Throwable) {
                    logger.error("Unable to handle event ${event::class.java.name}", e)
                }
            }
        }
    }

    @Synchronized
    fun clearEvents() {
        events.clear()
    }
}
