package im.angry.openeuicc.util

/**
 * Told when an action has changed the profiles on the card.
 */
interface EuiccProfilesChangedListener {
    fun onEuiccProfilesChanged()
}
