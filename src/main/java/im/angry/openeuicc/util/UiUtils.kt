package im.angry.openeuicc.util

import android.app.Activity
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import im.angry.openeuicc.common.R

/**
 * Pads the toolbar below the status bar of an edge-to-edge window.
 */
fun Activity.setupToolbarInsets() {
    val toolbar = findViewById<View>(R.id.toolbar)
    ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v, insets ->
        v.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
        insets
    }
}
