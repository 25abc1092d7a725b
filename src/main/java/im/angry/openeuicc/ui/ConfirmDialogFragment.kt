/*
 * A two-button confirm dialog built from the Bundle that newInstance fills, so the title, message,
 * button texts and cancelability come back when the system recreates the fragment. The click
 * listeners are plain fields set through chained setters and are not part of the arguments. A
 * recreated dialog therefore has no listeners, and its buttons then only close it. onCreate
 * applies the cancelable flag, and onCreateView fills in the texts and wires up the buttons.
 */
package im.angry.openeuicc.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import im.angry.openeuicc.common.databinding.DialogConfirmBinding

/**
 * Asks the user to confirm; each button closes the dialog and then runs its listener, if set.
 */
class ConfirmDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_POSITIVE = "positive_button_text"
        private const val ARG_NEGATIVE = "negative_button_text"
        private const val ARG_CANCELABLE = "cancelable"

        fun newInstance(
            title: String,
            message: String,
            positiveButtonText: String,
            negativeButtonText: String,
            cancelable: Boolean = true
        ): ConfirmDialogFragment {
            return ConfirmDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                    putString(ARG_POSITIVE, positiveButtonText)
                    putString(ARG_NEGATIVE, negativeButtonText)
                    putBoolean(ARG_CANCELABLE, cancelable)
                }
            }
        }
    }

    private var onPositiveClick: (() -> Unit)? = null
    private var onNegativeClick: (() -> Unit)? = null

    /**
     * Returns this so that both setters can be chained after newInstance.
     */
    fun setOnPositiveClickListener(listener: () -> Unit): ConfirmDialogFragment {
        onPositiveClick = listener
        return this
    }

    fun setOnNegativeClickListener(listener: () -> Unit): ConfirmDialogFragment {
        onNegativeClick = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default true matches newInstance's default when the key is missing. Setting
        // isCancelable here, before the dialog exists, governs back presses and outside taps.
        isCancelable = requireArguments().getBoolean(ARG_CANCELABLE, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it; the dialog's window receives the root
        // returned below.
        val binding = DialogConfirmBinding.inflate(inflater, container, false)
        // The card draws the dialog's shape, so the window behind it stays clear.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val args = requireArguments()
        // getString gives null for a missing key, and the TextView then shows nothing.
        binding.dialogTitle.text = args.getString(ARG_TITLE)
        binding.dialogMessage.text = args.getString(ARG_MESSAGE)
        binding.dialogPositiveButton.text = args.getString(ARG_POSITIVE)
        binding.dialogNegativeButton.text = args.getString(ARG_NEGATIVE)

        binding.dialogPositiveButton.setOnClickListener {
            // dismiss comes first, so the listener runs with this dialog already closing. A
            // listener that opens another dialog therefore does not stack it on this one.
            dismiss()
            onPositiveClick?.invoke()
        }
        binding.dialogNegativeButton.setOnClickListener {
            dismiss()
            onNegativeClick?.invoke()
        }
        return binding.root
    }
}
