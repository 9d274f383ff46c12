/*
 * Reports 100% with a verification-complete message, passing the total byte count as both
 * transferred and total.
 */
package com.example.uwbota

/**
 * 验证完成
 */
internal fun reportVerifyComplete(manager: OtaManager) {
    manager.onProgressUpdate?.invoke(100, 100, "验证完成", null, manager.totalBytesToTransfer, manager.totalBytesToTransfer)
}
