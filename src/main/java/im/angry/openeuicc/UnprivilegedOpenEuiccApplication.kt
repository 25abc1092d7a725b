/*
 * Application subclass whose container is an UnprivilegedAppContainer, built lazily from this
 * application on first access.
 */
package im.angry.openeuicc

import im.angry.openeuicc.di.UnprivilegedAppContainer

class UnprivilegedOpenEuiccApplication : OpenEuiccApplication() {
    override val appContainer: UnprivilegedAppContainer by lazy { UnprivilegedAppContainer(this) }
}
