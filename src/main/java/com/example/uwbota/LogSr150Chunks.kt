/*
 * Logs how many chunks the full SR150 package has, from the list size.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * SR150分块日志
 */
internal class LogSr150Chunks(
    private val firmwareChunks: List<ByteArray>
) {
    fun invoke() {
        LogManager.i("SR150完整包分块: ${firmwareChunks.size}个128字节块")
    }
}
