/*
 * Shows members in a ListView, each row with the member's name and, when the decrypted phone
 * number passes a format check, that number. Rows reuse inflated views through a holder stored as
 * the view tag.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.net.body.bean.GetUserListBean;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

public class MemberAdapter extends BaseAdapter{
	private List<GetUserListBean.ListBean> members;
	private Context context;

	public MemberAdapter(Context context, ArrayList<GetUserListBean.ListBean> members) {
		super();
		this.members = members;
		this.context = context;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder = null;
		if(convertView == null){
			holder = new MemberViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_member, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.textView2);
			holder.phoneView = (TextView)convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		}
		else{
			holder = (MemberViewHolder)convertView.getTag();
		}
		holder.nameView.setText(members.get(position).getName());
		// The stored phone is decrypted on every bind; only a result of exactly 11 characters
		// starting with "1" is shown.
		String phone = AppUtils.xteaDecrypt(members.get(position).getPhone());
		// The length check runs before substring, so a decrypted value of any length is safe
		// to test here.
		if(phone.length() == 11 && "1".equals(phone.substring(0, 1))){
			holder.phoneView.setVisibility(View.VISIBLE);
			holder.phoneView.setText(phone);
		}else{
			// Hiding is needed here because a reused row may still show the phone of an earlier
			// member.
			holder.phoneView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class MemberViewHolder{
		TextView nameView = null;
		TextView phoneView = null;
	}
}
