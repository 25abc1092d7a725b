// Stand-in for the lpac_jni library: a notification pending on the card.
package net.typeblog.lpac_jni

data class LocalProfileNotification(
    val seqNumber: Long,
    val profileManagementOperation: Operation,
    val notificationAddress: String,
    val iccid: String
) {
    enum class Operation {
        Install,
        Enable,
        Disable,
        Delete
    }
}
