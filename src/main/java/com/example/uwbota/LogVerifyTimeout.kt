/*
 * Writes an error log saying verification failed because no verification confirmation packet
 * arrived in time.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * 验证超时
 */
internal fun logVerifyTimeout() {
    LogManager.e("验证超时：未收到验证确认包，验证失败")
}
