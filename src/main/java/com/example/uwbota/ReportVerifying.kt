/*
 * Posts a verifying-firmware status to the manager's callback, if one is set.
 */
package com.example.uwbota

/**
 * 验证中状态
 */
internal class ReportVerifying(
    private val manager: OtaManager
) {
    fun invoke(): Unit? {
        return manager.onStatusUpdate?.invoke("正在验证固件...")
    }
}
