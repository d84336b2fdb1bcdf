/*
 * Binds an inflated booking details screen, rooted in a LinearLayout, to typed references for its
 * cancel footer button, content container, image header, reference and status labels, and four
 * icon header rows. bind looks up ten required children in turn, including the toolbar, and throws
 * a NullPointerException naming the first missing one. Only when all ten are present does it call
 * the private constructor. Instances hold nothing but these final references, so one binding stays
 * tied to the single view tree it was built from.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;
import com.matter.uncommons.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BookingDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object passed to bind, only narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FooterButton cancelButton;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final HeaderWithIconView endTimeRow;

  @NonNull
  public final HeaderWithIconView floorAccessRow;

  @NonNull
  public final AdjustableImageHeaderView imageHeader;

  @NonNull
  public final CustomTextView referenceLabel;

  @NonNull
  public final HeaderWithIconView startTimeRow;

  @NonNull
  public final CustomTextView statusLabel;

  @NonNull
  public final HeaderWithIconView visitTypeRow;

  private BookingDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull FooterButton cancelButton, @NonNull CbreToolbar toolbarView,
      @NonNull LinearLayout contentContainer, @NonNull HeaderWithIconView endTimeRow,
      @NonNull HeaderWithIconView floorAccessRow, @NonNull AdjustableImageHeaderView imageHeader,
      @NonNull CustomTextView referenceLabel, @NonNull HeaderWithIconView startTimeRow,
      @NonNull CustomTextView statusLabel, @NonNull HeaderWithIconView visitTypeRow) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contentContainer = contentContainer;
    this.endTimeRow = endTimeRow;
    this.floorAccessRow = floorAccessRow;
    this.imageHeader = imageHeader;
    this.referenceLabel = referenceLabel;
    this.startTimeRow = startTimeRow;
    this.statusLabel = statusLabel;
    this.visitTypeRow = visitTypeRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The labeled block turns every failed lookup into a jump past the constructor call to the
    // shared throw below, so the return is reached only on the success path.
    missingId: {
      id = R.id.cancelButton;
      FooterButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The toolbar is required like the other children: if it is missing, bind throws even when
      // every public view is present.
      id = R.id.cbre_toolbar_view;
      CbreToolbar toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.endTimeRow;
      HeaderWithIconView endTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (endTimeRow == null) {
        break missingId;
      }

      id = R.id.floorAccessRow;
      HeaderWithIconView floorAccessRow = ViewBindings.findChildViewById(rootView, id);
      if (floorAccessRow == null) {
        break missingId;
      }

      id = R.id.imageHeader;
      AdjustableImageHeaderView imageHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageHeader == null) {
        break missingId;
      }

      id = R.id.referenceLabel;
      CustomTextView referenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (referenceLabel == null) {
        break missingId;
      }

      id = R.id.startTimeRow;
      HeaderWithIconView startTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (startTimeRow == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      CustomTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.visitTypeRow;
      HeaderWithIconView visitTypeRow = ViewBindings.findChildViewById(rootView, id);
      if (visitTypeRow == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other view type fails this cast with
      // ClassCastException after all ten lookups have succeeded.
      return new BookingDetailsBinding((LinearLayout) rootView, cancelButton, toolbarView,
          contentContainer, endTimeRow, floorAccessRow, imageHeader, referenceLabel, startTimeRow,
          statusLabel, visitTypeRow);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, so a
    // missing status label gives a message ending in id/statusLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
