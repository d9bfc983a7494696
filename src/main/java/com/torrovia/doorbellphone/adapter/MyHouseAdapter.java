/*
 * Lists the user's houses in a ListView, marking the default one as selected and reporting taps on
 * the others to an OnHouseSelectListener by position. Each row's text is an address built from
 * community, building and cell number. Rows reuse views through a holder kept as the view tag.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovia.doorbellphone.model.MyHoustItem;
import com.torrovia.doorbellphone.net.body.bean.GetCellListBean;

import java.util.List;

import net.calvetra.smarthome.R;

public class MyHouseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MyHoustItem> houses;
    private OnHouseSelectListener listener;

    /**
     * Receives the list position of a tapped house that is not the default.
     */
    public interface OnHouseSelectListener {
        void listener(int position);
    }

    public MyHouseAdapter(Context context, List<MyHoustItem> houses, OnHouseSelectListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.houses = houses;
    }

    @Override
    public int getCount() {
        return houses.size();
    }

    @Override
    public Object getItem(int i) {
        return houses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {

        HouseViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myhouse_setting, null);
            holder = new HouseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HouseViewHolder) convertView.getTag();
        }

        // Selection is set in both branches because a reused row may carry the previous house's
        // state; nothing in this adapter changes the default flag, so the selection moves only
        // when the list data changes and is redrawn.
        if (houses.get(position).isDeault()) {
            holder.addressView.setSelected(true);
        } else {
            holder.addressView.setSelected(false);
        }

        // The listener is attached on each bind so it captures this row's position; taps on the
        // default house's row are ignored.
        holder.addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!houses.get(position).isDeault()) {
                    listener.listener(position);
                }
            }
        });

        GetCellListBean.ListBean bean = houses.get(position).getMyHoustInfo();
        String address;
        // The community name is left out when the building name already contains it: community
        // "Park" with building "Park 3" and cell 2 gives "Park 3-2", while building "B3" gives
        // "Park-B3-2".
        if (bean.getBuildName().contains(bean.getCommunityName())) {
            address = bean.getBuildName() + "-" + bean.getCellNum();
        } else {
            address = bean.getCommunityName() + "-" + bean.getBuildName() + "-" + bean.getCellNum();
        }

        holder.addressView.setText(address);

        return convertView;
    }


    private static class HouseViewHolder {

        private TextView addressView;

        public HouseViewHolder(View convertView) {
            addressView = (TextView) convertView.findViewById(R.id.item_myhouse_tv_address);
        }
    }

}
