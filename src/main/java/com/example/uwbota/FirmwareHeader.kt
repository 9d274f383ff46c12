package com.example.uwbota

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32

/**
 * MCU固件头部: sent in front of the image and again with VERIFY, numbers little-endian.
 */
class FirmwareHeader(
    private val version: List<Int>,
    private val size: Int,
    val crc32: Long
) {
    val versionString: String get() = version.joinToString(".")

    /** Version major, minor, patch and one spare byte, then image size u32 and CRC32 u32. */
    fun toBytes(): ByteArray = ByteBuffer.allocate(SIZE).order(ByteOrder.LITTLE_ENDIAN)
        .put(version.map { it.toByte() }.toByteArray()).put(0)
        .putInt(size).putInt(crc32.toInt()).array()

    companion object {
        const val SIZE = 12

        /** The version comes from the file name's digits.digits.digits, 0.0.0 when it has none. */
        fun create(fileName: String, image: ByteArray): FirmwareHeader {
            val version = Regex("""(\d+)\.(\d+)\.(\d+)""").find(fileName)
                ?.groupValues?.drop(1)?.map { it.toInt() } ?: listOf(0, 0, 0)
            return FirmwareHeader(version, image.size, CRC32().apply { update(image) }.value)
        }
    }
}
