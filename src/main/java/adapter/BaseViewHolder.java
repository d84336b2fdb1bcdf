package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView holder that shows one item of type T. */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item, int position);
}
