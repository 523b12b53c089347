package com.elrifen.plugin

import com.elrifen.ElriFenClient
import com.elrifen.plugin.events.ElriFenEventFactory
import com.elrifen.plugin.events.Event
import com.elrifen.plugin.events.EventHandler
import org.json.JSONObject

/**
 * Abstract `EventHandler` for handling events. Stores the given `ElriFenClient` for
 * easier access.
 *
 */
abstract class EventServiceBase protected constructor(elriFenClient: ElriFenClient, private val listenerUUID: String) : EventHandler {

    /**
     * Keyed by fully qualified event class name; each list keeps rules in registration order and
     * duplicates are kept.
     */
    private val rulesByEvent = HashMap<String, MutableList<JSONObject>>()

    protected val elriFenClient: ElriFenClient

    /**
     * Retrieves the rules for the given `Event`.
     *
     * @param event
     * `Event` to fetch rules for.
     * @return List of `JSONObject` representing rules.
     */
    protected fun getRules(event: Event): List<JSONObject> = rulesByEvent[event::class.java.name]!!

    init {
        this.elriFenClient = elriFenClient
    }

    private fun addRule(eventName: String, rule: JSONObject) {
        // Creates the list on the first rule for a name, and appends to it afterwards.
        rulesByEvent[eventName]?.add(rule) ?: run {
            rulesByEvent[eventName] = ArrayList<JSONObject>().apply { add(rule) }
        }
    }

    /**
     * Registers an `Event`.
     *
     * @param rule    `JSONObject` representing the rule to be added.
     * @param className the (fully qualified) event name to register the rule against.
     */
    fun registerEvent(rule: JSONObject, className: String) {
        addRule(className, rule)
    }

    /**
     * Creates and subscribes the event listeners.
     */
    protected fun subscribeListeners() {
        ElriFenEventFactory.getInstance().run {
            rulesByEvent.keys.forEach {
                // One subscription per distinct event name, all under the same listener UUID.
                subscribe(it, this@EventServiceBase, listenerUUID)
            }
        }
    }

}
