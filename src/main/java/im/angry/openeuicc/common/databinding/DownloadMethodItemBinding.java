/*
 * Gives typed access to a download_method_item card: two ImageViews for icon and chevron and a
 * TextView title inside a MaterialCardView root. The usual path is inflate, which inflates the
 * layout without attaching, adds it to the parent only if asked, and then calls bind. bind checks
 * the three children in the order chevron, icon, title and throws on the first one it cannot find.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import im.angry.openeuicc.common.R;

public final class DownloadMethodItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView downloadMethodChevron;

  @NonNull
  public final ImageView downloadMethodIcon;

  @NonNull
  public final TextView downloadMethodTitle;

  private DownloadMethodItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView downloadMethodChevron, @NonNull ImageView downloadMethodIcon,
      @NonNull TextView downloadMethodTitle) {
    this.rootView = rootView;
    this.downloadMethodChevron = downloadMethodChevron;
    this.downloadMethodIcon = downloadMethodIcon;
    this.downloadMethodTitle = downloadMethodTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): there is no parent for layout params and nothing
   * is attached, so the caller places the returned root itself.
   */
  @NonNull
  public static DownloadMethodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadMethodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.download_method_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadMethodItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.download_method_chevron;
      // findChildViewById returns a generic type, so if the view with this ID is not an ImageView,
      // the assignment throws a ClassCastException rather than yielding null.
      ImageView downloadMethodChevron = ViewBindings.findChildViewById(rootView, id);
      if (downloadMethodChevron == null) {
        break missingId;
      }

      id = R.id.download_method_icon;
      ImageView downloadMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadMethodIcon == null) {
        break missingId;
      }

      id = R.id.download_method_title;
      TextView downloadMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadMethodTitle == null) {
        break missingId;
      }

      return new DownloadMethodItemBinding((MaterialCardView) rootView, downloadMethodChevron,
          downloadMethodIcon, downloadMethodTitle);
    }
    // If download_method_icon is absent while the chevron exists, id was last set to the icon's
    // ID, and getResourceName renders it as package:id/download_method_icon in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
