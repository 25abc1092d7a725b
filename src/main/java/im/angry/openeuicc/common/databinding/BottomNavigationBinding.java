/*
 * Binds the bottom_navigation layout, whose root is a FrameLayout, to typed references for its
 * children. The children are four sets of LinearLayout, ImageView and TextView, whose names share
 * a home, orders, profile or shop prefix, plus one FloatingActionButton. inflate builds the tree
 * and calls bind. bind takes the root itself as bottomNavigation, then finds the thirteen children
 * by id and either constructs the binding or throws naming the first missing id.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import im.angry.openeuicc.common.R;

public final class BottomNavigationBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; bind supplies it as the cast root.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the root to both; this public
   * field exposes the root under the layout's own id.
   */
  @NonNull
  public final FrameLayout bottomNavigation;

  @NonNull
  public final LinearLayout navHome;

  @NonNull
  public final ImageView navHomeIcon;

  @NonNull
  public final TextView navHomeText;

  @NonNull
  public final LinearLayout navOrders;

  @NonNull
  public final ImageView navOrdersIcon;

  @NonNull
  public final TextView navOrdersText;

  @NonNull
  public final LinearLayout navProfile;

  @NonNull
  public final ImageView navProfileIcon;

  @NonNull
  public final TextView navProfileText;

  @NonNull
  public final FloatingActionButton navScan;

  @NonNull
  public final LinearLayout navShop;

  @NonNull
  public final ImageView navShopIcon;

  @NonNull
  public final TextView navShopText;

  /**
   * Private, so bind is the only path to an instance; the first two parameters receive the same
   * root view.
   */
  private BottomNavigationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomNavigation, @NonNull LinearLayout navHome,
      @NonNull ImageView navHomeIcon, @NonNull TextView navHomeText,
      @NonNull LinearLayout navOrders, @NonNull ImageView navOrdersIcon,
      @NonNull TextView navOrdersText, @NonNull LinearLayout navProfile,
      @NonNull ImageView navProfileIcon, @NonNull TextView navProfileText,
      @NonNull FloatingActionButton navScan, @NonNull LinearLayout navShop,
      @NonNull ImageView navShopIcon, @NonNull TextView navShopText) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.navHome = navHome;
    this.navHomeIcon = navHomeIcon;
    this.navHomeText = navHomeText;
    this.navOrders = navOrders;
    this.navOrdersIcon = navOrdersIcon;
    this.navOrdersText = navOrdersText;
    this.navProfile = navProfile;
    this.navProfileIcon = navProfileIcon;
    this.navProfileText = navProfileText;
    this.navScan = navScan;
    this.navShop = navShop;
    this.navShopIcon = navShopIcon;
    this.navShopText = navShopText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root, which is also what bottomNavigation holds.
    return rootView;
  }

  @NonNull
  public static BottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params from parent
    // while leaving the attach to the step below.
    View root = inflater.inflate(R.layout.bottom_navigation, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavigationBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast rather than looked up, because findChildViewById searches only below the
      // root and would not match the root's own id. A root of another class throws
      // ClassCastException here, before any lookup.
      FrameLayout bottomNavigation = (FrameLayout) rootView;

      // From here on, the first null ends the block with id naming that view, and the remaining
      // ids are not checked.
      id = R.id.nav_home;
      LinearLayout navHome = ViewBindings.findChildViewById(rootView, id);
      if (navHome == null) {
        break missingId;
      }

      id = R.id.nav_home_icon;
      ImageView navHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (navHomeIcon == null) {
        break missingId;
      }

      id = R.id.nav_home_text;
      TextView navHomeText = ViewBindings.findChildViewById(rootView, id);
      if (navHomeText == null) {
        break missingId;
      }

      id = R.id.nav_orders;
      LinearLayout navOrders = ViewBindings.findChildViewById(rootView, id);
      if (navOrders == null) {
        break missingId;
      }

      id = R.id.nav_orders_icon;
      ImageView navOrdersIcon = ViewBindings.findChildViewById(rootView, id);
      if (navOrdersIcon == null) {
        break missingId;
      }

      id = R.id.nav_orders_text;
      TextView navOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (navOrdersText == null) {
        break missingId;
      }

      id = R.id.nav_profile;
      LinearLayout navProfile = ViewBindings.findChildViewById(rootView, id);
      if (navProfile == null) {
        break missingId;
      }

      id = R.id.nav_profile_icon;
      ImageView navProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (navProfileIcon == null) {
        break missingId;
      }

      id = R.id.nav_profile_text;
      TextView navProfileText = ViewBindings.findChildViewById(rootView, id);
      if (navProfileText == null) {
        break missingId;
      }

      // A view of another class than FloatingActionButton under this id throws ClassCastException
      // at the assignment.
      id = R.id.nav_scan;
      FloatingActionButton navScan = ViewBindings.findChildViewById(rootView, id);
      if (navScan == null) {
        break missingId;
      }

      id = R.id.nav_shop;
      LinearLayout navShop = ViewBindings.findChildViewById(rootView, id);
      if (navShop == null) {
        break missingId;
      }

      id = R.id.nav_shop_icon;
      ImageView navShopIcon = ViewBindings.findChildViewById(rootView, id);
      if (navShopIcon == null) {
        break missingId;
      }

      id = R.id.nav_shop_text;
      TextView navShopText = ViewBindings.findChildViewById(rootView, id);
      if (navShopText == null) {
        break missingId;
      }

      // The root is cast a second time here; it is the same object already held in
      // bottomNavigation.
      return new BottomNavigationBinding((FrameLayout) rootView, bottomNavigation, navHome,
          navHomeIcon, navHomeText, navOrders, navOrdersIcon, navOrdersText, navProfile,
          navProfileIcon, navProfileText, navScan, navShop, navShopIcon, navShopText);
    }
    // Only reached through a break, so id holds the failed lookup's id; getResourceName turns it
    // into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
