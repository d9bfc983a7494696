/*
 * Base for paged event lists. onCreateView builds a ListView with a load-more footer inside a
 * SwipeRefreshLayout and lets the subclass create infoList and baseAdapter in initAdapter. It then
 * calls getEventLists for the first page. Subclasses fetch pages using offset and pageLimit and
 * report back through refreshList, noLoadMore or refreshListFail. These post messages to
 * myHandler, which updates the footer, the refresh spinner and the adapter. The load-more button
 * and the swipe refresh both call getEventLists again; the swipe first resets offset and clears
 * the list.
 */
package com.garleno.zzwcamera.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.adapter.eventBaseAdapter;

import java.util.List;

public abstract class BaseEventFragment<T> extends Fragment {
	private ListView myListView;
	protected SwipeRefreshLayout swipe;
	private TextView emptyView;
	eventBaseAdapter baseAdapter;
	List<T> infoList;
	
	protected int offset = 0;//刷新或继续加载时的设置index
	protected int pageLimit = 10;//刷新或继续加载时的获取条目

	abstract void onListItemClick(int position);
	abstract void getEventLists();
	abstract void initAdapter(View rootView);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.event_fragment, container,
				false);
		
		myListView = (ListView) rootView.findViewById(R.id.MyListView);
		
		View loadMoreView = getActivity().getLayoutInflater().inflate(
				R.layout.listview_bottom, null);
		loadMore = (Button) loadMoreView.findViewById(R.id.load);
		myListView.addFooterView(loadMoreView);
		
		loadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button stays disabled until a handler message sets its state, so taps during
				// a load send no further requests.
				loadMore.setClickable(false);
				loadMore.setText(R.string.data_loading);
				getEventLists();
			}
		});

		// initAdapter must run before setAdapter below, because baseAdapter is null until the
		// subclass creates it.
		initAdapter(rootView);

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {//回调接口 实现具体事项
				onListItemClick(position);
			}
		});

		myListView.setAdapter(baseAdapter);

		swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swipe);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				offset = 0;
				infoList.clear();//刷新清空旧的数据
				// The list is disabled during the reload and enabled again after any handler
				// message.
				setListViewClickable(false);
				getEventLists();
			}
		});
		getEventLists();
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are removed, so none touch the views after the fragment is destroyed.
		myHandler.removeCallbacksAndMessages(null);
	}

	// / handler
	private final int MSG_NOTIFY_DATA_CHANGED = 1;
	private final int MSG_NOMORE_DATA = 2;
	private final int MSG_DATA_READ_FAIL = 3;
	
	private Button loadMore;

	void noLoadMore() {
		sendMessage(MSG_NOMORE_DATA);
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment, so callbacks
	 * from other threads change views only through these messages.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_READ_FAIL:// 获取数据列表失败
				swipe.setRefreshing(false);
				loadMore.setClickable(false);
				loadMore.setText(R.string.pull_refresh);
				infoList.clear();
				baseAdapter.notifyDataSetChanged();
				break;
			case MSG_NOTIFY_DATA_CHANGED:// 获取数据列表成功
				swipe.setRefreshing(false);
				loadMore.setClickable(true);
				loadMore.setText(R.string.load_more);
				baseAdapter.notifyDataSetChanged();
				break;
			case MSG_NOMORE_DATA:// 已获取全部数据
				
				if (swipe.isRefreshing()) {
					swipe.setRefreshing(false);
				}
				loadMore.setClickable(false);
				loadMore.setText(R.string.no_more_data);
				break;
			}
			// Whatever the outcome, the list is enabled again after a swipe refresh disabled it.
			setListViewClickable(true);
			super.handleMessage(msg);
		}
	};

	private void sendMessage(int what) {
		Message m = new Message();
		m.what = what;
		myHandler.sendMessage(m);
	}

	void refreshList() {
		sendMessage(MSG_NOTIFY_DATA_CHANGED);
	}

	void refreshListFail() {
		sendMessage(MSG_DATA_READ_FAIL);
	}
	
	void setListViewClickable(boolean flag){
		myListView.setEnabled(flag);
	}
}
