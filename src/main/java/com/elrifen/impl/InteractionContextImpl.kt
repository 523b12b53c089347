/*
 * Presents one Interaction to plugin code as an ElriFenClient.InteractionContext, and most getters
 * read straight from the interaction. At construction, the init block picks one locale's map out
 * of the interaction's locale-keyed parameters and stores it in resolvedParameters. getParameters
 * hands that map out as a copy. Connections are looked up by id in the given list, and the view is
 * found in the given Activity by position.
 */
package com.elrifen.impl

import android.app.Activity
import android.view.View
import com.elrifen.ElriFenClient
import com.elrifen.impl.configuration.Logger

class InteractionContextImpl(private val interaction: Interaction, private val connections: List<ElriFenClient.Connection>, private val activity: Activity,locale : String) : ElriFenClient.InteractionContext {
    private val logger =
        Logger.getInstance("BC_INTERACTIONCONTEXT")
    private val resolvedParameters: MutableMap<String, List<String>> = HashMap()
    /**
     * Assigned first in the init block, before resolveParameters reads it.
     */
    private val defaultLocale: String?

    private fun resolveParameters(allParameters: Map<String, Map<String, List<String>>>, locale: String): Map<String, List<String>> {
        val availableLocales = allParameters.keys
        val matchingParameters =allParameters.get(locale)
        if (matchingParameters!=null) {
            logger.info("Locale used: $locale for plugin '${interaction.pluginClass}'")
            return  matchingParameters
        }

        if (defaultLocale != null && defaultLocale != locale) {
            logger.info("The locale '$locale' doesn't exists, using default locale '$defaultLocale' instead. Based on all locales: $availableLocales")
            return resolveParameters(allParameters,defaultLocale)
        }

        //failover if default does not exist.
         if (allParameters.isNotEmpty()) {
            val alternativeLocale = availableLocales.iterator().next()
            logger.info("The default locale $locale is not valid, using the first valid locale '$alternativeLocale' instead. Based on all locales: $availableLocales")
            return  resolveParameters(allParameters,alternativeLocale)
        }
        logger.info("The interaction doesn't contain locales.")

        return HashMap()
    }

    override fun getConnection(id: String): ElriFenClient.Connection? {
        if (id.isEmpty()) {
            return null
        }
        // The first connection with a matching id wins, and an empty id never matches.
        for (connection in connections) {
            if (connection.id == id) {
                return connection
            }
        }
        return null
    }

    override fun getDialogueId(): String {
        return interaction.dialogueId
    }

    override fun getDialogueName(): String {
        return interaction.dialogueName
    }

    override fun getInteractionId(): String {
        return interaction.id
    }

    override fun getInteractionTypeId(): String {
        return interaction.interactionTypeId
    }

    override fun getName(): String {
        return interaction.name
    }

    override fun getParameters(): Map<String, List<String>> {
        // A fresh map on each call, so callers cannot change resolvedParameters, though the lists
        // inside are still shared.
        return HashMap(resolvedParameters)
    }

    override fun getPluginType(): String {
        return interaction.pluginType
    }

    override fun getPositionIdentifier(): String {
        return interaction.positionId
    }

    override fun getPositionName(): String {
        return interaction.positionName
    }

    override fun getView(): View {
        // Throws NullPointerException if no view is found for the position.
        return getView(activity, positionIdentifier)!!
    }

    init {
        defaultLocale = interaction.defaultLocale

        val parameters: Map<String, Map<String, List<String>>> = interaction.parameters

        if (locale.isNotBlank()){
            resolvedParameters.putAll(resolveParameters(parameters, locale))
        } else {
            // With a blank locale and no default, no failover runs and the parameters stay empty.
            if (defaultLocale!=null) {
                resolvedParameters.putAll(resolveParameters(parameters, defaultLocale))
            }
        }

    }
}
