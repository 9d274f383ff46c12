/*
 * Reports a failed firmware verification by posting a failure status, logging an error, then
 * signalling an unsuccessful completion.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * 验证失败，终止升级
 */
internal class AbortOtaUpgrade(
    private val manager: OtaManager
) {
    fun invoke(): Unit? {
        manager.onStatusUpdate?.invoke("OTA升级失败")
        LogManager.e("固件验证失败，停止升级流程")
        // Returns null when no completion callback is set.
        return manager.onOtaComplete?.invoke(false, "固件验证失败，升级终止")
    }
}
