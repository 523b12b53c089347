/*
 * Holds one parsed reply: top-level properties, nested and multi-value property values, and the
 * interactions, connections and segments it returned.
 */
package com.elrifen.impl.connection

import com.elrifen.ElriFenClient
import com.elrifen.impl.Interaction

class ElriFenResponse(
    val properties: Map<String, String>,
    val propertyValues: Map<String, Map<String, String>>,
    val multiValuePropertyValues: Map<String, List<String>>,
    val interactions: List<Interaction>,
    val connections: List<ElriFenClient.Connection>,
    val segments: List<ElriFenClient.Segment>
)
