/*
 * Asks for a yes or no rating plus a written comment in a title-less, transparent dialog, and
 * hands both to the host activity through EvaluateCallback. The host is cast to that interface in
 * onAttach. It gets confirmEvaluate when confirm is pressed with non-empty text, and
 * diaolgDissmiss whenever the dialog is dismissed.
 */
package com.torrovia.doorbellphone.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

public class EvaluateFeedBackDialogFragment extends DialogFragment {
    private EvaluateCallback callback;
    private EditText messageInput;
    private RadioGroup resultGroup;
    private TextView confirmButton;
    /**
     * 1 for yes and 0 for no; it starts at 1 to match rb_yes, which init checks before the
     * listener is attached.
     */
    private int rating = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement EvaluateCallback.
        callback = (EvaluateCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏Title
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景为透明
        View v = inflater.inflate(R.layout.fragment_evaluate_feedback, container);
        init(v);
        return v;

    }

    private void init(View v) {
        confirmButton = (TextView) v.findViewById(R.id.tv_evaluate_confirm);
        messageInput = (EditText) v.findViewById(R.id.ed_msg);
        AppUtils.setHintTextSize(messageInput, getString(R.string.your_suggest));
        resultGroup = (RadioGroup) v.findViewById(R.id.rgp_result);
        resultGroup.check(R.id.rb_yes);
        resultGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_yes) {
                    rating = 1;
                } else if (checkedId == R.id.rb_no) {
                    rating = 0;
                }

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and only triggers a toast. Confirming does
                // not dismiss the dialog by itself.
                String message = messageInput.getText().toString().trim();
                if (!TextUtils.isEmpty(message)) {
                    if (callback != null) {
                        callback.confirmEvaluate(message, rating);
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.appraise_not_null, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Notifies the host on any dismissal, whether or not a rating was confirmed.
        if (callback != null) {
            callback.diaolgDissmiss();
        }
    }

    public interface EvaluateCallback {
        void confirmEvaluate(String message, int rating);

        void diaolgDissmiss();
    }
}
