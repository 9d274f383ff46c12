/*
 * Logs a write acknowledgement at info level on success, or at error level otherwise.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

internal fun logWriteAck(success: Boolean) {
    if (success) {
        LogManager.i("收到写入确认包：写入成功")
    } else {
        LogManager.e("收到写入确认包：写入失败")
    }
}
