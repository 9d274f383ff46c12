package com.example.uwbota.stubs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.uwbota.MainActivity
import com.example.uwbota.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start command, not a test: runs MainActivity under Robolectric with the stand-in
 * board in range; given -Dfirmware=FILE and -Dkind=MCU|SR150 it connects, chooses the file, taps
 * the update button, waits for the end and prints the screen's texts and the log.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val board = StandInBoard()
        val activity = launchWith(board)
        val firmware = System.getProperty("firmware")?.let(::File)
        if (firmware != null) {
            activity.connectBoard()
            activity.chooseFile(firmware)
            val sr150 = System.getProperty("kind").equals("SR150", ignoreCase = true)
            activity.runUpdate(if (sr150) R.id.btnSR150Update else R.id.btnStartUpdate)
            val held = if (sr150) board.sr150Package() else board.mcuPackage()
            println("板上固件与文件一致: ${held.size > firmware.length() && held.takeLast(firmware.length().toInt()) == firmware.readBytes().toList()}")
        }
        for (id in SCREEN_TEXTS) println("${activity.resources.getResourceEntryName(id)}: ${activity.textOf(id)}")
    }
}

private val SCREEN_TEXTS = listOf(
    R.id.tvConnectionStatus, R.id.tvSelectedFile, R.id.tvUpdateStatus, R.id.tvProgress, R.id.tvTransferSpeed,
    R.id.tvTimeRemaining, R.id.tvDataTransferred, R.id.tvLog
)

/** Starts the screen with [board] in range and the Bluetooth permissions granted. */
fun launchWith(board: StandInBoard): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    board.advertise(app)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Lets the main looper run what is due within [millis] of virtual time. */
fun settle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun Activity.tap(id: Int) {
    requireViewById<View>(id).performClick()
    settle()
}

fun View.textOf(id: Int) = requireViewById<TextView>(id).text.toString()

fun Activity.textOf(id: Int) = window.decorView.textOf(id)

/** The board list of the open dialog. */
fun deviceList(): RecyclerView = ShadowDialog.getLatestDialog().requireViewById(R.id.recyclerViewDevices)

/** Taps scan, then the first board in the list. */
fun Activity.connectBoard() {
    tap(R.id.btnScanDevices)
    deviceList().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    settle()
}

/** Taps the file button and picks [file] in the document picker. */
fun Activity.chooseFile(file: File) {
    tap(R.id.btnSelectFile)
    val picker = shadowOf(this).nextStartedActivityForResult
    shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}

/** Taps an update button and lets the update run to its end. */
fun Activity.runUpdate(button: Int) {
    requireViewById<View>(button).performClick()
    settle(30_000)
}
