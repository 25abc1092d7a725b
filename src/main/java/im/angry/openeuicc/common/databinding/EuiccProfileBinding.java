/*
 * Binds the views of the euicc_profile layout to typed fields so callers can reach each child
 * without repeated lookups. A binding comes either from inflate, which builds the layout from
 * R.layout.euicc_profile and passes it to bind, or from bind alone on a view that already holds
 * that layout. bind looks up all 24 child ids in a fixed order and constructs the object only when
 * every lookup succeeds. If an id is missing, it throws a NullPointerException that names the
 * first missing id in that order. Once built, the object keeps the same view references, and
 * getRoot returns the FrameLayout they sit under.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import im.angry.openeuicc.common.R;

/**
 * Every public field is final, and bind never constructs an instance while any lookup is null, so
 * callers can use each field without a null check.
 */
public final class EuiccProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the passed view to FrameLayout, so the
   * layout's top view must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnActivate;

  @NonNull
  public final ProgressBar dataProgress;

  @NonNull
  public final TextView dataUsage;

  @NonNull
  public final AppCompatImageButton deleteButton;

  /**
   * divider1, divider2 and stateIndicator are typed only as View, so subtype methods on them need
   * a cast by the caller.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final AppCompatImageButton editNameButton;

  @NonNull
  public final TextView iccid;

  @NonNull
  public final TextView iccidLabel;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView operatorIcon;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final MaterialCardView profileCard;

  @NonNull
  public final TextView profileClass;

  @NonNull
  public final TextView profileClassLabel;

  @NonNull
  public final AppCompatImageButton profileMenu;

  @NonNull
  public final TextView profileSequenceNumber;

  @NonNull
  public final SwitchMaterial profileSwitch;

  @NonNull
  public final TextView provider;

  @NonNull
  public final TextView providerLabel;

  @NonNull
  public final TextView state;

  @NonNull
  public final View stateIndicator;

  @NonNull
  public final TextView usagePercentage;

  @NonNull
  public final TextView usageText;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor only stores the references and does no checks of its own.
   */
  private EuiccProfileBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnActivate,
      @NonNull ProgressBar dataProgress, @NonNull TextView dataUsage,
      @NonNull AppCompatImageButton deleteButton, @NonNull View divider1, @NonNull View divider2,
      @NonNull AppCompatImageButton editNameButton, @NonNull TextView iccid,
      @NonNull TextView iccidLabel, @NonNull TextView name, @NonNull ImageView operatorIcon,
      @NonNull TextView phoneNumber, @NonNull MaterialCardView profileCard,
      @NonNull TextView profileClass, @NonNull TextView profileClassLabel,
      @NonNull AppCompatImageButton profileMenu, @NonNull TextView profileSequenceNumber,
      @NonNull SwitchMaterial profileSwitch, @NonNull TextView provider,
      @NonNull TextView providerLabel, @NonNull TextView state, @NonNull View stateIndicator,
      @NonNull TextView usagePercentage, @NonNull TextView usageText) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.dataProgress = dataProgress;
    this.dataUsage = dataUsage;
    this.deleteButton = deleteButton;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.editNameButton = editNameButton;
    this.iccid = iccid;
    this.iccidLabel = iccidLabel;
    this.name = name;
    this.operatorIcon = operatorIcon;
    this.phoneNumber = phoneNumber;
    this.profileCard = profileCard;
    this.profileClass = profileClass;
    this.profileClassLabel = profileClassLabel;
    this.profileMenu = profileMenu;
    this.profileSequenceNumber = profileSequenceNumber;
    this.profileSwitch = profileSwitch;
    this.provider = provider;
    this.providerLabel = providerLabel;
    this.state = state;
    this.stateIndicator = stateIndicator;
    this.usagePercentage = usagePercentage;
    this.usageText = usageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EuiccProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EuiccProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that attaching happens below by hand, while a non-null parent still
    // lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.euicc_profile, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Routing the new view through bind makes a layout that lacks any id fail here, at creation,
    // rather than on first use of a field.
    return bind(root);
  }

  @NonNull
  public static EuiccProfileBinding bind(@NonNull View rootView) {
    int id;
    // Every break missingId skips the return at the end of the block and reaches the error code
    // below; the block can't fall through, because its last statement returns. Example: if
    // btn_activate, data_progress and data_usage are found but delete_button is not, the break
    // happens with id equal to R.id.delete_button, and the message names delete_button even if
    // usage_text is also missing.
    missingId: {
      id = R.id.btn_activate;
      // The generic result takes its type from the variable, so a view of another class under this
      // id throws ClassCastException here instead of producing null.
      MaterialButton btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.data_progress;
      ProgressBar dataProgress = ViewBindings.findChildViewById(rootView, id);
      if (dataProgress == null) {
        break missingId;
      }

      id = R.id.data_usage;
      TextView dataUsage = ViewBindings.findChildViewById(rootView, id);
      if (dataUsage == null) {
        break missingId;
      }

      id = R.id.delete_button;
      AppCompatImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.edit_name_button;
      AppCompatImageButton editNameButton = ViewBindings.findChildViewById(rootView, id);
      if (editNameButton == null) {
        break missingId;
      }

      id = R.id.iccid;
      TextView iccid = ViewBindings.findChildViewById(rootView, id);
      if (iccid == null) {
        break missingId;
      }

      id = R.id.iccid_label;
      TextView iccidLabel = ViewBindings.findChildViewById(rootView, id);
      if (iccidLabel == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.operator_icon;
      ImageView operatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (operatorIcon == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.profile_card;
      MaterialCardView profileCard = ViewBindings.findChildViewById(rootView, id);
      if (profileCard == null) {
        break missingId;
      }

      id = R.id.profile_class;
      TextView profileClass = ViewBindings.findChildViewById(rootView, id);
      if (profileClass == null) {
        break missingId;
      }

      id = R.id.profile_class_label;
      TextView profileClassLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileClassLabel == null) {
        break missingId;
      }

      id = R.id.profile_menu;
      AppCompatImageButton profileMenu = ViewBindings.findChildViewById(rootView, id);
      if (profileMenu == null) {
        break missingId;
      }

      id = R.id.profile_sequence_number;
      TextView profileSequenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (profileSequenceNumber == null) {
        break missingId;
      }

      id = R.id.profile_switch;
      SwitchMaterial profileSwitch = ViewBindings.findChildViewById(rootView, id);
      if (profileSwitch == null) {
        break missingId;
      }

      id = R.id.provider;
      TextView provider = ViewBindings.findChildViewById(rootView, id);
      if (provider == null) {
        break missingId;
      }

      id = R.id.provider_label;
      TextView providerLabel = ViewBindings.findChildViewById(rootView, id);
      if (providerLabel == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.state_indicator;
      View stateIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stateIndicator == null) {
        break missingId;
      }

      id = R.id.usage_percentage;
      TextView usagePercentage = ViewBindings.findChildViewById(rootView, id);
      if (usagePercentage == null) {
        break missingId;
      }

      id = R.id.usage_text;
      TextView usageText = ViewBindings.findChildViewById(rootView, id);
      if (usageText == null) {
        break missingId;
      }

      // This cast is the only check on the root itself, and it throws ClassCastException for a
      // non-FrameLayout root. Arguments follow the constructor's alphabetical field order, and
      // many neighbours are TextViews, so a swapped pair still compiles; adding a view means
      // editing the field, the constructor and this call together.
      return new EuiccProfileBinding((FrameLayout) rootView, btnActivate, dataProgress, dataUsage,
          deleteButton, divider1, divider2, editNameButton, iccid, iccidLabel, name, operatorIcon,
          phoneNumber, profileCard, profileClass, profileClassLabel, profileMenu,
          profileSequenceNumber, profileSwitch, provider, providerLabel, state, stateIndicator,
          usagePercentage, usageText);
    }
    // The label and this local can share the name missingId because Java keeps labels in a
    // separate namespace. getResourceName returns the full package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException even though nothing was dereferenced, so
    // a handler has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
