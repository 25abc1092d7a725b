// Stand-in for the lpac_jni library: a profile as the card lists it.
package net.typeblog.lpac_jni

data class LocalProfileInfo(
    val iccid: String,
    val state: State,
    val name: String,
    val nickName: String,
    val providerName: String,
    val profileClass: Clazz
) {
    enum class State {
        Enabled,
        Disabled
    }

    enum class Clazz {
        Testing,
        Provisioning,
        Operational
    }
}
