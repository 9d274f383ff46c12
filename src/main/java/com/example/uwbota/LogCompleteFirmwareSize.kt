/*
 * Logs the full firmware size in bytes, header included, at info level.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * 完整固件大小日志
 */
internal class LogCompleteFirmwareSize(
    private val firmwareSize: Int
) {
    fun invoke() {
        LogManager.i("完整固件大小: $firmwareSize 字节 (含头部)")
    }
}
