package listeners;

/** Told which entry of a list of choices was picked: its position and the entry itself. */
public interface OnItemSelectedListener<T> {
    void onItemSelected(int position, T model);
}
