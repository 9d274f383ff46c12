/*
 * Announces the start of an upgrade, naming the firmware type in both the status callback and the
 * log.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

internal fun logUpgradeStart(manager: OtaManager, firmwareType: FirmwareType) {
    manager.onStatusUpdate?.invoke("正在读取${firmwareType.displayName}文件...")
    LogManager.i("=== 开始${firmwareType.displayName}升级 ===")
}
