/*
 * Binds the three child views of the fragment_download_diagnostics layout to typed fields under a
 * ScrollView root. inflate builds the layout and passes it to bind, which constructs the object
 * only if every id is found; otherwise it throws a NullPointerException naming the first missing
 * one.
 */
package im.angry.openeuicc.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.angry.openeuicc.common.R;

/**
 * The public fields are final and non-null after construction, because bind checks each lookup
 * before calling the constructor.
 */
public final class FragmentDownloadDiagnosticsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as ImageButton, so the layout must place an ImageButton or a subclass under this id, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final ImageButton downloadWizardDiagnosticsSave;

  @NonNull
  public final TextView downloadWizardDiagnosticsText;

  @NonNull
  public final TextView downloadWizardDiagnosticsTitle;

  private FragmentDownloadDiagnosticsBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton downloadWizardDiagnosticsSave,
      @NonNull TextView downloadWizardDiagnosticsText,
      @NonNull TextView downloadWizardDiagnosticsTitle) {
    this.rootView = rootView;
    this.downloadWizardDiagnosticsSave = downloadWizardDiagnosticsSave;
    this.downloadWizardDiagnosticsText = downloadWizardDiagnosticsText;
    this.downloadWizardDiagnosticsTitle = downloadWizardDiagnosticsTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false leaves
    // attaching to the check below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_download_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadDiagnosticsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break keeps the failing id. Example: if
    // download_wizard_diagnostics_save is found but download_wizard_diagnostics_text is not, the
    // message names the text id and the title is never looked up.
    missingId: {
      id = R.id.download_wizard_diagnostics_save;
      ImageButton downloadWizardDiagnosticsSave = ViewBindings.findChildViewById(rootView, id);
      if (downloadWizardDiagnosticsSave == null) {
        break missingId;
      }

      id = R.id.download_wizard_diagnostics_text;
      TextView downloadWizardDiagnosticsText = ViewBindings.findChildViewById(rootView, id);
      if (downloadWizardDiagnosticsText == null) {
        break missingId;
      }

      id = R.id.download_wizard_diagnostics_title;
      TextView downloadWizardDiagnosticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadWizardDiagnosticsTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's top view is not a ScrollView; the
      // children checks above do not cover the root.
      return new FragmentDownloadDiagnosticsBinding((ScrollView) rootView,
          downloadWizardDiagnosticsSave, downloadWizardDiagnosticsText,
          downloadWizardDiagnosticsTitle);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
