package im.angry.openeuicc.util

import android.content.Context

import androidx.fragment.app.Fragment

import im.angry.openeuicc.OpenEuiccApplication
import im.angry.openeuicc.core.EuiccChannelManager
import im.angry.openeuicc.di.UnprivilegedAppContainer

/**
 * Gives a Context or a Fragment the app container's parts.
 */
interface OpenEuiccContextMarker {
    val preferenceRepository: PreferenceRepository
        get() = appContainer.preferenceRepository
}

private val OpenEuiccContextMarker.appContainer: UnprivilegedAppContainer
    get() {
        val context = when (this) {
            is Context -> this
            is Fragment -> requireContext()
            else -> throw IllegalStateException("OpenEuiccContextMarker needs a Context or a Fragment")
        }
        return (context.applicationContext as OpenEuiccApplication).appContainer
    }

fun OpenEuiccContextMarker.getEuiccChannelManager(): EuiccChannelManager =
    appContainer.euiccChannelManager
