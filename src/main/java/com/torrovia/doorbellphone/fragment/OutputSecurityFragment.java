/*
 * Shows the user's output devices in a pull-to-refresh list and lets the user switch all of them
 * on or off at once. The list is loaded each time the fragment resumes and on a swipe; the
 * canRefresh flag lets only one load run at a time, and each load's callback sets it back. If the
 * server returns no outputs, a dialog is shown, and closing it ends the host activity. The on and
 * off buttons send one command for all outputs and update the local list only after the server has
 * replied.
 */
package com.torrovia.doorbellphone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torrovia.doorbellphone.adapter.OutputAdapter;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.diywidget.dialog.SingleButtonDialog;
import com.torrovia.doorbellphone.model.Output;
import com.torrovia.doorbellphone.net.HttpClient;
import com.torrovia.doorbellphone.net.HttpResponseHandler;

import com.torrovia.doorbellphone.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OutputSecurityFragment extends BaseFragment implements View.OnClickListener
{
	private SwipeRefreshLayout refreshLayout;

	// 数据集合
	private ArrayList<Output> outputs;

	// 适配器
	private OutputAdapter adapter;

	private SingleButtonDialog dialog;
	/**
	 * Set to false when a load starts and back to true when its callback ends, so swipes made
	 * during a load are ignored.
	 */
	private boolean canRefresh = true;

	public OutputSecurityFragment()
	{
		// Gives the fragment an empty arguments bundle from the start.
		setArguments(new Bundle());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.activity_are_security, container, false);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		loadOutputs();
		// Set after the request is sent, so swipe refreshes are blocked until that load's success
		// or failure callback runs.
		canRefresh = false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The list and the refresh layout must exist before onResume calls loadOutputs, because
		// its callbacks use outputs, adapter and refreshLayout.
		initView(view);
		initList(view);
		initRefresh(view);
	}

	private void initView(View view)
	{
		Button backBt = (Button) view.findViewById(R.id.btn_back);
		backBt.setVisibility(View.VISIBLE);
		backBt.setOnClickListener(this);

		TextView title = (TextView) getView().findViewById(R.id.tv_title);
		title.setText(R.string.switch_operation);

		TextView defenceTv = (TextView) view.findViewById(R.id.tv_fragmentsecurit_defence);
		defenceTv.setText(R.string.all_open);
		defenceTv.setOnClickListener(this);

		TextView allRepealTv = (TextView) view.findViewById(R.id.tv_fragmentsecurit_allrepeal);
		allRepealTv.setOnClickListener(this);
		allRepealTv.setText(R.string.all_close);
	}

	private void initRefresh(View view)
	{
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe);
		refreshLayout.setColorSchemeResources(R.color.color_theme_blue, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// While a load is running, the swipe gets no new request; the spinner is stopped
				// by the running load's callback.
				if (canRefresh)
				{
					canRefresh = false;
					// 刷新数据
					loadOutputs();
				}
			}
		});
	}

	private void loadOutputs()
	{

		// 网络请求输出状态列表
		HttpClient.getOutStatu(readPref("a_user_id"), "0", "1", "99", new HttpResponseHandler(getActivity(), new HttpCallback()
		{
			@Override
			public void success(JSONObject responseMsg)
			{
				try
				{
					// 将json数据转换成输出列表
					List<Output> objects = JSON.parseArray(responseMsg.getString("deviceouts"), Output.class);

					int size = 0;
					if (objects != null)
					{
						size = objects.size();
					}
					// A null or empty result leaves the current list untouched and shows the
					// no-outputs dialog.
					if (size > 0)
					{
						outputs.clear();
						for (Output bm : objects)
						{
							outputs.add(bm);
						}

						adapter.notifyDataSetChanged();
					}
					else
					{
						// 没有任何列表提示
						showNoOutputsDialog();
					}
				} catch (JSONException e)
				{
					// When parsing fails, the list and the dialog are left alone, but the spinner
					// is still stopped and refreshing is allowed again.
					e.printStackTrace();
				}
				refreshLayout.setRefreshing(false);
				canRefresh = true;
			}

			@Override
			public void faile()
			{
				refreshLayout.setRefreshing(false);
				canRefresh = true;
			}
		}));
	}

	private void showNoOutputsDialog()
	{
		// Any earlier dialog is dismissed first, so at most one is showing.
		if (dialog != null)
		{
			dismissDialog();
		}
		dialog = SingleButtonDialog.with(getActivity()).setContent(getString(R.string.none_area_operation)).setBtnText(getString(R.string._close)).onClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismissDialog();
				// With no outputs to show, closing the dialog also closes the host activity.
				getActivity().finish();

			}
		}).show();
	}

	private void initList(View view)
	{
		outputs = new ArrayList<Output>();
		// The adapter keeps this list, which is why loads clear and refill it instead of assigning
		// a new one.
		adapter = new OutputAdapter(getActivity(), outputs);

		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(adapter);
	}

	private void dismissDialog()
	{
		if (dialog != null)
		{
			dialog.cancel();
			dialog = null;
		}
	}

	// 点击事件
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
				getActivity().finish();
				break;
			case R.id.tv_fragmentsecurit_defence:
				// 1 switches all outputs on and 0 switches them all off; the same value is then
				// written to each local item.
				setAllOutputs(1);
				break;
			case R.id.tv_fragmentsecurit_allrepeal:
				setAllOutputs(0);
				break;
		}
	}

	// 设置所有输出的状态
	private void setAllOutputs(final int state)
	{
		// Local states change only once the server accepts the command, so a failed request
		// leaves the list showing the real states.
		HttpClient.controlOutput(AppUtils.ReadSharedPerference("app", "mark"),
				AppUtils.ReadSharedPerference("app", "a_user_id"), "0", "0", state, new HttpResponseHandler((Activity) context, new HttpCallback()
		{
			@Override
			public void success(JSONObject responseMsg)
			{
				for (Output out : outputs)
				{
					out.setOutput_state(state);
				}
				// 数据更新UI
				adapter.notifyDataSetChanged();
			}

			@Override
			public void faile()
			{

			}
		}));
	}

}
