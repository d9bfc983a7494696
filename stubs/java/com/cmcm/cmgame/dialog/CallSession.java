// Stand-in for the game SDK's "not interested" dialog of its banner ads (obfuscated name kept; the SDK is not served): lists the reasons and reports the one chosen.
package com.cmcm.cmgame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

public class CallSession extends Dialog {
    private DislikeCallback dislikeCallback;

    public interface DislikeCallback {
        void onSelected(FilterWord item);
    }

    public CallSession(Activity activity, final List<FilterWord> filterWords) {
        super(activity);
        List<String> names = new ArrayList<>();
        for (FilterWord word : filterWords) {
            names.add(word.getName());
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(filterWords.get(position));
                }
            }
        });
        setContentView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setDislikeCallback(DislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }
}
