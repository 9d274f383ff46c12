package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * OtaManager的performSR150OtaUpgrade方法Lambda表达式4
 */
internal class OtaManagerPerformSr150OtaUpgrade4(
    private val firmwareChunks: List<ByteArray>
) {
    /**
     * The 128-byte size is fixed text; only the count comes from the list.
     */
    fun invokeSuspend() {
        LogManager.i("SR150完整包分块: ${firmwareChunks.size}个128字节块")
    }
}
