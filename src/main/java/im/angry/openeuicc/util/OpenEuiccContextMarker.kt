/*
 * Implementers reach the application's container through the fragment's context.
 */
package im.angry.openeuicc.util

import androidx.fragment.app.Fragment

import im.angry.openeuicc.OpenEuiccApplication
import im.angry.openeuicc.core.EuiccChannelManager
import im.angry.openeuicc.di.UnprivilegedAppContainer

/**
 * Gives a Fragment the app container's parts.
 */
interface OpenEuiccContextMarker {
    val preferenceRepository: PreferenceRepository
        get() = appContainer.preferenceRepository
}

/**
 * The cast means only a Fragment may implement the marker, and requireContext means it must be
 * attached when this is read.
 */
private val OpenEuiccContextMarker.appContainer: UnprivilegedAppContainer
    get() = ((this as Fragment).requireContext().applicationContext as OpenEuiccApplication).appContainer

fun OpenEuiccContextMarker.getEuiccChannelManager(): EuiccChannelManager =
    appContainer.euiccChannelManager
