package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * OtaManager的performOtaUpgrade方法Lambda表达式6
 */
internal class OtaManagerPerformOtaUpgrade6(
    private val firmwareChunks: List<ByteArray>
) {
    /**
     * The 128-byte figure is fixed text, not computed from the chunks.
     */
    fun invokeSuspend() {
        LogManager.i("固件分块: ${firmwareChunks.size}个128字节块")
    }
}
