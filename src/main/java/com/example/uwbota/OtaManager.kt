/*
 * Drives two firmware update protocols over one BLE link. Every update passes through runUpgrade,
 * which clears loss flags and stale acks, runs on the main thread and turns an IOException into a
 * failed completion. onNotification, registered in init, sorts board notifications: loss reports
 * set shared volatile fields that the send loops poll, and all other replies go into the ack
 * channel that awaitAck reads. prepare must run before any sending, since it sets the byte totals
 * and the start time that progress and speed depend on.
 */
package com.example.uwbota

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.provider.OpenableColumns
import com.example.uwbota.utils.LogManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.io.IOException
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Runs the MCU and SR150 updates over [BleManager]: reads the chosen file, sends header and image
 * in 128-byte pages and reports status, progress and the end on the main thread.
 */
class OtaManager(private val context: Context, private val bleManager: BleManager) {
    var onStatusUpdate: ((String?) -> Unit)? = null

    /** Progress, max, message, speed text, bytes done, bytes total. */
    var onProgressUpdate: ((Int, Int, String?, String?, Long, Long) -> Unit)? = null
    var onOtaComplete: ((Boolean, String) -> Unit)? = null

    /**
     * Set by the send loops and read by the report functions for the byte counts they pass to the
     * screen.
     */
    var bytesTransferred = 0L
    var totalBytesToTransfer = 0L
    /**
     * Counts retries after the first failed write, so one SR150 page gets up to four attempts.
     */
    val maxRetries = 3
    var retryCount = 0

    /** Page the board asked for after a loss (MCU). */
    @Volatile
    var expectedPageNumber = 0

    /** First page the board missed (SR150); -1 while it missed none. */
    @Volatile
    var retransmissionStartIndex = -1

    var verificationResult = false

    @Volatile
    private var packetLost = false
    /**
     * Unlimited capacity, so trySend from the stack's callback thread never blocks and never drops
     * a reply.
     */
    private val acks = Channel<ByteArray>(Channel.UNLIMITED)
    private var startTime = 0L

    init {
        // Replaces any earlier notification handler on this BleManager.
        bleManager.onNotification = ::onNotification
    }

    /** MCU升级: erase, write every page (again from the page the board expects), verify, reset. */
    suspend fun performOtaUpgrade(uri: Uri, firmwareType: FirmwareType) {
        runUpgrade {
            logUpgradeStart(this, firmwareType)
            val firmwareData = read(uri)
            logFirmwareSize(firmwareData)
            val header = FirmwareHeader.create(context.displayName(uri), firmwareData)
            logFirmwareHeader(header)
            val chunks = prepare(header.toBytes() + firmwareData)
            // The total includes the 12 header bytes, e.g. a 1000-byte image gives 1012.
            LogCompleteFirmwareSize(totalBytesToTransfer.toInt()).invoke()
            LogFirmwareChunks(chunks).invoke()

            // The erase payload is the package length as 4 little-endian bytes.
            send(ERASE, le(totalBytesToTransfer.toInt(), 4))
            // Byte 1 of the erase reply is the status and 0 means success; a timeout gives null,
            // which counts as failure.
            val erased = awaitAck(ERASE_ACK)?.get(1) == OK
            logEraseAck(erased)
            if (!erased) throw IOException("擦除失败")

            ReportWriteStart(this).invoke()
            var page = 0
            while (page < chunks.size) {
                send(WRITE, le(page, 2) + chunks[page])
                // The flag is checked only after a write has finished, and the loop then resumes
                // at the board's page, which can be earlier or later than the current one.
                if (packetLost) {
                    packetLost = false
                    handlePacketLoss(this)
                    page = expectedPageNumber
                    continue
                }
                page++
                bytesTransferred = min(page.toLong() * CHUNK_SIZE, totalBytesToTransfer)
                // Writing fills 0 to 90 percent; page 4 of 8 gives 45.
                onProgressUpdate?.invoke(page * 90 / chunks.size, 100, null, speedText(), bytesTransferred, totalBytesToTransfer)
            }
            val written = awaitAck(WRITE_ACK)?.get(1) == OK
            logWriteAck(written)
            if (!written) throw IOException("写入失败")

            ReportVerifying(this).invoke()
            reportVerifyStart(this)
            // Cleared so that a pass from an earlier update cannot carry over.
            verificationResult = false
            try {
                send(VERIFY, header.toBytes())
                reportAwaitingVerifyAck(this)
                val ack = awaitAck(VERIFY_ACK)
                if (ack == null) {
                    logVerifyTimeout()
                } else {
                    // The verify reply passes on 1, unlike the erase and write replies, where 0
                    // means success.
                    verificationResult = ack[1] == 1.toByte()
                    logVerifyAck(this)
                }
            } catch (e: IOException) {
                reportVerifyFailure(e, this)
            }
            if (!verificationResult) {
                AbortOtaUpgrade(this).invoke()
                // Returning here skips the reset; AbortOtaUpgrade has already reported the end.
                return@runUpgrade
            }
            reportVerifyComplete(this)
            resetMcu(this)
            // Sent with an empty payload, and no reply is awaited.
            send(RESET, ByteArray(0))
            completeOtaUpgrade(this)
        }
    }

