/*
 * Holds typed references to the views of the activity_product_detail layout, so callers reach them
 * without repeated id lookups. inflate builds the view tree from the layout and hands its root to
 * bind, while bind alone wraps a tree that already exists. bind fetches each required child by id
 * in a fixed order. It then either passes all of them to the private constructor or throws on the
 * first one it cannot find, so a returned binding never holds a null view. Every field is final
 * and fixed at construction, and getRoot gives back the top-level ConstraintLayout.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import im.angry.openeuicc.common.R;

public final class ActivityProductDetailBinding implements ViewBinding {
  /**
   * Top of the bound tree, private and reachable only through getRoot; it is the same object
   * passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public view field below, set once by the constructor from a lookup in bind that has
   * already been checked for null.
   */
  @NonNull
  public final MaterialButton addToCartButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final TextView cartBadge;

  @NonNull
  public final FrameLayout cartButton;

  @NonNull
  public final TextView countryCount;

  @NonNull
  public final TextView dataSize;

  @NonNull
  public final TextView descriptionText;

  /**
   * Only referenced here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView durationRecyclerview;

  @NonNull
  public final TabLayout imageIndicator;

  @NonNull
  public final ViewPager2 imageViewpager;

  @NonNull
  public final TextView instructionsText;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productType;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialCardView selectedInfoContainer;

  @NonNull
  public final TextView selectedInfoText;

  @NonNull
  public final TextView selectedPriceText;

  @NonNull
  public final TextView titleText;

  /**
   * Both this field and rootView are ConstraintLayouts, but topBar is a child found by
   * R.id.top_bar, not the root.
   */
  @NonNull
  public final ConstraintLayout topBar;

  /**
   * Private, so bind is the only way to build an instance. The parameter order must match the
   * argument list in bind: many parameters share the type TextView, and a swap would still compile
   * while putting views in the wrong fields.
   */
  private ActivityProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addToCartButton, @NonNull ImageButton backButton,
      @NonNull LinearLayout bottomContainer, @NonNull TextView cartBadge,
      @NonNull FrameLayout cartButton, @NonNull TextView countryCount,
      @NonNull TextView dataSize, @NonNull TextView descriptionText,
      @NonNull RecyclerView durationRecyclerview, @NonNull TabLayout imageIndicator,
      @NonNull ViewPager2 imageViewpager, @NonNull TextView instructionsText,
      @NonNull ProgressBar loadingProgress, @NonNull ImageView placeholderImage,
      @NonNull TextView productName, @NonNull TextView productPrice, @NonNull TextView productType,
      @NonNull NestedScrollView scrollView, @NonNull MaterialCardView selectedInfoContainer,
      @NonNull TextView selectedInfoText, @NonNull TextView selectedPriceText,
      @NonNull TextView titleText, @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.addToCartButton = addToCartButton;
    this.backButton = backButton;
    this.bottomContainer = bottomContainer;
    this.cartBadge = cartBadge;
    this.cartButton = cartButton;
    this.countryCount = countryCount;
    this.dataSize = dataSize;
    this.descriptionText = descriptionText;
    this.durationRecyclerview = durationRecyclerview;
    this.imageIndicator = imageIndicator;
    this.imageViewpager = imageViewpager;
    this.instructionsText = instructionsText;
    this.loadingProgress = loadingProgress;
    this.placeholderImage = placeholderImage;
    this.productName = productName;
    this.productPrice = productPrice;
    this.productType = productType;
    this.scrollView = scrollView;
    this.selectedInfoContainer = selectedInfoContainer;
    this.selectedInfoText = selectedInfoText;
    this.selectedPriceText = selectedPriceText;
    this.titleText = titleText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root, the view a caller places on screen or into a container.
    return rootView;
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without attaching it; attaching happens just below, so the root is added at most
    // once.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since addView is called on
      // it directly.
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown even though the
    // root may already sit in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityProductDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The labeled block acts as a single exit. Any failed lookup breaks out to the error path
    // below with id still naming the missing view, and falling through the whole block means every
    // view was found.
    missingId: {
      id = R.id.add_to_cart_button;
      // The result is cast to the declared type at the assignment, so a view of another class
      // under this id throws ClassCastException rather than being reported as missing.
      MaterialButton addToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (addToCartButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id, and only the first missing view is reported. For
      // example, if both cart_badge and title_text are absent, the message names cart_badge and
      // the later ids are never checked.
      id = R.id.cart_badge;
      TextView cartBadge = ViewBindings.findChildViewById(rootView, id);
      if (cartBadge == null) {
        break missingId;
      }

      id = R.id.cart_button;
      FrameLayout cartButton = ViewBindings.findChildViewById(rootView, id);
      if (cartButton == null) {
        break missingId;
      }

      id = R.id.country_count;
      TextView countryCount = ViewBindings.findChildViewById(rootView, id);
      if (countryCount == null) {
        break missingId;
      }

      id = R.id.data_size;
      TextView dataSize = ViewBindings.findChildViewById(rootView, id);
      if (dataSize == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.duration_recyclerview;
      RecyclerView durationRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (durationRecyclerview == null) {
        break missingId;
      }

      id = R.id.image_indicator;
      TabLayout imageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageIndicator == null) {
        break missingId;
      }

      id = R.id.image_viewpager;
      ViewPager2 imageViewpager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewpager == null) {
        break missingId;
      }

      id = R.id.instructions_text;
      TextView instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.placeholder_image;
      ImageView placeholderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_type;
      TextView productType = ViewBindings.findChildViewById(rootView, id);
      if (productType == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.selected_info_container;
      MaterialCardView selectedInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedInfoContainer == null) {
        break missingId;
      }

      id = R.id.selected_info_text;
      TextView selectedInfoText = ViewBindings.findChildViewById(rootView, id);
      if (selectedInfoText == null) {
        break missingId;
      }

      id = R.id.selected_price_text;
      TextView selectedPriceText = ViewBindings.findChildViewById(rootView, id);
      if (selectedPriceText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded. The cast of rootView assumes the layout's top
      // element is a ConstraintLayout, and a root of another class fails only here, after every
      // lookup has passed.
      return new ActivityProductDetailBinding((ConstraintLayout) rootView, addToCartButton,
          backButton, bottomContainer, cartBadge, cartButton, countryCount, dataSize,
          descriptionText, durationRecyclerview, imageIndicator, imageViewpager, instructionsText,
          loadingProgress, placeholderImage, productName, productPrice, productType, scrollView,
          selectedInfoContainer, selectedInfoText, selectedPriceText, titleText, topBar);
    }
    // getResourceName turns the int id into its full package:type/entry form for the message, so a
    // failed cart_badge lookup yields a name ending in id/cart_badge.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract on bind, so callers see the
    // failure at bind time and not at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
