package com.torrovia.doorbellphone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.doorbellphone.adapter.CallLogAdapter;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetCallLogBean;
import com.torrovia.doorbellphone.net.body.bean.GetDownTokenBean;
import com.torrovia.doorbellphone.net.body.bean.GetFileByIdBean;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.smarthouse.zzw.commonlib.thread.ThreadPools;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

public class ActivityCallRecord extends BaseActivity implements View.OnClickListener {

    private Button editButton;
    private LinearLayout delLayout;
    private ImageView delImage;
    private SwipeRefreshLayout refreshLayout;
    private CallLogAdapter adapter;
    private ConfirmDialog2 confirmDialog;
    private LoadingDialog loadingDialog;
    private View footerView;
    private TextView moreText;
    private TextView selectAllText;
    /**
     * Shared with the adapter, which is built on this same list. Every change here must be
     * followed by notifyDataSetChanged.
     */
    private ArrayList<GetCallLogBean.ListBean> recordList;
    private ListView recordListView;
    private String token;
    /**
     * The next page to request. It starts at 1, is reset to 1 on refresh and after a multi-delete,
     * and advances only when a page returns records.
     */
    private int page = 1;
    /**
     * Taken from each call-log response and compared with page to decide whether the footer can
     * load more.
     */
    private int total;
    /**
     * Guards against overlapping loads. It is cleared before a refresh or footer load and set
     * again in both callbacks of loadRecords.
     */
    private boolean loadEnabled = true;

