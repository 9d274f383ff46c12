/*
 * Logs the start of phase 3 (firmware verification) and reports 90% progress, passing the total
 * byte count as both transferred and total.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * 验证开始: 记录日志并更新进度
 */
internal fun reportVerifyStart(manager: OtaManager) {
    LogManager.i("=== 阶段3: 固件验证 ===")
    manager.onProgressUpdate?.invoke(90, 100, "开始验证固件...", null, manager.totalBytesToTransfer, manager.totalBytesToTransfer)
}
