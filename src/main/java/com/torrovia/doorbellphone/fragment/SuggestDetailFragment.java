/*
 * Shows a single feedback entry together with the reply log the server holds for it.
 * onActivityCreated takes the entry from the "obj" bundle argument and starts an asynchronous
 * Retrofit request, with this fragment as the callback. onResponse fills feedbackItems and
 * refreshes the adapter. Each result also switches the load layout to success, fail or server
 * error, and the layout's reload action calls the same request again. The adapter lists the
 * replies first and adds one extra last row for the original entry.
 */
package com.torrovia.doorbellphone.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.doorbellphone.ActivitySuggestion;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.diywidget.SimpleLoadLayout;
import com.torrovia.doorbellphone.net.api.CommonServiceApi;
import com.torrovia.doorbellphone.net.body.bean.GetFeedbackListBean;
import com.torrovia.doorbellphone.net.body.bean.GetFeedbackLogBean;
import com.torrovia.doorbellphone.net.body.request.RGetFeedbackLog;
import com.torrovia.doorbellphone.net.core.RequestApi;

import java.util.LinkedList;
import java.util.List;

import net.calvetra.smarthome.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestDetailFragment extends ActivitySuggestion.BaseSuggestFragment implements Callback<GetFeedbackLogBean>, SimpleLoadLayout.LoadActionListener {

    private ListView listView;
    /**
     * The entry passed in through the bundle. It supplies the id and time for each request and is
     * bound to the last list row.
     */
    private GetFeedbackListBean.ListBean feedback;
    /**
     * Holds the reply beans; the adapter reads them by position for every row except the last.
     */
    private LinkedList<Object> feedbackItems = new LinkedList<>();
    private FeedbackAdapter adapter;
    private SimpleLoadLayout loadLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getBundle comes from BaseSuggestFragment; when it is null, no request is made and the
        // list stays empty.
        Bundle bundle = getBundle();
        if (bundle != null) {
            feedback = (GetFeedbackListBean.ListBean) bundle.getSerializable("obj");
            feedbackItems.clear();
            // The time is turned into a string by concatenation because the request takes it as
            // text.
            loadFeedbackLog(feedback.getId(), feedback.getTime()+"");
        } else {
            Log.d("SuggestDetailFragment", "onActivityCreated: extra is null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_suggest_detail, null);
        initViews(root);

        return root;
    }

    /**
     * A transport failure puts the load layout into its fail state.
     */
    @Override
    public void onFailure(Call<GetFeedbackLogBean> call, Throwable t) {
        loadLayout.onLoadFail();
    }

    /**
     * The check-network action opens the system settings screen.
     */
    @Override
    public void onCheckNet() {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    @Override
    public void onReLoadClick(int type) {
        if (feedback != null) {
            loadFeedbackLog(feedback.getId(), feedback.getTime() + "");
        } else {
            Log.d("SuggestDetailFragment", "onReLoadClick: reload obj is null");
        }
    }

    @Override
    public void onResponse(Call<GetFeedbackLogBean> call, Response<GetFeedbackLogBean> response) {
        // Retrofit returns a null body for unsuccessful responses. In that case the load layout
        // shows its server error state, with reload.
        GetFeedbackLogBean body = response.body();
        if (body != null) {
            List<GetFeedbackLogBean.ListBean> list = body.getList();
            feedbackItems.clear();
            // Replaces the previous log instead of appending, so a reload after a failure does not
            // duplicate rows.
            feedbackItems.addAll(list);
            loadLayout.onLoadSuccess();
            adapter.notifyDataSetChanged();
        } else {
            loadLayout.onServerError();
        }
    }

    private void initViews(View root) {
        listView = (ListView) root.findViewById(R.id.lv_suggest_suggestDetail);
        loadLayout = (SimpleLoadLayout) root.findViewById(R.id.ll_suggestdetail_load);
        loadLayout.setOnLoadActionListener(this);
        adapter = new FeedbackAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * getCount is the reply count plus one, and the position equal to feedbackItems.size() is the
     * original entry. For example, two replies give a count of 3: positions 0 and 1 are replies
     * and position 2 is the entry.
     */
    class FeedbackAdapter extends BaseAdapter {

        private static final int TYPE_SUGGEST = 0;
        private static final int TYPE_REPLY = 1;

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == feedbackItems.size()) {
                return TYPE_SUGGEST;
            } else {
                return TYPE_REPLY;
            }
        }

        @Override
        public int getCount() {
            return feedbackItems.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The two view types reported by getViewTypeCount let ListView hand back a recycled
            // row of the same type. The holder is then recovered from the tag its constructor set.
            int itemViewType = getItemViewType(position);
            ViewHolder holder = null;
            if (convertView == null) {
                switch (itemViewType) {
                    case TYPE_REPLY:
                        holder = new ReplyHolder(parent.getContext().getApplicationContext());
                        break;
                    case TYPE_SUGGEST:
                        holder = new SuggestHolder(parent.getContext().getApplicationContext());
                        break;
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The last row binds the feedback field, and every other row binds the reply at the
            // same position.
            Object obj = (itemViewType == TYPE_SUGGEST ? feedback : feedbackItems.get(position));
            holder.bindData(obj);
            return holder.getRootView();
        }
    }

    /**
     * Base for row holders. Each subclass inflates its own row, stores itself as the row's tag,
     * and binds one bean type.
     */
    abstract class ViewHolder<T> {
        private Context context;

        public ViewHolder(Context context) {
            this.context = context;
        }

        protected Context getContext() {
            return context;
        }

        public abstract View getRootView();

        public abstract void bindData(T t);
    }

    class SuggestHolder extends ViewHolder<GetFeedbackListBean.ListBean> {
        private TextView titleView;
        private TextView timeView;
        private TextView stateView;
        private View rootView;
        StringBuilder timeBuilder = new StringBuilder();

        public SuggestHolder(Context context) {
            super(context);
            rootView = View.inflate(context, R.layout.item_detailsuggest, null);
            titleView = (TextView) rootView.findViewById(R.id.tv_mysuggest_title);
            timeView = (TextView) rootView.findViewById(R.id.tv_mysuggest_millis);
            stateView = (TextView) rootView.findViewById(R.id.tv_mysuggest_state);
            rootView.setTag(this);
        }

        @Override
        public View getRootView() {
            return rootView;
        }

        /**
         * Cuts the message at its last "PhoneInfo", so a suffix like the one SuggestFragment
         * appends is not shown. For example, "Door noise  PhoneInfo:{brand:x}" shows as "Door
         * noise  ".
         */
        @Override
        public void bindData(GetFeedbackListBean.ListBean data) {
            timeView.setText(formatTime(data.getTime()));
            String msg = data.getMsg();
            int pos = msg.lastIndexOf("PhoneInfo");
            if (pos == -1) {
                titleView.setText(msg);
            }else{
                msg = msg.substring(0,pos);
                titleView.setText(msg);
            }

            stateView.setText(stateLabel(data.getState()));
        }

        /**
         * Reads the number's digits as fixed-width groups and adds separators; for example,
         * 123456789012 becomes "1234.56.78 90:12". Fewer than twelve digits makes substring throw.
         * The builder is reused by this holder and is cleared on each call.
         */
        private String formatTime(long timeMillis) {
            String millis = timeMillis + "";
            StringBuilder time = timeBuilder;
            time.delete(0, time.length());
            time.append(millis.substring(0, 4))
                    .append(".")
                    .append(millis.substring(4, 6))
                    .append(".")
                    .append(millis.substring(6, 8))
                    .append(" ")
                    .append(millis.substring(8, 10))
                    .append(":")
                    .append(millis.substring(10, 12));
            return time.toString();
        }

        /**
         * Sets the state view's colour as a side effect while choosing the label. States 0 to 4
         * each have a label, and any other value gets the closed label in grey, the same as 4.
         */
        private String stateLabel(int state) {
            switch (state) {
                case 0:
                    stateView.setTextColor(Color.parseColor("#2c9fff"));
                    return getString(R.string.await_deal);
                case 1:
                    stateView.setTextColor(Color.parseColor("#11CEC3"));
                    return getString(R.string.deal);
                case 2:
                    stateView.setTextColor(Color.parseColor("#999999"));
                    return getString(R.string.solved);
                case 3:
                    stateView.setTextColor(Color.parseColor("#999999"));
                    return getString(R.string.await_appraise);
                case 4:
                    stateView.setTextColor(Color.parseColor("#999999"));
                    return getString(R.string._closed);
                default:
                    stateView.setTextColor(Color.parseColor("#999999"));
                    return getString(R.string._closed);
            }
        }
    }

    class ReplyHolder extends ViewHolder<GetFeedbackLogBean.ListBean> {

        private TextView titleView;
        private TextView timeView;
        StringBuilder timeBuilder = new StringBuilder();

        private View rootView;

        public ReplyHolder(Context context) {
            super(context);
            rootView = View.inflate(context, R.layout.item_respsuggest, null);
            titleView = (TextView) rootView.findViewById(R.id.tv_respsuggest_title);
            timeView = (TextView) rootView.findViewById(R.id.tv_respsuggest_millis);
            rootView.setTag(this);
        }

        @Override
        public View getRootView() {
            return rootView;
        }

        /**
         * Cuts at "PhoneInfo" the same way as SuggestHolder, but shows no state.
         */
        @Override
        public void bindData(GetFeedbackLogBean.ListBean data) {
            timeView.setText(formatTime(data.getTime()));
            String msg = data.getMsg();
            int pos = msg.lastIndexOf("PhoneInfo");
            if (pos == -1) {
                titleView.setText(msg);
            }else{
                msg = msg.substring(0,pos);
                titleView.setText(msg);
            }
        }

        /**
         * Uses the same twelve-character slicing as SuggestHolder, but the time already arrives as
         * a string.
         */
        private String formatTime(String millis) {
            StringBuilder time = timeBuilder;
            time.delete(0, time.length());
            time.append(millis.substring(0, 4))
                    .append(".")
                    .append(millis.substring(4, 6))
                    .append(".")
                    .append(millis.substring(6, 8))
                    .append(" ")
                    .append(millis.substring(8, 10))
                    .append(":")
                    .append(millis.substring(10, 12));
            return time.toString();
        }
    }

    /**
     * Reads the token from the "app" preferences and enqueues the request. The result arrives
     * later in onResponse or onFailure on this fragment.
     */
    private void loadFeedbackLog(String feedBackId, String feedbackTime) {
        CommonServiceApi req = RequestApi.getInstance().getRequestAdapter();
        String token = AppUtils.ReadSharedPerference("app","token");

        RGetFeedbackLog body = new RGetFeedbackLog(token, feedBackId, feedbackTime);
        req.getFeedbackLog(body).enqueue(this);
    }
}
