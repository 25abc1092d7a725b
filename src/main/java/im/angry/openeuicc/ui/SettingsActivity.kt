/*
 * A host activity for a single preference fragment, which builds its screen from the preference
 * XML.
 */
package im.angry.openeuicc.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat

import im.angry.openeuicc.common.R
import im.angry.openeuicc.common.databinding.ActivitySettingsBinding

/**
 * Shows the settings of pref_settings, whose values go to the default shared preferences.
 */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores the fragment itself, so it is added only
        // on first creation and never stacked twice.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.settingsContainer.id, SettingsFragment())
                .commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.pref_settings, rootKey)
        }
    }
}
