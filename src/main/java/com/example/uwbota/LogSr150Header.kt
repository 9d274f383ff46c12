/*
 * Logs the SR150 header's CRC16 in hex, together with its size.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * SR150固件头部日志
 */
internal class LogSr150Header(
    private val sr150Header: SR150FirmwareHeader
) {
    fun invoke() {
        // The hex is uppercased and zero-padded to four digits, so 0x1a logs as 0x001A.
        val crcHex = sr150Header.crc16.toString(16).uppercase()
        LogManager.i("SR150固件头部: CRC16=0x${crcHex.padStart(4, '0')}, 大小=${sr150Header.size}")
    }
}
