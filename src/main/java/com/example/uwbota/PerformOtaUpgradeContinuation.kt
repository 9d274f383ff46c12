package com.example.uwbota

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Suspension frame of [OtaManager.performOtaUpgrade]: holds the spilled locals
 * and re-enters the function when resumed.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
internal class PerformOtaUpgradeContinuation(
    private val manager: OtaManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    /**
     * These slots keep locals across a suspension; what each holds depends on label.
     */
    var savedObject0: Any? = null
    var savedObject1: Any? = null
    var savedObject2: Any? = null
    var savedObject3: Any? = null
    var savedInt: Int = 0
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit makes performOtaUpgrade resume with this frame instead of starting
        // fresh.
        this.label = this.label or Int.MIN_VALUE
        // A suspend function takes its continuation as an extra trailing argument
        val performOtaUpgrade =
            OtaManager::performOtaUpgrade as (OtaManager, Any?, Any?, Continuation<Any?>) -> Any?
        return performOtaUpgrade(manager, null, null, this)
    }
}
