/*
 * Binds the views of the footer_no_profile layout to typed fields under a ConstraintLayout root.
 * inflate builds the layout and hands it to bind, which looks up six child ids in order and
 * constructs the object only when all are present. Otherwise bind throws a NullPointerException
 * that names the first missing id.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import im.angry.openeuicc.common.R;

/**
 * Every public field is final and non-null once built, because bind breaks out before construction
 * whenever any lookup returns null.
 */
public final class FooterNoProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCompatibilityCheck;

  @NonNull
  public final TextView emptyDescription;

  @NonNull
  public final ImageView emptyIcon;

  /**
   * Typed as plain View, so subtype methods on it need a cast.
   */
  @NonNull
  public final View emptyIconBackground;

  @NonNull
  public final MaterialCardView emptyStateCard;

  @NonNull
  public final TextView emptyTitle;

  private FooterNoProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCompatibilityCheck, @NonNull TextView emptyDescription,
      @NonNull ImageView emptyIcon, @NonNull View emptyIconBackground,
      @NonNull MaterialCardView emptyStateCard, @NonNull TextView emptyTitle) {
    this.rootView = rootView;
    this.btnCompatibilityCheck = btnCompatibilityCheck;
    this.emptyDescription = emptyDescription;
    this.emptyIcon = emptyIcon;
    this.emptyIconBackground = emptyIconBackground;
    this.emptyStateCard = emptyStateCard;
    this.emptyTitle = emptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterNoProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterNoProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false leaves attaching to
    // the check below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.footer_no_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterNoProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it still holds the id that failed. Example: with
    // btn_compatibility_check and empty_description present but empty_icon absent, the exception
    // names empty_icon.
    missingId: {
      id = R.id.btn_compatibility_check;
      MaterialButton btnCompatibilityCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCompatibilityCheck == null) {
        break missingId;
      }

      id = R.id.empty_description;
      TextView emptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (emptyDescription == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_icon_background;
      View emptyIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (emptyIconBackground == null) {
        break missingId;
      }

      id = R.id.empty_state_card;
      MaterialCardView emptyStateCard = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateCard == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout's top view is not a
      // ConstraintLayout, since the checks above cover only children.
      return new FooterNoProfileBinding((ConstraintLayout) rootView, btnCompatibilityCheck,
          emptyDescription, emptyIcon, emptyIconBackground, emptyStateCard, emptyTitle);
    }
    // getResourceName gives the full package:type/entry name of the failing id; the local
    // missingId does not clash with the label of the same name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
