/*
 * Logs an erase acknowledgement at info level on success, or at error level otherwise.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

internal fun logEraseAck(success: Boolean) {
    if (success) {
        LogManager.i("收到擦除确认包：擦除成功")
    } else {
        LogManager.e("收到擦除确认包：擦除失败")
    }
}
