package com.example.uwbota.utils

import android.util.Log

/**
 * Log lines go to Logcat and to the one listener the screen sets, tagged by level.
 */
object LogManager {
    private const val TAG = "UWBOTA"

    /** Receives each line as "级别: 消息"; the listener moves it to the main thread itself. */
    var listener: ((String) -> Unit)? = null

    fun d(message: String) = log(Log.DEBUG, "D", message)

    fun i(message: String) = log(Log.INFO, "I", message)

    fun w(message: String) = log(Log.WARN, "W", message)

    fun e(message: String) = log(Log.ERROR, "E", message)

    private fun log(priority: Int, level: String, message: String) {
        Log.println(priority, TAG, message)
        listener?.invoke("$level: $message")
    }
}
