package im.angry.openeuicc.util

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Reads the settings that SettingsActivity writes to the default shared preferences.
 */
class PreferenceRepository(context: Context) {
    companion object {
        const val KEY_EUICC_MEMORY_RESET = "pref_euicc_memory_reset"
    }

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * The current value of the memory-reset switch, then each change of it.
     */
    val euiccMemoryResetFlow: Flow<Boolean> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            if (key == KEY_EUICC_MEMORY_RESET) {
                trySend(sharedPreferences.getBoolean(KEY_EUICC_MEMORY_RESET, false))
            }
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        trySend(prefs.getBoolean(KEY_EUICC_MEMORY_RESET, false))
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
