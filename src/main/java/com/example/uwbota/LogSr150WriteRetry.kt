/*
 * Writes a warning that shows the zero-based retry as one-based, so retry 0 prints 1/maxRetries.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * SR150写入重试日志
 */
internal fun logSr150WriteRetry(retry: Int, manager: OtaManager) {
    LogManager.w("SR150写入重试 ${retry + 1}/${manager.maxRetries}")
}
