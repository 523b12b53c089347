/*
 * Wraps android.util.Log with a fixed tag per instance; getInstance creates a new Logger on every
 * call.
 */
package com.elrifen.impl.configuration

import android.util.Log

class Logger private constructor(private val tag: String) {

    fun info(message: String) {
        Log.i(tag, message)
    }

    fun error(message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }

    companion object {
        fun getInstance(tag: String): Logger = Logger(tag)
    }
}
