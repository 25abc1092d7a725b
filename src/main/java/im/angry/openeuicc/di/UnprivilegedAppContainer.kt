/*
 * Each container builds its own channel manager and preference repository from the given context.
 */
package im.angry.openeuicc.di

import android.content.Context

import im.angry.openeuicc.core.EuiccChannelManager
import im.angry.openeuicc.util.PreferenceRepository

class UnprivilegedAppContainer(context: Context) {
    val euiccChannelManager = EuiccChannelManager(context)
    val preferenceRepository = PreferenceRepository(context)
}
