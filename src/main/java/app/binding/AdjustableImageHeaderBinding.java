/*
 * Binds a header layout with a ConstraintLayout root that holds an image, a title and two
 * subtitles, either by inflating the layout or from a view that already exists. inflate always
 * hands its view to bind, so both routes use the same required-child check and fail the same way
 * when a child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.matter.uncommons.R;

public final class AdjustableImageHeaderBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView headerImage;

  public final CustomTextView headerSubtitle;

  public final CustomTextView headerSubtitleTwo;

  public final CustomTextView headerTitle;

  private AdjustableImageHeaderBinding(ConstraintLayout rootView,
      ImageView headerImage, CustomTextView headerSubtitle,
      CustomTextView headerSubtitleTwo, CustomTextView headerTitle) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.headerSubtitle = headerSubtitle;
    this.headerSubtitleTwo = headerSubtitleTwo;
    this.headerTitle = headerTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AdjustableImageHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build layout params from the
    // parent without adding the view. The view is added below only on request, so a null parent
    // works only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_adjustable_image_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AdjustableImageHeaderBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in field order and the first null breaks out with id naming that child. So a
    // missing headerSubtitleTwo is reported even when headerTitle is also missing.
    missingId: {
      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.headerSubtitle;
      CustomTextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.headerSubtitleTwo;
      CustomTextView headerSubtitleTwo = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitleTwo == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      CustomTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a wrong root type surfaces as
      // ClassCastException rather than as a missing-view error.
      return new AdjustableImageHeaderBinding((ConstraintLayout) rootView, headerImage,
          headerSubtitle, headerSubtitleTwo, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
