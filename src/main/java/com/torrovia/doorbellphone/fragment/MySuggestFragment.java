/*
 * Lists the current user's submitted feedback and opens a detail page when an entry is tapped. On
 * activity creation it decides whether to load: it fetches from the server on the first load or
 * when the arguments carry an "update" flag, and otherwise keeps the current list. The fragment is
 * itself the Retrofit callback, so onResponse and onFailure drive the SimpleLoadLayout states, and
 * a successful response replaces the shared suggestions list that both the adapter and onItemClick
 * read. The inner adapter and view holder turn each entry into a title, a formatted time and a
 * coloured status label.
 */
package com.torrovia.doorbellphone.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.doorbellphone.ActivitySuggestion;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.diywidget.SimpleLoadLayout;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetFeedbackListBean;

import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

public class MySuggestFragment extends ActivitySuggestion.BaseSuggestFragment 
                implements AdapterView.OnItemClickListener, Callback<GetFeedbackListBean>, SimpleLoadLayout.LoadActionListener {

    private ListView listView;
    private SimpleLoadLayout loadLayout;
    /**
     * Set only when getBundle returns a bundle, so a true value from an earlier load stays in
     * effect if a later call has no bundle.
     */
    private boolean forceUpdate;
    /**
     * Backing list for the adapter and for onItemClick; it is replaced as a whole on each
     * non-empty response and never appended to.
     */
    private List<GetFeedbackListBean.ListBean> suggestions = new ArrayList<>();
    private SuggestAdapter adapter;
    /**
     * Request parameters sent unchanged on every call, so only the first page of up to 20 entries
     * is ever fetched.
     */
    private int suggestionType = 101;
    private int pageOffset = 0;
    private int pageSize = 20;
    /**
     * Cleared only after a non-empty successful response, so an empty, failed or error result
     * causes a new request the next time loadSuggestions runs.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mysuggest, null);
        initViews(view);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadSuggestions();
    }

    private void loadSuggestions() {
        Bundle bundle = getBundle();
        if (bundle != null)
            forceUpdate = bundle.getBoolean("update", false);

        if (firstLoad || forceUpdate) {
            loadLayout.onLoading();
            requestSuggestions();
        } else {
            // With no reload needed, the previously fetched list is shown as it is.
            loadLayout.onLoadSuccess();
        }
    }

    private void requestSuggestions() {
        String token = AppUtils.ReadSharedPerference("app", "token");
        // The reply comes back to this fragment's onResponse or onFailure.
        nHttpClient.getMySuggestionList(token, suggestionType, pageOffset, pageSize, this);
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_suggest_mysuggest);
        loadLayout = (SimpleLoadLayout) view.findViewById(R.id.ll_mysuggest_load);
        loadLayout.setOnLoadActionListener(this);
        adapter = new SuggestAdapter();
       
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onCheckNet() {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onReLoadClick(int type) {
        // The type argument is ignored, and every reload repeats the same first-page request.
        requestSuggestions();
    }

    @Override
    public void onResponse(retrofit2.Call<GetFeedbackListBean> call, retrofit2.Response<GetFeedbackListBean> response) {
        GetFeedbackListBean body = response.body();
        // A missing body and a non-zero error code are both reported as a server error, and the
        // old list stays as it was.
        if (body == null || body.getError() != 0) {
            loadLayout.onServerError();
        } else {
            List<GetFeedbackListBean.ListBean> list = body.getList();
            // Emptiness is judged by the total field, which is compared as a string, not by the
            // size of the list.
            if ("0".equals(body.getTotal())) {
                loadLayout.onLoadEmpty();
            } else {
                loadLayout.onLoadSuccess();
                suggestions.clear();
                suggestions.addAll(list);
                adapter.notifyDataSetChanged();
                firstLoad = false;
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<GetFeedbackListBean> call, Throwable t) {
        loadLayout.onLoadFail();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Bundle bundle = new Bundle();
        // The list index is used directly, so it relies on suggestions still matching what the
        // adapter showed. The chosen entry goes to SuggestDetailFragment under the key "obj".
        bundle.putSerializable("obj", suggestions.get(index));
        openPage(SuggestDetailFragment.class, bundle);
    }

    class SuggestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return suggestions.size();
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
        public View getView(int position, View view, ViewGroup group) {
            SuggestItemHolder holder;
            // A new row is inflated only when there is no view to recycle. The holder is stored as
            // the view's tag so a recycled view can be bound again without new lookups.
            if (view == null) {
                holder = new SuggestItemHolder(group.getContext());
                holder.itemView.setTag(holder);
            } else {
                holder = (SuggestItemHolder) view.getTag();
            }
            holder.bind(suggestions.get(position));
            return holder.itemView;
        }
    }

    class SuggestItemHolder {

        private View itemView;
        private TextView titleView;
        private TextView millisView;
        private TextView stateView;

        /**
         * Reused by formatTime for each row this holder shows, so it is emptied before each use.
         */
        StringBuilder builder = new StringBuilder();

        SuggestItemHolder(Context context) {
            itemView = View.inflate(context, R.layout.item_mysuggest, null);
            titleView = (TextView) itemView.findViewById(R.id.tv_mysuggest_title);
            millisView = (TextView) itemView.findViewById(R.id.tv_mysuggest_millis);
            stateView = (TextView) itemView.findViewById(R.id.tv_mysuggest_state);
        }

        void bind(GetFeedbackListBean.ListBean bean) {

            // 格式化时间
            millisView.setText(formatTime(bean.getTime()));

            // 过滤掉尾部的手机信息
            String body = bean.getMsg();
            String phoneInfo = "PhoneInfo";
            // The last occurrence is used, so the text is cut just before the final marker. For
            // example, "Bell silent PhoneInfo: x" is shown as "Bell silent ".
            int cutIndex = body.lastIndexOf(phoneInfo);
            if (cutIndex != -1) {
                String suggestContent = body.substring(0, cutIndex);
                titleView.setText(suggestContent);
            } else {
                titleView.setText(body);
            }
            stateView.setText(stateText(bean.getState()));
        }

        /**
         * Sets the label colour as a side effect and returns its text. State 0 shows as blue and 1
         * as teal, and every other value shows as grey; state 4 and any unknown value share the
         * closed label.
         */
        private String stateText(int state) {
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

        /**
         * Reads the decimal digits by position: a value whose digits are ABCDEFGHIJKL becomes
         * "ABCD.EF.GH IJ:KL", and any digits after the twelfth are dropped. A value with fewer
         * than 12 digits makes substring throw StringIndexOutOfBoundsException.
         */
        private String formatTime(long timeValue) {
            String time = timeValue + "";
            builder.delete(0, builder.length());
            builder.append(time.substring(0, 4)).append(".")                                // 年
                   .append(time.substring(4, 6)).append(".")                                // 月
                   .append(time.substring(6, 8)).append(" ")                                // 日
                   .append(time.substring(8, 10)).append(":")                               // 时
                   .append(time.substring(10, 12));                                         // 分
            return builder.toString();
        }
    }

}
