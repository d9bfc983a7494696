/*
 * Lists door-opening records ten per page, with pull-to-refresh and a load-more footer, and opens
 * ActivityOpenDoorRecordInfo for a tapped record. pageIndex is the next page to fetch: a refresh
 * resets it to 1, a non-empty reply advances it, and a page-1 reply replaces the list. Tapping a
 * record shows a loading dialog and fetches that record's detail, whose fields are passed on as
 * intent extras. The dialog is closed on success or failure.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.doorbellphone.adapter.OpenDoorRecordAdapter;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetOpenDoorLog;
import com.torrovia.doorbellphone.net.body.bean.GetOpenDoorRecordBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

/**
 * 开门记录
 */

public class ActivityOpenDoorRecord extends BaseActivity implements View.OnClickListener {

	/**
	 * Backing list of OpenDoorRecordAdapter, changed in place so the adapter keeps the same
	 * instance.
	 */
	private ArrayList<GetOpenDoorRecordBean.ListBean> records;
	private OpenDoorRecordAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	private View footerView;/**listview的footer*/
	private TextView footerText;
	private ListView listView;
	private int total;
	private int pageIndex = 1;

	/**
	 * Read once in onCreate and reused for both list and detail requests.
	 */
	private String token;

	private LoadingDialog loadingDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.lv_add:
				loadRecords();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opendoor_record);

		token = readPreference("token");
		records = new ArrayList<>();
		adapter = new OpenDoorRecordAdapter(this, records, new OpenDoorRecordAdapter.OnRecordSelectListener() {
			@Override
			public void onSeleRecord(int index) {
				// The adapter reports an index into records, which is used to get the record id.
				String recordId = records.get(index).getId();
				// The dialog is kept in loadingDialog so dismissLoading can close it when the
				// detail request ends.
				loadingDialog = LoadingDialog.with(ActivityOpenDoorRecord.this).loadingDescText(getString(R.string.please_wait)).show();
				loadRecordDetail(recordId);
			}
		});

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.call_opendoor_record);

		Button back = (Button) findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe);
		refreshLayout.setColorSchemeResources(R.color.color_theme_blue);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadRecords();
			}
		});

		// Runs once the layout has been attached, showing the spinner while page 1 loads;
		// loadRecords stops it again.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
				loadRecords();
			}
		});

		// The footer is inflated with no parent and attached to the list below.
		footerView = LayoutInflater.from(this).inflate(R.layout.footview_record,null);
		footerView.findViewById(R.id.lv_add).setOnClickListener(this);
		footerText = (TextView) footerView.findViewById(com.garleno.zzwcamear.R.id.tv_more);

		listView = (ListView) findViewById(R.id.list_opendoor_record_alarm);
		listView.addFooterView(footerView);/**添加底部显示加载更多*/
		listView.setAdapter(adapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * On success, nine fields of the log are copied into extras under fixed keys, with openTime
	 * passed as a long.
	 */
	private void loadRecordDetail(String recordId) {
		nHttpClient.getOpenDoorRecordInfo(token, recordId, new NHttpResponseHandlerCallBack(ActivityOpenDoorRecord.this, new HttpResultCallback() {
			@Override
			public void success(CommonBean result) {
				dismissLoading();
				GetOpenDoorLog openDoorLog = (GetOpenDoorLog)result;
				GetOpenDoorLog.OpenDoorLogBean logBean = openDoorLog.getOpenDoorLog();
				Intent intent=new Intent(ActivityOpenDoorRecord.this, ActivityOpenDoorRecordInfo.class);
				String imgId = logBean.getImg();
				String username = logBean.getUserName();
				String usercommunity  = logBean.getCommunityName();
				String userbuild  = logBean.getBuildName();
				String userunit  = logBean.getCellName();
				String usernum  = logBean.getDoorName();
				long usertime  = logBean.getOpenTime();
				String usertype  = logBean.getOpenType();
				String userTemp = logBean.getBodyTemp();

				intent.putExtra("imgId",imgId);
				intent.putExtra("name", username);
				intent.putExtra("community",usercommunity);
				intent.putExtra("build",userbuild);
				intent.putExtra("cell",userunit);
				intent.putExtra("doorName",usernum);
				intent.putExtra("openTime",usertime);
				intent.putExtra("openType",usertype);
				intent.putExtra("bodyTemp",userTemp);
				startActivity(intent);
			}
			@Override
			public void faile() {
				dismissLoading();
			}
		}));
	}

	/**
	 * The null and isShowing checks let both callbacks call this. Clearing the field makes a
	 * second call do nothing.
	 */
	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/** 获取开门记录 */
	private void loadRecords() {
		String communityId = readPreference("community_id");
		String buildId = readPreference("build_id");
		String cellId = readPreference("cell_id");

		// Page size is 10. The footer button sends the current pageIndex unchanged, while a
		// refresh first resets it to 1.
		nHttpClient.getOpenDoorRecord(token, communityId, buildId, cellId, pageIndex, 10, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
			@Override
			public void success(CommonBean result) {
				GetOpenDoorRecordBean recordsResult = (GetOpenDoorRecordBean) result;
				total = recordsResult.getTotal();
				// Example: pageIndex 1 with total 3 keeps the footer enabled; once pageIndex has
				// advanced to 3 the footer is disabled.
				if (pageIndex >= total) {
					updateLoadState(false);
				} else {
					updateLoadState(true);
				}
				List<GetOpenDoorRecordBean.ListBean> records = recordsResult.getList();
				int recordsSize = records != null ? records.size() : 0;
				if (recordsSize > 0) {
					if (pageIndex == 1) {
						ActivityOpenDoorRecord.this.records.clear();
						adapter.notifyDataSetChanged();
					}
					for (GetOpenDoorRecordBean.ListBean record : records) {
						ActivityOpenDoorRecord.this.records.add(record);
					}
					// Advances only when rows arrived, so an empty reply leaves the same page to
					// be asked for again.
					pageIndex++;
				}
				else if (pageIndex == 1) {
					ActivityOpenDoorRecord.this.records.clear();
				}
				adapter.notifyDataSetChanged();
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void faile() {
				refreshLayout.setRefreshing(false);
			}
		}));
	}

	/** 更新加载底部显示*/
	private void updateLoadState(boolean canLoad) {
		// The string resource id is passed directly to setText.
		footerText.setText(canLoad ? R.string.load_more : R.string.all_load_over);
		footerView.findViewById(R.id.lv_add).setEnabled(canLoad);
	}

}
