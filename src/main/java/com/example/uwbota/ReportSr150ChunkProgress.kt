package com.example.uwbota

import com.example.uwbota.utils.LogManager
import kotlin.jvm.internal.Ref

/**
 * SR150写入: 首块及每16块记录日志，并更新进度
 */
internal fun reportSr150ChunkProgress(
    chunkIndex: Ref.IntRef,
    totalChunks: Int,
    currentAddress: Ref.IntRef,
    chunk: ByteArray,
    manager: OtaManager,
    programProgress: Int,
    speedText: Ref.ObjectRef<String>
) {
    // Index 0 already passes the modulo test, so chunks 0, 16, 32… are logged.
    if (chunkIndex.element == 0 || chunkIndex.element % 16 == 0) {
        // Shown 1-based, with the address in uppercase hex, e.g. 4096 prints as 0x1000.
        LogManager.d("SR150 ${chunkIndex.element + 1}/$totalChunks: 0x${currentAddress.element.toString(16).uppercase()} (${chunk.size}B)")
    }
    // Progress is reported for every chunk, not just the logged ones.
    manager.onProgressUpdate?.invoke(programProgress, 100, null, speedText.element, manager.bytesTransferred, manager.totalBytesToTransfer)
}
