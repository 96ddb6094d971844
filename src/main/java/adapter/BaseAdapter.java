package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over one row layout (datepicker.DateRangePopup's month and day grids): rows are
 * inflated from the layout given to the constructor, wrapped in a {@link ViewHolder} and filled by
 * {@link #convert}. The list given is used as it is (not copied), so items added to it show after
 * notifyDataSetChanged. A tap on a row reports the adapter, the row view and its position to the
 * listener set with {@link #setOnItemClickListener}.
 */
public abstract class BaseAdapter<T, VH extends ViewHolder> extends RecyclerView.Adapter<VH> {

    /** A tap on a row. */
    public interface OnItemClickListener {
        void onItemClick(BaseAdapter<?, ?> adapter, View view, int position);
    }

    private final int layoutResId;
    private final List<T> data;
    private OnItemClickListener onItemClickListener;

    public BaseAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    /** Fills the row from its item. */
    protected abstract void convert(VH holder, T item);

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (VH) new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, view, pos);
            }
        });
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
