package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * OtaManager的performOtaUpgrade方法Lambda表达式9
 */
internal class OtaManagerPerformOtaUpgrade9(
    private val manager: OtaManager
) {
    /**
     * Reports failure in order: status, then log, then completion with false.
     */
    fun invokeSuspend(): Unit? {
        manager.onStatusUpdate?.invoke("OTA升级失败")
        LogManager.e("固件验证失败，停止升级流程")
        return manager.onOtaComplete?.invoke(false, "固件验证失败，升级终止")
    }
}
