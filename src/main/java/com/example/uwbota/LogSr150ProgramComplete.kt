/*
 * Logs, at info level, that the whole SR150 package was written.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * SR150完整包写入完成
 */
internal fun logSr150ProgramComplete() {
    LogManager.i("SR150完整包写入完成")
}
