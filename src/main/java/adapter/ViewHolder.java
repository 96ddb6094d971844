/*
 * Caches each child view the first time it is found, so rebinding a recycled row skips repeated
 * findViewById; setText returns the holder so calls chain.
 */
package adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The row holder of {@link BaseAdapter}: finds (and keeps) the row's views by id. */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // An id not found caches null and is searched again next call; the unchecked cast fails at
        // the caller if the view's type differs.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }
}
