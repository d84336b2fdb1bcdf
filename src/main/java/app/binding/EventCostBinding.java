/*
 * Binds a cost card: a CardView root holding a cost label, a description, ordering info, a last
 * transaction date-time text and a nested AdjustableImageHeaderView. bind checks the five children
 * in order and builds the binding from them, or throws a NullPointerException naming the first
 * absent id.
 */
package app.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.matter.uncommons.R;

public final class EventCostBinding implements ViewBinding {
  private final CardView rootView;

  /**
   * This is the same object as the root, because bind fills it from a cast of rootView, so
   * getRoot() and card always return one view.
   */
  public final CardView card;

  public final CustomTextView costLabel;

  public final CustomTextView eventDescription;

  public final CustomTextView eventOrderingInfo;

  public final AdjustableImageHeaderView imageHeaderView;

  public final CustomTextView lastTransactionDateTimeTV;

  private EventCostBinding(CardView rootView, CardView card,
      CustomTextView costLabel, CustomTextView eventDescription,
      CustomTextView eventOrderingInfo,
      AdjustableImageHeaderView imageHeaderView,
      CustomTextView lastTransactionDateTimeTV) {
    this.rootView = rootView;
    this.card = card;
    this.costLabel = costLabel;
    this.eventDescription = eventDescription;
    this.eventOrderingInfo = eventOrderingInfo;
    this.imageHeaderView = imageHeaderView;
    this.lastTransactionDateTimeTV = lastTransactionDateTimeTV;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static EventCostBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is set before each search so that after a break it names the missing child. For example,
    // a layout without eventOrderingInfo produces a message ending in id/eventOrderingInfo.
    missingId: {
      // The cast happens before the lookups, so a root that is not a CardView throws
      // ClassCastException at once.
      CardView card = (CardView) rootView;
      id = R.id.costLabel;
      CustomTextView costLabel = ViewBindings.findChildViewById(rootView, id);
      if (costLabel == null) {
        break missingId;
      }

      id = R.id.eventDescription;
      CustomTextView eventDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.eventOrderingInfo;
      CustomTextView eventOrderingInfo = ViewBindings.findChildViewById(rootView, id);
      if (eventOrderingInfo == null) {
        break missingId;
      }

      id = R.id.imageHeaderView;
      // The assignment casts to AdjustableImageHeaderView, so a child with this id but a different
      // class throws ClassCastException instead of being treated as missing.
      AdjustableImageHeaderView imageHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (imageHeaderView == null) {
        break missingId;
      }

      id = R.id.lastTransactionDateTimeTV;
      CustomTextView lastTransactionDateTimeTV = ViewBindings.findChildViewById(rootView, id);
      if (lastTransactionDateTimeTV == null) {
        break missingId;
      }

      return new EventCostBinding((CardView) rootView, card, costLabel, eventDescription,
          eventOrderingInfo, imageHeaderView, lastTransactionDateTimeTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
