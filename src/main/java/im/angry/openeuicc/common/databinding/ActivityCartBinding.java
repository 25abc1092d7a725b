/*
 * Binds the activity_cart layout to typed fields. inflate builds the view tree and hands its root
 * to bind, which looks up eleven required children by resource ID and passes them, with the root,
 * to the private constructor. Callers can either inflate a fresh tree or call bind on a tree
 * inflated elsewhere. Either way, the fields then hold fixed references to those view instances.
 * Binding fails with a NullPointerException naming the first child ID not found, or with a
 * ClassCastException if the root is not a ConstraintLayout.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import im.angry.openeuicc.common.R;

public final class ActivityCartBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is private, so callers reach it only
   * through the ViewBinding method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView cartRecyclerview;

  @NonNull
  public final MaterialButton checkoutButton;

  @NonNull
  public final LinearLayout checkoutContainer;

  @NonNull
  public final TextView clearCartButton;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView subtotalText;

  @NonNull
  public final TextView taxText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalText;

  /**
   * Private so that every instance comes from bind, which has already checked each child argument
   * for null.
   */
  private ActivityCartBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull RecyclerView cartRecyclerview, @NonNull MaterialButton checkoutButton,
      @NonNull LinearLayout checkoutContainer, @NonNull TextView clearCartButton,
      @NonNull LinearLayout emptyState, @NonNull ProgressBar loadingProgress,
      @NonNull TextView subtotalText, @NonNull TextView taxText, @NonNull Toolbar toolbar,
      @NonNull TextView totalText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cartRecyclerview = cartRecyclerview;
    this.checkoutButton = checkoutButton;
    this.checkoutContainer = checkoutContainer;
    this.clearCartButton = clearCartButton;
    this.emptyState = emptyState;
    this.loadingProgress = loadingProgress;
    this.subtotalText = subtotalText;
    this.taxText = taxText;
    this.toolbar = toolbar;
    this.totalText = totalText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build layout params that match the parent's type.
    // Passing false keeps the inflater from attaching, so attaching happens in the next step,
    // where the root is added as the parent's last child.
    View root = inflater.inflate(R.layout.activity_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCartBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block sends every failed lookup to one error path, with id still holding the ID
    // that failed. Reaching the return inside the block means all eleven views were found.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cart_recyclerview;
      RecyclerView cartRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (cartRecyclerview == null) {
        break missingId;
      }

      id = R.id.checkout_button;
      MaterialButton checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.checkout_container;
      LinearLayout checkoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutContainer == null) {
        break missingId;
      }

      id = R.id.clear_cart_button;
      TextView clearCartButton = ViewBindings.findChildViewById(rootView, id);
      if (clearCartButton == null) {
        break missingId;
      }

      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.subtotal_text;
      TextView subtotalText = ViewBindings.findChildViewById(rootView, id);
      if (subtotalText == null) {
        break missingId;
      }

      id = R.id.tax_text;
      TextView taxText = ViewBindings.findChildViewById(rootView, id);
      if (taxText == null) {
        break missingId;
      }

      // The lookups stop at the first miss in this fixed order. For example, if both toolbar and
      // total_text were absent, the message would name only toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_text;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after every lookup has succeeded.
      return new ActivityCartBinding((ConstraintLayout) rootView, backButton, cartRecyclerview,
          checkoutButton, checkoutContainer, clearCartButton, emptyState, loadingProgress,
          subtotalText, taxText, toolbar, totalText);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message
    // identifies the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
