/*
 * newInstance stores slot, port, ICCID and name in the fragment arguments, and the lazy fields
 * read them back on first use. onCreateView fills the dialog and wires its buttons, and onDelete
 * does the deletion. The delete runs only when the typed text matches the name; it happens on IO
 * through the channel manager, and afterwards the dialog tells its host and closes.
 */
package im.angry.openeuicc.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import im.angry.openeuicc.common.R
import im.angry.openeuicc.common.databinding.DialogProfileDeleteBinding
import im.angry.openeuicc.util.EuiccProfilesChangedListener
import im.angry.openeuicc.util.OpenEuiccContextMarker
import im.angry.openeuicc.util.getEuiccChannelManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Deletes a profile once the user has typed its name; then tells the host that the profiles
 * changed.
 */
class ProfileDeleteFragment : DialogFragment(), OpenEuiccContextMarker {
    companion object {
        private const val ARG_SLOT_ID = "slot_id"
        private const val ARG_PORT_ID = "port_id"
        private const val ARG_ICCID = "iccid"
        private const val ARG_NAME = "name"

        /**
         * The values travel in the arguments Bundle, which the framework restores with the
         * fragment after recreation.
         */
        fun newInstance(slotId: Int, portId: Int, iccid: String, name: String): ProfileDeleteFragment {
            return ProfileDeleteFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SLOT_ID, slotId)
                    putInt(ARG_PORT_ID, portId)
                    putString(ARG_ICCID, iccid)
                    putString(ARG_NAME, name)
                }
            }
        }
    }

    private val slotId by lazy { requireArguments().getInt(ARG_SLOT_ID) }
    private val portId by lazy { requireArguments().getInt(ARG_PORT_ID) }
    /**
     * newInstance always puts both strings, so the !! only fails for an instance built some other
     * way.
     */
    private val iccid by lazy { requireArguments().getString(ARG_ICCID)!! }
    private val name by lazy { requireArguments().getString(ARG_NAME)!! }

    private lateinit var binding: DialogProfileDeleteBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogProfileDeleteBinding.inflate(inflater, container, false)
        // The card draws the dialog's shape, so the window behind it stays clear.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.dialogTitle.setText(R.string.profile_delete)
        binding.dialogMessage.text = getString(R.string.profile_delete_confirm, name)
        binding.inputLayout.hint = getString(R.string.profile_delete_confirm_input)
        binding.dialogPositiveButton.setText(R.string.delete)
        binding.dialogNegativeButton.setText(R.string.cancel)

        binding.dialogPositiveButton.setOnClickListener { onDelete() }
        binding.dialogNegativeButton.setOnClickListener { dismiss() }
        return binding.root
    }

    private fun onDelete() {
        // The match is exact and case-sensitive: with the name "Travel", typing "travel" or
        // "Travel " only shows the toast.
        if (binding.inputText.text.toString() != name) {
            Toast.makeText(
                requireContext(),
                R.string.toast_profile_delete_confirm_text_mismatched,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Both buttons stay disabled until dismiss, so a second delete or a cancel cannot start
        // while the card call runs.
        binding.dialogPositiveButton.isEnabled = false
        binding.dialogNegativeButton.isEnabled = false
        lifecycleScope.launch {
            val deleted = withContext(Dispatchers.IO) {
                // The Boolean returned by deleteProfile becomes deleted.
                getEuiccChannelManager().withEuiccChannel(slotId, portId) { channel ->
                    channel.lpa.deleteProfile(iccid)
                }
            }
            // A failure only adds a toast; the host is still told that the profiles changed, a
            // parent fragment before the activity, and nobody when neither implements the
            // listener.
            if (!deleted) {
                Toast.makeText(requireContext(), R.string.task_profile_delete_failure, Toast.LENGTH_SHORT)
                    .show()
            }
            (parentFragment as? EuiccProfilesChangedListener
                ?: activity as? EuiccProfilesChangedListener)?.onEuiccProfilesChanged()
            dismiss()
        }
    }
}
