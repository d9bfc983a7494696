/*
 * Shows the user's feedback entries as a paged, pull-to-refresh list that five tabs filter by
 * type, and opens the screens for adding an entry or viewing one. A tab click, onResume and the
 * pull gesture all reset to page 1 through reloadFirstPage. getData then requests the current page
 * and type. Its callback fills the shared feedbacks list that the adapter draws, and it redraws by
 * posting message 1 to UiHandler. initList must run before the first reloadFirstPage because it
 * creates adapter and feedbacks; onActivityCreated comes before onResume, which keeps that order.
 */
package com.torrovia.doorbellphone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.doorbellphone.ActivityAddFeedBack;
import com.torrovia.doorbellphone.ActivityFeedBackDetails;
import com.torrovia.doorbellphone.adapter.FeedbackListAdapter;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetFeedbackListBean;
import com.garleno.com.zzwcamera.diywidget.DividerItemDecoration;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

public class FeedBackFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private FeedbackListAdapter adapter;
    private List<GetFeedbackListBean.ListBean> feedbacks;
    /**
     * Holds -1 for the all tab, 1, 2 and 3 for the fix, idea and complain tabs, and 0 for the
     * other tab; getData passes it unchanged to getFeedbackList.
     */
    private short feedbackType = -1;//用来判断是哪一个tab下的列表

    private SwipeRefreshLayout refreshLayout;
    /**
     * The next page number to request. It starts at 1 and advances only after a successful
     * response, so load-more asks for page 2, then 3, and so on.
     */
    private int page = 1;
    private int pageSize = 10;

    private UiHandler handler;

    private TextView allTab;
    private TextView fixTab;
    private TextView ideaTab;
    private TextView complainTab;
    private TextView otherTab;

    private Button moreButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        // Built here, during view creation on the main thread, so its messages are handled on the
        // UI thread.
        handler = new UiHandler(this);

        // The create button is looked up in the host activity's layout, not in this fragment's
        // view.
        moreButton = (Button) getActivity().findViewById(R.id.btn_more);
        moreButton.setText(R.string.creat);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_ly);
        refreshLayout.setColorSchemeResources(R.color.color_theme_blue);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_worklist);

        allTab = (TextView)view.findViewById(R.id.tv_fragmentfeedback_all);
        // The all tab starts out selected to match the initial feedbackType of -1.
        allTab.setSelected(true);
        allTab.setOnClickListener(this);
        fixTab = (TextView)view.findViewById(R.id.tv_fragmentfeedback_fix);
        fixTab.setOnClickListener(this);
        ideaTab = (TextView)view.findViewById(R.id.tv_fragmentfeedback_idea);
        ideaTab.setOnClickListener(this);
        complainTab = (TextView)view.findViewById(R.id.tv_fragmentfeedback_complain);
        complainTab.setOnClickListener(this);
        otherTab = (TextView)view.findViewById(R.id.tv_fragmentfeedback_other);
        otherTab.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList();
    }

    private void initList() {
        feedbacks = new ArrayList<>();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
        adapter = new FeedbackListAdapter(getActivity(), feedbacks);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setMyRecycleViewOnItemClickListener(new FeedbackListAdapter.OnItemClickListener() {
            @Override
            public void listener(View v, int position) {
                // A click at position feedbacks.size(), one past the last entry, fetches the next
                // page instead of opening details; any other position opens the entry by its id.
                if(position != feedbacks.size()) {
                    Intent intent = new Intent(getActivity(), ActivityFeedBackDetails.class);
                    intent.putExtra("id", feedbacks.get(position).getId());
                    getActivity().startActivity(intent);
                } else {
                    getData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_fragmentfeedback_all:
                selectTab(0);
                feedbackType = -1;
                reloadFirstPage();
                break;
            case R.id.tv_fragmentfeedback_fix:
                selectTab(1);
                feedbackType = 1;
                reloadFirstPage();
                break;
            case R.id.tv_fragmentfeedback_idea:
                selectTab(2);
                feedbackType = 2;
                reloadFirstPage();
                break;
            case R.id.tv_fragmentfeedback_complain:
                selectTab(3);
                feedbackType = 3;
                reloadFirstPage();
                break;
            case R.id.tv_fragmentfeedback_other:
                selectTab(4);
                // The other tab maps to type 0, not 4, while its tab index is 4.
                feedbackType = 0;
                reloadFirstPage();
                break;
            case R.id.btn_more:
                // Opens the add screen with openType "addFeedBack"; the list reloads on return
                // because onResume refetches page 1.
                AnalyticsUtils.onEvent(getActivity(), "btn_click_repair");
                Intent intent = new Intent(getActivity(), ActivityAddFeedBack.class);
                intent.putExtra("openType", "addFeedBack");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_bxfw_list");
        // Refetches page 1 each time the fragment resumes, so entries added or changed on other
        // screens appear.
        reloadFirstPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd("page_bxfw_list");
    }

    /**
     * Resets to page 1 and calls setLoadMoreEnabled(true) before fetching. Only a short page sets it
     * to false again.
     */
    private void reloadFirstPage() {
        page = 1;
        adapter.setLoadMoreEnabled(true);
        getData();
    }

    private void getData() {
        String token = readPref("token");
        // Turns the spinner on only if it is not already running, since a pull gesture starts it
        // by itself.
        if(refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        nHttpClient.getFeedbackList(token, feedbackType, page, pageSize, new NHttpResponseHandlerCallBack(getActivity(), new HttpResultCallback() {
            @Override
            public void faile() {
                // On failure page stays the same, so a retry requests the same page again; message
                // 2 shows the failure toast.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                sendHandlerMessage(2);
            }

            @Override
            public void success(CommonBean bean) {
                GetFeedbackListBean listBean = (GetFeedbackListBean) bean;
                List<GetFeedbackListBean.ListBean> lists = listBean.getList();
                // A null list returns before page or feedbacks change.
                if (lists == null) {
                    return;
                }
                int size = lists.size();
                // Locks on the fragment while page and feedbacks are updated together.
                synchronized (FeedBackFragment.this) {
                    if (page == 1) {
                        feedbacks.clear();
                        // The clear on page 1 and the later refresh both post message 1;
                        // sendHandlerMessage drops the second while the first is still queued, so
                        // usually one redraw covers both.
                        sendHandlerMessage(1);
                    }
                    page++;
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // The short-page test uses the size from before type-101 removal. For example,
                    // with pageSize 10, a reply of 10 entries with 3 of type 101 keeps load-more
                    // on and adds 7 rows.
                    if (size < pageSize) {
                        adapter.setLoadMoreEnabled(false);
                    }

                    // entries of type 101 are not shown in the list
                    for (int i = size - 1; i >= 0; i--) {
                        LogUtil2.i("feedbackfragment", i + " : ");
                        // The loop walks backward so that removing index i does not shift the
                        // entries it has not checked yet.
                        if (lists.get(i).getType() == 101) {
                            lists.remove(i);
                        }
                    }
                    // Appends to the shared list in place, because the adapter was built on this
                    // same list object.
                    feedbacks.addAll(lists);
                    sendHandlerMessage(1);
                }
            }
        }));
    }

    /**
     * Marks the tab at index 0 to 4 as selected and clears the other four; any other index changes
     * nothing.
     */
    private void selectTab(int index){
        switch (index){
            case 0:
                allTab.setSelected(true);
                fixTab.setSelected(false);
                ideaTab.setSelected(false);
                complainTab.setSelected(false);
                otherTab.setSelected(false);
                break;
            case 1:
                fixTab.setSelected(true);
                allTab.setSelected(false);
                ideaTab.setSelected(false);
                complainTab.setSelected(false);
                otherTab.setSelected(false);
                break;
            case 2:
                ideaTab.setSelected(true);
                allTab.setSelected(false);
                fixTab.setSelected(false);
                complainTab.setSelected(false);
                otherTab.setSelected(false);
                break;
            case 3:
                complainTab.setSelected(true);
                allTab.setSelected(false);
                fixTab.setSelected(false);
                ideaTab.setSelected(false);
                otherTab.setSelected(false);
                break;
            case 4:
                otherTab.setSelected(true);
                allTab.setSelected(false);
                fixTab.setSelected(false);
                ideaTab.setSelected(false);
                complainTab.setSelected(false);
                break;
        }
    }

    /**
     * Skips sending if a message with the same code is already queued, which merges bursts of
     * refresh or error requests into one.
     */
    private void sendHandlerMessage(int msg) {
        if (handler != null && !handler.hasMessages(msg)) {
            handler.sendEmptyMessage(msg);
        }
    }

    private void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment alive; a
     * collected fragment makes handleMessage return early.
     */
    private static class UiHandler extends Handler {
        WeakReference<FeedBackFragment> fragmentRef;

        public UiHandler(FeedBackFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeedBackFragment fragment = fragmentRef.get();
            if(fragment == null){
                return ;
            }
            // Code 1 redraws the list. Code 2 shows the failure toast, but only while the fragment
            // is attached, because getString needs a context.
            switch(msg.what) {
                case 1:
                    fragment.refreshAdapter();
                    break;
                case 2:
                    if(fragment.isAdded()){
                        fragment.showToast(fragment.getString(R.string.request_fail));
                    }
                    break;
            }
        }
    }
}
