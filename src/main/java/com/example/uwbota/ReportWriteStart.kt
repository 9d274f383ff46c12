/*
 * Posts a write-started status to the manager's callback, if one is set.
 */
package com.example.uwbota

/**
 * 开始写入状态
 */
internal class ReportWriteStart(
    private val manager: OtaManager
) {
    fun invoke(): Unit? {
        return manager.onStatusUpdate?.invoke("开始写入固件...")
    }
}
