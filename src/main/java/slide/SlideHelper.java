package slide;

/**
 * Keeps at most one {@link SlideView} row of a list open: a touch on another row, or on the list
 * outside the open row ({@link SlideRecyclerView}), closes it. Taps on a row's button go to the
 * {@link ItemClickListener}.
 */
public class SlideHelper implements SlideView.OnSlideListener {

    /** Hears taps on the button of a row. */
    public interface ItemClickListener {
        void onItemClick(SlideView slideView, int buttonPosition);
    }

    private SlideView openItem;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** The open row, if any. */
    public SlideView getOpenItem() {
        return openItem;
    }

    /** Slides the open row shut. */
    public void closeItem() {
        if (openItem != null) {
            SlideView item = openItem;
            openItem = null;
            item.close(true);
        }
    }

    /** Shuts the open row at once (its row is about to be removed or rebound). */
    public void clearItem() {
        if (openItem != null) {
            SlideView item = openItem;
            openItem = null;
            item.close(false);
        }
    }

    @Override
    public void onSlideTouch(SlideView view) {
        if (openItem != null && openItem != view) closeItem();
    }

    @Override
    public void onSlideOpened(SlideView view) {
        if (openItem != null && openItem != view) closeItem();
        openItem = view;
    }

    @Override
    public void onSlideClosed(SlideView view) {
        if (openItem == view) openItem = null;
    }

    @Override
    public void onSlideButtonClick(SlideView view, int buttonPosition) {
        if (itemClickListener != null) itemClickListener.onItemClick(view, buttonPosition);
    }
}
