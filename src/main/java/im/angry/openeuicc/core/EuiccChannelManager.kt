package im.angry.openeuicc.core

import android.content.Context
import android.se.omapi.Reader
import android.se.omapi.SEService

import java.util.concurrent.Executor

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Finds the internal eUICC through OMAPI: reader "SIM<n>" is logical slot n-1 with the single
 * port 0, when a logical channel to the ISD-R opens on it.
 */
class EuiccChannelManager(context: Context) {
    companion object {
        private const val SE_SERVICE_CONNECT_TIMEOUT_MS = 5000L
        private const val READER_PREFIX = "SIM"
        private val ISDR_AID = "A0000005591010FFFFFFFF8900000100"
            .chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    }

    private val seServiceConnected = CompletableDeferred<Unit>()

    // The service binds asynchronously and reports through the listener.
    private val seService =
        SEService(context.applicationContext, Executor { it.run() }) { seServiceConnected.complete(Unit) }

    /**
     * The connected service's readers; none when the service did not connect in time.
     */
    private suspend fun readers(): List<Reader> {
        withTimeoutOrNull(SE_SERVICE_CONNECT_TIMEOUT_MS) { seServiceConnected.await() }
            ?: return emptyList()
        return seService.readers.toList()
    }

    private fun logicalSlotIdOf(reader: Reader): Int? =
        reader.name.takeIf { it.startsWith(READER_PREFIX) }
            ?.removePrefix(READER_PREFIX)?.toIntOrNull()?.minus(1)

    private fun hasIsdr(reader: Reader): Boolean = try {
        val session = reader.openSession()
        try {
            session.openLogicalChannel(ISDR_AID)?.also { it.close() } != null
        } finally {
            session.close()
        }
    } catch (e: Exception) {
        // OMAPI reports a missing or refused applet by throwing.
        false
    }

    /**
     * Emits (logicalSlotId, portId) for each internal eUICC; nothing when there is none.
     */
    fun flowInternalEuiccPorts(): Flow<Pair<Int, Int>> = flow {
        for (reader in readers()) {
            val slotId = logicalSlotIdOf(reader) ?: continue
            if (hasIsdr(reader)) emit(Pair(slotId, 0))
        }
    }

    /**
     * Opens a channel to the eUICC at (slotId, portId), runs [fn] on it and closes it again.
     */
    suspend fun <R> withEuiccChannel(slotId: Int, portId: Int, fn: suspend (EuiccChannel) -> R): R {
        val reader = readers().find { portId == 0 && logicalSlotIdOf(it) == slotId }
            ?: throw IllegalArgumentException("No eUICC at slot $slotId port $portId")
        val channel = EuiccChannel(OmapiApduInterface(reader))
        try {
            return fn(channel)
        } finally {
            channel.close()
        }
    }
}
