/*
 * Binds the download_progress_item row: a ConstraintLayout with a title, an error title, an error
 * suggestion, an icon container FrameLayout, an ImageView and a ProgressBar. inflate creates the
 * views and hands the root to bind. bind looks up six IDs one after another and either builds the
 * binding with all of them or throws, naming the first ID not found. The binding only stores
 * references and has no logic of its own for showing, hiding or updating any of these views.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.angry.openeuicc.common.R;

public final class DownloadProgressItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView downloadProgressIcon;

  @NonNull
  public final FrameLayout downloadProgressIconContainer;

  @NonNull
  public final ProgressBar downloadProgressIconProgress;

  @NonNull
  public final TextView downloadProgressItemErrorSuggestion;

  @NonNull
  public final TextView downloadProgressItemErrorTitle;

  @NonNull
  public final TextView downloadProgressItemTitle;

  private DownloadProgressItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView downloadProgressIcon,
      @NonNull FrameLayout downloadProgressIconContainer,
      @NonNull ProgressBar downloadProgressIconProgress,
      @NonNull TextView downloadProgressItemErrorSuggestion,
      @NonNull TextView downloadProgressItemErrorTitle, @NonNull TextView downloadProgressItemTitle) {
    this.rootView = rootView;
    this.downloadProgressIcon = downloadProgressIcon;
    this.downloadProgressIconContainer = downloadProgressIconContainer;
    this.downloadProgressIconProgress = downloadProgressIconProgress;
    this.downloadProgressItemErrorSuggestion = downloadProgressItemErrorSuggestion;
    this.downloadProgressItemErrorTitle = downloadProgressItemErrorTitle;
    this.downloadProgressItemTitle = downloadProgressItemTitle;
  }

  /**
   * getRoot hands back the same ConstraintLayout that bind received, which is the view to place in
   * a list or container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater resolve the root's layout
    // parameters against parent without adding the view; attachment happens only in the branch
    // below.
    View root = inflater.inflate(R.layout.download_progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadProgressItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.download_progress_icon;
      ImageView downloadProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressIcon == null) {
        break missingId;
      }

      id = R.id.download_progress_icon_container;
      FrameLayout downloadProgressIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressIconContainer == null) {
        break missingId;
      }

      id = R.id.download_progress_icon_progress;
      ProgressBar downloadProgressIconProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressIconProgress == null) {
        break missingId;
      }

      id = R.id.download_progress_item_error_suggestion;
      TextView downloadProgressItemErrorSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressItemErrorSuggestion == null) {
        break missingId;
      }

      id = R.id.download_progress_item_error_title;
      TextView downloadProgressItemErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressItemErrorTitle == null) {
        break missingId;
      }

      id = R.id.download_progress_item_title;
      TextView downloadProgressItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressItemTitle == null) {
        break missingId;
      }

      // At this point all six lookups returned non-null views. The root is cast to
      // ConstraintLayout, which throws a ClassCastException if the layout's top element is of
      // another type.
      return new DownloadProgressItemBinding((ConstraintLayout) rootView, downloadProgressIcon,
          downloadProgressIconContainer, downloadProgressIconProgress,
          downloadProgressItemErrorSuggestion, downloadProgressItemErrorTitle,
          downloadProgressItemTitle);
    }
    // With only download_progress_item_error_title missing, the first four checks pass and the
    // fifth breaks out, so the message reports that ID and not the title, which is checked after
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
