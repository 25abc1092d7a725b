package im.angry.openeuicc.core

import net.typeblog.lpac_jni.LocalProfileAssistant

/**
 * An open connection to one eUICC port: the session is opened here, and the assistant opens its
 * ISD-R channel over it.
 */
class EuiccChannel(private val apduInterface: OmapiApduInterface) {
    val lpa: LocalProfileAssistant

    init {
        apduInterface.connect()
        lpa = LocalProfileAssistant(apduInterface)
    }

    fun close() {
        lpa.close()
        apduInterface.disconnect()
    }
}
