/*
 * Tells the status callback that the SR150 firmware file is being read.
 */
package com.example.uwbota

/**
 * SR150读取状态
 */
internal class ReportSr150Reading(
    private val manager: OtaManager
) {
    fun invoke(): Unit? {
        return manager.onStatusUpdate?.invoke("正在读取SR150固件文件...")
    }
}
