/*
 * Shows the details of one feedback item, whose id comes from the "id" intent extra, and lets the
 * user mark it solved, add a message or rate the handling. Data is requested through
 * FeedBackDetailsPresenter on every resume and on each local "feedback_details_push" broadcast.
 * Presenter results are posted to DetailsHandler as numbered messages, so the UI work happens in
 * handleMessage. bindFeedback writes into infoArray, imagePaths and replyList, which are the same
 * objects the adapter renders, then notifies the adapter. The flow for closing an item is: confirm
 * dialog, then updateFeedbackState("3"), then the evaluation dialog on success, then
 * confirmEvaluate, then finish on success.
 */
package com.torrovia.doorbellphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrovia.doorbellphone.adapter.FeedbackDetailAdapter;
import com.torrovia.doorbellphone.adapter.HorizontalPicAdapter;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.fragment.EvaluateFeedBackDialogFragment;
import com.torrovia.doorbellphone.callback.FeedbackCallback;
import com.torrovia.doorbellphone.presenter.FeedBackDetailsPresenter;
import com.torrovia.doorbellphone.net.body.bean.GetFeedbackBean;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.UserUtilLib;

import com.torrovia.doorbellphone.callback.ImageUrlCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.calvetra.smarthome.R;

/**
 * 意见反馈详情页
 */
