/*
 * Logs the firmware header's version string and its CRC32 in uppercase hexadecimal, prefixed with
 * 0x.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

internal fun logFirmwareHeader(firmwareHeader: FirmwareHeader) {
    LogManager.i(
        "固件头部: 版本=${firmwareHeader.versionString}, CRC32=0x${
            firmwareHeader.crc32.toString(16).uppercase()
        }"
    )
}
