/*
 * Binds the dialog_confirm layout, whose root is a MaterialCardView, to the two TextViews and two
 * MaterialButtons inside it. inflate creates the tree and passes its root to bind. bind looks up
 * the four children by id and builds the binding, or throws naming the first missing id.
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

import im.angry.openeuicc.common.R;

public final class DialogConfirmBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as MaterialCardView, the class bind casts the root to.
   */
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

  private DialogConfirmBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView dialogMessage, @NonNull MaterialButton dialogNegativeButton,
      @NonNull MaterialButton dialogPositiveButton, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogMessage = dialogMessage;
    this.dialogNegativeButton = dialogNegativeButton;
    this.dialogPositiveButton = dialogPositiveButton;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the card with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the card; the attach is done separately below.
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent. The card is attached before bind verifies
      // its children, so a failed bind leaves it in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in the order message, negative button, positive button, title; if the title and
    // message are both missing, only the message id is reported.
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

      // The two MaterialButton arguments sit side by side, so their order here must match the
      // constructor's, or the fields would swap without a compile error.
      return new DialogConfirmBinding((MaterialCardView) rootView, dialogMessage,
          dialogNegativeButton, dialogPositiveButton, dialogTitle);
    }
    // Only reached through a break from the block, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
