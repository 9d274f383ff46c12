package com.example.uwbota

import android.bluetooth.BluetoothGatt
import com.example.uwbota.stubs.StandInBoard
import com.example.uwbota.stubs.chooseFile
import com.example.uwbota.stubs.connectBoard
import com.example.uwbota.stubs.launchWith
import com.example.uwbota.stubs.runUpdate
import com.example.uwbota.stubs.textOf
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.io.path.createTempDirectory

/** The rules the updates rest on: resends after a lost page, the verify failure, the headers. */
@RunWith(RobolectricTestRunner::class)
class OtaManagerTest {
    private val board = StandInBoard()
    private val firmware = File(createTempDirectory().toFile(), "app.bin")
        .apply { writeBytes(ByteArray(1000) { (it * 13).toByte() }) }

    private fun update(button: Int): MainActivity = launchWith(board).apply {
        connectBoard()
        chooseFile(firmware)
        runUpdate(button)
    }

    @Test
    fun mcuSendsAgainFromThePageTheBoardExpects() {
        // The board swallows page 3 once. Page 4 then arrives out of order, and the board answers
        // 0x84 with its page count, 3, so the app must resend from page 3.
        board.dropPage = 3
        val activity = update(R.id.btnStartUpdate)
        assertArrayEquals(firmware.readBytes(), board.mcuPackage().copyOfRange(FirmwareHeader.SIZE, 1012))
        assertTrue(activity.textOf(R.id.tvLog).contains("设备期待页号: 3"))
        assertEquals("固件升级成功", activity.textOf(R.id.tvUpdateStatus))
    }

    @Test
    fun sr150SendsAgainFromTheFirstMissingPage() {
        // Once page 4 is stored, page 3 is the first gap below the highest page, so the board
        // answers 0x85 with 3.
        board.dropPage = 3
        val activity = update(R.id.btnSR150Update)
        assertArrayEquals(firmware.readBytes(), board.sr150Package().copyOfRange(6, 1006))
        assertTrue(activity.textOf(R.id.tvLog).contains("准备重发从页号 3 开始的数据"))
        assertEquals("SR150固件升级成功", activity.textOf(R.id.tvUpdateStatus))
    }

    @Test
    fun sr150GivesUpWhenTheStackRefusesEveryTry() {
        val activity = launchWith(board).apply {
            connectBoard()
            chooseFile(firmware)
        }
        // Set only after connecting and choosing the file, so just the update's writes fail; page
        // 0 is retried three times before the update stops.
        shadowOf(board.gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE)
        activity.runUpdate(R.id.btnSR150Update)
        assertTrue(activity.textOf(R.id.tvLog).contains("SR150写入重试 3/3"))
        assertEquals("升级失败: SR150写入失败: 页号 0", activity.textOf(R.id.tvUpdateStatus))
    }

    @Test
    fun spoiledImageFailsVerificationAndSkipsTheReset() {
        // Page 2's first byte is flipped as it is stored, so the board's CRC32 over the package
        // past its 12-byte header mismatches and it answers 0x83 with 0.
        board.spoilPage = 2
        val activity = update(R.id.btnStartUpdate)
        assertEquals("固件验证失败，升级终止", activity.textOf(R.id.tvUpdateStatus))
        assertEquals(0, board.resets)
    }

    @Test
    fun headersCarryCrcsAndTheFileNameVersion() {
        // 0x29B1 and 0xCBF43926 are the CRC-16/CCITT-FALSE and CRC-32 check values of "123456789".
        // A name without a version gives 0.0.0, and multi-digit parts are kept.
        val check = "123456789".toByteArray()
        assertEquals(0x29B1, SR150FirmwareHeader.crc16(check))
        val header = FirmwareHeader.create("app.bin", check)
        assertEquals("0.0.0", header.versionString)
        assertEquals(0xCBF43926L, header.crc32)
        assertEquals("2.10.3", FirmwareHeader.create("uwb_v2.10.3.bin", check).versionString)
    }
}
