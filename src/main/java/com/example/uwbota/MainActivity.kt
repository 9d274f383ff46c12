/*
 * Wires the BLE and OTA managers to the screen. onCreate builds both managers, routes log lines,
 * connection changes, status and progress into the views, and binds each button. The scan dialog
 * feeds scan results into a DeviceAdapter, and tapping a row starts the connection. Both update
 * buttons go through startUpdate, which checks for a ready link and a chosen file before it
 * launches the upgrade in MainScope; onDestroy cancels that scope.
 */
package com.example.uwbota

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.method.ScrollingMovementMethod
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.uwbota.databinding.ActivityMainBinding
import com.example.uwbota.databinding.DialogDeviceSelectionBinding
import com.example.uwbota.utils.LogManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The one screen: scan and connect a board, choose a firmware file, start an update and follow it.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var bleManager: BleManager
    private lateinit var otaManager: OtaManager
    /**
     * Runs on the main thread; cancelling it in onDestroy stops any upgrade still running.
     */
    private val scope = MainScope()
    private var firmwareUri: Uri? = null
    /**
     * Click time of the last update, the base for the remaining-time estimate.
     */
    private var updateStartTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvLog.movementMethod = ScrollingMovementMethod()
        bleManager = BleManager(this)
        // OtaManager takes over the BLE notification callback in its init block, so it must be
        // built after bleManager.
        otaManager = OtaManager(this, bleManager)
        // LogManager may be called from any thread, so each append is posted to the UI thread.
        LogManager.listener = { line -> runOnUiThread { binding.tvLog.append("$line\n") } }
        // BleManager already invokes this on the main thread.
        bleManager.onConnectionChanged = { name ->
            binding.tvConnectionStatus.text = if (name != null) "已连接: $name" else "未连接"
        }
        otaManager.onStatusUpdate = { binding.tvUpdateStatus.text = it }
        otaManager.onProgressUpdate = ::showProgress
        // The success flag is ignored; only the message is shown.
        otaManager.onOtaComplete = { _, message -> binding.tvUpdateStatus.text = message }

        binding.btnScanDevices.setOnClickListener { showDeviceDialog() }
        binding.btnDisconnect.setOnClickListener { bleManager.disconnect() }
        binding.btnSelectFile.setOnClickListener {
            // Any file type can be picked; nothing checks the content until an update reads it.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            startActivityForResult(intent, PICK_FIRMWARE)
        }
        binding.btnStartUpdate.setOnClickListener { startUpdate { otaManager.performOtaUpgrade(it, FirmwareType.MCU) } }
        binding.btnSR150Update.setOnClickListener { startUpdate { otaManager.performSR150OtaUpgrade(it) } }
        requestBluetoothPermissions()
    }

    override fun onDestroy() {
        // Cancelling first stops a running update before the link is closed.
        scope.cancel()
        LogManager.listener = null
        bleManager.disconnect()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick leaves the previously chosen file in place.
        if (requestCode == PICK_FIRMWARE && resultCode == RESULT_OK && uri != null) {
            firmwareUri = uri
            // FirmwareHeader.create later takes the MCU version digits from this same display
            // name.
            binding.tvSelectedFile.text = displayName(uri)
        }
    }

    private fun requestBluetoothPermissions() {
        // Android 12 and later need the scan and connect permissions; earlier versions need fine
        // location for BLE scanning.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // Asks only when at least one permission is missing.
        if (permissions.any { checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }) {
            requestPermissions(permissions, REQUEST_PERMISSIONS)
        }
    }

    private fun showDeviceDialog() {
        val dialogBinding = DialogDeviceSelectionBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setTitle("选择设备").setView(dialogBinding.root).create()
        // Every way of closing the dialog, a tapped row, cancel or back, stops the scan.
        dialog.setOnDismissListener { bleManager.stopScan() }
        val adapter = DeviceAdapter { result ->
            dialog.dismiss()
            binding.tvConnectionStatus.text = "正在连接..."
            bleManager.connect(result.device)
        }
        dialogBinding.recyclerViewDevices.layoutManager = LinearLayoutManager(this)
        dialogBinding.recyclerViewDevices.adapter = adapter
        dialogBinding.btnRefresh.setOnClickListener {
            adapter.clear()
            // startScan replaces the earlier callback, so the cleared list refills from a fresh
            // scan.
            bleManager.startScan(adapter::addDevice)
        }
        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
        // Scanning starts as soon as the dialog shows.
        bleManager.startScan(adapter::addDevice)
    }

    /** Starts an update with the chosen file; without a board or a file only a message shows. */
    private fun startUpdate(upgrade: suspend (Uri) -> Unit) {
        val uri = firmwareUri
        when {
            // Connected here means the MTU step has finished, not only that GATT connected.
            !bleManager.isConnected -> Toast.makeText(this, "请先连接设备", Toast.LENGTH_SHORT).show()
            uri == null -> Toast.makeText(this, "请先选择固件文件", Toast.LENGTH_SHORT).show()
            else -> {
                // Recorded before the launch, so progress timing runs from the click.
                updateStartTime = SystemClock.elapsedRealtime()
                scope.launch { upgrade(uri) }
            }
        }
    }

    private fun showProgress(progress: Int, max: Int, message: String?, speed: String?, done: Long, total: Long) {
        binding.progressBar.max = max
        binding.progressBar.progress = progress
        binding.tvProgress.text = "$progress%"
        message?.let { binding.tvUpdateStatus.text = it }
        speed?.let { binding.tvTransferSpeed.text = "速度: $it" }
        val spent = SystemClock.elapsedRealtime() - updateStartTime
        // Scales elapsed time by bytes left over bytes done: 2000 of 10000 bytes after 4000 ms
        // gives 8000*4000/2000/1000 = 16 seconds; before any bytes it shows 0.
        val remaining = if (done > 0) (total - done) * spent / done / 1000 else 0
        binding.tvTimeRemaining.text = "剩余时间: $remaining 秒"
        binding.tvDataTransferred.text = "已传输: $done / $total 字节"
    }

    companion object {
        private const val PICK_FIRMWARE = 1
        private const val REQUEST_PERMISSIONS = 2
    }
}
