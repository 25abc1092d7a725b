/*
 * Binds the activity_isdr_aid_list layout, whose one required child is an EditText. bind finds
 * that child by ID and wraps it with the root, and both inflate overloads end in bind.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.angry.openeuicc.common.R;

public final class ActivityIsdrAidListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText isdrAidListEditor;

  private ActivityIsdrAidListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText isdrAidListEditor) {
    this.rootView = rootView;
    this.isdrAidListEditor = isdrAidListEditor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIsdrAidListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIsdrAidListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_isdr_aid_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIsdrAidListBinding bind(@NonNull View rootView) {
    // With only one child there is no labeled block; the check and the error path sit inline.
    int id = R.id.isdr_aid_list_editor;
    EditText isdrAidListEditor = ViewBindings.findChildViewById(rootView, id);
    if (isdrAidListEditor == null) {
      // The resource name makes the message identify the missing view rather than showing its raw
      // integer ID.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Fails with ClassCastException if the layout's root element is not a ConstraintLayout.
    return new ActivityIsdrAidListBinding((ConstraintLayout) rootView, isdrAidListEditor);
  }
}
