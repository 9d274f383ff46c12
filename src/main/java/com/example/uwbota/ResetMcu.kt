/*
 * Only posts a reset status message through the optional status callback.
 */
package com.example.uwbota

internal fun resetMcu(manager: OtaManager) {
    manager.onStatusUpdate?.invoke("重置MCU...")
}
