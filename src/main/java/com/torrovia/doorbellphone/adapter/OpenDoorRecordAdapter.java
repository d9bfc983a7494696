/*
 * Shows open-door records as rows with a location title, unlock method, body temperature and open
 * time, and reports taps to an OnRecordSelectListener by row position. getView fills each row from
 * one record. The open type code picks a fixed label. The temperature text picks a normal or
 * abnormal icon and colour, and both are hidden when the reading is missing. The open time string
 * is cut into a date and a clock time. The record list is held by reference, so the caller changes
 * it and then calls notifyDataSetChanged.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.doorbellphone.net.body.bean.GetOpenDoorRecordBean;

import java.util.ArrayList;

import net.calvetra.smarthome.R;

public class OpenDoorRecordAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GetOpenDoorRecordBean.ListBean> records;
    private OnRecordSelectListener listener;

    public OpenDoorRecordAdapter(Context context, ArrayList<GetOpenDoorRecordBean.ListBean> records, OnRecordSelectListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OpenDoorRecordViewHolder holder;
        if (convertView == null) {
            // The view holder is built once per inflated row and reused later through the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record_opendoor, null);
            holder = new OpenDoorRecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OpenDoorRecordViewHolder) convertView.getTag();
        }
        GetOpenDoorRecordBean.ListBean record = records.get(position);
        String type = record.getOpenType();
        // A switch on a String throws NullPointerException if getOpenType returns null. A code
        // outside "0" to "18" is shown as unknown.
        switch (type) {
            case "0":
                holder.typeView.setText("未知开锁");
                break;
            case "1":
                holder.typeView.setText("门卡开锁");
                break;
            case "2":
                holder.typeView.setText("呼叫开锁");
                break;
            case "3":
                holder.typeView.setText("密码开锁");
                break;
            case "4":
                holder.typeView.setText("手机NFC开锁");
                break;
            case "5":
                holder.typeView.setText("近距离wifi开锁");
                break;
            case "6":
                holder.typeView.setText("近距离蓝牙开锁");
                break;
            case "7":
                holder.typeView.setText("远距离开锁");
                break;
            case "8":
                holder.typeView.setText("微信开锁");
                break;
            case "9":
                holder.typeView.setText("临时密码开锁");
                break;
            case "10":
                holder.typeView.setText("人脸识别开锁");
                break;
            case "11":
                holder.typeView.setText("二维码开锁");
                break;
            case "12":
                holder.typeView.setText("快照开锁");
                break;
            case "13":
                holder.typeView.setText("身份证开锁");
                break;
            case "14":
                holder.typeView.setText("门内开关开锁");
                break;
            case "15":
                holder.typeView.setText("消防开关开锁");
                break;
            case "16":
                holder.typeView.setText("三方开锁");
                break;
            case "17":
                holder.typeView.setText("人证合一开锁");
                break;
            case "18":
                holder.typeView.setText("访客白名单开锁");
                break;
            default:
                holder.typeView.setText("未知开锁");
                break;

        }
        //体温
        String bodyTempStr = record.getBodyTemp();
        // A missing or unparsable temperature leaves temp at 0. Double.parseDouble throws for null
        // and for text such as "" or "abc", and the catch lets the row still be drawn.
        double temp = 0;
        try {
            temp = Double.parseDouble(bodyTempStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only values strictly above 37.3 use the abnormal icon and colour, so 37.3 counts as
        // normal and 37.4 as abnormal.
        if ((temp) > 37.3) {
            holder.picView.setBackgroundResource(R.drawable.call_opendoor_bodytemp_abnormal);
            holder.tempView.setTextColor(Color.parseColor("#FF2746"));
        } else {
            holder.picView.setBackgroundResource(R.drawable.call_opendoor_bodytemp_normal);
            holder.tempView.setTextColor(Color.parseColor("#2C9AFF"));
        }
        // Built from the raw string, not the parsed number, so the text keeps the server's
        // formatting.
        String nameStr = "体温:" + bodyTempStr + "°";
        holder.tempView.setText(nameStr);
        // Zero means no reading, whether it comes from the data or from a failed parse, so both
        // the text and the icon are hidden; INVISIBLE keeps their space in the layout. Example:
        // "36.5" shows the normal style, while "abc" hides both.
        if (temp == 0) {
            holder.tempView.setVisibility(View.INVISIBLE);
            holder.picView.setVisibility(View.INVISIBLE);
        } else {
            holder.tempView.setVisibility(View.VISIBLE);
            holder.picView.setVisibility(View.VISIBLE);
        }

        //标题
        String name = record.getCommunityName();
        String build = record.getBuildName();
        String cell = record.getCellName();
        // Community, building and cell names are joined with no separator, and string
        // concatenation writes a null part as "null".
        holder.titleView.setText(name + build + cell);



        /**
         * 开锁时间
         */
        String timeDayStr = "" + record.getOpenTime();
        String dayStr = TextUtils.concat(
                timeDayStr.substring(0, 4), ".",
                timeDayStr.substring(4, 6), ".",
                timeDayStr.substring(6, 8)).toString();
        String hourStr = TextUtils.concat(
                timeDayStr.substring(8, 10), ":",
                timeDayStr.substring(10, 12)).toString();
        holder.timeView.setText(dayStr + " " + hourStr);

        //点击事件
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSeleRecord(position);
                }
            }
        });
        return convertView;
    }

    public interface OnRecordSelectListener {
        void onSeleRecord(int position);
    }

    /**
     * Looks up each row's views once, when the row is inflated.
     */
    private class OpenDoorRecordViewHolder {
        ImageView picView;
        TextView titleView;
        TextView typeView;
        TextView tempView;
        TextView timeView;
        ConstraintLayout itemLayout;


        public OpenDoorRecordViewHolder(View root) {
            picView = root.findViewById(R.id.iv_bodytemp_pic);
            titleView = root.findViewById(R.id.tv_opentitle);
            typeView = root.findViewById(R.id.tv_opentype);
            tempView = root.findViewById(R.id.tv_bodytemp);
            timeView = root.findViewById(R.id.tv_time_day);
            itemLayout = root.findViewById(R.id.cl_item_opendoorrecord);
        }
    }
}
