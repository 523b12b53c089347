package com.elrifen.impl

/**
 * An interaction the platform returns; parameters are keyed by locale, then by parameter name.
 */
class Interaction(
    val id: String,
    val name: String,
    val dialogueId: String,
    val dialogueName: String,
    val interactionTypeId: String,
    val pluginType: String,
    val pluginClass: String,
    val positionId: String,
    val positionName: String,
    val defaultLocale: String?,
    val parameters: Map<String, Map<String, List<String>>>
)
