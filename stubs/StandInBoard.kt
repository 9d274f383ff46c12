package com.example.uwbota.stubs

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.example.uwbota.BleManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32

/**
 * Stand-in for the UWB board, a device these machines lack; not part of the app. Inside
 * Robolectric's Bluetooth shadows it advertises, takes the app's GATT connection, offers the OTA
 * service and answers each frame as ../shared/DESIGN.md's wire table says, keeping the pages it gets.
 */
@Suppress("DEPRECATION")
class StandInBoard(
    val name: String = "UWB-Board",
    val address: String = "00:11:22:33:44:55",
    private val rssi: Int = -60
) {
    /** Page dropped once as it arrives, for the resend paths; -1 drops none. */
    var dropPage = -1

    /** Page whose first byte is spoiled as it is stored, for the verify failure; -1 spoils none. */
    var spoilPage = -1

    /** MCU pages since the last ERASE, and SR150 pages, by page number. */
    val mcuPages = sortedMapOf<Int, ByteArray>()
    val sr150Pages = sortedMapOf<Int, ByteArray>()
    var resets = 0
    lateinit var gatt: BluetoothGatt
    private var packageSize = 0

    private val notify = BluetoothGattCharacteristic(BleManager.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        .apply { addDescriptor(BluetoothGattDescriptor(BleManager.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE)) }
    private val service = BluetoothGattService(BleManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(
            BluetoothGattCharacteristic(
                BleManager.WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE
            )
        )
        addCharacteristic(notify)
    }

    /** Turns Bluetooth on and puts the board in range of a scan. */
    fun advertise(context: Context) {
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val device = ShadowBluetoothDevice.newInstance(address)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor(::accept)
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, rssi, 0))
    }

    /** All MCU pages in order: the package the app sent, header included. */
    fun mcuPackage() = mcuPages.values.fold(ByteArray(0)) { all, page -> all + page }

    fun sr150Package() = sr150Pages.values.fold(ByteArray(0)) { all, page -> all + page }

    /** Offers the service, sees each written frame through a wrapper of the app's callback, connects. */
    private fun accept(gatt: BluetoothGatt) {
        this.gatt = gatt
        val shadow = shadowOf(gatt)
        val app = shadow.gattCallback
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(notify)
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
                app.onConnectionStateChange(gatt, status, newState)

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
                app.onDescriptorWrite(gatt, descriptor, status)

            override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                app.onCharacteristicWrite(gatt, characteristic, status)
                receive(characteristic.value)?.let { answer ->
                    notify.value = answer
                    app.onCharacteristicChanged(gatt, notify, answer)
                }
            }
        })
        Handler(Looper.getMainLooper()).post { shadow.notifyConnection(address) }
    }

    /** Takes one frame and returns the board's answer, if any. */
    private fun receive(frame: ByteArray): ByteArray? {
        val bytes = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN)
        val page = if (frame.size > 2) bytes.getShort(1).toInt() and 0xFFFF else 0
        when (frame[0].toInt()) {
            0x01 -> {
                mcuPages.clear()
                packageSize = bytes.getInt(1)
                return byteArrayOf(0x81.toByte(), 0)
            }
            0x02 -> {
                if (dropOnce(page)) return null
                if (page != mcuPages.size) return answer(0x84, mcuPages.size)
                mcuPages[page] = store(page, frame.copyOfRange(3, frame.size))
                return if (mcuPages.size * 128 >= packageSize) byteArrayOf(0x82.toByte(), 0) else null
            }
            0x03 -> {
                val firmwarePackage = mcuPackage()
                val end = minOf(12 + bytes.getInt(5), firmwarePackage.size)
                val crc = CRC32().apply { update(firmwarePackage, 12, end - 12) }.value
                val matches = crc == (bytes.getInt(9).toLong() and 0xFFFFFFFFL)
                return byteArrayOf(0x83.toByte(), if (matches) 1 else 0)
            }
            0x04 -> resets++
            0x11 -> {
                if (dropOnce(page)) return null
                sr150Pages[page] = store(page, frame.copyOfRange(7, frame.size))
                val missing = (0 until sr150Pages.lastKey()).firstOrNull { it !in sr150Pages }
                return missing?.let { answer(0x85, it) }
            }
        }
        return null
    }

    private fun dropOnce(page: Int) = (page == dropPage).also { if (it) dropPage = -1 }

    private fun store(page: Int, data: ByteArray) =
        data.also { if (page == spoilPage) it[0] = (it[0].toInt() xor 0xFF).toByte() }

    private fun answer(command: Int, page: Int) = byteArrayOf(command.toByte(), page.toByte(), (page shr 8).toByte())
}
