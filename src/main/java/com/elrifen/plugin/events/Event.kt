/*
 * Marker type for anything published through the event manager.
 */
package com.elrifen.plugin.events

interface Event
