/*
 * Binds feedback entries to rows of the feed_back_item layout through the base recycler adapter,
 * which asks for the layout id, builds a FeedBackHolder for each row view and calls bindItem for
 * each entry. The avatar source depends on whether the entry came from the user. The content and
 * time text come from the model, with the time formatted using the context captured at
 * construction.
 */
package settings;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.imageview.CircleImageView;
import com.tormenix.app.system.model.FeedBackModel;

import adapter.BaseRecyclerAdapter;

import util.DensityUtils;

import image.ImageLoader;

public class FeedBackAdapter extends BaseRecyclerAdapter<FeedBackModel, FeedBackAdapter.FeedBackHolder> {
    private Context context;

    public FeedBackAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_back_item;
    }

    @Override
    protected FeedBackHolder createViewHolder(View view) {
        return new FeedBackHolder(view);
    }

    @Override
    protected void bindItem(FeedBackHolder holder, FeedBackModel item) {
        if (item.isUserFeed()) {
            ImageLoader.Loader.getInstance().load(holder.avatarView);
        } else {
            holder.avatarView.setImageResource(R.mipmap.ic_launcher);
        }
        holder.contentView.setText(item.content);
        holder.timeView.setText(item.getTimeString(context));
    }


    public class FeedBackHolder extends BaseViewHolder {

        GradientDrawable background;
        CircleImageView avatarView;
        TextView contentView;
        TextView timeView;

        public FeedBackHolder(View itemView) {
            super(itemView);
            initViews(itemView);
            background = new GradientDrawable();
            background.setCornerRadius(DensityUtils.dp2px(5.0F));
        }

        private void initViews(View itemView) {
            avatarView = itemView.findViewById(R.id.userShowIv);
            contentView = itemView.findViewById(R.id.titleNameTv);
            timeView = itemView.findViewById(R.id.timeTv);
        }
    }
}
