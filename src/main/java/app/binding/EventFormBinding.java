/*
 * Binds a form held in a NestedScrollView root: a numeric capacity field, category, duration and
 * feature selection fields, a date-time input, a close button, a header text, a feature summary
 * label and a footer button. bind looks up the nine children in alphabetical id order. It stops at
 * the first absent one and reports it; otherwise it hands all nine to the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.customview.formfields.DateTimeInputView;
import com.dalteza.fusionapplication.customview.formfields.NumericFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;
import com.matter.uncommons.R;

public final class EventFormBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final NumericFormFieldView capacityField;

  public final SelectionFormFieldView categoriesField;

  public final ImageView closeBtn;

  public final DateTimeInputView dateTimeField;

  public final SelectionFormFieldView durationField;

  public final SelectionFormFieldView featuresField;

  public final FooterButton footerButton;

  public final InfoLabelView selectedFeaturesInfo;

  /**
   * headerView is required by bind and passed in here, but it gets no field, so code using the
   * binding cannot reach the header text through it.
   */
  private EventFormBinding(NestedScrollView rootView,
      NumericFormFieldView capacityField,
      SelectionFormFieldView categoriesField, ImageView closeBtn,
      DateTimeInputView dateTimeField, SelectionFormFieldView durationField,
      SelectionFormFieldView featuresField, FooterButton footerButton,
      CustomTextView headerView, InfoLabelView selectedFeaturesInfo) {
    this.rootView = rootView;
    this.capacityField = capacityField;
    this.categoriesField = categoriesField;
    this.closeBtn = closeBtn;
    this.dateTimeField = dateTimeField;
    this.durationField = durationField;
    this.featuresField = featuresField;
    this.footerButton = footerButton;
    this.selectedFeaturesInfo = selectedFeaturesInfo;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static EventFormBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is reassigned before each search, so after a break it names the missing child. For
    // example, with capacityField and categoriesField found but closeBtn absent, the message ends
    // in id/closeBtn.
    missingId: {
      id = R.id.capacityField;
      NumericFormFieldView capacityField = ViewBindings.findChildViewById(rootView, id);
      if (capacityField == null) {
        break missingId;
      }

      id = R.id.categoriesField;
      // categoriesField, durationField and featuresField share the SelectionFormFieldView type, so
      // only their ids tell them apart. Swapping these ids in the layout would bind the views to
      // the wrong fields without any error.
      SelectionFormFieldView categoriesField = ViewBindings.findChildViewById(rootView, id);
      if (categoriesField == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.dateTimeField;
      DateTimeInputView dateTimeField = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeField == null) {
        break missingId;
      }

      id = R.id.durationField;
      SelectionFormFieldView durationField = ViewBindings.findChildViewById(rootView, id);
      if (durationField == null) {
        break missingId;
      }

      id = R.id.featuresField;
      SelectionFormFieldView featuresField = ViewBindings.findChildViewById(rootView, id);
      if (featuresField == null) {
        break missingId;
      }

      id = R.id.footerButton;
      FooterButton footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      id = R.id.headerView;
      CustomTextView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // This label is looked up last, so a missing one is reported only after every other child
      // has been found.
      id = R.id.selectedFeaturesInfo;
      InfoLabelView selectedFeaturesInfo = ViewBindings.findChildViewById(rootView, id);
      if (selectedFeaturesInfo == null) {
        break missingId;
      }

      // The cast to NestedScrollView happens only here, after all lookups, so a wrong root type is
      // never reported as a missing view.
      return new EventFormBinding((NestedScrollView) rootView, capacityField, categoriesField,
          closeBtn, dateTimeField, durationField, featuresField, footerButton, headerView,
          selectedFeaturesInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
