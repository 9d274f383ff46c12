package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * SR150完整包写入完成
 */
internal fun executeSR150ProgramPhase9() {
    LogManager.i("SR150完整包写入完成")
}
