package com.example.uwbota

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SR150固件头部: CRC16 u16 and image size u32, little-endian, sent in front of the image.
 */
class SR150FirmwareHeader(val crc16: Int, val size: Int) {

    fun toBytes(): ByteArray = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN)
        .putShort(crc16.toShort()).putInt(size).array()

    companion object {
        fun create(image: ByteArray) = SR150FirmwareHeader(crc16(image), image.size)

        /** CRC16 CCITT-FALSE: poly 0x1021, init 0xFFFF, no reflection, no final xor. */
        fun crc16(data: ByteArray): Int {
            var crc = 0xFFFF
            for (byte in data) {
                crc = crc xor ((byte.toInt() and 0xFF) shl 8)
                repeat(8) {
                    crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
                }
                crc = crc and 0xFFFF
            }
            return crc
        }
    }
}
