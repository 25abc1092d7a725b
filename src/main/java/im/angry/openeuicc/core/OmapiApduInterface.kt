/*
 * Carries the profile assistant's APDU calls over one OMAPI session on the reader. connect opens
 * the session. logicalChannelOpen opens a channel to an applet, stores it and returns an integer
 * handle. transmit and logicalChannelClose look the channel up by that handle, and disconnect
 * closes the session. connect must run first, or logicalChannelOpen throws IllegalStateException.
 */
package im.angry.openeuicc.core

import android.se.omapi.Channel
import android.se.omapi.Reader
import android.se.omapi.Session

import net.typeblog.lpac_jni.ApduInterface

/**
 * Carries the assistant's APDUs over an OMAPI session on [reader]; each logical channel gets a
 * handle that the assistant passes back.
 */
class OmapiApduInterface(private val reader: Reader) : ApduInterface {
    private var session: Session? = null
    private val channels = HashMap<Int, Channel>()
    private var nextHandle = 1

    override fun connect() {
        session = reader.openSession()
    }

    override fun disconnect() {
        session?.close()
        session = null
    }

    override fun logicalChannelOpen(aid: ByteArray): Int {
        val channel = checkNotNull(session) { "Not connected" }.openLogicalChannel(aid)
            ?: throw IllegalArgumentException("No logical channel to the applet")
        // Handles count up from 1, so a closed handle is not given out again for the next channel.
        val handle = nextHandle++
        channels[handle] = channel
        return handle
    }

    override fun logicalChannelClose(handle: Int) {
        channels.remove(handle)?.close()
    }

    override fun transmit(handle: Int, tx: ByteArray): ByteArray =
        checkNotNull(channels[handle]) { "Unknown channel $handle" }.transmit(tx)
}
