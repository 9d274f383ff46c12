/*
 * Clears the shown status by passing null to the manager's status callback.
 */
package com.example.uwbota

/**
 * 清除状态
 */
internal class ClearStatus(
    private val manager: OtaManager
) {
    fun invoke(): Unit? {
        return manager.onStatusUpdate?.invoke(null)
    }
}
