/*
 * A confirmation dialog that erases the eUICC's profiles through the assistant's memory reset.
 * Slot, port and EID come from arguments, and the EID is only shown in the message. Pressing the
 * positive button disables both buttons and runs the reset on the IO dispatcher over a fresh
 * channel. It then shows a toast, tells the parent fragment or else the activity that the profiles
 * changed, and closes the dialog.
 */
package im.angry.openeuicc.ui

import android.app.Dialog
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import im.angry.openeuicc.common.R
import im.angry.openeuicc.util.EuiccProfilesChangedListener
import im.angry.openeuicc.util.OpenEuiccContextMarker
import im.angry.openeuicc.util.getEuiccChannelManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Asks for confirmation, then erases every profile on the eUICC.
 */
class EuiccMemoryResetFragment : DialogFragment(), OpenEuiccContextMarker {
    companion object {
        private const val ARG_SLOT_ID = "slot_id"
        private const val ARG_PORT_ID = "port_id"
        private const val ARG_EID = "eid"

        fun newInstance(slotId: Int, portId: Int, eid: String): EuiccMemoryResetFragment {
            return EuiccMemoryResetFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SLOT_ID, slotId)
                    putInt(ARG_PORT_ID, portId)
                    putString(ARG_EID, eid)
                }
            }
        }
    }

    private val slotId by lazy { requireArguments().getInt(ARG_SLOT_ID) }
    private val portId by lazy { requireArguments().getInt(ARG_PORT_ID) }
    /**
     * The !! throws if the fragment was created without the EID that newInstance puts in.
     */
    private val eid by lazy { requireArguments().getString(ARG_EID)!! }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.euicc_memory_reset_title)
            .setMessage(getString(R.string.euicc_memory_reset_message, eid))
            // The positive button gets its listener in onStart, so that it does not close the
            // dialog before the reset has run.
            .setPositiveButton(R.string.euicc_memory_reset_invoke_button, null)
            .setNegativeButton(R.string.cancel, null)
            .create()

    override fun onStart() {
        // The AlertDialog's buttons exist only once it is shown, which DialogFragment does in
        // super.onStart, so the listener is set after that call.
        super.onStart()
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { reset() }
    }

    private fun reset() {
        val dialog = dialog as AlertDialog
        // Disabling both buttons blocks a second reset, and a cancel through the button, while the
        // reset runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
        // Tied to the fragment's lifecycle, so the reset job is cancelled if the fragment is
        // destroyed first.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                getEuiccChannelManager().withEuiccChannel(slotId, portId) { channel ->
                    channel.lpa.euiccMemoryReset()
                }
            }
            // After the reset the toast shows first. Then the parent fragment is told to reload
            // or, failing that, the activity; if neither listens, no one is told.
            Toast.makeText(requireContext(), R.string.toast_euicc_memory_reset_finitshed, Toast.LENGTH_SHORT)
                .show()
            (parentFragment as? EuiccProfilesChangedListener
                ?: activity as? EuiccProfilesChangedListener)?.onEuiccProfilesChanged()
            // Dismissed only now, so the dialog stays up with its buttons disabled for the whole
            // reset.
            dismiss()
        }
    }
}
