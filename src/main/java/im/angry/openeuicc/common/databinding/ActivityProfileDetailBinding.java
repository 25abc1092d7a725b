/*
 * Binds the activity_profile_detail layout to ten typed view fields plus its ConstraintLayout
 * root. inflate creates the tree and delegates to bind. bind looks up each child by id in a fixed
 * order and passes them to the private constructor, or throws naming the first id it cannot find.
 * Instances are immutable, and every field of a returned binding refers to a view that was
 * present.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import im.angry.openeuicc.common.R;

public final class ActivityProfileDetailBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, held as ConstraintLayout after the cast there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final TextView iccid;

  @NonNull
  public final ImageView operatorIcon;

  @NonNull
  public final TextView profileClass;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profileState;

  @NonNull
  public final TextView providerName;

  @NonNull
  public final TextView statusBadge;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Typed only as View, so any view class under R.id.toolbar_spacer is accepted without a cast
   * failure.
   */
  @NonNull
  public final View toolbarSpacer;

  /**
   * Only bind calls this. Several adjacent parameters are TextViews, so an argument swap in bind
   * would compile and silently put views into the wrong fields.
   */
  private ActivityProfileDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDelete, @NonNull TextView iccid, @NonNull ImageView operatorIcon,
      @NonNull TextView profileClass, @NonNull TextView profileName,
      @NonNull TextView profileState, @NonNull TextView providerName, @NonNull TextView statusBadge,
      @NonNull MaterialToolbar toolbar, @NonNull View toolbarSpacer) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.iccid = iccid;
    this.operatorIcon = operatorIcon;
    this.profileClass = profileClass;
    this.profileName = profileName;
    this.profileState = profileState;
    this.providerName = providerName;
    this.statusBadge = statusBadge;
    this.toolbar = toolbar;
    this.toolbarSpacer = toolbarSpacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root held since construction.
    return rootView;
  }

  @NonNull
  public static ActivityProfileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the attach is done separately below.
    View root = inflater.inflate(R.layout.activity_profile_detail, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException before
      // bind runs.
      parent.addView(root);
    }
    // bind runs after the attach, so a bind failure can leave the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityProfileDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks straight to the error path with id still set to that view's id; if
    // more than one view is missing, only the first in this order is reported.
    missingId: {
      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      // A view of another class than TextView under this id throws ClassCastException at the
      // assignment, not the missing-view error.
      id = R.id.iccid;
      TextView iccid = ViewBindings.findChildViewById(rootView, id);
      if (iccid == null) {
        break missingId;
      }

      id = R.id.operator_icon;
      ImageView operatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (operatorIcon == null) {
        break missingId;
      }

      id = R.id.profile_class;
      TextView profileClass = ViewBindings.findChildViewById(rootView, id);
      if (profileClass == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_state;
      TextView profileState = ViewBindings.findChildViewById(rootView, id);
      if (profileState == null) {
        break missingId;
      }

      id = R.id.provider_name;
      TextView providerName = ViewBindings.findChildViewById(rootView, id);
      if (providerName == null) {
        break missingId;
      }

      id = R.id.status_badge;
      TextView statusBadge = ViewBindings.findChildViewById(rootView, id);
      if (statusBadge == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_spacer;
      View toolbarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpacer == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. rootView is cast here, so a root that is not a
      // ConstraintLayout fails only after the lookups.
      return new ActivityProfileDetailBinding((ConstraintLayout) rootView, btnDelete, iccid,
          operatorIcon, profileClass, profileName, profileState, providerName, statusBadge,
          toolbar, toolbarSpacer);
    }
    // Builds the message from the resource name of the failed id, so the exception text shows the
    // layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
