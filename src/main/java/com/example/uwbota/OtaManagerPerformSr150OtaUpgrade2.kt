package com.example.uwbota

/**
 * OtaManager的performSR150OtaUpgrade方法Lambda表达式2
 */
internal class OtaManagerPerformSr150OtaUpgrade2(
    private val manager: OtaManager
) {
    /**
     * Status text before the SR150 file is read; skipped without a listener.
     */
    fun invokeSuspend(): Unit? {
        return manager.onStatusUpdate?.invoke("正在读取SR150固件文件...")
    }
}
