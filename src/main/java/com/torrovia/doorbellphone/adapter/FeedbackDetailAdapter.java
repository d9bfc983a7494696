/*
 * Shows a feedback thread in a RecyclerView. Position 0 is a header built from typeNames and the
 * question's picture urls, and each later position n shows reply detailList[n - 1], so the count
 * is the reply count plus one. getItemViewType marks the header as type 1 and replies as type 2,
 * onCreateViewHolder inflates the matching layout, and the holder looks up only that layout's
 * views. Reply pictures arrive as comma-separated names that AppUtils.getOrderImagUrl resolves
 * asynchronously with the stored token. Both picture strips use HorizontalPicAdapter and share one
 * PicClickListener.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrovia.doorbellphone.callback.ImageUrlCallback;

import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.StringUtils;
import com.torrovia.doorbellphone.net.body.bean.GetFeedbackBean;
import com.torrovia.doorbellphone.net.body.bean.GetFeedbackBean.ListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.calvetra.smarthome.R;

/**
 * Describe: 反馈详情适配器
 */
public class FeedbackDetailAdapter extends Adapter<FeedbackDetailAdapter.DetailViewHolder> {
    private Context context;
    private List<GetFeedbackBean.ListBean> detailList;
    private HorizontalPicAdapter.PicClickListener listener;
    /**
     * Base size for the picture strips: the header strip is itemSize / 9 high and each reply strip
     * itemSize / 13, so 1080 gives 120 and 83.
     */
    private int itemSize;
    /**
     * Header texts by index: model, number, time, state and question message, so at least five
     * entries are needed.
     */
    private String[] typeNames;
    private List<String> picUrls;
    private final String token;

    public FeedbackDetailAdapter(Context context, String[] typeNames, List<String> picUrls, List<ListBean> detailList, int itemSize, HorizontalPicAdapter.PicClickListener listener) {
        this.detailList = detailList;
        this.context = context;
        this.itemSize = itemSize;
        this.listener = listener;
        this.typeNames = typeNames;
        this.picUrls = picUrls;
        // The token is read once here, so a token stored later is not seen by this adapter
        // instance.
        token = AppUtils.ReadSharedPerference("app", "token");
    }

    @Override
    public int getItemCount() {
        return detailList.size() + 1;
    }


