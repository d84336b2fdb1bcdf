/*
 * Binds the event details screen: a ConstraintLayout root with a toolbar, a scroll view, the event
 * title, time, contact name, email and mobile texts, a custom-fields container, a section header,
 * an order footer button and a bottom placeholder. bind requires all eleven children, checks them
 * one at a time in a fixed order, and either passes them to the constructor or throws naming the
 * first absent id. The constructor keeps nine of them as public fields alongside the root.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.customview.ListSectionHeaderView;
import com.dalteza.fusionapplication.customview.customfields.CustomFieldsContainer;
import com.matter.uncommons.R;

public final class EventDetailsBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CustomFieldsContainer customFieldsContainer;

  public final ListSectionHeaderView eventDetailsHeader;

  public final CustomTextView eventTimeDuration;

  public final FooterButton placeEventOrderBtn;

  public final NestedScrollView scrollView;

  public final CustomTextView tvEmail;

  public final CustomTextView tvEventTitle;

  public final CustomTextView tvMobile;

  public final CustomTextView tvName;

  /**
   * Receives every view bind found, including the toolbar and the bottom placeholder, but stores
   * only the nine public fields, so the binding has no field for the toolbar or the placeholder.
   */
  private EventDetailsBinding2(ConstraintLayout rootView,
      CbreToolbar cbreToolbarView,
      CustomFieldsContainer customFieldsContainer,
      ListSectionHeaderView eventDetailsHeader,
      CustomTextView eventTimeDuration,
      FooterButton placeEventOrderBtn, NestedScrollView scrollView,
      CustomTextView tvEmail, CustomTextView tvEventTitle,
      CustomTextView tvMobile, CustomTextView tvName,
      View vBottomPlaceHolder) {
    this.rootView = rootView;
    this.customFieldsContainer = customFieldsContainer;
    this.eventDetailsHeader = eventDetailsHeader;
    this.eventTimeDuration = eventTimeDuration;
    this.placeEventOrderBtn = placeEventOrderBtn;
    this.scrollView = scrollView;
    this.tvEmail = tvEmail;
    this.tvEventTitle = tvEventTitle;
    this.tvMobile = tvMobile;
    this.tvName = tvName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EventDetailsBinding2 bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // In this labelled block, each failed lookup breaks out with id still set to the view just
    // searched. For example, with the toolbar present but customFieldsContainer absent, the error
    // ends in id/customFieldsContainer and the nine later ids are never looked up.
    missingId: {
      id = R.id.cbre_toolbar_view;
      CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (cbreToolbarView == null) {
        break missingId;
      }

      id = R.id.customFieldsContainer;
      CustomFieldsContainer customFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsContainer == null) {
        break missingId;
      }

      id = R.id.eventDetailsHeader;
      ListSectionHeaderView eventDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailsHeader == null) {
        break missingId;
      }

      id = R.id.eventTimeDuration;
      CustomTextView eventTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (eventTimeDuration == null) {
        break missingId;
      }

      id = R.id.placeEventOrderBtn;
      FooterButton placeEventOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (placeEventOrderBtn == null) {
        break missingId;
      }

      // This id comes from a different module's R class than the other ids here. The layout must
      // use that module's scrollView id for the lookup to succeed, and if the view is missing, the
      // reported name carries that module's package.
      id = co.proxy.sdk.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      CustomTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvEventTitle;
      CustomTextView tvEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEventTitle == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      CustomTextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tvName;
      CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // This child is checked last, so it is reported only when every earlier child is present. As
      // a plain View, it passes whatever its class.
      id = R.id.vBottomPlaceHolder;
      View vBottomPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (vBottomPlaceHolder == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException only at this point.
      return new EventDetailsBinding2((ConstraintLayout) rootView, cbreToolbarView,
          customFieldsContainer, eventDetailsHeader, eventTimeDuration, placeEventOrderBtn,
          scrollView, tvEmail, tvEventTitle, tvMobile, tvName, vBottomPlaceHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
