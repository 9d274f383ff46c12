/*
 * Logs the firmware's byte count, which is zero for an empty array.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

internal fun logFirmwareSize(firmwareData: ByteArray) {
    LogManager.i("固件文件大小: ${firmwareData.size} 字节")
}
