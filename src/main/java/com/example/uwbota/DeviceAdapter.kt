package com.example.uwbota

import android.bluetooth.le.ScanResult
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.uwbota.databinding.ItemDeviceBinding

/**
 * Rows of the boards found by a scan, one per address; a tapped row hands its result on.
 */
@Suppress("MissingPermission")
class DeviceAdapter(private val onDeviceClick: (ScanResult) -> Unit) :
    RecyclerView.Adapter<DeviceAdapter.ViewHolder>() {

    private val devices = mutableListOf<ScanResult>()

    class ViewHolder(val binding: ItemDeviceBinding) : RecyclerView.ViewHolder(binding.root)

    /** Adds a board the first time its address is seen; later results of it are ignored. */
    fun addDevice(result: ScanResult) {
        if (devices.none { it.device.address == result.device.address }) {
            devices.add(result)
            notifyItemInserted(devices.size - 1)
        }
    }

    fun clear() {
        devices.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val result = devices[position]
        with(holder.binding) {
            tvDeviceName.text = result.device.name ?: "未知设备"
            tvDeviceAddress.text = result.device.address
            tvRssi.text = "RSSI: ${result.rssi} dBm"
            root.setOnClickListener { onDeviceClick(result) }
        }
    }
}
