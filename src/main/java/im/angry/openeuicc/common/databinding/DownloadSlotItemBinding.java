/*
 * Binds the download_slot_item card: a SIM icon, a checkbox, a content LinearLayout, and value
 * TextViews for title and type, EID, active profile and free space, with the last four each paired
 * with a label TextView. inflate builds the tree and calls bind. bind finds twelve child IDs in
 * order, reuses the root itself as slotCard, and constructs the binding only when every lookup
 * succeeds.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import im.angry.openeuicc.common.R;

public final class DownloadSlotItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView simIcon;

  /**
   * slotCard is the same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final MaterialCardView slotCard;

  @NonNull
  public final CheckBox slotCheckbox;

  @NonNull
  public final LinearLayout slotContent;

  @NonNull
  public final TextView slotItemActiveProfile;

  @NonNull
  public final TextView slotItemActiveProfileLabel;

  @NonNull
  public final TextView slotItemEid;

  @NonNull
  public final TextView slotItemEidLabel;

  @NonNull
  public final TextView slotItemFreeSpace;

  @NonNull
  public final TextView slotItemFreeSpaceLabel;

  @NonNull
  public final TextView slotItemTitle;

  @NonNull
  public final TextView slotItemType;

  @NonNull
  public final TextView slotItemTypeLabel;

  /**
   * The constructor receives the card twice, as rootView and as slotCard, and both fields end up
   * referring to one view.
   */
  private DownloadSlotItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView simIcon,
      @NonNull MaterialCardView slotCard, @NonNull CheckBox slotCheckbox,
      @NonNull LinearLayout slotContent, @NonNull TextView slotItemActiveProfile,
      @NonNull TextView slotItemActiveProfileLabel, @NonNull TextView slotItemEid,
      @NonNull TextView slotItemEidLabel, @NonNull TextView slotItemFreeSpace,
      @NonNull TextView slotItemFreeSpaceLabel, @NonNull TextView slotItemTitle,
      @NonNull TextView slotItemType, @NonNull TextView slotItemTypeLabel) {
    this.rootView = rootView;
    this.simIcon = simIcon;
    this.slotCard = slotCard;
    this.slotCheckbox = slotCheckbox;
    this.slotContent = slotContent;
    this.slotItemActiveProfile = slotItemActiveProfile;
    this.slotItemActiveProfileLabel = slotItemActiveProfileLabel;
    this.slotItemEid = slotItemEid;
    this.slotItemEidLabel = slotItemEidLabel;
    this.slotItemFreeSpace = slotItemFreeSpace;
    this.slotItemFreeSpaceLabel = slotItemFreeSpaceLabel;
    this.slotItemTitle = slotItemTitle;
    this.slotItemType = slotItemType;
    this.slotItemTypeLabel = slotItemTypeLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadSlotItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; the view is added to it solely by the
    // branch below.
    View root = inflater.inflate(R.layout.download_slot_item, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadSlotItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Checks run in this order and stop at the first missing view. If sim_icon and slot_item_eid are both
    // absent, only sim_icon is reported.
    missingId: {
      id = R.id.sim_icon;
      ImageView simIcon = ViewBindings.findChildViewById(rootView, id);
      if (simIcon == null) {
        break missingId;
      }

      // slot_card is the layout's root, so it is taken from rootView by a cast instead of a child
      // lookup, which would not include the root itself. If the root is not a MaterialCardView,
      // this cast throws a ClassCastException after sim_icon is found and before the remaining
      // lookups run.
      MaterialCardView slotCard = (MaterialCardView) rootView;

      id = R.id.slot_checkbox;
      CheckBox slotCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (slotCheckbox == null) {
        break missingId;
      }

      id = R.id.slot_content;
      LinearLayout slotContent = ViewBindings.findChildViewById(rootView, id);
      if (slotContent == null) {
        break missingId;
      }

      id = R.id.slot_item_active_profile;
      TextView slotItemActiveProfile = ViewBindings.findChildViewById(rootView, id);
      if (slotItemActiveProfile == null) {
        break missingId;
      }

      id = R.id.slot_item_active_profile_label;
      TextView slotItemActiveProfileLabel = ViewBindings.findChildViewById(rootView, id);
      if (slotItemActiveProfileLabel == null) {
        break missingId;
      }

      id = R.id.slot_item_eid;
      TextView slotItemEid = ViewBindings.findChildViewById(rootView, id);
      if (slotItemEid == null) {
        break missingId;
      }

      id = R.id.slot_item_eid_label;
      TextView slotItemEidLabel = ViewBindings.findChildViewById(rootView, id);
      if (slotItemEidLabel == null) {
        break missingId;
      }

      id = R.id.slot_item_free_space;
      TextView slotItemFreeSpace = ViewBindings.findChildViewById(rootView, id);
      if (slotItemFreeSpace == null) {
        break missingId;
      }

      // If this label is missing, the eight earlier lookups have already succeeded, and the error
      // names slot_item_free_space_label.
      id = R.id.slot_item_free_space_label;
      TextView slotItemFreeSpaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (slotItemFreeSpaceLabel == null) {
        break missingId;
      }

      id = R.id.slot_item_title;
      TextView slotItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (slotItemTitle == null) {
        break missingId;
      }

      id = R.id.slot_item_type;
      TextView slotItemType = ViewBindings.findChildViewById(rootView, id);
      if (slotItemType == null) {
        break missingId;
      }

      id = R.id.slot_item_type_label;
      TextView slotItemTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (slotItemTypeLabel == null) {
        break missingId;
      }

      // Reaching here means all twelve lookups succeeded. rootView is cast a second time and
      // passed alongside slotCard, the result of the first cast, so both refer to the same card.
      return new DownloadSlotItemBinding((MaterialCardView) rootView, simIcon, slotCard,
          slotCheckbox, slotContent, slotItemActiveProfile, slotItemActiveProfileLabel,
          slotItemEid, slotItemEidLabel, slotItemFreeSpace, slotItemFreeSpaceLabel, slotItemTitle,
          slotItemType, slotItemTypeLabel);
    }
    // id holds the lookup that failed, so the message names exactly one resource even when
    // several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
