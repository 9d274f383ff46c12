/*
 * Adds one to the manager's retry count and warns with the page number the device expects next.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

internal fun handlePacketLoss(manager: OtaManager) {
    manager.retryCount++
    LogManager.w("检测到丢包，设备期待页号: ${manager.expectedPageNumber}，准备重发")
}
