/*
 * Signals a finished upgrade: a status message, a log line, then completion with success true.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

internal fun completeOtaUpgrade(manager: OtaManager) {
    manager.onStatusUpdate?.invoke("OTA升级完成")
    LogManager.i("固件升级成功,重启设备...")
    manager.onOtaComplete?.invoke(true, "固件升级成功")
}
