/*
 * Binds a layout whose root is a PaymentDetailsView. The root and the paymentDetailsView field
 * hold the same object, and no children are searched.
 */
package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.dalteza.fusionapplication.customview.payment.PaymentDetailsView;

public final class PaymentDetailsBinding implements ViewBinding {
  private final PaymentDetailsView rootView;

  public final PaymentDetailsView paymentDetailsView;

  private PaymentDetailsBinding(PaymentDetailsView rootView,
      PaymentDetailsView paymentDetailsView) {
    this.rootView = rootView;
    this.paymentDetailsView = paymentDetailsView;
  }

  @Override
  public PaymentDetailsView getRoot() {
    return rootView;
  }

  public static PaymentDetailsBinding bind(View rootView) {
    // A null root is rejected with the message rootView. A non-null root of another type fails at
    // the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    PaymentDetailsView paymentDetailsView = (PaymentDetailsView) rootView;

    return new PaymentDetailsBinding((PaymentDetailsView) rootView, paymentDetailsView);
  }
}