public class ActivityFeedBackDetails extends BaseActivity implements FeedbackCallback, View.OnClickListener, EvaluateFeedBackDialogFragment.EvaluateCallback {
    //整体工单详情列表
    private RecyclerView recyclerView;
    /**
     * Message codes: 1 binds loaded data, 2 and 3 are the success and failure of a state update,
     * and 4 and 5 are the success and failure of an evaluation.
     */
    private DetailsHandler handler;
    private String userToken;
    private FeedbackDetailAdapter adapter;
    //首次加载标记，为1时不滚动到底部
    private int pageIndex = 1;
    //保存意见反馈详情
    private List<GetFeedbackBean.ListBean> replyList;
    //保存意见反馈图片地址
    private List<String> imagePaths;
    private FeedBackDetailsPresenter presenter;
    private FeedBackReceiver feedBackReceiver;
    private LocalBroadcastManager broadcastManager;
    private String feedbackId;
    /**
     * Five slots filled by bindFeedback in order: type name, number, report time text, state name
     * and message. They hold empty strings until the first load.
     */
    private String[] infoArray = {"", "", "", "", ""};
    /**
     * Non-null only while the solve-confirmation dialog is in use, which keeps
     * showSolveConfirmDialog from opening a second one.
     */
    private ConfirmDialog2 dialog = null;
    private TextView solveButton;
    private TextView addMessageButton;
    private TextView waitEvaluateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (broadcastManager != null) {
                if (feedBackReceiver != null) {
                    broadcastManager.unregisterReceiver(feedBackReceiver);
                    feedBackReceiver = null;
                    broadcastManager = null;
                }
            }
        }
        setContentView(R.layout.activity_feedback_details);
        // Created before the presenter so that presenter callbacks always find a handler to post
        // to.
        handler = new DetailsHandler(this);
        presenter = new FeedBackDetailsPresenter(this, this);
        initView();
        // Runs after initView. It needs the launching intent to carry extras, because getExtras()
        // is dereferenced directly.
        readIntentExtras();
        //注册反馈回复界面推送监听器
        feedBackReceiver = new FeedBackReceiver();
        IntentFilter filter = new IntentFilter("feedback_details_push");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(feedBackReceiver, filter);
    }

    /**
     * 读取intent中的附加值
     */
    private void readIntentExtras() {
        feedbackId = getIntent().getExtras().getString("id");
        userToken = readPreference("token");
        // These flags record that the details screen is open and for which id; onDestroy resets
        // them to "false" and "".
        savePreference("open_ActivityFeedBackDetails", "true");
        savePreference("open_ActivityFeedBackDetails_id", feedbackId);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.feedback_detail);
        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        int screenWidth = AppUtils.getScreenWidthAndHeight(this, 1);
        imagePaths = new ArrayList<>();
        replyList = new ArrayList<>();
        // The adapter keeps references to infoArray, imagePaths and replyList. bindFeedback
        // mutates them in place and must not reassign them, or the adapter would keep showing the
        // old objects.
        adapter = new FeedbackDetailAdapter(this, infoArray, imagePaths, replyList, screenWidth, new HorizontalPicAdapter.PicClickListener() {
            @Override
            public void listenter(String url) {
                Intent mIntent = new Intent(ActivityFeedBackDetails.this, ActivityPicDetailsLook.class);
                // A fixed query suffix is appended to the tapped picture URL before it is handed
                // to the viewer activity.
                url += "?imageMogr2/interlace/1";
                mIntent.putExtra("path", url);
                mIntent.putExtra("jumpType", 0);
                startActivity(mIntent);
                overridePendingTransition(com.garleno.zzwcamear.R.anim.fade_in, com.garleno.zzwcamear.R.anim.fade_out);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets readIntentExtras pick up the new id. The following
        // onResume then reloads data for it.
        setIntent(intent);
        readIntentExtras();
    }

    @Override
    public void getDataBack(CommonBean bean) {
        // A null result is reported as a failed request; otherwise the bean is handed to the
        // handler as message 1.
        GetFeedbackBean mBean = (GetFeedbackBean) bean;
        if (mBean != null) {
            Message message = handler.obtainMessage();
            message.obj = mBean;
            message.what = 1;
            handler.sendMessage(message);
        } else {
            ToastUtils2.showToast(getString(R.string.request_fail));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_question_slove://问题已解决
                AnalyticsUtils.onEvent(this, "btn_click_problem_confirm");
                showSolveConfirmDialog();
                break;
            case R.id.tv_add_message://继续留言
                AnalyticsUtils.onEvent(this, "btn_click_problem_continue");
                intent = new Intent(ActivityFeedBackDetails.this, ActivityAddFeedBack.class);
                intent.putExtra("id", feedbackId);
                intent.putExtra("openType", "addMsg");
                // Passes the displayed type name, which is still "" if the user taps before the
                // first load completes.
                intent.putExtra("type", infoArray[0]);
                startActivity(intent);
                break;
            case R.id.tv_wait_evaluate://等待您评价
                showEvaluateDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Reloading on every resume also refreshes the list after returning from
            // ActivityAddFeedBack.
            presenter.getData(userToken, feedbackId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销反馈回复界面推送监听器
        if (broadcastManager != null) {
            if (feedBackReceiver != null) {
                broadcastManager.unregisterReceiver(feedBackReceiver);
                broadcastManager = null;
                feedBackReceiver = null;
            }
        }
        savePreference("open_ActivityFeedBackDetails", "false");
        savePreference("open_ActivityFeedBackDetails_id", "");
    }

    @Override
    public void diaolgDissmiss() {

    }

    @Override
    public void confirmEvaluate(String score, int operate) {
        //确认评价
        presenter.confirmEvaluate(userToken, feedbackId, operate, score);
    }

    @Override
    public void updateFeedBackCallBack(boolean isSucceed) {
        //回调意见反馈更新结果 isSucceed是否更新成功
        if (isSucceed) {
            // Message 2 leads to the evaluate button and dialog; message 3 has no visible effect.
            sendUiMessage(2);
        } else {
            sendUiMessage(3);
        }
    }

    @Override
    public void contentFeedbackCallBack(boolean isSucceed) {
        //回调评价结果 isSucceed是否评价成功
        if (isSucceed) {
            sendUiMessage(4);
        } else {
            sendUiMessage(5);
        }
    }

    private class FeedBackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("feedback_details_push")) {
                // This rereads the activity's own intent, not the broadcast, so the current
                // feedbackId is reloaded with a freshly read token.
                readIntentExtras();
                // A reply was pushed for this order, so its details are requested again.
                presenter.getData(userToken, feedbackId);
            }
        }
    }

    private static class DetailsHandler extends Handler {

        /**
         * The weak reference lets the activity be collected while messages are still queued.
         * Messages that arrive after that are ignored.
         */
        WeakReference<ActivityFeedBackDetails> activityRef;

        public DetailsHandler(ActivityFeedBackDetails activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityFeedBackDetails activity = activityRef.get();
            if (activity != null) {
                GetFeedbackBean bean;
                switch (msg.what) {
                    case 1:
                        bean = (GetFeedbackBean) msg.obj;
                        activity.bindFeedback(bean);
                        break;
                    case 2://确认操作返回成功
                        activity.showEvaluateButton();
                        // The item is now waiting for evaluation, so the buttons switch and the
                        // rating dialog opens at once, without waiting for a reload.
                        activity.showEvaluateDialog();
                        break;
                    case 3://确认操作返回失败
                        break;
                    case 4:
                        // A successful evaluation closes the screen.
                        activity.finish();
                        break;
                    case 5:
                        ToastUtils2.showToast(activity.getString(R.string.appraise_fail_retry));
                        break;
                }
            }
        }
    }

    private void bindFeedback(GetFeedbackBean mBean) {
        int type = mBean.getType();
        // Maps type codes to labels; for example, 100 gives system_suggest and 2 gives suggest.
        // Any unlisted code yields an empty label.
        String typeName = type == 0 ? getString(R.string.other) :
                (type == 1 ? getString(R.string.repairs) :
                        (type == 2 ? getString(R.string.suggest) :
                                (type == 3 ? getString(R.string.complaints) :
                                        (type == 100 ? getString(R.string.system_suggest) :
                                                (type == 101 ? getString(R.string.system_bug) : "")))));
        infoArray[0] = typeName;
        String number = mBean.getNum();
        infoArray[1] = number;
        long reportTime = mBean.getTime();
        infoArray[2] = UserUtilLib.timeLong2Str(reportTime);
        int state = mBean.getState();
        // Buttons follow the same state codes as the label below: 3 shows the evaluate button, 4 a
        // disabled closed label, and anything else the solve and add-message buttons.
        updateActionButtons(state);
        //0 等待管理员处理、1 处理中、2 已处理、3 待评价、4 已关闭
        String stateName = state == 0 ? getString(R.string.await_manager_deal) :
                state == 1 ? getString(R.string.deal) :
                        state == 2 ? getString(R.string.dealed) :
                                state == 3 ? getString(R.string.await_appraise) :
                                        state == 4 ? getString(R.string._closed) : "";
        infoArray[3] = stateName;
        String msg = mBean.getMsg();
        infoArray[4] = msg;
        // The picture list is cleared immediately, but in the image branch it is only refilled
        // when the URL callback fires.
        imagePaths.clear();
        String imgs = mBean.getImgs();
        // Without pictures the replies are bound at once; with pictures, binding waits until the
        // URLs are resolved. getList() must not return null, since addAll would throw.
        if (TextUtils.isEmpty(imgs)) {
            replyList.clear();
            List<GetFeedbackBean.ListBean> list = mBean.getList();
            replyList.addAll(list);
            adapter.notifyDataSetChanged();
            synchronized (adapter) {
                // The first bind leaves the list at the top and bumps pageIndex from 1 to 2. Every
                // later bind, such as after a push or a resume, scrolls toward the last item.
                if (pageIndex != 1) {
                    //数据填充完毕后，显示到最后一条数据上
                    recyclerView.smoothScrollToPosition(adapter.getItemCount());
                } else {
                    pageIndex++;
                }
            }
        } else {
            // imgs holds comma-separated entries, which are resolved to display URLs before the
            // list is refreshed.
            String[] split = imgs.split(",");
            String token = readPreference("token");
            //先获取图片地址，再刷新列表
            AppUtils.getOrderImagUrl(Arrays.asList(split), token, this, new ImageUrlCallback() {
                @Override
                public void result(List<String> list) {
                    // Resolved URLs are appended in the order the callback returns them.
                    imagePaths.addAll(list);
                    replyList.clear();
                    replyList.addAll(mBean.getList());
                    adapter.notifyDataSetChanged();
                    synchronized (adapter) {
                        if (pageIndex != 1) {
                            //数据填充完毕后，显示到最后一条数据上
                            recyclerView.smoothScrollToPosition(adapter.getItemCount());
                        } else {
                            pageIndex++;
                        }
                    }
                }
            });
        }
    }

    /**
     * 发送网络请求后回调之后需要更新ui操作时发送该消息
     *
     * @param msgId handler.what
     */
    protected void sendUiMessage(int msgId) {
        if (handler != null) {
            // Drops a request if the same code is already queued. For example, two quick success
            // callbacks for code 4 produce a single finish.
            if (!handler.hasMessages(msgId)) {
                handler.sendEmptyMessage(msgId);
            }
        }
    }

    private void updateActionButtons(int state) {
        // State 3 (awaiting evaluation): the two action buttons are hidden and a clickable
        // evaluate button is shown.
        if (state == 3) {
            findViewById(R.id.tv_question_slove).setVisibility(View.GONE);
            findViewById(R.id.tv_add_message).setVisibility(View.GONE);
            //显示等待您评价按钮
            waitEvaluateText = (TextView) findViewById(R.id.tv_wait_evaluate);
            waitEvaluateText.setVisibility(View.VISIBLE);
            waitEvaluateText.setOnClickListener(this);
        } else if (state == 4) {
            findViewById(R.id.tv_question_slove).setVisibility(View.GONE);
            findViewById(R.id.tv_add_message).setVisibility(View.GONE);
            waitEvaluateText = (TextView) findViewById(R.id.tv_wait_evaluate);
            waitEvaluateText.setVisibility(View.VISIBLE);
            waitEvaluateText.setText(R.string._closed);
            waitEvaluateText.setBackgroundResource(R.drawable.btn_bg_feedback_closed);
            waitEvaluateText.setTextColor(getResources().getColor(R.color.white_gray));
            waitEvaluateText.setClickable(false);
        } else {
            solveButton = (TextView) findViewById(R.id.tv_question_slove);
            solveButton.setVisibility(View.VISIBLE);
            //显示 问题已解决、继续留言按钮
            solveButton.setOnClickListener(this);
            addMessageButton = (TextView) findViewById(R.id.tv_add_message);
            addMessageButton.setVisibility(View.VISIBLE);
            addMessageButton.setOnClickListener(this);
        }

    }

    private void showSolveConfirmDialog() {
        // The dialog is only built when none exists; dismissDialog clears the field so the next
        // tap builds a fresh one.
        if (dialog == null) {
            //确认关闭显示的dialog
            dialog = ConfirmDialog2.with(this).setRightText(getString(R.string.button_ok)).
                    setLeftText(getString(R.string.cancel)).
                    setContent(getString(R.string.is_deal_problem)).
                    onRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            // Requests state 3 (awaiting evaluation). The outcome returns through
                            // updateFeedBackCallBack.
                            updateFeedbackState("3");
                            AnalyticsUtils.onEvent(ActivityFeedBackDetails.this, "btn_click_problem_to_confirm_again");
                        }
                    }).
                    onLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            AnalyticsUtils.onEvent(ActivityFeedBackDetails.this, "btn_click_problem_confirm_cancel");
                        }
                    }).show();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            // The field is reset only after an actual dismiss of a showing dialog.
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * 确认是否评价意见反馈的对话框
     */
    private void showEvaluateDialog() {
        // A new fragment is shown on each call under the tag "evaluateDialog", and the user can
        // cancel it.
        EvaluateFeedBackDialogFragment evaluateFeedBackDialogFragment = new EvaluateFeedBackDialogFragment();
        evaluateFeedBackDialogFragment.setCancelable(true);
        evaluateFeedBackDialogFragment.show(getSupportFragmentManager(), "evaluateDialog");
    }

    /**
     * 显示等待您评价按钮
     */
    private void showEvaluateButton() {
        // Matches the state 3 branch of updateActionButtons and is applied as soon as the state
        // update succeeds.
        findViewById(R.id.tv_question_slove).setVisibility(View.GONE);
        findViewById(R.id.tv_add_message).setVisibility(View.GONE);
        waitEvaluateText = (TextView) findViewById(R.id.tv_wait_evaluate);
        waitEvaluateText.setVisibility(View.VISIBLE);
        waitEvaluateText.setOnClickListener(this);
    }

    /**
     * 更新意见反馈状态
     *
     * @param state 意见反馈状态
     */
    protected void updateFeedbackState(String state) {
        // The state is sent as a string code; the result comes back in updateFeedBackCallBack.
        presenter.updateFeedBackState(userToken, feedbackId, state);
    }
}
