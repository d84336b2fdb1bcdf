/*
 * Creates and binds the concierge request details screen, whose root is a LinearLayoutCompat,
 * giving typed access to its header, divider, image header, image viewer, date, id and status
 * labels, custom field response container and QR button. The two-argument inflate builds the view
 * tree from the fragment_concierge_request_details layout, optionally attaches it, and always ends
 * in bind; the one-argument form is the detached case. bind checks twelve children in a fixed
 * order, including the toolbar, content container and scroll view. It throws a
 * NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.ImageViewer;
import com.dalteza.fusionapplication.customview.customfields.qrscanner.CustomFieldResponseContainer;
import com.matter.uncommons.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConciergeRequestDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CustomTextView detailsHeader;

  @NonNull
  public final View divider;

  @NonNull
  public final AdjustableImageHeaderView imageHeader;

  @NonNull
  public final ImageViewer imageViewer;

  @NonNull
  public final CustomTextView requestDateLabel;

  @NonNull
  public final CustomTextView requestIdLabel;

  @NonNull
  public final CustomTextView requestStatusLabel;

  @NonNull
  public final CustomFieldResponseContainer responseContainer;

  @NonNull
  public final CustomMaterialButton viewQrButton;

  private ConciergeRequestDetailsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CbreToolbar toolbarView, @NonNull FrameLayout contentContainer,
      @NonNull CustomTextView detailsHeader, @NonNull View divider,
      @NonNull AdjustableImageHeaderView imageHeader, @NonNull ImageViewer imageViewer,
      @NonNull CustomTextView requestDateLabel, @NonNull CustomTextView requestIdLabel,
      @NonNull CustomTextView requestStatusLabel,
      @NonNull CustomFieldResponseContainer responseContainer, @NonNull ScrollView scrollView,
      @NonNull CustomMaterialButton viewQrButton) {
    this.rootView = rootView;
    this.detailsHeader = detailsHeader;
    this.divider = divider;
    this.imageHeader = imageHeader;
    this.imageViewer = imageViewer;
    this.requestDateLabel = requestDateLabel;
    this.requestIdLabel = requestIdLabel;
    this.requestStatusLabel = requestStatusLabel;
    this.responseContainer = responseContainer;
    this.viewQrButton = viewQrButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): with no parent, the inflated root gets no layout
   * params from a parent, and the result is not attached anywhere.
   */
  @NonNull
  public static ConciergeRequestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConciergeRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and calling addView separately lets the inflater use
    // parent to build layout params for the root while keeping attachment under this method's
    // control. The returned root is therefore always the inflated view itself, never the parent.
    View root = inflater.inflate(R.layout.fragment_concierge_request_details, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConciergeRequestDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cbre_toolbar_view;
      CbreToolbar toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.detailsHeader;
      CustomTextView detailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailsHeader == null) {
        break missingId;
      }

      // This id and the scroll view's id come from a different R class than the other lookups;
      // both are still plain ints searched under the same root.
      id = co.proxy.sdk.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The view is found under the imageHeaderView id but stored in the imageHeader field, so the
      // layout and field names differ here.
      id = R.id.imageHeaderView;
      AdjustableImageHeaderView imageHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageHeader == null) {
        break missingId;
      }

      id = R.id.imageViewer;
      ImageViewer imageViewer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewer == null) {
        break missingId;
      }

      id = R.id.requestDateLabel;
      CustomTextView requestDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (requestDateLabel == null) {
        break missingId;
      }

      id = R.id.requestIdLabel;
      CustomTextView requestIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (requestIdLabel == null) {
        break missingId;
      }

      id = R.id.requestStatusLabel;
      CustomTextView requestStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (requestStatusLabel == null) {
        break missingId;
      }

      id = R.id.responseContainer;
      CustomFieldResponseContainer responseContainer = ViewBindings.findChildViewById(rootView, id);
      if (responseContainer == null) {
        break missingId;
      }

      id = co.proxy.sdk.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Likewise, the viewQrBtn id fills the viewQrButton field.
      id = R.id.viewQrBtn;
      CustomMaterialButton viewQrBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewQrBtn == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; a root that is not a LinearLayoutCompat
      // fails this cast with ClassCastException.
      return new ConciergeRequestDetailsBinding((LinearLayoutCompat) rootView, toolbarView,
          contentContainer, detailsHeader, divider, imageHeader, imageViewer, requestDateLabel,
          requestIdLabel, requestStatusLabel, responseContainer, scrollView, viewQrBtn);
    }
    // For example, if every view up to requestIdLabel is found but requestStatusLabel is not, id
    // is R.id.requestStatusLabel here and the message ends in id/requestStatusLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
