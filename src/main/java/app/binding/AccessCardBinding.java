/*
 * Gives typed access to an inflated access card layout whose root is a CardView, and exposes its
 * tenant name and user name labels. bind checks four children in a fixed order, then either builds
 * the binding or throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.matter.uncommons.R;

public final class AccessCardBinding implements ViewBinding {
  private final CardView rootView;

  public final CustomTextView labelTenantName;

  public final CustomTextView labelUserName;

  private AccessCardBinding(CardView rootView, CardView cardContainer,
      CustomTextView labelTenantName, CustomTextView labelUserName,
      ImageView logoNfc, ImageView logoWifi) {
    this.rootView = rootView;
    this.labelTenantName = labelTenantName;
    this.labelUserName = labelUserName;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static AccessCardBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each id is assigned before its search, so a break leaves it on the missing child. For
    // example, with both labels found but logoNfc absent, the message ends in id/logoNfc and
    // logoWifi is never searched.
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException before any missing child is reported. cardContainer is the root itself.
      CardView cardContainer = (CardView) rootView;
      id = R.id.labelTenantName;
      CustomTextView labelTenantName = ViewBindings.findChildViewById(rootView, id);
      if (labelTenantName == null) {
        break missingId;
      }

      id = R.id.labelUserName;
      CustomTextView labelUserName = ViewBindings.findChildViewById(rootView, id);
      if (labelUserName == null) {
        break missingId;
      }

      id = R.id.logoNfc;
      ImageView logoNfc = ViewBindings.findChildViewById(rootView, id);
      if (logoNfc == null) {
        break missingId;
      }

      id = R.id.logoWifi;
      ImageView logoWifi = ViewBindings.findChildViewById(rootView, id);
      if (logoWifi == null) {
        break missingId;
      }

      return new AccessCardBinding((CardView) rootView, cardContainer, labelTenantName,
          labelUserName, logoNfc, logoWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
