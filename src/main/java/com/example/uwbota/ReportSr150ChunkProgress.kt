/*
 * Logs some SR150 chunks' position, hex address and size, and sends every chunk's progress and
 * speed to the manager callback.
 */
package com.example.uwbota

import com.example.uwbota.utils.LogManager

/**
 * SR150写入: 首块及每16块记录日志，并更新进度
 */
internal fun reportSr150ChunkProgress(
    chunkIndex: Int,
    totalChunks: Int,
    currentAddress: Int,
    chunk: ByteArray,
    manager: OtaManager,
    programProgress: Int,
    speedText: String
) {
    // Only chunks 0, 16, 32 and so on are logged, but every call still updates progress.
    if (chunkIndex == 0 || chunkIndex % 16 == 0) {
        // The index prints one-based, and address 4096 prints as 0x1000.
        LogManager.d("SR150 ${chunkIndex + 1}/$totalChunks: 0x${currentAddress.toString(16).uppercase()} (${chunk.size}B)")
    }
    manager.onProgressUpdate?.invoke(programProgress, 100, null, speedText, manager.bytesTransferred, manager.totalBytesToTransfer)
}
