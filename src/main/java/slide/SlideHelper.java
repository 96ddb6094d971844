package slide;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps at most one {@link SlideView} row of a list open: a touch on another row, or on the list
 * outside the open row ({@link SlideRecyclerView}), closes it. Taps on a row's button go to the
 * {@link ItemClickListener}.
 * <p>
 * Added to a plain RecyclerView as an item decoration, it does what {@link SlideRecyclerView}
 * does: once the list first draws, a touch outside the open row, or a drag of the list, closes it.
 */
public class SlideHelper extends RecyclerView.ItemDecoration implements SlideView.OnSlideListener {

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

    private RecyclerView attachedList;
    private final Rect hitRect = new Rect();

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent != attachedList) {
            attachedList = parent;
            // A SlideRecyclerView closes the open row itself.
            if (!(parent instanceof SlideRecyclerView)) attachTo(parent);
        }
    }

    private void attachTo(RecyclerView list) {
        list.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN && openItem != null) {
                    openItem.getHitRect(hitRect);
                    if (!hitRect.contains((int) e.getX(), (int) e.getY())) {
                        closeItem();
                        return true;
                    }
                }
                return false;
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) closeItem();
            }
        });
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
