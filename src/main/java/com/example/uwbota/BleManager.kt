/*
 * Wraps the Android GATT client for one board at a time. Scanning uses a single stored
 * ScanCallback that each startScan replaces, and connect starts a chain of stack callbacks in
 * which each step is started from the previous step's callback; only the MTU callback marks the
 * link usable. write pairs each outgoing frame with a CompletableDeferred that the write callback
 * completes, so callers must finish one write before starting the next. Both a user disconnect and
 * a dropped link go through closed(), which clears the shared handles and reports null on the main
 * thread.
 */
package com.example.uwbota

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.example.uwbota.utils.LogManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import java.util.UUID

/**
 * BLE link to the board: scan, connect, discover the OTA service, turn notifications on, raise the
 * MTU, then write one frame at a time and hand each notification on.
 */
@Suppress("DEPRECATION", "MissingPermission")
class BleManager(private val context: Context) {
    /** The board's name once the link is ready, null once it is gone; called on the main thread. */
    var onConnectionChanged: ((String?) -> Unit)? = null

    /** Each notification from the board, on the thread the stack calls back on. */
    var onNotification: ((ByteArray) -> Unit)? = null

    @Volatile
    var isConnected = false
        private set

    /**
     * Moves connection reports onto the main thread, so the screen can touch views directly.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Holds only the most recent write's deferred; each call to write replaces it.
     */
    private var pendingWrite: CompletableDeferred<Boolean>? = null
    private var scanCallback: ScanCallback? = null

    private val scanner
        get() = context.getSystemService(BluetoothManager::class.java)?.adapter?.bluetoothLeScanner

    /**
     * Stopping first keeps at most one scan callback registered, so a refresh restarts the scan
     * instead of adding a second one.
     */
    fun startScan(onFound: (ScanResult) -> Unit) {
        stopScan()
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) = onFound(result)
        }
        scanCallback = callback
        scanner?.startScan(callback)
    }

    fun stopScan() {
        scanCallback?.let { scanner?.stopScan(it) }
        scanCallback = null
    }

    fun connect(device: BluetoothDevice) {
        LogManager.i("连接设备: ${device.address}")
        // The gatt is not stored here; it is saved only once the state callback reports a
        // connection.
        device.connectGatt(context, false, gattCallback)
    }

    fun disconnect() {
        gatt?.disconnect()
        // closed() reports the lost link itself instead of waiting for a state callback.
        closed()
    }

    /** Writes one frame and waits for the stack's write callback; false when refused or late. */
    suspend fun write(frame: ByteArray): Boolean {
        val link = gatt ?: return false
        val characteristic = writeCharacteristic ?: return false
        val done = CompletableDeferred<Boolean>()
        // Stored before the stack write is issued, so the write callback always finds this
        // deferred.
        pendingWrite = done
        characteristic.value = frame
        if (!link.writeCharacteristic(characteristic)) return false
        // A refused write returns false at once; otherwise the call waits up to 3000 ms, and a
        // timeout also gives false.
        return withTimeoutOrNull(WRITE_TIMEOUT_MS) { done.await() } ?: false
    }

    /**
     * After this, write() returns false because the write handle is cleared.
     */
    private fun closed() {
        gatt?.close()
        gatt = null
        writeCharacteristic = null
        isConnected = false
        mainHandler.post { onConnectionChanged?.invoke(null) }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // Every other state, including disconnecting, is handled as a lost link.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                this@BleManager.gatt = gatt
                gatt.discoverServices()
            } else {
                gatt.close()
                closed()
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // Without the service the chain stops here: notifications, the MTU request and
            // isConnected never follow, so the board stays not connected.
            val service = gatt.getService(SERVICE_UUID) ?: return LogManager.e("未找到OTA服务")
            writeCharacteristic = service.getCharacteristic(WRITE_UUID)
            val notify = service.getCharacteristic(NOTIFY_UUID)
            gatt.setCharacteristicNotification(notify, true)
            val descriptor = notify.getDescriptor(CCCD_UUID)
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            // The completion of this descriptor write is what starts the MTU request.
            gatt.writeDescriptor(descriptor)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            // Runs whatever status the descriptor write reported.
            gatt.requestMtu(MTU)
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            // Marks the link ready whatever MTU the board grants; 247 is only the amount
            // requested.
            isConnected = true
            val name = gatt.device.name ?: gatt.device.address
            mainHandler.post { onConnectionChanged?.invoke(name) }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // Only GATT_SUCCESS completes the waiting write with true.
            pendingWrite?.complete(status == BluetoothGatt.GATT_SUCCESS)
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            onNotification?.invoke(characteristic.value)
        }
    }

    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb")
        val WRITE_UUID: UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")
        val NOTIFY_UUID: UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb")
        val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private const val MTU = 247
        private const val WRITE_TIMEOUT_MS = 3000L
    }
}