    /** SR150升级: write every page with its address, then again from the first page the board missed. */
    suspend fun performSR150OtaUpgrade(uri: Uri?) {
        runUpgrade {
            ReportSr150Reading(this).invoke()
            val firmwareData = read(uri)
            val header = SR150FirmwareHeader.create(firmwareData)
            LogSr150Header(header).invoke()
            val chunks = prepare(header.toBytes() + firmwareData)
            LogSr150Chunks(chunks).invoke()
            var firstPage = 0
            while (true) {
                // The first pass starts at page 0; later passes resend from the first missed page
                // to the end.
                for (page in firstPage until chunks.size) writeSr150(page, chunks)
                logSr150AllSent()
                // Gives the board time to report a missing page before the index is checked.
                delay(LOSS_CHECK_MS)
                if (retransmissionStartIndex < 0) break
                logSr150PacketLoss(this)
                firstPage = retransmissionStartIndex
                // Cleared before the resend, so a report that arrives during that pass starts
                // another round.
                retransmissionStartIndex = -1
            }
            logSr150NoPacketLoss()
            logSr150ProgramComplete()
            ClearStatus(this).invoke()
            onOtaComplete?.invoke(true, "SR150固件升级成功")
        }
    }

    /** Runs one update on the main thread; a failed read, write or ack ends it as failed. */
    private suspend fun runUpgrade(upgrade: suspend () -> Unit) = withContext(Dispatchers.Main) {
        retryCount = 0
        packetLost = false
        retransmissionStartIndex = -1
        // Drains replies left over from an earlier run, so awaitAck cannot match an old reply.
        while (acks.tryReceive().isSuccess) continue
        try {
            upgrade()
        } catch (e: IOException) {
            LogManager.e("升级失败: ${e.message}")
            onStatusUpdate?.invoke("OTA升级失败")
            onOtaComplete?.invoke(false, "升级失败: ${e.message}")
        }
    }

    private suspend fun writeSr150(page: Int, chunks: List<ByteArray>) {
        val chunk = chunks[page]
        val address = page * CHUNK_SIZE
        var retry = 0
        // Frame layout: command, page as u16 and byte address as u32, both little-endian, then the
        // data; page 3 has address 384.
        while (!bleManager.write(byteArrayOf(SR150_WRITE) + le(page, 2) + le(address, 4) + chunk)) {
            if (retry == maxRetries) throw IOException("SR150写入失败: 页号 $page")
            logSr150WriteRetry(retry++, this)
        }
        bytesTransferred = min(address.toLong() + chunk.size, totalBytesToTransfer)
        reportSr150ChunkProgress(page, chunks.size, address, chunk, this, (page + 1) * 100 / chunks.size, speedText())
    }

    private fun read(uri: Uri?): ByteArray =
        uri?.let { context.contentResolver.openInputStream(it)?.use { stream -> stream.readBytes() } }
            ?: throw IOException("无法读取固件文件")

    /** Resets the byte counts for a new package and cuts it into 128-byte chunks. */
    private fun prepare(firmwarePackage: ByteArray): List<ByteArray> {
        totalBytesToTransfer = firmwarePackage.size.toLong()
        bytesTransferred = 0
        startTime = SystemClock.elapsedRealtime()
        // The last chunk can be shorter: 1012 bytes make 7 full chunks and one of 116.
        return (firmwarePackage.indices step CHUNK_SIZE).map {
            firmwarePackage.copyOfRange(it, min(it + CHUNK_SIZE, firmwarePackage.size))
        }
    }

    private fun speedText(): String {
        val millis = max(SystemClock.elapsedRealtime() - startTime, 1)
        // Bytes per millisecond times 1000/1024 gives KB/s; the max of 1 avoids dividing by zero
        // right after the start.
        return String.format(Locale.US, "%.1f KB/s", bytesTransferred * 1000.0 / 1024 / millis)
    }

    private suspend fun send(command: Byte, payload: ByteArray) {
        if (!bleManager.write(byteArrayOf(command) + payload)) throw IOException("命令${command}发送失败")
    }

    private suspend fun awaitAck(command: Byte): ByteArray? = withTimeoutOrNull(ACK_TIMEOUT_MS) {
        var ack: ByteArray
        // Replies for other commands are dropped while waiting; the 5 second limit covers the
        // whole wait.
        do ack = acks.receive() while (ack[0] != command)
        ack
    }

    private fun onNotification(value: ByteArray) {
        when (value[0]) {
            PACKET_LOSS -> {
                // Set before the flag, so the write loop reads the new page as soon as it sees
                // packetLost.
                expectedPageNumber = page(value)
                packetLost = true
            }
            SR150_MISSING -> retransmissionStartIndex = page(value)
            else -> acks.trySend(value)
        }
    }

    /**
     * Page number from bytes 1 and 2, low byte first: 0x05 then 0x01 gives 261.
     */
    private fun page(value: ByteArray) = (value[1].toInt() and 0xFF) or ((value[2].toInt() and 0xFF) shl 8)

    /**
     * Low byte first, truncated to the requested width: le(1012, 4) gives F4 03 00 00.
     */
    private fun le(value: Int, bytes: Int) = ByteArray(bytes) { (value shr (8 * it)).toByte() }

    companion object {
        private const val CHUNK_SIZE = 128
        private const val ERASE: Byte = 0x01
        private const val WRITE: Byte = 0x02
        private const val VERIFY: Byte = 0x03
        private const val RESET: Byte = 0x04
        private const val SR150_WRITE: Byte = 0x11
        private const val ERASE_ACK: Byte = 0x81.toByte()
        private const val WRITE_ACK: Byte = 0x82.toByte()
        private const val VERIFY_ACK: Byte = 0x83.toByte()
        private const val PACKET_LOSS: Byte = 0x84.toByte()
        private const val SR150_MISSING: Byte = 0x85.toByte()
        private const val OK: Byte = 0
        private const val ACK_TIMEOUT_MS = 5000L
        private const val LOSS_CHECK_MS = 1000L
    }
}

/** The picked document's display name, or the URI's last segment when no provider names it. */
internal fun Context.displayName(uri: Uri): String =
    contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment.orEmpty()
