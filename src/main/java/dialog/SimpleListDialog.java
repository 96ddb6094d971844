/*
 * Shows a list of strings as full-width 40dp rows in a RecyclerView, with grey dividers between
 * rows but none at the edges and no overscroll effect. The list is made in onInitContent while the
 * base constructor runs; Builder fills its adapter with items and a binder and applies the button
 * settings. Tapping a row runs the base adapter's click handling and then dismisses the dialog.
 */
package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.recycleview.layoutmanager.ExtendLinearLayoutManager;

import java.util.Arrays;

import adapter.BaseListAdapter;

import binder.ItemBinder;

import util.DensityUtils;

import decoration.DividerDecoration;

public class SimpleListDialog extends OptionsDialog {
    public SimpleListDialog(Context context) {
        super(context);
    }

    class ListAdapter extends BaseListAdapter<String, SimpleListDialog.ListAdapter.ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int type) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            // Rows match the list width, and the list is at least as wide as the content view's
            // minimum width.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp(40)));
            view.setOnClickListener(this);
            view.setTextSize(15);
            return createHolder(view);
        }

        @Override
        protected void onBindItem(SimpleListDialog.ListAdapter.ItemHolder holder, String s) {
            ((TextView) holder.itemView).setText(s);
        }

        @Override
        protected ItemHolder createHolder(View view) {
            return new ItemHolder(view);
        }

        @Override
        protected int getExtraCount() {
            return 0;
        }

        /**
         * The base click handling runs before dismiss, so it acts while the dialog is still
         * showing.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            SimpleListDialog.this.dismiss();
        }

        class ItemHolder extends BaseHolder {
            public ItemHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Assigned in onInitContent, which runs from the BaseDialog constructor; the field has no
     * initializer, so that assignment is kept.
     */
    private ListAdapter adapter;

    @Override
    protected void onInitContent(FrameLayout contentView) {
        DividerDecoration decoration = new DividerDecoration.Builder().drawEdges(false)
                .color(getContext().getResources().getColor(R.color.color_gray_e0e0e0))
                .build();
        RecyclerView mRecyclerView = new RecyclerView(getContext());
        // The layout manager gets the same offsets that the decoration adds, so both use one
        // spacing value.
        mRecyclerView.setLayoutManager(new ExtendLinearLayoutManager(getContext())
                .setOffsets(decoration.getOffsets()));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setMinimumWidth(contentView.getMinimumWidth());
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerView.setAdapter(adapter = new ListAdapter());
        contentView.addView(mRecyclerView);
    }

    public static class Builder extends AbstractBuilder<SimpleListDialog> {
        private String[] items;
        private ItemBinder<String> itemBinder;

        public Builder items(String[] items) {
            this.items = items;
            return this;
        }

        public Builder binder(ItemBinder<String> binder) {
            itemBinder = binder;
            return this;
        }

        /**
         * items must be non-null because the array goes straight to Arrays.asList. ensureDefaults
         * resolves button texts through context, so context must be set before build. The adapter
         * is filled before apply, which only touches the buttons and listener.
         */
        @Override
        public SimpleListDialog build() {
            ensureDefaults();
            SimpleListDialog d = new SimpleListDialog(context);
            d.adapter.setItems(Arrays.asList(items));
            d.adapter.setBinder(itemBinder);
            super.apply(d);
            return d;
        }
    }
}
