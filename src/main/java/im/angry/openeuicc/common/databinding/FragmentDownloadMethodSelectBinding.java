/*
 * Binds the views of the fragment_download_method_select layout to typed fields under a
 * ConstraintLayout root. inflate builds the layout and passes it to bind, which looks up four
 * child ids in order. bind constructs the object only when all four are found; otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.angry.openeuicc.common.R;

/**
 * The public fields are final and non-null after construction, because bind breaks out before the
 * constructor on any null lookup.
 */
public final class FragmentDownloadMethodSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Only the RecyclerView itself is found here; no adapter or layout manager is set on it in this
   * class.
   */
  @NonNull
  public final RecyclerView downloadMethodList;

  @NonNull
  public final TextView downloadMethodSelectTitle;

  /**
   * Typed as plain View, so subtype methods on it need a cast.
   */
  @NonNull
  public final View topGradient;

  private FragmentDownloadMethodSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull RecyclerView downloadMethodList,
      @NonNull TextView downloadMethodSelectTitle, @NonNull View topGradient) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.downloadMethodList = downloadMethodList;
    this.downloadMethodSelectTitle = downloadMethodSelectTitle;
    this.topGradient = topGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadMethodSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadMethodSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false leaves
    // attaching to the check below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_download_method_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadMethodSelectBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves the failing id in it. Example: with
    // back_button present and download_method_list absent, the exception names
    // download_method_list, and the title and top_gradient are never looked up.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.download_method_list;
      RecyclerView downloadMethodList = ViewBindings.findChildViewById(rootView, id);
      if (downloadMethodList == null) {
        break missingId;
      }

      id = R.id.download_method_select_title;
      TextView downloadMethodSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadMethodSelectTitle == null) {
        break missingId;
      }

      id = R.id.top_gradient;
      View topGradient = ViewBindings.findChildViewById(rootView, id);
      if (topGradient == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout; the
      // lookups above check only children.
      return new FragmentDownloadMethodSelectBinding((ConstraintLayout) rootView, backButton,
          downloadMethodList, downloadMethodSelectTitle, topGradient);
    }
    // getResourceName gives the full package:type/entry name of the failing id, reported through a
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
