package im.angry.openeuicc.util

import net.typeblog.lpac_jni.LocalProfileInfo

/**
 * The nickname when one is set, else the profile's name.
 */
fun LocalProfileInfo.getDisplayName(): String = nickName.ifBlank { name }

val LocalProfileInfo.isEnabled: Boolean
    get() = state == LocalProfileInfo.State.Enabled
