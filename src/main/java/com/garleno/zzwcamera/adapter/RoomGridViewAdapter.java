/*
 * Fills a grid of room cells from SDKCommonDef.RoomEntity items. An entry with a roomname shows
 * its type icon and name, while a missing entry or one without a name becomes an add cell, which
 * is hidden in edit mode. Edit mode, switched with isEditModel, shows a check mark for each room,
 * whose state comes from the caller's checked array. Every getView call inflates a new cell, so no
 * view state carries over between positions.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;

import java.util.List;

/**
 * @describe Gridview的Adapter |编辑模式和非编辑模式
 */

public class RoomGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<SDKCommonDef.RoomEntity> listData;
	/**
	 * Indexed by roomtype; it has nine entries, so roomtype must be 0 to 8.
	 */
	private int[] RoomPicId={R.mipmap.ketinga,R.mipmap.cantinga,R.mipmap.chufanga,R.mipmap.woshia,R.mipmap.shufanga,R.mipmap.yangtaia,R.mipmap.yushia,R.mipmap.chekua,R.mipmap.cangkua};
	private LayoutInflater layoutInflater;
	private int selectPosition=-1;
	private boolean editModel=false;
	/**
	 * Holds one flag per position, 0 for unchecked and anything else for checked. It is read only
	 * in edit mode, so it must be set through isEditModel and be longer than the highest position
	 * that holds a named room.
	 */
	private int[] checked;
	public RoomGridViewAdapter(FragmentActivity context,
			List<SDKCommonDef.RoomEntity> listData) {
		this.context = context;
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = layoutInflater.inflate(R.layout.item_scence_gridview,
				null);
		PhotoListHolder holder = new PhotoListHolder(convertView);
		convertView.setTag(holder);
		SDKCommonDef.RoomEntity download = null;
		// An index outside the list is caught and leaves download null, so that position is drawn
		// as the add cell.
		try {
			download = listData.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (download != null && download.roomname != null) {//有房间数据
			   if(selectPosition==-1){//无选中项
				   holder.iv_icon.setSelected(true);
				   if(editModel){//编辑模式-->显示勾选框
					   holder.tvCheck.setVisibility(View.VISIBLE);
						if(checked[position]==0){//当前项未选中
							holder.tvCheck.setSelected(false);
						}else{
							holder.tvCheck.setSelected(true);//当前项选中
						}
				   }else{//非编辑模式-->隐藏勾选框
					   holder.tvCheck.setVisibility(View.INVISIBLE);
				   }
			   }else{//选中
				   if(position==selectPosition){
					   holder.iv_icon.setSelected(true);
				   }else{
					   holder.iv_icon.setSelected(false);
				   }
			   }
			holder.iv_icon.setImageResource(RoomPicId[download.roomtype]);

			holder.tvContent.setText(download.roomname);
		} else {
			if(!editModel){//非编辑模式
				holder.iv_icon.setVisibility(View.VISIBLE);
				holder.tvContent.setVisibility(View.VISIBLE);
				holder.iv_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.tianjiaqingjingb));
				holder.tvContent.setText(context.getResources().getString(R.string.add));
			}else{//编辑模式-->隐藏添加按钮
				holder.iv_icon.setVisibility(View.GONE);
				 holder.tvContent.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	
	/**
	 * Only stores the mode and the check array. Cells already on screen change when the grid draws
	 * them again through getView, for example after notifyDataSetChanged.
	 */
	public void isEditModel(boolean editModel, int[] checked) {
		this.editModel=editModel;
		this.checked=checked;
	}
	private class PhotoListHolder {
		private ImageView iv_icon;
		private TextView tvContent,tvCheck;

		public PhotoListHolder(View views) {
			tvCheck = (TextView) views.findViewById(R.id.tv_check);
			tvContent = (TextView) views.findViewById(R.id.tv_content);
			iv_icon = (ImageView) views.findViewById(R.id.iv_icon);
		}
	}

}
