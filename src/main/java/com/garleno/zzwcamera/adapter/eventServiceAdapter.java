/*
 * Shows a list of service events, one row per entry, with the event content as the row title and
 * the event time as the row text. The adapter keeps the list reference it is given rather than a
 * copy, so the row count and rows follow later changes to that list once the view is refreshed.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.iface.onEventServiceListListerner;

import java.util.List;

public class eventServiceAdapter extends BaseAdapter {

	private List<SDKCommonDef.ServiceEventinfo> list;
	// 上下文
	private Context context;
	private onEventServiceListListerner listerner;

	/**
	 * 
	 * @param listData
	 *            数据源
	 * @param context
	 *            上下文
	 */
	public eventServiceAdapter(Context context, List<SDKCommonDef.ServiceEventinfo> listData, onEventServiceListListerner listerner) {
		this.list = listData;
		this.context = context;
		this.listerner = listerner;
	}

	@Override
	public int getCount() {
		// The row count is the size of the list passed to the constructor, so a null list throws
		// here.
		return list.size();
	}

	@Override
	public Object getItem(int postion) {
		return list.get(postion);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the id cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// 装载布局文件
		View v = LayoutInflater.from(context).inflate(R.layout.event_fragment_listview_item, null);
		// 取出要显示项的view中对应控件
		TextView title = (TextView) v.findViewById(R.id.ItemTitle);
		TextView text = (TextView) v.findViewById(R.id.ItemText);
		// 向两个控件中赋值

		title.setText(list.get(position).event_content);
		text.setText(list.get(position).event_time);
		return v; // 返回view
	}
}
