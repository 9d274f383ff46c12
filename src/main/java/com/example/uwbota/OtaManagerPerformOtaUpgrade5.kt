package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * OtaManager的performOtaUpgrade方法Lambda表达式5
 */
internal class OtaManagerPerformOtaUpgrade5(
    private val firmwareSize: Int
) {
    /**
     * Logs the total byte count, which includes the firmware header.
     */
    fun invokeSuspend() {
        LogManager.i("完整固件大小: $firmwareSize 字节 (含头部)")
    }
}
