/*
 * Reports 95% progress while awaiting verification, passing the total byte count as both
 * transferred and total.
 */
package com.example.uwbota

/**
 * 等待验证确认
 */
internal fun reportAwaitingVerifyAck(manager: OtaManager) {
    manager.onProgressUpdate?.invoke(95, 100, "等待验证确认...", null, manager.totalBytesToTransfer, manager.totalBytesToTransfer)
}
