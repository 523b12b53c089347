/*
 * Tracks plugin classes looked up by name and the live plugin instances, and ties the plugins'
 * lifetime to activity pauses. Construction registers a reflective ActivityLifecycleCallbacks
 * proxy. When an activity pauses, it destroys all plugins and clears the shared event queue.
 * initialize stores plugins, runs their onLoad on a new thread and then handles queued events.
 * getPlugin resolves names through a cache that registerPluginClass fills.
 */
package com.elrifen.impl

import android.app.Application
import com.elrifen.ElriFenClient.Plugin
import com.elrifen.impl.configuration.Logger
import com.elrifen.plugin.events.ElriFenEventFactory
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class PluginManager(application: Application?) {
    private val logger = Logger.getInstance("BC_PLUGIN")
    /**
     * A null value marks a name that failed to resolve, so that name is not looked up again.
     */
    private val pluginClasses = HashMap<String, Class<out Plugin>?>()
    private val plugins = ArrayList<Plugin>()

    private inner class ActivityLifecycleHandler : InvocationHandler {
        private val targetMethodName = "onActivityPaused"
        // Every callback called on the proxy arrives here. All but onActivityPaused are ignored
        // and return null.
        override fun invoke(proxy: Any, method: Method, args: Array<Any>): Any? {
            if (targetMethodName == method.name) {
                logger.info("onActivityPaused: destroying plugins and clearing EventQueue")
                destroyPlugins()
                ElriFenEventFactory.getInstance().clearEvents()
            }
            return null
        }
    }

    private fun setupLifecycleListener(application: Application?) {
        if (application == null) {
            return
        }
        try {
            val activityLifecycleCallbacksClass = Class.forName("android.app.Application\$ActivityLifecycleCallbacks")
            val proxyInstance = Proxy.newProxyInstance(
                activityLifecycleCallbacksClass.classLoader,
                arrayOf(activityLifecycleCallbacksClass),
                ActivityLifecycleHandler()
            )
            application.javaClass.getMethod("registerActivityLifecycleCallbacks", activityLifecycleCallbacksClass)
                .invoke(application, proxyInstance)
        } catch (e: Exception) {
            // Any reflection failure is logged and swallowed, so construction still completes,
            // just without pause handling.
            logger.error("Unable to setup activity lifecycle listener", e)
        }
    }

    fun destroyPlugins() {
        // Copying and clearing before the loop means an onDestroy that calls destroyPlugins again
        // finds nothing to do. One failing plugin does not stop the rest.
        val values: Collection<Plugin> = ArrayList(plugins)
        val size = values.size
        plugins.clear()
        for (interaction in values) {
            try {
                interaction.onDestroy()
            } catch (e: Throwable) {
                logger.error(
                    "Unable to destroy interaction: ",
                    e
                )
            }
        }
        if (size > 0) {
            logger.info("Destroying all ($size) interactions")
        }
    }

    fun getPlugin(className: String): Class<out Plugin>? {
        if (pluginClasses.containsKey(className)) {
            return pluginClasses[className]
        }
        try {
            // The cast is unchecked for generics. The real check is isAssignableFrom in
            // registerPluginClass, and a non-Plugin class falls through to the null cache entry.
            val clazz = Class.forName(className) as Class<out Plugin>
            val pluginClass = registerPluginClass(clazz, className)
            if (pluginClass != null) {
                return pluginClass
            }
        } catch (e: ClassNotFoundException) {
            logger.error("Plugin class '$className' not found.$e")
        }
        pluginClasses[className] = null
        return null
    }

    fun initialize(interactions: Collection<Plugin>) {
        // Plugins are listed at once, so a pause during loading can destroy them before their
        // onLoad runs.
        plugins.addAll(interactions)
        // Calls onLoad for each plugin and logs failures, then handles all queued events once
        // every attempt is done.
        Thread {
            for (interaction in interactions) {
                try {
                    interaction.onLoad()
                } catch (e: Throwable) {
                    logger.error(
                        "Unable to execute interaction: ",
                        e
                    )
                }
            }

            //Handle all events for first available handlers
            ElriFenEventFactory.getInstance().handleAllEvents()
        }.start()
    }

    fun registerPluginClass(pluginClass: Class<out Plugin>, className: String): Class<out Plugin>? {
        if (Plugin::class.java.isAssignableFrom(pluginClass)) {
            // Replaces any earlier entry, including a cached null left by a failed lookup.
            pluginClasses[className] = pluginClass
            logger.info("Register plugin class for class name '$className'.")
            return pluginClass
        }
        return null
    }

    init {
        setupLifecycleListener(application)
    }


}
