/*
 * Shows a list of strings as fixed-size, centred text rows in a RecyclerView with grey dividers,
 * above the common button bar. The list is created in onInitContent while the base constructor
 * runs; Builder then fills the adapter with items and a binder and applies the shared button
 * settings. Tapping a row runs the base adapter's click handling and then closes the dialog.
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

public class RecyclerListDialog extends CommonDialog {
    public RecyclerListDialog(Context context) {
        super(context);
    }

    class ListAdapter extends BaseListAdapter<String, ListAdapter.ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int type) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            // Each row is 250dp by 35dp whatever the dialog width.
            view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dp(250), DensityUtils.dp(35)));
            view.setOnClickListener(this);
            view.setTextSize(15);
            return createHolder(view);
        }

        @Override
        protected void onBindItem(RecyclerListDialog.ListAdapter.ItemHolder holder, String s) {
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
            RecyclerListDialog.this.dismiss();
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
        RecyclerView mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(new ExtendLinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerDecoration.Builder()
                .color(getContext().getResources().getColor(R.color.color_gray_e0e0e0))
                .build());

        mRecyclerView.setMinimumWidth(contentView.getMinimumWidth());
        mRecyclerView.setAdapter(adapter = new ListAdapter());
        contentView.addView(mRecyclerView);
    }

    public static class Builder extends AbstractBuilder<RecyclerListDialog> {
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
         * items must be non-null because the array goes straight to Arrays.asList; with {"A", "B"}
         * the adapter shows two rows. ensureDefaults fills button texts through context before the
         * dialog exists, so context must be set first.
         */
        @Override
        public RecyclerListDialog build() {
            ensureDefaults();
            RecyclerListDialog d = new RecyclerListDialog(context);
            d.adapter.setItems(Arrays.asList(items));
            d.adapter.setBinder(itemBinder);
            super.apply(d);
            return d;
        }
    }
}
