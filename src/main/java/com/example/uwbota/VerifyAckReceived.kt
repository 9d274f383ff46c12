/*
 * Logs an error when the manager's verification result is false; a true result logs nothing.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

internal fun logVerifyAck(manager: OtaManager) {
    if (!manager.verificationResult) {
        LogManager.e("收到验证确认包：验证失败")
    }
}
