package listener;

/**
 * Told when a list row is tapped: the row's position and its item.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
