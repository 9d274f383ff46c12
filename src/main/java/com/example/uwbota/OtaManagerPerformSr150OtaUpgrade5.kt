package com.example.uwbota

/**
 * OtaManager的performSR150OtaUpgrade方法Lambda表达式5
 */
internal class OtaManagerPerformSr150OtaUpgrade5(
    private val manager: OtaManager
) {
    fun invokeSuspend(): Unit? {
        // Forwards null as the status; returns null when no listener is set.
        return manager.onStatusUpdate?.invoke(null)
    }
}
