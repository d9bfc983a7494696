/*
 * onCreateView builds a fresh ListView and adapter each time, then calls loadData; subclasses add
 * to listData, which their adapters are built on, and call refresh so the view picks up the
 * change.
 */
package com.garleno.com.zzwcamera.diywidget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing choices; a tap hands the chosen item to the listener and closes the dialog.
 * Subclasses give the adapter and fill listData.
 */
public abstract class DialogListviewFragment extends DialogFragment {

    public interface onItemClickListerner {
        void onClickListerner(Object obj);
    }

    protected onItemClickListerner listener;
    /**
     * Shared between the subclass, which fills it, and the adapter, which reads it; row positions
     * are indexes into this list.
     */
    protected List<Object> listData = new ArrayList<Object>();
    protected BaseAdapter adapter;
    protected ListView listView;

    public DialogListviewFragment(onItemClickListerner listener) {
        this.listener = listener;
    }

    protected abstract BaseAdapter createAdapter();

    /**
     * Fills listData; called once the list is shown.
     */
    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        // The adapter is made before loadData runs, so a refresh from a load that finishes at once
        // already finds it.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClickListerner(listData.get(position));
                }
                // The dialog closes on any tap, with or without a listener.
                dismiss();
            }
        });
        loadData();
        return listView;
    }

    protected void refresh() {
        // Before onCreateView there is no adapter, and a refresh then does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
