package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

/**
 * A list adapter over items of type T: subclasses name the row layout, make a holder for an
 * inflated row and fill it from an item. A tap on a row reports its position and item to the
 * listener set with setOnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T, H extends BaseRecyclerAdapter.BaseViewHolder> extends RecyclerView.Adapter<H> {

    private final List<T> data = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    protected abstract int getLayoutId();

    protected abstract H createViewHolder(View view);

    protected abstract void bindItem(H holder, T item);

    /** Replaces the rows with the given items (a copy is kept) and redraws the list. */
    public void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        T item = data.get(position);
        bindItem(holder, item);
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(current, data.get(current));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** The holder of one row. */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
