/*
 * Writes a warning naming the page number where SR150 retransmission will start, read from the
 * manager.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * SR150检测到丢包
 */
internal fun logSr150PacketLoss(manager: OtaManager) {
    LogManager.w("SR150检测到丢包，准备重发从页号 ${manager.retransmissionStartIndex} 开始的数据")
}
