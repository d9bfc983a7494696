/*
 * Backs a ListView of plain text rows built in code. Each row is a centred TextView coloured by
 * comparing its text with selectText, and its click listener passes the row's position back
 * through PopItemClickListener. The list and the selection are fixed at construction.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a popup menu. The row whose text equals selectText is highlighted; a tap reports the
 * row position to the listener.
 */
public class CameraPopLvAdapter extends BaseAdapter {

    public interface PopItemClickListener {
        void listener(int position);
    }

    private List<String> list;
    private String selectText;
    private Context context;
    private PopItemClickListener popItemClickListener;

    public CameraPopLvAdapter(List<String> list, String selectText, Context context, PopItemClickListener popItemClickListener) {
        this.list = list;
        this.selectText = selectText;
        this.context = context;
        this.popItemClickListener = popItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty menu instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are taken to be TextViews made by this method; new ones get centring and
        // 12 dp padding once (36 px at density 3).
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
        String text = list.get(position);
        textView.setText(text);
        // Blue 0x2196F3 marks the selected text and dark grey 0x333333 the rest; a null selectText
        // leaves every row grey.
        textView.setTextColor(text.equals(selectText) ? Color.rgb(0x21, 0x96, 0xF3) : Color.rgb(0x33, 0x33, 0x33));
        // Set again on every bind because a recycled view may have shown another position.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popItemClickListener != null) {
                    popItemClickListener.listener(position);
                }
            }
        });
        return textView;
    }
}
