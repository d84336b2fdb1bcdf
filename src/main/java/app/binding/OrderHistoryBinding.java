/*
 * Binds an inflated order history screen, rooted in a FrameLayout, to typed references for its
 * empty state view, recycler view and swipe refresh layout, plus a nested binding for a progress
 * view. bind looks up four children in order and throws a NullPointerException naming the first
 * one missing. The progress view is not exposed directly; it is wrapped by ProgressBinding.bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalteza.fusionapplication.customview.CustomRecyclerView;
import com.dalteza.fusionapplication.customview.EmptyStateView;
import com.matter.uncommons.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OrderHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyStateView emptyStateView;

  /**
   * A nested binding rather than a view, built by ProgressBinding.bind from the view found under
   * the orderHistoryProgressBar id.
   */
  @NonNull
  public final ProgressBinding progressBar;

  @NonNull
  public final CustomRecyclerView orderHistoryRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private OrderHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyStateView emptyStateView, @NonNull ProgressBinding progressBar,
      @NonNull CustomRecyclerView orderHistoryRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyStateView = emptyStateView;
    this.progressBar = progressBar;
    this.orderHistoryRecyclerView = orderHistoryRecyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.emptyStateView;
      EmptyStateView emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      id = R.id.orderHistoryProgressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The nested bind runs before the recycler view and refresh layout are looked up, so it is
      // called even when one of those is later found to be missing.
      ProgressBinding binding_progressBar = ProgressBinding.bind(progressBar);

      id = R.id.orderHistoryRecyclerView;
      CustomRecyclerView orderHistoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshOrderHistory;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root and throws ClassCastException otherwise.
      return new OrderHistoryBinding((FrameLayout) rootView, emptyStateView, binding_progressBar,
          orderHistoryRecyclerView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
