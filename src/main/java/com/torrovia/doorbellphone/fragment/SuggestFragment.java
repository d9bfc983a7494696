/*
 * Lets the user type feedback and send it to the server. A text watcher enables the commit button
 * only while there is text and keeps the character counter updated. A tap shows a loading dialog
 * and calls commitFeedback, which posts the text with a device-info suffix and registers this
 * fragment as the Retrofit callback. Both callbacks return early if the fragment is detached;
 * otherwise they dismiss the dialog and show a toast. Success also closes the page.
 */
package com.torrovia.doorbellphone.fragment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrovia.doorbellphone.ActivitySuggestion;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.SimpleTextWatcher;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.api.CommonServiceApi;
import com.torrovia.doorbellphone.net.body.request.RCreatFeedback;
import com.torrovia.doorbellphone.net.core.RequestApi;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Locale;

import net.calvetra.smarthome.R;

public class SuggestFragment extends ActivitySuggestion.BaseSuggestFragment implements View.OnClickListener, Callback<CommonBean> {

    private Button commitButton;
    private EditText inputEdit;
    private LoadingDialog loadingDialog;
    /**
     * Counter text; 37 typed characters give "37/500". Nothing here limits the input to 500.
     */
    private String numHintFormat = "%d/500";
    private TextView numHintView;
    /**
     * Loaded by loadDrawables at the end of initViews, before the user can type, so the watcher
     * always has both backgrounds.
     */
    private Drawable enabledBackground;
    private Drawable disabledBackground;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_suggest_commit:
                AnalyticsUtils.onEvent(getActivity(), "btn_click_feedback_confirm");
                // Shown before the request; both callbacks dismiss it while the page is attached.
                loadingDialog = LoadingDialog.with(getActivity()).loadingDescText(getString(R.string.awaiting)).show();
                commitFeedback();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_suggest, null);
        initViews(root);
        return root;
    }

    @Override
    public void onFailure(Call<CommonBean> call, Throwable t) {
        t.printStackTrace();
        // The page was left before the answer came, so there is nothing to show it on.
        if (!isAdded()) return;
        dismissLoading();
        ToastUtils2.showToast(getString(R.string.commit_fail) + t.getMessage());
    }

    @Override
    public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
        CommonBean respBean = response.body();
        if (!isAdded()) return;
        dismissLoading();
        // An error value of 0 means the server accepted the feedback. An HTTP error or an empty
        // body gives no bean; the HTTP status is shown then.
        if (respBean != null && respBean.getError() == 0) {
            ToastUtils2.showToast(getString(R.string.commit_success));
            closePage();
        } else {
            ToastUtils2.showToast(getString(R.string.commit_fail) + (respBean == null ? response.code() : respBean.getErrormsg()));
        }
    }

    private void initViews(View root) {
        commitButton = (Button) root.findViewById(R.id.btn_suggest_commit);
        inputEdit = (EditText) root.findViewById(R.id.et_suggest_inputContainer);
        numHintView = (TextView) root.findViewById(R.id.tv_suggest_inputNumHint);

        inputEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if (length != 0 && !commitButton.isEnabled()) {
                    commitButton.setBackground(enabledBackground);
                    commitButton.setEnabled(true);
                } else if (length == 0) {
                    commitButton.setBackground(disabledBackground);
                    commitButton.setEnabled(false);
                }
                // A fixed locale keeps the digit formatting of the counter independent of the
                // device language.
                numHintView.setText(String.format(Locale.CHINA, numHintFormat, s.length()));
            }
        });
        commitButton.setOnClickListener(this);
        loadDrawables();
    }

    /**
     * Reads the token, community_id and cell_id from the "app" preferences and passes 101 and an
     * empty string to the request as they are. The typed text is sent with the device suffix
     * appended.
     */
    private void commitFeedback() {
        CommonServiceApi req = RequestApi.getInstance().getRequestAdapter();

        String token = AppUtils.ReadSharedPerference("app","token");
        String communityId = AppUtils.ReadSharedPerference("app","community_id");
        String cellId = AppUtils.ReadSharedPerference("app","cell_id");
        // The suffix starts with two spaces and "PhoneInfo", the marker that SuggestDetailFragment
        // cuts off when it shows messages.
        String contentSuffix = "  PhoneInfo:{brand:" + Build.BRAND + ",model:" + Build.MODEL + ",version:" + AppUtils.getAppVersionName(getActivity()) + "}";
        String content = inputEdit.getText().toString() + contentSuffix;
        RCreatFeedback body = new RCreatFeedback(token, communityId, cellId, 101, content,"");
        req.createFeedback(body).enqueue(this);
    }

    private void loadDrawables() {
        // getResources needs the fragment to be attached, and initViews runs inside onCreateView,
        // where it is.
        disabledBackground = getResources().getDrawable(R.drawable.btn_gray_noclick);
        enabledBackground = getResources().getDrawable(R.drawable.btn_login_selector_normal);
    }

    /**
     * Clears the field after dismissing, so a late or repeated callback does nothing.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
