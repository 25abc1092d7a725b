/*
 * Binds the views of the fragment_download_details layout to typed fields under a ScrollView root.
 * inflate builds the layout and passes it to bind, which looks up nine child ids in a fixed order.
 * bind constructs the object only when all nine are found; otherwise it throws a
 * NullPointerException naming the first missing id. The fields then keep the same view references
 * for the life of the object.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import im.angry.openeuicc.common.R;

/**
 * Every public field is final and non-null after construction, because bind never calls the
 * constructor while a lookup is null.
 */
public final class FragmentDownloadDetailsBinding implements ViewBinding {
  /**
   * bind casts the passed view to ScrollView, so the layout's top view must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView downloadWizardDetailsTitle;

  @NonNull
  public final ImageView esimIcon;

  @NonNull
  public final MaterialCardView inputCard;

  /**
   * The four TextInputLayout fields hold the wrapping layouts rather than the text fields
   * themselves; the edit text inside each is reached through the layout, for example with
   * getEditText.
   */
  @NonNull
  public final TextInputLayout profileDownloadCode;

  @NonNull
  public final TextInputLayout profileDownloadConfirmationCode;

  @NonNull
  public final TextInputLayout profileDownloadImei;

  @NonNull
  public final TextInputLayout profileDownloadServer;

  /**
   * Typed as plain View, so subtype methods on it need a cast.
   */
  @NonNull
  public final View topGradient;

  private FragmentDownloadDetailsBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton backButton, @NonNull TextView downloadWizardDetailsTitle,
      @NonNull ImageView esimIcon, @NonNull MaterialCardView inputCard,
      @NonNull TextInputLayout profileDownloadCode,
      @NonNull TextInputLayout profileDownloadConfirmationCode,
      @NonNull TextInputLayout profileDownloadImei,
      @NonNull TextInputLayout profileDownloadServer, @NonNull View topGradient) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.downloadWizardDetailsTitle = downloadWizardDetailsTitle;
    this.esimIcon = esimIcon;
    this.inputCard = inputCard;
    this.profileDownloadCode = profileDownloadCode;
    this.profileDownloadConfirmationCode = profileDownloadConfirmationCode;
    this.profileDownloadImei = profileDownloadImei;
    this.profileDownloadServer = profileDownloadServer;
    this.topGradient = topGradient;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root, while false leaves
    // attaching to the check below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_download_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it on the id that failed. Example: if
    // back_button, download_wizard_details_title and esim_icon are found but input_card is not,
    // the exception names input_card, and later ids are never checked.
    missingId: {
      // back_button and top_gradient are also looked up by FragmentDownloadMethodSelectBinding;
      // each lookup searches only under the rootView passed in, so the two layouts can reuse these
      // ids.
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.download_wizard_details_title;
      TextView downloadWizardDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadWizardDetailsTitle == null) {
        break missingId;
      }

      id = R.id.esim_icon;
      ImageView esimIcon = ViewBindings.findChildViewById(rootView, id);
      if (esimIcon == null) {
        break missingId;
      }

      id = R.id.input_card;
      MaterialCardView inputCard = ViewBindings.findChildViewById(rootView, id);
      if (inputCard == null) {
        break missingId;
      }

      id = R.id.profile_download_code;
      TextInputLayout profileDownloadCode = ViewBindings.findChildViewById(rootView, id);
      if (profileDownloadCode == null) {
        break missingId;
      }

      id = R.id.profile_download_confirmation_code;
      TextInputLayout profileDownloadConfirmationCode = ViewBindings.findChildViewById(rootView, id);
      if (profileDownloadConfirmationCode == null) {
        break missingId;
      }

      id = R.id.profile_download_imei;
      TextInputLayout profileDownloadImei = ViewBindings.findChildViewById(rootView, id);
      if (profileDownloadImei == null) {
        break missingId;
      }

      id = R.id.profile_download_server;
      TextInputLayout profileDownloadServer = ViewBindings.findChildViewById(rootView, id);
      if (profileDownloadServer == null) {
        break missingId;
      }

      id = R.id.top_gradient;
      View topGradient = ViewBindings.findChildViewById(rootView, id);
      if (topGradient == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the top view is not a ScrollView. The
      // argument order must match the constructor, and the four TextInputLayout arguments share a
      // type, so a swap between them still compiles.
      return new FragmentDownloadDetailsBinding((ScrollView) rootView, backButton,
          downloadWizardDetailsTitle, esimIcon, inputCard, profileDownloadCode,
          profileDownloadConfirmationCode, profileDownloadImei, profileDownloadServer, topGradient);
    }
    // getResourceName returns the full package:type/entry name of the failing id, which is then
    // wrapped in a NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
