/*
 * Shows a paged list of community notices fetched from the server, fifteen per request, and opens
 * a tapped notice in ActivityNews. pageIndex is shared state. getNotic requests the current page
 * and advances it only after a non-empty reply. Pull-to-refresh and a local broadcast both reset
 * it to 1, so the next reply replaces the list instead of appending to it. A footer row acts as
 * the load-more button and is enabled or disabled from the total in each reply.
 */
package com.torrovia.doorbellphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.doorbellphone.adapter.NoticeAdapter;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetReleaseInfoListBean;
import com.torrovia.doorbellphone.net.body.request.RGetReleaseInfoList;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.calvetra.smarthome.R;

public class ActivityNewsList extends BaseActivity implements View.OnClickListener {

    private NoticeAdapter adapter;
    /**
     * Backing list shared with NoticeAdapter. It is cleared and appended in place, so the adapter
     * keeps seeing the same instance.
     */
    private ArrayList<GetReleaseInfoListBean.ListBean> notices = null;
    /**
     * Total from the last accepted reply. It is compared against pageIndex to decide whether more
     * pages can be loaded.
     */
    private int total;
    /**
     * Next page to request, starting at 1. The value 1 also marks that the next reply replaces the
     * list rather than extending it.
     */
    private int pageIndex = 1;
    private View footerView;/**listview的footer*/
    private TextView footerText;
    private LocalBroadcastManager localBroadcastManager;
    private NoticeReceiver receiver;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Reloads from page 1 when the local broadcast registered in onCreate arrives.
     */
    private class NoticeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.garleno.push.msg_change")) {
                    LogUtil2.i("ActivityNewsList", "收到更新公告列表广播");
                    reloadFirstPage();
                }
            }
        }
    }

    private void initListView() {
        ListView listView = (ListView) findViewById(R.id.list_notic);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position notices.size(), so a tap on it is skipped here
                // and the footer's own button handles loading.
                if (notices.size() != position) {
                    openNotice(notices.get(position).getTitle(), notices.get(position).getId());
                }
            }
        });
        listView.addFooterView(footerView);/**添加底部显示加载更多*/
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setAdapter(adapter);
    }

    /**
     * Requests page pageIndex with a page size of 15, using the token and location ids stored in
     * preferences. The reply appends to notices, or replaces them when it is page 1.
     */
    public void getNotic() {
        String token = readPreference("token");
        String communityId = readPreference("community_id");
        String buildId = readPreference("build_id");
        String cellId = readPreference("cell_id");
        String areaId = readPreference("area_id");
        // The page is captured so the reply can be matched against pageIndex when it arrives.
        final int requestPage = pageIndex;
        nHttpClient.getReleaseInfoList(token, areaId, communityId, buildId, cellId, RGetReleaseInfoList.COMMUNITY_NOTIC, requestPage, 15, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
            @Override
            public void success(CommonBean result) {
                // Drops a stale reply. If a refresh reset pageIndex to 1 while page 3 was in
                // flight, requestPage 3 differs from 1, and the page-3 rows are not mixed into the
                // new list.
                if (requestPage != pageIndex) {
                    return;
                }
                GetReleaseInfoListBean noticResult = (GetReleaseInfoListBean) result;
                total = noticResult.getTotal();
                // Example: with pageIndex 2 and total 2 the footer is disabled; with total 5 it
                // stays clickable.
                if (pageIndex >= total) {
                    updateLoadState(false);
                } else {
                    updateLoadState(true);
                }
                // 先判断是不是第一页，是第一页，则清空列表
                resetListIfFirstPage();

                List<GetReleaseInfoListBean.ListBean> records = noticResult.getList();
                // A null list counts as empty. Nothing is added, pageIndex stays where it was, and
                // the same page is asked for again next time.
                int recordsSize = records != null ? records.size() : 0;
                if (recordsSize > 0) {
                    // On page 1 the first record's id is taken as the newest one and stored in the
                    // app preferences.
                    if (pageIndex == 1) {/**设置最新的id*/
                        AppUtils.SharedPerferencesCreat("app", "community_red_point", records.get(0).getId());
                    }
                    for (GetReleaseInfoListBean.ListBean notice : records) {
                        notices.add(notice);
                    }
                    // Advances only after rows were added, so the next load-more asks for the
                    // following page.
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                }
                // Stops the pull-to-refresh spinner on every accepted reply, empty or not.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void faile() {
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // The footer's button loads the next page.
            case R.id.lv_add:
                getNotic();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
            receiver = null;
            localBroadcastManager = null;
        }

        setContentView(R.layout.activity_news);
        notices = new ArrayList<GetReleaseInfoListBean.ListBean>();
        notices.clear();
        // The list must exist before the adapter that wraps it is created.
        adapter = new NoticeAdapter(this, notices);
        pageIndex = 1;

        Button back = (Button) findViewById(R.id.btn_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.community_notification);

        // The footer must be inflated before initListView adds it. The refresh layout must be
        // looked up before getNotic, whose callbacks stop its spinner.
        initFooter();
        initListView();
        initRefresh();
        getNotic();

        // Marks the screen as open in preferences; onDestroy clears the flag again.
        savePreference("ActivityNewsList_ON_Open", "true");
        // Registers for the notice-change broadcast. onDestroy unregisters it and nulls both
        // fields, so the unregistering runs once.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        receiver = new NoticeReceiver();
        IntentFilter intentFilter = new IntentFilter("com.garleno.push.msg_change");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.clearSpecialPerfssences("app", "ActivityNewsList_ON_Open");

        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
            receiver = null;
            localBroadcastManager = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd("page_community_notice_list");
        AnalyticsUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_community_notice_list");
        AnalyticsUtils.onResume(this);
    }

    /**
     * A title in link form opens the linked URL in ActivityNews; any other title opens the notice
     * by its id. A link containing the excluded host string leaves intent null, and nothing
     * starts.
     */
    private void openNotice(String title, String id) {
        Intent intent = null;

        String url = parseRedirectUrl(title);
        if (url != null) {
            if (url.indexOf("h5.koudaitong.com") == -1) {
                intent = new Intent(this, ActivityNews.class);
                intent.putExtra("isSpecialMsg", true);
                intent.putExtra("url", url);
                intent.putExtra("topnewsurl", "none");
                String newType = getString(R.string.community_notification);
                intent.putExtra("newtype", newType);
            }
        } else {
            intent = new Intent(this, ActivityNews.class);
            intent.putExtra("isSpecialMsg", false);
            intent.putExtra("id", id);
            String newType = getString(R.string.community_notification);
            intent.putExtra("newtype", newType);
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Returns the URL only when the whole title has the form [label](url), with an http or https
     * scheme, at least one dot in the host and an optional path; otherwise it returns null.
     * "[label]()" also matches, but group 2 is then null, so that notice is opened by id.
     */
    private String parseRedirectUrl(String src) {
        String target = null;

        Pattern pattern = Pattern.compile("^\\[([^\\[\\]]+)\\]\\(((http|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+" +
                "([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#]))?\\)$");
        Matcher matcher = pattern.matcher(src);
        if (matcher.matches()) {
            // Group 2 is the whole URL including its scheme; group 1 is the label.
            target = matcher.group(2);
        }

        return target;
    }

    /**重置返回列表
     */
    private void resetListIfFirstPage() {
        // Only a page-1 reply clears the list, so a refresh replaces the rows while load-more
        // appends to them.
        if (pageIndex == 1) {
            notices.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /** 初始化底部加载提示栏*/
    private void initFooter() {
        footerView = LayoutInflater.from(this).inflate(R.layout.footview_record, null, false);
        footerView.findViewById(R.id.lv_add).setOnClickListener(this);
        // The text view id is taken from the com.garleno.zzwcamear R class rather than this app's
        // R.
        footerText = (TextView) footerView.findViewById(com.garleno.zzwcamear.R.id.tv_more);
    }

    /** 初始化 下拉刷新功能*/
    private void initRefresh() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        refreshLayout.setColorSchemeResources(R.color.color_theme_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
    }

    /** 重新加载第一页*/
    private void reloadFirstPage() {
        // Resetting pageIndex before the request is what makes resetListIfFirstPage clear the
        // list, and it lets getNotic drop any older page still in flight.
        pageIndex = 1;
        getNotic();
    }

    /** 更新加载底部显示*/
    private void updateLoadState(boolean canLoad) {
        // true shows the click-to-load text and enables the footer button. false shows the
        // all-loaded text and disables the button, so the footer stops requesting pages.
        footerText.setText(getString(canLoad ? R.string.click_load : R.string.all_load_over));
        footerView.findViewById(R.id.lv_add).setEnabled(canLoad);
    }
}
