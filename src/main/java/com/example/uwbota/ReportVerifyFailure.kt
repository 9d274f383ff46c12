/*
 * Logs why sending the header verify command failed, then reports progress as 100 of 100, labelled
 * as a verify failure, with the total byte count passed twice.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

internal fun reportVerifyFailure(e: Exception, manager: OtaManager) {
    LogManager.e("固件头验证命令发送失败: ${e.message}")
    manager.onProgressUpdate?.invoke(
        100,
        100,
        "验证失败",
        null,
        manager.totalBytesToTransfer,
        manager.totalBytesToTransfer
    )
}
