/*
 * A one-button message dialog. Its title and message travel in the argument Bundle, so they
 * survive recreation. onCreateView reads them back through requireArguments, which throws if the
 * fragment was built without newInstance.
 */
package im.angry.openeuicc.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import im.angry.openeuicc.common.databinding.DialogErrorBinding

/**
 * Shows a title and a message with one button that closes the dialog.
 */
class ErrorDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"

        fun newInstance(title: String, message: String): ErrorDialogFragment {
            return ErrorDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogErrorBinding.inflate(inflater, container, false)
        // The card draws the dialog's shape, so the window behind it stays clear.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A missing key gives null, which leaves that TextView empty.
        binding.dialogTitle.text = requireArguments().getString(ARG_TITLE)
        binding.dialogMessage.text = requireArguments().getString(ARG_MESSAGE)
        // Closing is the button's only action; nothing is reported back to whoever showed the
        // dialog.
        binding.dialogButton.setOnClickListener { dismiss() }
        return binding.root
    }
}
