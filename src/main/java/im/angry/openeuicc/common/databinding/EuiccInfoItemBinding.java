/*
 * Binds the euicc_info_item layout, a ConstraintLayout holding a title TextView and a content
 * TextView, to typed fields. inflate builds the tree, adds it to the parent only when asked, and
 * passes it to bind. bind finds content first and title second, and throws with the resource name
 * of the first missing ID.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.angry.openeuicc.common.R;

public final class EuiccInfoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView euiccInfoContent;

  @NonNull
  public final TextView euiccInfoTitle;

  private EuiccInfoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView euiccInfoContent, @NonNull TextView euiccInfoTitle) {
    this.rootView = rootView;
    this.euiccInfoContent = euiccInfoContent;
    this.euiccInfoTitle = euiccInfoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EuiccInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EuiccInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToParent true and a null parent, the
    // addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.euicc_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EuiccInfoItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.euicc_info_content;
      TextView euiccInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (euiccInfoContent == null) {
        break missingId;
      }

      id = R.id.euicc_info_title;
      TextView euiccInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (euiccInfoTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails with a ClassCastException
      // even when both text views exist.
      return new EuiccInfoItemBinding((ConstraintLayout) rootView, euiccInfoContent, euiccInfoTitle
          );
    }
    // If euicc_info_title is missing, id was last set to that ID, so the message ends with
    // id/euicc_info_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
