package com.example.uwbota

/**
 * OtaManager的performOtaUpgrade方法Lambda表达式8
 */
internal class OtaManagerPerformOtaUpgrade8(
    private val manager: OtaManager
) {
    /**
     * Status shown during verification; a null result means no listener was set.
     */
    fun invokeSuspend(): Unit? {
        return manager.onStatusUpdate?.invoke("正在验证固件...")
    }
}
