/*
 * Lists a user's feedback entries in a RecyclerView, followed by one load-more footer at position
 * feedbackList.size(), so the count is always the list size plus one. Every row view, footer
 * included, sends its click to the adapter itself. The adapter reads the row position from the
 * view's tag and passes it to the OnItemClickListener, so a footer click arrives with a position
 * equal to the list size. setLoadMoreEnabled switches the footer between a clickable prompt and a
 * disabled all-loaded notice, which shows on the next bind.
 */
package com.torrovia.doorbellphone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.StringUtils;
import com.torrovia.doorbellphone.net.body.bean.GetFeedbackListBean.ListBean;

import java.util.List;

import net.calvetra.smarthome.R;

/**
 * Describe:反馈主界面适配器
 */
public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackListAdapter.FeedbackViewHolder> implements OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts true, so the footer first offers to load more.
     */
    private boolean loadMoreEnabled = true;
    private List<ListBean> feedbackList;
    private OnItemClickListener listener;

    public FeedbackListAdapter(Context context, List<ListBean> feedbackList) {
        this.context = context;
        this.feedbackList = feedbackList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return feedbackList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer at the last position and type 2 is a feedback entry.
        return position == feedbackList.size() ?
                1 : 2;

    }

    /**
     * @param enabled 是否可以加载更多
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            LogUtil2.i("WorkListAdapter", "点击item");
            // The tag holds the position written in onBindViewHolder, so the cast relies on each
            // row being bound before it can be clicked.
            listener.listener(v, (Integer) v.getTag());
        }
    }

    public void setMyRecycleViewOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(FeedbackViewHolder holder, int position) {
        // Stored for onClick, which reads it back from the view.
        holder.itemView.setTag(position);
        if (position == feedbackList.size() || holder.type != 2) {
            holder.loadMoreView.setText(loadMoreEnabled ? R.string.click_load : R.string.all_load_over);
            // A disabled footer delivers no clicks, so nothing is reported once everything is
            // loaded.
            holder.itemView.setEnabled(loadMoreEnabled);
            return;
        }
        holder.msgView.setText(feedbackList.get(position).getMsg());
        // The time needs at least 14 digits. For example, 12345678901234 shows as "1234/56/78
        // 90:12:34", with two spaces before the clock part.
        String time = String.valueOf(feedbackList.get(position).getTime());
        String year = time.substring(0, 4);
        String month = time.substring(4, 6);
        String day = time.substring(6, 8);
        String hour = time.substring(8, 10);
        String minute = time.substring(10, 12);
        String second = time.substring(12, 14);
        time = StringUtils.join(new String[]{year, "/", month, "/", day, "  ", hour, ":", minute, ":", second}, "");
        holder.timeView.setText(time);
        //状态【0处理中1已处理2已完成3待评价4已关闭】
        if (0 == feedbackList.get(position).getState()) {
            holder.stateView.setText(R.string.await_deal);
            holder.stateView.setTextColor(context.getResources().getColor(R.color.c2c80ff));
        } else if (1 == feedbackList.get(position).getState()) {
            holder.stateView.setText(R.string.deal);
            holder.stateView.setTextColor(context.getResources().getColor(R.color.c11cec3));

        } else if (2 == feedbackList.get(position).getState()) {
            holder.stateView.setText(R.string.solved);
            holder.stateView.setTextColor(context.getResources().getColor(com.garleno.zzwcamear.R.color.text_color_gray));

        } else if (3 == feedbackList.get(position).getState()) {
            holder.stateView.setText(R.string.await_appraise);
            holder.stateView.setTextColor(context.getResources().getColor(R.color.cbac4d3));

        } else if (4 == feedbackList.get(position).getState()) {
            holder.stateView.setText(R.string._closed);
            holder.stateView.setTextColor(context.getResources().getColor(R.color.cbac4d3));
        }
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view;
        if (type == 2) {
            view = inflater.inflate(R.layout.item_feedback, parent, false);
        } else {
            view = inflater.inflate(R.layout.layout_load_more, parent, false);
        }
        // One shared listener serves both row types; the position comes from the tag, not from the
        // listener.
        view.setOnClickListener(this);
        return new FeedbackViewHolder(view, type);
    }

    protected class FeedbackViewHolder extends ViewHolder {
        private TextView loadMoreView;

        private TextView stateView;

        private TextView timeView;

        private TextView msgView;

        /**
         * Kept so binding knows which layout's views were looked up; the other set stays null.
         */
        private int type;

        public FeedbackViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            if (type == 2) {
                msgView = itemView.findViewById(R.id.tv_msg);
                timeView = itemView.findViewById(R.id.tv_time);
                stateView = itemView.findViewById(R.id.tv_state);
            } else {
                loadMoreView = (TextView) itemView.findViewById(com.garleno.zzwcamear.R.id.tv_more);
            }

        }
    }

    /**
     * item的点击事件接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked row view and its adapter position, which equals the entry count for
         * the footer.
         */
        void listener(View v, int position);
    }
}
