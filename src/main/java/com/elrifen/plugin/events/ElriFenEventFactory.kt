/*
 * Shares one event manager across the whole process.
 */
package com.elrifen.plugin.events

object ElriFenEventFactory {
    private val eventManager = ElriFenEventManagerImpl()

    fun getInstance(): ElriFenEventManagerImpl = eventManager
}
