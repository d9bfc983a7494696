/*
 * Shows a dialog with no title and a transparent background, displaying tip text passed in under
 * the "member_tips" argument. Its confirm button closes the hosting activity and reports result
 * code 2, so the dialog and its activity end together.
 */
package com.torrovia.doorbellphone.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import net.calvetra.smarthome.R;

public class AddMemberDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs ahead of the
        // inflation below.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_addmemberdialog,
                container);

        TextView textView = (TextView) view.findViewById(R.id.member_tips);

        // Requires arguments to have been set; with no bundle, getArguments() returns null and
        // this line throws.
        textView.setText(getArguments().getString("member_tips"));

        view.findViewById(R.id.add_success).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Result code 2 is what the caller that started this activity for a result
                        // receives in its result callback.
                        getActivity().setResult(2);
                        getActivity().finish();
                    }
                });

        return view;

    }
}
