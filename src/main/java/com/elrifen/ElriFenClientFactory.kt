package com.elrifen

import android.app.Activity
import android.content.Context
import com.elrifen.impl.ElriFenClientImpl

object ElriFenClientFactory {
    private var client: ElriFenClientImpl? = null

    /**
     * One client per application; the activity it is called with becomes the client's current one.
     */
    @Synchronized
    fun getInstance(context: Context): ElriFenClient {
        // The client is reused only while its application matches; otherwise a new client replaces
        // it.
        val instance = client?.takeIf { it.application === context.applicationContext }
            ?: ElriFenClientImpl(context).also { client = it }
        // A non-activity context leaves the current activity unchanged.
        if (context is Activity) {
            instance.activity = context
        }
        return instance
    }
}
