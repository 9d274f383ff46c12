/*
 * Writes an info log saying all SR150 packets were sent and a one-second packet-loss check
 * follows.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * SR150所有包发送完成
 */
internal fun logSr150AllSent() {
    LogManager.i("SR150所有包已发送，等待1秒检查丢包...")
}
