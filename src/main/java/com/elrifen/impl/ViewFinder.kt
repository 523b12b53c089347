package com.elrifen.impl

import android.app.Activity
import android.view.View

/**
 * The activity's view whose tag is the position identifier, or null.
 */
fun getView(activity: Activity, positionIdentifier: String): View? =
    activity.window.decorView.findViewWithTag(positionIdentifier)
