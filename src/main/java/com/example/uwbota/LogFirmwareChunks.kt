/*
 * Logs how many firmware chunks there are, using only the list's size.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * 固件分块日志
 */
internal class LogFirmwareChunks(
    private val firmwareChunks: List<ByteArray>
) {
    fun invoke() {
        LogManager.i("固件分块: ${firmwareChunks.size}个128字节块")
    }
}
