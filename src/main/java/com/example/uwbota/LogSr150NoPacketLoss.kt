/*
 * Logs, at info level, that the SR150 pass found no missing pages.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * SR150无丢包
 */
internal fun logSr150NoPacketLoss() {
    LogManager.i("SR150未检测到丢包，所有数据包发送完成")
}
