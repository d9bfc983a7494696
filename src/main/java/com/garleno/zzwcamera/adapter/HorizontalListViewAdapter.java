/*
 * Binds a list of SDKCommonDef.ScenceEntity items to rows inflated from horizontal_list_item. Each
 * row shows the entity's scence_name and an icon picked from a fixed drawable table by
 * scence_type. Rows are recycled through a ViewHolder stored as the view tag, and a row is marked
 * selected when its position equals selectIndex.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SDKCommonDef.ScenceEntity> scenceEntityList;
	/**
	 * Position drawn as selected; -1 matches no position, so every row starts unselected.
	 */
	private int selectIndex = -1;
	/**
	 * Icon table indexed by scence_type. With nine entries, any scence_type outside 0 to 8 throws
	 * ArrayIndexOutOfBoundsException in getView.
	 */
	private int[] scencImagess={R.mipmap.shuijiaoa,R.mipmap.xuexia,R.mipmap.chuchaia,R.mipmap.yulea,R.mipmap.lijiaa,R.mipmap.huijiab,R.mipmap.qichuanga,R.mipmap.huikea,R.mipmap.chifana};

	public HorizontalListViewAdapter(Context context,
			List<SDKCommonDef.ScenceEntity> scenceEntityList) {
		this.mContext = context;
		this.scenceEntityList = scenceEntityList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return scenceEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return scenceEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
			holder.mImage = (ImageView) convertView.findViewById(R.id.img_list_item);
			holder.mTitle = (TextView) convertView.findViewById(R.id.text_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the flag so that a recycled view does not keep the selection of the
		// position it last showed.
		if(position == selectIndex){
			convertView.setSelected(true);
		}else{
			convertView.setSelected(false);
		}
		
		holder.mTitle.setText(scenceEntityList.get(position).scence_name);
		holder.mImage.setImageResource(scencImagess[scenceEntityList.get(position).scence_type]);
		return convertView;
	}

	private static class ViewHolder {
		private ImageView mImage;
		private TextView mTitle;
	}

}
