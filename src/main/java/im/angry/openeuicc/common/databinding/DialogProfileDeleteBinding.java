/*
 * Binds the dialog_profile_delete layout: a MaterialCardView holding title and message TextViews,
 * positive and negative MaterialButtons, a TextInputLayout and a TextInputEditText. inflate builds
 * the tree and delegates to bind. bind finds the six children and passes them, with the cast root,
 * to the private constructor, so every public field is non-null once an instance exists. The
 * fields are final and set once, so a binding stays tied to the one view tree it was built from.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import im.angry.openeuicc.common.R;

public final class DialogProfileDeleteBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final MaterialButton dialogNegativeButton;

  @NonNull
  public final MaterialButton dialogPositiveButton;

  @NonNull
  public final TextView dialogTitle;

  /**
   * inputLayout and inputText are looked up by separate IDs, so the edit text must carry its own
   * input_text ID in the layout to be found.
   */
  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextInputEditText inputText;

  private DialogProfileDeleteBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView dialogMessage, @NonNull MaterialButton dialogNegativeButton,
      @NonNull MaterialButton dialogPositiveButton, @NonNull TextView dialogTitle,
      @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText inputText) {
    this.rootView = rootView;
    this.dialogMessage = dialogMessage;
    this.dialogNegativeButton = dialogNegativeButton;
    this.dialogPositiveButton = dialogPositiveButton;
    this.dialogTitle = dialogTitle;
    this.inputLayout = inputLayout;
    this.inputText = inputText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfileDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given but attachToParent is false, the inflater still uses parent to build the
   * root's layout params and leaves adding the view to the caller.
   */
  @NonNull
  public static DialogProfileDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_profile_delete, parent, false);
    // parent must be non-null here; a call with a null parent and attachToParent true fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfileDeleteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Lookups run in this fixed order and stop at the first missing view. With both input_layout and
    // input_text absent, only input_layout is reported.
    missingId: {
      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_negative_button;
      MaterialButton dialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.dialog_positive_button;
      MaterialButton dialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPositiveButton == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.input_text;
      TextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // Reaching this line means all six lookups succeeded; the cast to MaterialCardView throws a
      // ClassCastException if the layout's root has another type.
      return new DialogProfileDeleteBinding((MaterialCardView) rootView, dialogMessage,
          dialogNegativeButton, dialogPositiveButton, dialogTitle, inputLayout, inputText);
    }
    // For a layout lacking dialog_positive_button, id still holds that ID at this point, so the
    // message ends with id/dialog_positive_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
