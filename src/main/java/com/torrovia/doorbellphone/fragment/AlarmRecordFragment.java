/*
 * Shows a paged list of log records from the server, either alarm records or control records
 * depending on logType. Loading starts when the view is created, and a page is requested again on
 * pull-to-refresh (reset to page 1) or on a click on the list footer (next page). Each successful
 * response appends records to the shared records list, advances the page counter and updates the
 * footer's load-more text. On pull-to-refresh, the list is cleared only once the first page's
 * response arrives.
 */
package com.torrovia.doorbellphone.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torrovia.doorbellphone.adapter.RecordAlarmAdapter;
import com.torrovia.doorbellphone.model.RecordAlarm;
import com.torrovia.doorbellphone.net.HttpClient;
import com.torrovia.doorbellphone.net.HttpResponseHandler;

import com.torrovia.doorbellphone.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

import org.json.JSONObject;

public class AlarmRecordFragment extends BaseFragment {

	/**
	 * Next page to request; 1-based, and only increased after a response that contained records.
	 */
	private int page = 1;

	/**
	 * "1" selects alarm records and "2" selects control records; extractLogJson reads a different
	 * JSON key for each.
	 */
	private String logType = "1";

	/**
	 * Backing list shared with the adapter; it is mutated in place and then notifyDataSetChanged
	 * is called, so the list must never be replaced.
	 */
	private ArrayList<RecordAlarm> records;

	private RecordAlarmAdapter adapter;

	private View footerView;

	private TextView moreText;

	private SwipeRefreshLayout swipeRefresh;

	public AlarmRecordFragment() {
		// Gives the fragment an empty argument bundle, so getArguments() is non-null even when the
		// creator passes none.
		setArguments(new Bundle());
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();

		switch (id) {

		// The footer's load-more view; asks for the page after the last one loaded.
		case R.id.lv_add:
			loadLog(page);
			break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_security_record, null);

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Null until onViewCreated runs, hence the check.
		if (records != null)
			records.clear();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		records = new ArrayList<RecordAlarm>();

		adapter = new RecordAlarmAdapter(getActivity(), records);

		setupSwipeRefresh(view);
		setupFooter(view);

		loadLog(page);
	}

	private void setupSwipeRefresh(View view) {

		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe);

		swipeRefresh.setColorSchemeResources(R.color.color_theme_blue);

		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting the field makes clearIfFirstPage empty the list when this response
				// arrives, so refreshed data replaces rather than appends.
				page = 1;
				loadLog(page);
			}
		});
	}

	/**
	 * true maps to "2" (control records) and false to "1" (alarm records).
	 */
	protected void setLogType(boolean logType) {
		this.logType = logType ? "2" : "1";
	}

	private void setupFooter(View view) {

		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.footview_record, null);

		// Routes footer clicks through onClick, which first lets BaseFragment handle popup ids.
		footerView.findViewById(R.id.lv_add).setOnClickListener(this);

		moreText = (TextView) footerView.findViewById(com.garleno.zzwcamear.R.id.tv_more);

		ListView listView = (ListView) view
				.findViewById(R.id.list_record_alarm);

		// The footer is added before setAdapter.
		listView.addFooterView(footerView);

		listView.setAdapter(adapter);
	}

	private void clearIfFirstPage() {
		// Reads the field, not loadLog's parameter, so it only clears while the next page to fetch
		// is still 1.
		if (page == 1) {
			records.clear();
			adapter.notifyDataSetChanged();
		}
	}

	private void updateLoadMoreState(boolean enable) {

		moreText.setText(getString(enable ? R.string.load_more
				: R.string.all_load_over));

		footerView.findViewById(R.id.lv_add).setEnabled(enable);

	}

	/**
	 * The parameter shadows the page field; the request uses this value, while the callback reads
	 * and advances the field.
	 */
	private void loadLog(final int page) {

		// Requests 15 records per page, ordered by "num" descending, for the user id stored in
		// preferences.
		HttpClient.getLog("", readPref("a_user_id"), logType, "", "", page, "15", "num","desc","",
				new HttpResponseHandler(getActivity(), new HttpCallback() {
					@Override
					public void success(JSONObject obj) {

						try {

							clearIfFirstPage();

							List<RecordAlarm> recordAlarms = JSON.parseArray(
									extractLogJson(obj), RecordAlarm.class);

							// A null parse result counts as zero records.
							int count = (recordAlarms == null ? 0 : recordAlarms
									.size());

							if (count > 0) {

								for (RecordAlarm info : recordAlarms) {
									AlarmRecordFragment.this.records.add(info);
								}

								// Advances only when records came back, so an empty page leaves
								// the next request at the same page.
								AlarmRecordFragment.this.page++;

								adapter.notifyDataSetChanged();
							}

							// A full page suggests more may exist. Example: 15 records keeps
							// load-more enabled, while 7 or 0 shows the all-loaded text and
							// disables the footer click.
							updateLoadMoreState(count >= 15);

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs whether parsing succeeded or threw, so the refresh spinner always
						// stops after a response.
						swipeRefresh.setRefreshing(false);
					}

					@Override
					public void faile() {
						swipeRefresh.setRefreshing(false);
					}
				}));
	}

	/**
	 * Returns the JSON array text under "alarm" or "control_log" according to logType, or null for
	 * any other logType. If the key lookup throws, it returns the empty string it started with.
	 */
	private String extractLogJson(JSONObject obj) {
		String json = "";
		try {
			if (logType.equals("1")) {
				json = obj.getString("alarm");
			} else if (logType.equals("2")) {
				json = obj.getString("control_log");
			} else {
				json = null;
			}
		} catch (Exception e) {
		}
		return json;
	}

}
