/*
 * Binds the activity_download_wizard layout to typed fields. inflate builds the tree and passes
 * its root to bind, which resolves seven required children by ID and hands them to the private
 * constructor. The fields then hold fixed references to the back and next buttons, the navigation
 * card and its content, a progress bar, a guideline view and a frame layout. Binding fails with a
 * NullPointerException naming the first child ID not found, or with a ClassCastException if the
 * root is not a ConstraintLayout.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import im.angry.openeuicc.common.R;

public final class ActivityDownloadWizardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton downloadWizardBack;

  @NonNull
  public final MaterialCardView downloadWizardNavigation;

  @NonNull
  public final MaterialButton downloadWizardNext;

  /**
   * Typed only as View, so callers get no class-specific API through this field, whatever concrete
   * class the layout uses.
   */
  @NonNull
  public final View guideline;

  @NonNull
  public final ConstraintLayout navigationContent;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout stepFragmentContainer;

  /**
   * Reached only from bind, after each argument has been found.
   */
  private ActivityDownloadWizardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton downloadWizardBack,
      @NonNull MaterialCardView downloadWizardNavigation, @NonNull MaterialButton downloadWizardNext,
      @NonNull View guideline, @NonNull ConstraintLayout navigationContent,
      @NonNull ProgressBar progress, @NonNull FrameLayout stepFragmentContainer) {
    this.rootView = rootView;
    this.downloadWizardBack = downloadWizardBack;
    this.downloadWizardNavigation = downloadWizardNavigation;
    this.downloadWizardNext = downloadWizardNext;
    this.guideline = guideline;
    this.navigationContent = navigationContent;
    this.progress = progress;
    this.stepFragmentContainer = stepFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater size layout params for it; attaching is done by
    // the step below, not by the inflater.
    View root = inflater.inflate(R.layout.activity_download_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadWizardBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each step records the ID before looking it up, so a break leaves id naming exactly the
    // missing child. For example, a tree lacking only progress fails after five successful lookups
    // and reports progress.
    missingId: {
      id = R.id.download_wizard_back;
      MaterialButton downloadWizardBack = ViewBindings.findChildViewById(rootView, id);
      if (downloadWizardBack == null) {
        break missingId;
      }

      id = R.id.download_wizard_navigation;
      MaterialCardView downloadWizardNavigation = ViewBindings.findChildViewById(rootView, id);
      if (downloadWizardNavigation == null) {
        break missingId;
      }

      id = R.id.download_wizard_next;
      MaterialButton downloadWizardNext = ViewBindings.findChildViewById(rootView, id);
      if (downloadWizardNext == null) {
        break missingId;
      }

      id = R.id.guideline;
      View guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.navigation_content;
      ConstraintLayout navigationContent = ViewBindings.findChildViewById(rootView, id);
      if (navigationContent == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.step_fragment_container;
      FrameLayout stepFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (stepFragmentContainer == null) {
        break missingId;
      }

      // All seven lookups have succeeded at this point; the cast of the root is the last check.
      return new ActivityDownloadWizardBinding((ConstraintLayout) rootView, downloadWizardBack,
          downloadWizardNavigation, downloadWizardNext, guideline, navigationContent, progress,
          stepFragmentContainer);
    }
    // This local String does not clash with the label of the same name, because Java keeps labels
    // and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
