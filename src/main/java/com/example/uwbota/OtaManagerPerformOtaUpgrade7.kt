package com.example.uwbota

/**
 * OtaManager的performOtaUpgrade方法Lambda表达式7
 */
internal class OtaManagerPerformOtaUpgrade7(
    private val manager: OtaManager
) {
    /**
     * Returns null when no status listener is registered; nothing is sent then.
     */
    fun invokeSuspend(): Unit? {
        return manager.onStatusUpdate?.invoke("开始写入固件...")
    }
}
