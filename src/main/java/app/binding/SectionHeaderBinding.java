/*
 * Creates and binds a list section header, rooted in a ConstraintLayout, with typed references to
 * its action, title and sub-header text views. inflate builds the view_list_section_header layout
 * and always finishes with bind, which requires all three text views and throws a
 * NullPointerException naming the first one missing. Only the three-argument inflate exists, so
 * callers pass a parent or null and state whether to attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.matter.uncommons.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView headerActionView;

  @NonNull
  public final CustomTextView headerTitleView;

  @NonNull
  public final CustomTextView subHeaderView;

  private SectionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView headerActionView, @NonNull CustomTextView headerTitleView,
      @NonNull CustomTextView subHeaderView) {
    this.rootView = rootView;
    this.headerActionView = headerActionView;
    this.headerTitleView = headerTitleView;
    this.subHeaderView = subHeaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from it.
    // attachToParent then decides whether addView is called, and a true value needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_list_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The action view is checked before the title and sub-header, which fixes which name the
      // exception reports when several are missing.
      id = R.id.headerActionView;
      CustomTextView headerActionView = ViewBindings.findChildViewById(rootView, id);
      if (headerActionView == null) {
        break missingId;
      }

      id = R.id.headerTitleView;
      CustomTextView headerTitleView = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleView == null) {
        break missingId;
      }

      id = R.id.subHeaderView;
      CustomTextView subHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (subHeaderView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
      return new SectionHeaderBinding((ConstraintLayout) rootView, headerActionView,
          headerTitleView, subHeaderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
