package im.angry.openeuicc.util

import android.content.Context

import androidx.preference.PreferenceManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Reads the settings that SettingsActivity writes to the default shared preferences.
 */
class PreferenceRepository(context: Context) {
    companion object {
        const val KEY_EUICC_MEMORY_RESET = "pref_euicc_memory_reset"
    }

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * The current value of the memory-reset switch.
     */
    val euiccMemoryResetFlow: Flow<Boolean> = flow {
        emit(prefs.getBoolean(KEY_EUICC_MEMORY_RESET, false))
    }
}
