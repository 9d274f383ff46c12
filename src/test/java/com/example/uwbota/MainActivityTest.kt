package com.example.uwbota

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.view.View
import com.example.uwbota.stubs.StandInBoard
import com.example.uwbota.stubs.chooseFile
import com.example.uwbota.stubs.connectBoard
import com.example.uwbota.stubs.deviceList
import com.example.uwbota.stubs.launchWith
import com.example.uwbota.stubs.runUpdate
import com.example.uwbota.stubs.settle
import com.example.uwbota.stubs.tap
import com.example.uwbota.stubs.textOf
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.io.path.createTempDirectory

/** One test a job of the screen, against the stand-in board. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own board and a freshly
     * launched activity with that board in range.
     */
    private val board = StandInBoard()
    private val activity = launchWith(board)
    /**
     * 1000 bytes where byte i is i*7 truncated; the 1.2.3 in the name is the version the MCU
     * update is expected to log.
     */
    private val firmware = File(createTempDirectory().toFile(), "fw-1.2.3.bin")
        .apply { writeBytes(ByteArray(1000) { (it * 7).toByte() }) }

    /**
     * The scan dialog is the latest dialog while it is open; 100 ms of virtual time lets the
     * click's work run.
     */
    private fun tapInDialog(id: Int) {
        ShadowDialog.getLatestDialog().requireViewById<View>(id).performClick()
        settle()
    }

    private val bluetooth = activity.getSystemService(BluetoothManager::class.java)!!.adapter

    private fun assertScanStoppedAndDialogClosed() {
        // An empty callback list on the shadow scanner means the app stopped its scan.
        assertTrue(shadowOf(bluetooth.bluetoothLeScanner).scanCallbacks.isEmpty())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun scanListsEachBoardOnceAndConnectsThePickedOne() {
        activity.tap(R.id.btnScanDevices)
        tapInDialog(R.id.btnCancel)
        assertScanStoppedAndDialogClosed()

        activity.tap(R.id.btnScanDevices)
        tapInDialog(R.id.btnRefresh)
        // After refresh, single() requires exactly one live scan callback. A second result for the
        // same address at -70 must neither add a row nor replace the -60 shown first.
        val seenAgain = ScanResult(bluetooth.getRemoteDevice(board.address), null, -70, 1)
        shadowOf(bluetooth.bluetoothLeScanner).scanCallbacks.single().onScanResult(0, seenAgain)
        settle()
        assertEquals(1, deviceList().adapter!!.itemCount)
        val row = deviceList().getChildAt(0)
        assertEquals("UWB-Board", row.textOf(R.id.tvDeviceName))
        assertEquals("RSSI: -60 dBm", row.textOf(R.id.tvRssi))
        row.performClick()
        // Read before settle: the board posts its connection to the looper, so this status comes
        // straight from the click.
        assertEquals("正在连接...", activity.textOf(R.id.tvConnectionStatus))
        settle()
        assertScanStoppedAndDialogClosed()
        assertEquals("已连接: UWB-Board", activity.textOf(R.id.tvConnectionStatus))
    }

    @Test
    fun disconnectClosesTheLink() {
        activity.connectBoard()
        activity.tap(R.id.btnDisconnect)
        assertEquals("未连接", activity.textOf(R.id.tvConnectionStatus))
    }

    @Test
    fun chooseFileShowsItsName() {
        activity.tap(R.id.btnSelectFile)
        val picker = shadowOf(activity).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertEquals("*/*", picker.type)
        activity.chooseFile(firmware)
        assertEquals("fw-1.2.3.bin", activity.textOf(R.id.tvSelectedFile))
    }

    @Test
    fun updateWithoutBoardOrFileSendsNothing() {
        activity.chooseFile(firmware)
        activity.runUpdate(R.id.btnStartUpdate)
        assertEquals("请先连接设备", ShadowToast.getTextOfLatestToast())
        // A second screen on the same board is connected but has no file; the board must hold no
        // pages from either attempt.
        launchWith(board).apply { connectBoard() }.runUpdate(R.id.btnSR150Update)
        assertEquals("请先选择固件文件", ShadowToast.getTextOfLatestToast())
        assertTrue(board.mcuPages.isEmpty() && board.sr150Pages.isEmpty())
    }

    @Test
    fun mcuUpdateLeavesTheFileOnTheBoard() {
        activity.connectBoard()
        activity.chooseFile(firmware)
        activity.runUpdate(R.id.btnStartUpdate)
        // The 1012-byte package is header plus the 1000-byte file. Because the arrays must match
        // in length, the slice from FirmwareHeader.SIZE to 1012 also pins the header to 12 bytes.
        assertArrayEquals(firmware.readBytes(), board.mcuPackage().copyOfRange(FirmwareHeader.SIZE, 1012))
        assertEquals(1012, board.mcuPackage().size)
        assertEquals(1, board.resets)
        assertEquals("固件升级成功", activity.textOf(R.id.tvUpdateStatus))
        assertEquals("已传输: 1012 / 1012 字节", activity.textOf(R.id.tvDataTransferred))
        assertTrue(activity.textOf(R.id.tvLog).contains("版本=1.2.3"))
    }

    @Test
    fun sr150UpdateLeavesTheFileOnTheBoard() {
        activity.connectBoard()
        activity.chooseFile(firmware)
        activity.runUpdate(R.id.btnSR150Update)
        // The SR150 package puts a 6-byte header ahead of the 1000 file bytes.
        assertArrayEquals(firmware.readBytes(), board.sr150Package().copyOfRange(6, 1006))
        assertEquals(1006, board.sr150Package().size)
        assertEquals("SR150固件升级成功", activity.textOf(R.id.tvUpdateStatus))
        assertEquals("100%", activity.textOf(R.id.tvProgress))
    }
}
