/*
 * Holds a suspended performSR150OtaUpgrade call's state: its saved locals, a resume label and the
 * value it resumes with.
 */
package com.example.uwbota

/**
 * OtaManager的performSR150OtaUpgrade方法的续体，保存挂起状态并恢复执行
 */
internal class PerformSr150OtaUpgradeContinuation(
    private val manager: OtaManager
) {
    // 挂起期间保存的局部变量
    var savedInt: Int = 0
    var savedValue0: Any? = null
    var savedValue1: Any? = null
    var savedValue2: Any? = null
    /**
     * invokeSuspend sets the sign bit, which makes this negative and leaves the lower bits
     * unchanged.
     */
    var label: Int = 0
    var result: Any? = null

    suspend fun invokeSuspend(result: Any?): Any? {
        // Stored before the upgrade method is re-entered below.
        this.result = result
        // 标记为恢复执行
        label = label or Int.MIN_VALUE
        return manager.performSR150OtaUpgrade(null)
    }
}
