/*
 * Shows community news as a rotating banner with dot indicators above a vertically paged news list
 * with swipe-to-refresh. initData reads the stored area, community, building and cell ids and
 * requests the banner items. It resolves their image ids to URLs before putting them in
 * bannerList, and in parallel restarts the news list at page 1 through loadPage. When scrolling
 * stops on the last item, the next page is requested. ReleaseListCallback and ThumbUrlCallback
 * then update newsList, hasMore, the footer status and the spinner through package-visible fields.
 * The banner timer runs only between onStart and onStop.
 */
package com.torrovia.doorbellphone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovia.doorbellphone.adapter.FragmentDiscoverViewPagerAdapter;
import com.torrovia.doorbellphone.adapter.DiscoverNewsAdapter;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.diywidget.MyNoticViewpager;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetReleaseInfoListBean;
import com.torrovia.doorbellphone.net.body.request.RGetReleaseInfoList;
import com.garleno.com.zzwcamera.diywidget.DividerItemDecoration;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.ImageUrlCallback;
import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

public class CommunityNewsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Package-visible so ReleaseListCallback and ThumbUrlCallback can stop the spinner when a news
     * page finishes.
     */
    SwipeRefreshLayout refreshLayout;
    private LinearLayout indicatorLayout;
    private LinearLayout bannerLayout;
    private MyNoticViewpager bannerPager;
    private FragmentDiscoverViewPagerAdapter bannerAdapter;
    DiscoverNewsAdapter newsAdapter;
    private RecyclerView newsRecycler;
    private LinearLayoutManager layoutManager;
    /**
     * Last visible adapter position, refreshed in onScrolled and compared with the adapter's item
     * count to detect the end of the list.
     */
    private int lastVisiblePosition;
    /**
     * Number of the last requested news page; initData resets it to 1 and each load-more
     * increments it before the request.
     */
    private int page = 1;
    /**
     * Only ThumbUrlCallback changes this, setting it false when a load-more page comes back empty;
     * once false, scrolling requests no more pages.
     */
    boolean hasMore = true;
    /**
     * Read in onCreate before initView, because both adapters receive it when they are built;
     * every request also sends it.
     */
    String token;

    /**
     * Refreshed from shared preferences on each initData and reused by loadPage for later pages.
     */
    private String communityId;
    private String buildId;
    private String cellId;
    private String areaId;

    /**
     * The same list object is given to bannerAdapter, which sees changes only after
     * notifyDataSetChanged in updateIndicator.
     */
    private ArrayList<GetReleaseInfoListBean.ListBean> bannerList = new ArrayList<>();
    /**
     * The same list object is given to newsAdapter; ThumbUrlCallback clears it or appends to it.
     */
    ArrayList<GetReleaseInfoListBean.ListBean> newsList = new ArrayList<>();
    // Advances the banner to the next page every 3 seconds
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // With 3 banners and the current item at 2, nextItem is 3 % 3 = 0, so the pager
                // wraps to the first banner. With an empty list the pager is left alone but the
                // tick still reposts.
                int nextItem = bannerPager.getCurrentItem() + 1;
                if (bannerList.size() > 0) {
                    nextItem %= bannerList.size();
                    bannerPager.setCurrentItem(nextItem);
                }
                // Reposting from inside the handler keeps the loop going until onStop removes the
                // pending messages.
                bannerHandler.sendEmptyMessageDelayed(1, 3000);
            }
        }
    };

    private void initView() {
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.community_news);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_activitycommunitynews_refresh);
        refreshLayout.setColorSchemeResources(R.color.color_theme_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Posted so the spinner is shown and the first load starts after the layout is attached;
        // this is the initial data load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                initData();
            }
        });

        bannerLayout = (LinearLayout) findViewById(R.id.lLayout_imv);
        bannerPager = (MyNoticViewpager) findViewById(R.id.mvp_activitycommunitynews_poster);
        bannerAdapter = new FragmentDiscoverViewPagerAdapter(CommunityNewsActivity.this,bannerList,token);
        bannerPager.setAdapter(bannerAdapter);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_activitycommunitynews_indicator);
        layoutManager = new LinearLayoutManager(CommunityNewsActivity.this, LinearLayoutManager.VERTICAL, false);
        newsRecycler = (RecyclerView) findViewById(R.id.rv_activitycommunitynews);
        newsRecycler.setLayoutManager(layoutManager);
        newsAdapter = new DiscoverNewsAdapter(CommunityNewsActivity.this,newsList,token);
        newsRecycler.setAdapter(newsAdapter);
        bannerPager.setOnPageChangeListener(this);
        newsRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Starting value before any scroll event arrives.
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        newsRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                newsAdapter.setFooterViewVisible();
                // Loads only when scrolling has stopped and the last adapter position is visible.
                // For example, with getItemCount of 16 the last visible position must be 15.
                // Because the field is pre-incremented, page 1 leads to a request for page 2.
                if (hasMore&&newState == RecyclerView.SCROLL_STATE_IDLE&&lastVisiblePosition+1==newsAdapter.getItemCount()){
                    // Footer status is set before the request; ThumbUrlCallback later sets it to 0
                    // or 2.
                    newsAdapter.changeMoreStatus(1);
                    loadPage(++page,true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Reloads both sections. Called by the pull-to-refresh listener and by the initial post in
     * initView.
     */
    public void initData() {
        communityId = AppUtils.ReadSharedPerference("app", "community_id");
        buildId = AppUtils.ReadSharedPerference("app", "build_id");
        cellId = AppUtils.ReadSharedPerference("app", "cell_id");
        areaId = AppUtils.ReadSharedPerference("app", "area_id");
        // Banner request always asks for page 1 with up to 15 items.
        nHttpClient.getReleaseInfoList(token, areaId, communityId, buildId, cellId, RGetReleaseInfoList.DISCOVERY_BANNER_NEWS, 1, 15, new NHttpResponseHandlerCallBack(CommunityNewsActivity.this, new HttpResultCallback() {
            @Override
            public void success(CommonBean object) {
                final GetReleaseInfoListBean getReleaseInfoListBean = (GetReleaseInfoListBean) object;
                final List<GetReleaseInfoListBean.ListBean> releaseList = getReleaseInfoListBean.getList();
                // A null or empty result keeps the current banners and only rebuilds the dots,
                // which also stops the spinner.
                if (releaseList == null || releaseList.size() == 0) {
                    updateIndicator(bannerList.size());
                    LogUtil2.i(logTag, "DISCOVERY_BANNER_NEWS");
                    return;
                }
                List<String> imgList = new ArrayList<>();
                for (GetReleaseInfoListBean.ListBean movement : releaseList) {
                    // Ids are collected in item order so the returned URLs can be written back by
                    // index.
                    imgList.add(movement.getImgId());
                }
                ImageUrlCallback callback = new ImageUrlCallback() {
                    @Override
                    public void result(List<String> imgUrlList) {
                        int len = imgUrlList.size();
                        for (int i = 0; i < len; i++) {
                            // Replaces each item's image id with the URL at the same position.
                            releaseList.get(i).setImgId(imgUrlList.get(i));
                        }
                        if (releaseList.size() > 0) {
                            bannerList.clear();
                            bannerList.addAll(releaseList);
                        }
                        updateIndicator(bannerList.size());
                    }
                };
                AppUtils.getOrderImagUrl(imgList, token, CommunityNewsActivity.this, callback);
                LogUtil2.i(logTag, "DISCOVERY_BANNER_NEWS");
            }

            @Override
            public void faile() {
                // On failure the banners are emptied, so updateIndicator adds its single local
                // entry.
                bannerList.clear();
                updateIndicator(bannerList.size());
            }
        }));
        // The news request runs alongside the banner request, so either callback may stop the
        // spinner first. loadMore false makes ThumbUrlCallback replace newsList instead of
        // appending to it.
        page = 1;
        loadPage(1,false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_news);
        // Must come before initView, which hands the token to both adapters.
        token = AppUtils.ReadSharedPerference("app", "token");
        initView();


    }

    /**
     * Package-visible so the callbacks log under the same tag.
     */
    String logTag = "CommunityNewsActivity";

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // Maps a pager position to a dot index; with 3 banners, position 4 selects dot 1.
            if (position % bannerList.size() == i)
                indicatorLayout.getChildAt(i).setSelected(true);
            else
                indicatorLayout.getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        // Ends the analytics page started in onResume under the same page name.
        AnalyticsUtils.onPageEnd("page_find_out");
        AnalyticsUtils.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_find_out");
        AnalyticsUtils.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing any pending tick first keeps a repeated onStart from running two rotation
        // loops.
        bannerHandler.removeMessages(1);
        bannerHandler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void onStop() {
        // Removes every pending message, so the banner stops rotating while the activity is not
        // visible.
        bannerHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    private void loadPage(int page,boolean loadMore){
        // The parameter shadows the page field. The request asks for 15 news items per page, and
        // loadMore is passed through to decide between append and replace.
        nHttpClient.getReleaseInfoList(token, areaId, communityId, buildId, cellId, RGetReleaseInfoList.DISCOVERY_COMMON, page, 15, new NHttpResponseHandlerCallBack(CommunityNewsActivity.this, new ReleaseListCallback(CommunityNewsActivity.this,loadMore)));
    }

    /**
     * Rebuilds one dot per banner, selects the first dot, notifies the banner adapter and stops
     * the spinner. Used by every path of the banner request.
     */
    private void updateIndicator(int size) {
        LogUtil2.i(logTag, "初始化小圆点" + size);
        if (size == 0) {
            // With no banners, one local entry is added so the pager and the dot row each have one
            // item and getChildAt(0) below finds a child.
            bannerList.add(new GetReleaseInfoListBean.ListBean
                    ("",12,"","drawable://2131231451","","","","",""));
        }
        indicatorLayout.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView tab = new ImageView(CommunityNewsActivity.this);
            tab.setImageResource(R.drawable.tab_selector_viewpager);
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Adds a 20dp gap before every dot except the first.
            if (i > 0) tabParams.leftMargin = AppUtils.dip2px(CommunityNewsActivity.this, 20.0F);
            tab.setLayoutParams(tabParams);
            indicatorLayout.addView(tab);
        }
        indicatorLayout.getChildAt(0).setSelected(true);
        bannerAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }
}
