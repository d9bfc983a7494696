/*
 * Shows door call records and supports a multi-select edit mode. Selection is kept in two places:
 * the ids in selectedIds and the select flag on each record, which the row's check icon mirrors. A
 * row click toggles selection only in edit mode. In every case it then reports the position and
 * mode through onRecordSelectDel and the selected count through observerView. setEditxModel flips
 * edit mode and redraws; while not in edit mode, each record's flag is cleared as its row is
 * bound.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovia.doorbellphone.net.body.bean.GetCallLogBean;

import java.util.ArrayList;

import net.calvetra.smarthome.R;

public class CallLogAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is held by reference, so changes the owner makes show on the next redraw.
     */
    private ArrayList<GetCallLogBean.ListBean> callLogs;
    private CallLogCallback callback;
    /**
     * Ids of records picked in edit mode; their count is sent to observerView after each change.
     */
    private ArrayList<String> selectedIds;
    private boolean editMode;

    public CallLogAdapter(Context context, ArrayList<GetCallLogBean.ListBean> callLogs, CallLogCallback callback) {
        this.callLogs = callLogs;
        this.context = context;
        this.callback = callback;
        selectedIds = new ArrayList<>();
    }

    /**
     * Empties the id list and reports zero to the callback. Record select flags are not changed
     * here.
     */
    public void clearMultilistData() {
        selectedIds.clear();
        if (null != callback) {
            callback.observerView(selectedIds.size());
        }
    }

    @Override
    public int getCount() {
        return callLogs.size();
    }

    public boolean getEditxModle() {
        return editMode;
    }

    @Override
    public Object getItem(int position) {
        return callLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<String> getMultiListData() {
        return selectedIds;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final CallLogViewHolder holder;

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_record_door, null);
            holder = new CallLogViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CallLogViewHolder) view.getTag();
        }

        GetCallLogBean.ListBean bean = callLogs.get(position);
        // calltime becomes its decimal digit string and is sliced at fixed offsets. Characters
        // 0-3, 4-5 and 6-7 form the day, and 8-9 and 10-11 form the clock. A value with fewer than
        // 12 digits throws StringIndexOutOfBoundsException.
        String time = "" + bean.getCalltime();
        String date = TextUtils.concat(time.substring(0, 4), "/", time.substring(4, 6), "/", time.substring(6, 8)).toString();
        String clock = TextUtils.concat(time.substring(8, 10), ":", time.substring(10, 12)).toString();

        // Outside edit mode, each bound record is deselected and its check icon hidden.
        if (!editMode) {
            callLogs.get(position).setSelect(false);
            holder.checkIcon.setVisibility(View.GONE);
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
        }
        holder.timeClockView.setText(clock);
        holder.dayView.setText(date);

        // Records with an image get a capture icon to the left of the clock text. The bounds must
        // be set because setCompoundDrawables draws using the drawable's own bounds.
        if (!TextUtils.isEmpty(callLogs.get(position).getImg())) {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.record_capture_pic_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.timeClockView.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.timeClockView.setCompoundDrawables(null, null, null, null);
        }

        // Call types 1, 2 and 3 show the incoming icon and the caller name. Every other type is
        // shown as outgoing, titled by its calleeType.
        switch (bean.getCallType()) {
            case 1:
            case 2:
            case 3:
                holder.typeIcon.setBackgroundResource(R.drawable.incall_pic);
                // Among these, types 1 and 3 get the caller label and type 2 the manager label.
                switch (bean.getCallType()) {
                    case 0:
                        holder.titleView.setText(R.string.user_call);
                        break;
                    case 1:
                    case 3:
                        holder.titleView.setText(R.string.caller);
                        break;
                    case 4:
                        holder.titleView.setText(R.string.indoor_call);
                        break;
                    case 2:
                        holder.titleView.setText(R.string.manager_call);
                        break;
                    default:
                        holder.titleView.setText(R.string.other);
                        break;
                }
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(bean.getCallName());
                break;
            default:
                // outgoing record: monitoring a door or calling the manager
                holder.typeIcon.setBackgroundResource(R.drawable.outcall_pic);
                // calleeType 2 shows the call-manager title; any other value shows the
                // monitor-door title.
                if (bean.getCalleeType() != 2) {
                    holder.titleView.setText(R.string.monitor_door);
                } else {
                    holder.titleView.setText(R.string.call_manager2);
                }
                holder.titleView.setVisibility(View.VISIBLE);
                holder.contentView.setVisibility(View.GONE);
                break;
        }

        // The check state comes from the record's flag, so it survives row recycling.
        holder.checkIcon.setSelected(callLogs.get(position).isSelect());

        // A new listener is attached on every bind, capturing this position and holder.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != callback) {
                    if (editMode) {
                        String callId = callLogs.get(position).getId();
                        // The id and the record flag are added or removed together so the two
                        // selection stores stay in step.
                        if (selectedIds.contains(callId)) {

                            selectedIds.remove(callId);
                            callLogs.get(position).setSelect(false);
                            holder.checkIcon.setSelected(false);
                        } else {

                            selectedIds.add(callId);
                            callLogs.get(position).setSelect(true);
                            holder.checkIcon.setSelected(true);
                        }
                    }
                    // Runs even outside edit mode, so the owner can handle a plain click using the
                    // mode flag.
                    callback.onRecordSelectDel(position, editMode);
                    callback.observerView(selectedIds.size());
                }
            }
        });

        return view;
    }

    /**
     * Fills the selection with every record's id in list order and reports the full count. Record
     * flags and check icons are not updated here.
     */
    public void selectAllData() {
        selectedIds.clear();
        int size = callLogs.size();
        for (int i = 0; i < size; i++) {
            selectedIds.add(callLogs.get(i).getId());
        }
        if (null != callback) {
            callback.observerView(selectedIds.size());
        }
    }

    /**
     * Each call flips the mode and redraws all rows, which shows or hides the check icons.
     */
    public void setEditxModel() {
        editMode = !editMode;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's views so recycled rows skip repeated findViewById lookups.
     */
    private class CallLogViewHolder {
        ImageView typeIcon;
        TextView titleView;
        TextView contentView;
        TextView timeClockView;
        TextView dayView;
        ImageView checkIcon;
        RelativeLayout itemLayout;

        public CallLogViewHolder(View view) {
            typeIcon = (ImageView) view.findViewById(R.id.iv_callin_or_callout);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            timeClockView = (TextView) view.findViewById(R.id.tv_time_clock);
            dayView = (TextView) view.findViewById(R.id.tv_time_day);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            checkIcon = (ImageView) view.findViewById(R.id.iv_itemrecord_selector);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_itemrecord);
        }
    }

    /**
     * onRecordSelectDel receives the clicked position and the current edit mode; observerView
     * receives the number of selected ids.
     */
    public interface CallLogCallback {
        void onRecordSelectDel(int position, boolean modle);

        void observerView(int size);
    }
}
