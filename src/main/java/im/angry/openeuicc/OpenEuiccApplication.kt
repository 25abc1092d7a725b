/*
 * Subclasses supply the container from which activities take the eUICC channel manager.
 */
package im.angry.openeuicc

import android.app.Application

import im.angry.openeuicc.di.UnprivilegedAppContainer

abstract class OpenEuiccApplication : Application() {
    abstract val appContainer: UnprivilegedAppContainer
}
