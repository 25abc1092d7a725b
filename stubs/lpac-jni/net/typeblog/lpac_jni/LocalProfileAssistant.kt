// Stand-in for the lpac_jni library: an eUICC whose state lives in memory, seeded from a JSON card file.
package net.typeblog.lpac_jni

import com.google.gson.Gson
import java.io.File

/**
 * Opens the ISD-R logical channel through [apduInterface] on construction and closes it in [close].
 * The card file is named by the system property [CARD_FILE_PROPERTY]; its state is loaded once per
 * file and kept for the life of the JVM, so every assistant on the same file sees earlier changes.
 */
class LocalProfileAssistant(private val apduInterface: ApduInterface) {
    companion object {
        const val CARD_FILE_PROPERTY = "lpac.card.file"
        private const val DEFAULT_CARD_FILE = "stubs/lpac-jni/card.json"
        private const val ISDR_AID = "A0000005591010FFFFFFFF8900000100"

        private val cards = HashMap<String, Card>()

        private fun loadCard(): Card {
            val file = File(System.getProperty(CARD_FILE_PROPERTY) ?: DEFAULT_CARD_FILE).canonicalFile
            return synchronized(cards) {
                cards.getOrPut(file.path) {
                    Gson().fromJson(file.readText(), CardFile::class.java).let {
                        Card(it.eid, it.profiles.toMutableList(), it.notifications.toMutableList())
                    }
                }
            }
        }
    }

    private class CardFile(
        val eid: String,
        val profiles: List<LocalProfileInfo>,
        val notifications: List<LocalProfileNotification>
    )

    private class Card(
        val eid: String,
        val profiles: MutableList<LocalProfileInfo>,
        val notifications: MutableList<LocalProfileNotification>
    )

    private val card = loadCard()
    private val handle = apduInterface.logicalChannelOpen(
        ISDR_AID.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    )

    val eid: String
        get() = card.eid

    val profiles: List<LocalProfileInfo>
        get() = synchronized(card) { card.profiles.toList() }

    val notifications: List<LocalProfileNotification>
        get() = synchronized(card) { card.notifications.toList() }

    /**
     * Only a disabled profile can be deleted; false when the profile is enabled or absent.
     */
    fun deleteProfile(iccid: String): Boolean = synchronized(card) {
        card.profiles.removeIf { it.iccid == iccid && it.state == LocalProfileInfo.State.Disabled }
    }

    fun euiccMemoryReset() {
        synchronized(card) { card.profiles.clear() }
    }

    /**
     * Processing hands the notification over (the stand-in has no server to send it to) and
     * removes it from the card.
     */
    fun handleNotification(seqNumber: Long) {
        synchronized(card) { card.notifications.removeIf { it.seqNumber == seqNumber } }
    }

    fun deleteNotification(seqNumber: Long) {
        synchronized(card) { card.notifications.removeIf { it.seqNumber == seqNumber } }
    }

    fun close() {
        apduInterface.logicalChannelClose(handle)
    }
}
