package com.example.uwbota

/**
 * Kind of firmware an update writes; displayName appears in status texts and logs.
 */
enum class FirmwareType(val displayName: String) {
    MCU("MCU固件")
}
