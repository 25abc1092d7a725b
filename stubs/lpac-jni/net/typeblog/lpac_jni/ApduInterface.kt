// Stand-in for the lpac_jni library: the APDU transport that the app hands to the assistant.
package net.typeblog.lpac_jni

interface ApduInterface {
    fun connect()
    fun disconnect()
    fun logicalChannelOpen(aid: ByteArray): Int
    fun logicalChannelClose(handle: Int)
    fun transmit(handle: Int, tx: ByteArray): ByteArray
}