    @Override
    public void onBackPressed() {
        // In edit mode, Back leaves edit mode and clears selections in the adapter, on every bean
        // and in the select-all label, instead of closing the screen.
        if (adapter.getEditxModle()) {
            adapter.setEditxModel();
            adapter.clearMultilistData();
            delLayout.setVisibility(View.GONE);
            editButton.setText(R.string.edit);
            selectAllText.setText(R.string.all_select);
            for (int i=0;i<recordList.size();i++){
                recordList.get(i).setSelect(false);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Leaves edit mode without closing. Unlike Back, this path does not reset the bean
                // flags or the select-all label.
                if (adapter.getEditxModle()) {
                    adapter.setEditxModel();
                    adapter.clearMultilistData();
                    delLayout.setVisibility(View.GONE);
                    editButton.setText(R.string.edit);
                } else {
                    finish();
                }
                break;
            case R.id.btn_more:
                // Ignored while a refresh is running. The label text decides which way to switch,
                // and on both paths the adapter mode is switched and its selections cleared.
                if (!refreshLayout.isRefreshing()) {
                    AnalyticsUtils.onEvent(this, "btn_click_call_record_edit");
                    if (getString(R.string.edit).equals(editButton.getText())) {
                        editButton.setText(R.string.cancel);
                        delLayout.setVisibility(View.VISIBLE);
                    } else {
                        editButton.setText(R.string.edit);
                        delLayout.setVisibility(View.GONE);
                        selectAllText.setText(R.string.all_select);
                        for (int i=0;i<recordList.size();i++){
                            recordList.get(i).setSelect(false);
                        }
                    }

                    adapter.setEditxModel();
                    adapter.clearMultilistData();
                }
                break;
            case R.id.lv_add://加载更多
                if (loadEnabled) {
                    loadEnabled = false;
                    loadRecords();
                }
                break;
            case R.id.iv_activityrecord_del:
                AnalyticsUtils.onEvent(this, "btn_click_call_record_delete");
                ArrayList<String> multilistData = adapter.getMultiListData();
                // Nothing happens with no selection. The index -1 marks a multi-record delete for
                // deleteRecords.
                if (multilistData.size() > 0) {
                    confirmDelete(multilistData, -1);
                }
                break;
            case R.id.tv_activitycallrecord_all: {
                CharSequence text = selectAllText.getText();
                // The label's current text decides the direction. Selecting all sets every bean
                // flag and the adapter's selection, and the opposite branch clears both.
                if (getString(R.string.all_select).equals(text)) {
                     selectAllText.setText(R.string.all_not_select);
                    for (int i=0;i<recordList.size();i++){
                        recordList.get(i).setSelect(true);
                    }
                     adapter.selectAllData();
                } else {
                    selectAllText.setText(R.string.all_select);
                    for (int i=0;i<recordList.size();i++){
                        recordList.get(i).setSelect(false);
                    }
                    adapter.clearMultilistData();
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_record);
        token = readPreference("token");
        recordList = new ArrayList<>();
        adapter = new CallLogAdapter(ActivityCallRecord.this, recordList, new CallLogAdapter.CallLogCallback() {
            public void onRecordDel(ArrayList<String> multiArray, int index) {
                confirmDelete(multiArray, index);
            }

            @Override
            public void onRecordSelectDel(int index, boolean isDelModel) {
                // Taps are ignored in delete mode, and when index equals the list size, which is
                // the position of the footer row.
                if (isDelModel || recordList.size() == index) {
                    return;
                }
                final GetCallLogBean.ListBean recordBean = recordList.get(index);
                String imgPath = recordBean.getImg();
                if (!TextUtils.isEmpty(imgPath)){
                    if (imgPath.startsWith("zzw://")){
                        openPictureById(imgPath.substring(6));
                    }else{
                        openPicture(imgPath);
                    }
                }
            }

            @Override
            public void observerView(int count) {
                // The delete icon is enabled only while at least one record is selected.
                if (count == 0) {
                    delImage.setImageDrawable(getResources()
                            .getDrawable(R.drawable.del_none));
                    delImage.setEnabled(false);
                }else{
                    delImage.setImageDrawable(getResources()
                            .getDrawable(R.drawable.del_hava_data));
                    delImage.setEnabled(true);
                }
            }

        });
        //顶部编辑
        editButton = (Button) this.findViewById(R.id.btn_more);
        editButton.setBackgroundColor(Color.WHITE);
        editButton.setText(R.string.edit);
        editButton.setOnClickListener(this);
        delLayout = (LinearLayout) findViewById(R.id.ll_activitycallrecord_del);
        delImage = (ImageView) findViewById(R.id.iv_activityrecord_del);
        delImage.setOnClickListener(this);
        delLayout.setVisibility(View.GONE);
        TextView txtTitle = (TextView) this.findViewById(R.id.tv_title);
        txtTitle.setText(R.string.call_record);
        Button backBtn = (Button) this.findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.id_swipe);
        refreshLayout.setColorSchemeResources(R.color.color_theme_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page reset and load are skipped while another load is running. Selections
                // are cleared either way.
                if (loadEnabled) {
                    loadEnabled = false;
                    page = 1;
                    loadRecords();
                }
                adapter.clearMultilistData();
            }
        });
        // Posted so the spinner and the first load start after the layout is attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadRecords();
            }
        });

        footerView = LayoutInflater.from(this).inflate(
                R.layout.footview_record, null);
        footerView.findViewById(R.id.lv_add).setOnClickListener(this);
        moreText = (TextView) footerView.findViewById(com.garleno.zzwcamear.R.id.tv_more);
        selectAllText = (TextView) this.findViewById(R.id.tv_activitycallrecord_all);
        selectAllText.setOnClickListener(this);
        recordListView = (ListView) this.findViewById(R.id.list_record_alarm);
        recordListView.addFooterView(footerView);
        recordListView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
        AnalyticsUtils.onPageEnd("page_index_DM_call_record");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
        AnalyticsUtils.onPageStart("page_index_DM_call_record");
    }

    /**
     * 获取抓拍图片的下载token并展示
     */
    private void openPicture(String name) {
        // The detail screen opens on both paths. On failure it receives an empty path.
        nHttpClient.getCaptureDownload(token, name, new NHttpResponseHandlerCallBack<CommonBean>(ActivityCallRecord.this, new HttpResultCallback<CommonBean>() {
            @Override
            public void success(CommonBean commonBean) {
                GetDownTokenBean bean = (GetDownTokenBean) commonBean;
                Intent intent = new Intent(ActivityCallRecord.this, ActivityPicDetailsLook.class);
                intent.putExtra("path", bean.getToken());
                intent.putExtra("jumpType", 0);
                startActivity(intent);
            }

            @Override
            public void faile() {
                Intent intent = new Intent(ActivityCallRecord.this, ActivityPicDetailsLook.class);
                intent.putExtra("path", "");
                intent.putExtra("jumpType", 0);
                startActivity(intent);
            }
        }));
    }

    /**
     * 获取图片文件并展示
     *
     * @param fileId - 文件id
     */
    private void openPictureById(String fileId) {
        // The request runs on the shared pool scheduler and its result is delivered on the main
        // thread, so the activity can be started from the consumers.
        nHttpClient.getFileById(token, fileId)
                .subscribeOn(ThreadPools.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetFileByIdBean>() {
                               @Override
                               public void accept(GetFileByIdBean commonBean) throws Exception {
                                   String data;
                                   //根据type判断是否能够显示
                                   if ("0".equals(commonBean.getType())) {
                                       data = commonBean.getData();
                                   } else {
                                       ToastUtils.showToast(getString(R.string.err_img_format));
                                       data = "";
                                   }
                                   Intent intent = new Intent(ActivityCallRecord.this, ActivityPicDetailsLook.class);
                                   intent.putExtra("path", data);
                                   intent.putExtra("jumpType", 0);
                                   startActivity(intent);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Intent intent = new Intent(ActivityCallRecord.this, ActivityPicDetailsLook.class);
                                intent.putExtra("path", "");
                                intent.putExtra("jumpType", 0);
                                startActivity(intent);
                            }
                        }
                );
    }

    private void loadRecords() {
        String community = readPreference("community_id");
        String building = readPreference("build_id");
        String cell = readPreference("cell_id");
        // Requests 15 records for the current page with the unit identifiers read from
        // preferences.
        nHttpClient.getCallLog(token, community, building, cell, page, 15, new NHttpResponseHandlerCallBack<CommonBean>(this, new HttpResultCallback<CommonBean>() {
            @Override
            public void success(CommonBean commonBean) {
                GetCallLogBean bean = (GetCallLogBean) commonBean;
                total = bean.getTotal();
                // page is compared before it is incremented. For example, with total 3 and page 3
                // the footer is disabled, while with page 2 it stays enabled.
                if (page >= total) {
                    setLoadMoreState(false);
                } else {
                    setLoadMoreState(true);
                }
                List<GetCallLogBean.ListBean> listBeans = bean.getList();
                int count = 0;
                if (listBeans != null) {
                    count = listBeans.size();
                }
                // Page 1 replaces the list and later pages append. An empty response clears the
                // list only on page 1.
                if (count > 0) {
                    if (page == 1) {
                        recordList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    for (GetCallLogBean.ListBean logBean : listBeans) {
                        recordList.add(logBean);
                    }
                    // page advances only when records arrived, so an empty reply leaves the next
                    // request on the same page.
                    page++;
                } else if (page == 1) {
                    recordList.clear();
                }
                adapter.notifyDataSetChanged();
                selectAllText.setText(R.string.all_select);
                refreshLayout.setRefreshing(false);
                loadEnabled = true;
                // The edit button is shown only after the first successful load, posted to the
                // main thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        editButton.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void faile() {
                refreshLayout.setRefreshing(false);
                loadEnabled = true;
            }
        }));
    }

    private void deleteRecords(ArrayList<String> logwids, final int index) {
        loadingDialog = LoadingDialog.with(ActivityCallRecord.this).loadingDescText(getString(R.string.awaiting)).show();
        nHttpClient.deleteCallLog(token, logwids, new NHttpResponseHandlerCallBack<CommonBean>(ActivityCallRecord.this, new HttpResultCallback<CommonBean>() {
            @Override
            public void success(CommonBean commonBean) {
                // After a multi-delete the list is reloaded from page 1, which also resets paging.
                // A single delete removes just that row, so paging stays as it was.
                if (index == -1) {
                    page = 1;
                    loadRecords();
                    adapter.clearMultilistData();
                } else {
                    recordList.remove(index);
                    adapter.notifyDataSetChanged();
                }
                dismissDialogs();
            }

            @Override
            public void faile() {
                dismissDialogs();
                ToastUtils.showToast(ActivityCallRecord.this, getString(R.string.del_fail));
            }
        }));
    }

    //所选项的确认对话框
    private void confirmDelete(final ArrayList<String> list, final int delIndex) {
        confirmDialog = ConfirmDialog2.with(ActivityCallRecord.this)
                .setContent(getString(R.string.is_sure_del))
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.del))
                .onLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialogs();
                    }
                })
                .onRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation is dismissed before deleteRecords runs. deleteRecords
                        // opens a loading dialog, which a later dismissDialogs call would
                        // otherwise also close.
                        dismissDialogs();
                        deleteRecords(list, delIndex);
                    }
                })
                .show();
    }

    /**
     * Each dialog field is set to null after dismissal, so repeated calls are harmless.
     */
    private void dismissDialogs() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Switches the footer text and enables or disables its "load more" row, which the click
     * handler also relies on.
     */
    private void setLoadMoreState(boolean canLoad) {
        moreText.setText(canLoad ? R.string.load_more : R.string.all_load_over);
        footerView.findViewById(R.id.lv_add).setEnabled(canLoad);
    }
}
