/*
 * Shows alarm records in a list. A record with no prodate is shown as a received alarm: terminal
 * name, receive date, alarm type and address. A record with a prodate is shown as an operation: a
 * status text from DeviceStatus.getAlarmStatus for its operation type, the operation date and the
 * operation text. Both layouts trim the last two characters of the date and hide an empty address.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovia.doorbellphone.model.DeviceStatus;
import com.torrovia.doorbellphone.model.RecordAlarm;

import java.util.ArrayList;

import net.calvetra.smarthome.R;

public class RecordAlarmAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RecordAlarm> records;

    public RecordAlarmAdapter(Context context, ArrayList<RecordAlarm> records) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RecordAlarmViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new RecordAlarmViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_record_alarm, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_tername);
            viewHolder.dateView = (TextView) view.findViewById(R.id.tv_recvdate);
            viewHolder.typeView = (TextView) view.findViewById(R.id.tv_armtype);
            viewHolder.addressView = (TextView) view.findViewById(R.id.tv_teraddr);
            view.setTag(viewHolder);
        } else {
            // Recycled rows are cleared and the address view made visible again, since an earlier
            // bind may have hidden it.
            viewHolder = (RecordAlarmViewHolder) view.getTag();
            viewHolder.nameView.setText("");
            viewHolder.dateView.setText("");
            viewHolder.typeView.setText("");
            viewHolder.addressView.setText("");
            viewHolder.addressView.setVisibility(View.VISIBLE);

        }

        String datetime = "";
        RecordAlarm recordAlarm = records.get(i);

        // A null prodate selects the received-alarm layout.
        if (recordAlarm.getProdate() == null) {
            datetime = recordAlarm.getRecvdate();
            try {
                // Drops the last two characters, so a 21-character string keeps 19. A null string,
                // or one shorter than two characters, throws, and the date is left blank.
                datetime = datetime.substring(0, datetime.length() - 2);
            } catch (Exception e) {
                e.printStackTrace();
                datetime = "";
            }

            viewHolder.nameView.setText(recordAlarm.getTername());
            viewHolder.dateView.setText(datetime);
            viewHolder.typeView.setText(recordAlarm.getArmtype());
            // getTeraddr must not be null here; an empty address hides the address view.
            if (recordAlarm.getTeraddr().equals("")) {
                viewHolder.addressView.setVisibility(View.GONE);
            } else {
                viewHolder.addressView.setText(recordAlarm.getTeraddr());
            }

        } else {
            datetime = recordAlarm.getProdate();
            try {
                datetime = datetime.substring(0, datetime.length() - 2);
            } catch (Exception e) {
                e.printStackTrace();
                datetime = "";
            }
            // operationtype is parsed with Integer.valueOf, so it must be a numeric string.
            viewHolder.nameView.setText(DeviceStatus.getAlarmStatus(context,Integer.valueOf(recordAlarm.getOperationtype())));
            viewHolder.dateView.setText(datetime);
            viewHolder.typeView.setText(recordAlarm.getOperation());
            // In this layout the literal text "null" also counts as no address.
            if (recordAlarm.getTeraddr().equals("") || recordAlarm.getTeraddr().equals("null")) {
                viewHolder.addressView.setVisibility(View.GONE);
            } else {
                viewHolder.addressView.setText(recordAlarm.getTeraddr());
            }
        }
        return view;
    }

    class RecordAlarmViewHolder {
        TextView nameView = null;
        TextView dateView = null;
        TextView typeView = null;
        TextView addressView = null;

    }
}
