package im.angry.openeuicc.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import im.angry.openeuicc.OpenEuiccApplication
import im.angry.openeuicc.core.EuiccChannelManager

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * An activity that talks to the eUICC. The channel manager is handed over after onCreate has
 * returned; euiccChannelManagerLoaded completes then, and onInit is called.
 */
abstract class BaseEuiccAccessActivity : AppCompatActivity() {
    lateinit var euiccChannelManager: EuiccChannelManager
    val euiccChannelManagerLoaded = CompletableDeferred<Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dispatchers.Main (not immediate) runs this once the subclass's onCreate has set up its views.
        lifecycleScope.launch(Dispatchers.Main) {
            euiccChannelManager = (application as OpenEuiccApplication).appContainer.euiccChannelManager
            euiccChannelManagerLoaded.complete(Unit)
            onInit()
        }
    }

    /**
     * Called once euiccChannelManager is ready.
     */
    protected abstract fun onInit()
}