    @Override
    public void onBindViewHolder(final DetailViewHolder holder, int position) {
        // Header branch: only the type-1 holder has the header views, and position 0 is always
        // type 1, so replies go to the else branch.
        if (holder.viewType != 2 || position <= 0) {//首个item
            holder.modelView.setText(typeNames[0]);
            holder.numView.setText(typeNames[1]);
            holder.topTimeView.setText(typeNames[2]);
            holder.stateView.setText(typeNames[3]);
            holder.questionMsgView.setText(typeNames[4]);
            // An empty picture list hides the strip. Otherwise the strip height and a horizontal
            // layout manager are set again on every bind.
            if (picUrls.size() == 0) {
                holder.questionPicList.setVisibility(View.GONE);
            } else {
                holder.questionPicList.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = holder.questionPicList.getLayoutParams();
                layoutParams.height = (itemSize / 9);
                holder.questionPicList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.questionPicList.setAdapter(new HorizontalPicAdapter(context, picUrls, itemSize / 9, listener));
            }
        }else{
            ListBean bean = detailList.get(position - 1);
            // User type "0" is the viewer and "1" to "3" are the managers. The viewer's lines are
            // dark grey and every other type's lines are blue.
            if ("0".equals(bean.getUserType())) {
                holder.nameView.setText(R.string.me);
            } else if ("3".equals(bean.getUserType())) {
                holder.nameView.setText(R.string.community_manager);
            } else if ("2".equals(bean.getUserType())) {
                holder.nameView.setText(R.string.ad_manager);
            } else if ("1".equals(bean.getUserType())) {
                holder.nameView.setText(R.string.system_manager);
            }

            if("0".equals(bean.getUserType())){
                holder.textView.setText(bean.getMsg());
                holder.textView.setTextColor(Color.parseColor("#333333"));
                holder.nameView.setTextColor(Color.parseColor("#333333"));
            }else{
                holder.textView.setText(bean.getMsg());
                holder.textView.setTextColor(Color.parseColor("#2c80ff"));
                holder.nameView.setTextColor(Color.parseColor("#2c80ff"));
            }
            // The time value must have at least 14 digits, split 4-2-2-2-2-2. For example,
            // 12345678901234 becomes "1234.56.78 90:12:34".
            String time = String.valueOf(bean.getTime());
            String year = time.substring(0, 4);
            String month = time.substring(4, 6);
            String day = time.substring(6, 8);
            String hour = time.substring(8, 10);
            String minute = time.substring(10, 12);
            String second = time.substring(12, 14);
            time = StringUtils.join(new String[]{year, ".", month, ".", day, " ", hour, ":", minute, ":", second}, "");
            holder.timeView.setText(time);
            String imgs = bean.getImgs();
            if (TextUtils.isEmpty(imgs)) {
                //如果没有返回图片
                holder.backPicList.setTag(null);
                holder.backPicList.setVisibility(View.GONE);
            } else {
                //如果返回了图片就显示
                String[] split = imgs.split(",");
                List<String> imageList = Arrays.asList(split);
                final List<String> urls = new ArrayList<>();
                // The fresh list is tagged on the strip so the async callback can tell whether the
                // holder still shows this row.
                holder.backPicList.setTag(urls);
                    AppUtils.getOrderImagUrl(imageList, token, context, new ImageUrlCallback() {
                        @Override
                        public void result(List<String> Urls) {
                            // If the holder was rebound or cleared before the urls arrived, the
                            // tag no longer matches this list and the result is dropped, so images
                            // never land on the wrong reply.
                            if (holder.backPicList.getTag() != urls) {
                                return;
                            }
                            urls.clear();
                            urls.addAll(Urls);
                            // Only resolved urls count: if resolution yields none, the strip is
                            // hidden even though names were given.
                            if (urls.size() > 0) {
                                holder.backPicList.setVisibility(View.VISIBLE);
                                holder.backPicList.getLayoutParams().height = (itemSize / 13);
                                holder.backPicList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                                holder.backPicList.setAdapter(new HorizontalPicAdapter(context, urls, itemSize / 13, listener));

                            } else {
                                holder.backPicList.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }


    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 2 rows use the reply layout; any other type gets the header layout.
        if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.item_feedback_details_list, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_feedback_detalis_top, parent, false);
        }
        return new DetailViewHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    protected class DetailViewHolder extends ViewHolder {
        private TextView modelView;
        private TextView numView;
        private TextView topTimeView;
        private TextView stateView;
        private TextView questionMsgView;
        private RecyclerView questionPicList;

        private TextView nameView;
        private RecyclerView backPicList;
        private TextView textView;
        private TextView timeView;
        /**
         * Records which layout was inflated, since only that layout's views are looked up and the
         * others stay null.
         */
        private int viewType;


        public DetailViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            if (viewType == 2) {
                nameView = itemView.findViewById(R.id.tv_feedbackdetails_name);
                textView = itemView.findViewById(R.id.tv_text);
                backPicList = itemView.findViewById(R.id.rv_back_pic);
                timeView = itemView.findViewById(R.id.tv_time);
            } else {
                modelView = itemView.findViewById(R.id.tv_model);
                numView = itemView.findViewById(R.id.tv_num);
                topTimeView = itemView.findViewById(R.id.tv_time);
                stateView = itemView.findViewById(R.id.tv_state);
                questionMsgView = itemView.findViewById(R.id.tv_msg);
                questionPicList = itemView.findViewById(R.id.rv_question_pic);
            }

        }
    }

}
