/*
 * Builds the shared screen for controlling one learned remote-control appliance. It reads the
 * appliance and camera ids from the fragment arguments, inflates a base layout with a title, a
 * back button and a large icon, and places a subclass-supplied console layout inside it. Each time
 * the fragment resumes, it asks the user object for the keys already learned, and the result is
 * posted through a Handler so the subclass can reset every key drawable and then mark the learned
 * ones. Tapping a learned key either sends it to the appliance or opens a dialog to relearn,
 * delete or rename it, while an unlearned key opens ApplianceStudyActivity. Delete and rename
 * results also come back through the Handler, which shows a toast and fetches the learned keys
 * again.
 */
package com.garleno.zzwcamera.fragment.appliance_fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.MaterialDialog;
import com.torrovia.doorbellphone.diywidget.NotScrollListview;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.activity.ApplianceStudyActivity;
import com.garleno.zzwcamera.fragment.BaseLazyFragment;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwteccamera.model.ButtonStatus;

import java.util.ArrayList;

public abstract class AbsHomeApplicanceFragment extends BaseLazyFragment {
    /**
     * Message codes for mHandler. The send helpers drop a message when one with the same code is
     * still queued, so each code is pending at most once.
     */
    private final int ALREADY_STUDY_BUTTON = 1;
    private final int DEL_ALREADY_STUDY_BUTTON_SUCCESS = 2;
    private final int DEL_ALREADY_STUDY_BUTTON_FAIL = 3;
    private final int EDIT_ALREADY_STUDY_BUTTON_SUCCESS = 4;
    private final int EDIT_ALREADY_STUDY_BUTTON_FAIL = 5;

    /**
     * Filled from the fragment arguments in baseInitView and passed unchanged to every user
     * request and to the study screen extras.
     */
    protected String appliance_id;
    protected String ipc_id;
    protected String sensor_serial_number;
    protected String sensor_id;

    /**
     * When this string is non-empty, tapping a learned key sends it to the appliance at once
     * instead of offering the relearn, delete and rename dialog.
     */
    protected String control_home_appliace;
    /**
     * Read with getInt, so a missing "appliancetype" argument gives 0; only the value 3 enables
     * the rename option in showMaterialDialog.
     */
    protected int appliancetype;

    protected TextView tvTitle;
    protected Button btnBcak;
    private ImageView ivBigIcon;
    protected LinearLayout llBase;
    /**
     * Replaced by a fresh instance on every learned-key refresh, so flags for keys deleted since
     * the last fetch do not survive.
     */
    protected ButtonStatus buttonStatus;
    /**
     * Icon resource passed to the study screen; subclasses set it in their click handlers before
     * judgeValueOpenView runs, and -1 means none has been chosen yet.
     */
    protected int studyBigIcon = -1;

    private MaterialDialog materialDialog;
    /**
     * Bound to the thread that builds the fragment, so network callbacks, which may arrive on
     * another thread, reach the views only through this handler's messages.
     */
    private Handler mHandler = new Handler()    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)   {
                case ALREADY_STUDY_BUTTON:
                    ArrayList<SDKCommonDef.ApplianceScenceKeySceneInfo> key_scences = (ArrayList<SDKCommonDef.ApplianceScenceKeySceneInfo>) msg.obj;
                    //先将全部的按钮设置为默认的绘制
                    allViewSetDefaultDrawable();
                    //再取出之前的
                    buttonStatus = new ButtonStatus();
                    // Runs after the reset so that only keys in the latest list end up marked; a
                    // key deleted on the server falls back to the default drawable.
                    viewSetData(key_scences);
                    break;
                // Delete and edit results arrive after an asynchronous request, when the fragment
                // may already be detached, so isAdded is checked before getActivity and getString
                // are used.
                case DEL_ALREADY_STUDY_BUTTON_SUCCESS:
                    if(isAdded())   {
                        ProgressDialogManager.getManager().disShow();
                        ToastUtils.showToast(getActivity(), getString(R.string.del_success));
                        //重新获取学习的按钮
                        getAlreadyStudyButton();
                    }
                    break;
                case DEL_ALREADY_STUDY_BUTTON_FAIL:
                    if(isAdded())   {
                        ProgressDialogManager.getManager().disShow();
                        ToastUtils.showToast(getActivity(), getString(R.string.del_fail));
                    }
                    break;
                case EDIT_ALREADY_STUDY_BUTTON_SUCCESS:
                    if(isAdded())   {
                        ProgressDialogManager.getManager().disShow();
                        ToastUtils.showToast(getActivity(), getString(R.string.amend_success));
                        //重新获取学习的按钮
                        getAlreadyStudyButton();
                    }
                    break;
                case EDIT_ALREADY_STUDY_BUTTON_FAIL:
                    if(isAdded())   {
                        ProgressDialogManager.getManager().disShow();
                        ToastUtils.showToast(getActivity(), getString(R.string.amend_fail));
                    }
                    break;
            }
        }
    };;

    /**
     * 将全部的按钮设置为默认的绘制
     */
    protected abstract void allViewSetDefaultDrawable();

    protected abstract void viewSetData(ArrayList<SDKCommonDef.ApplianceScenceKeySceneInfo> key_scences);

    @Override
    protected void onDestroyRemove() {
        // Removing every pending message with a null token stops queued results from touching
        // views after the fragment is torn down.
        if(mHandler != null)    mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected View onLazyCreatView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_appliance_baseview, container, false);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void baseInitView(View contentView) {
        super.baseInitView(contentView);
        // Requires a non-null arguments Bundle; absent string keys simply read as null.
        Bundle extra = getArguments();
        appliance_id = extra.getString("appliance_id");
        ipc_id = extra.getString("ipc_id");
        sensor_serial_number = extra.getString("sensor_serial_number");
        sensor_id = extra.getString("sensor_id");
        control_home_appliace = extra.getString("control_home_appliace");
        appliancetype = extra.getInt("appliancetype");

        //返回按钮
        btnBcak = (Button) contentView.findViewById(R.id.but_menu_left);
        btnBcak.setVisibility(View.VISIBLE);
        btnBcak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isAdded check guards getActivity, which returns null once the fragment is
                // detached.
                if(isAdded())
                    getActivity().finish();
            }
        });

        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.start_learn);

        //初始化主布局
        ivBigIcon = (ImageView) contentView.findViewById(R.id.iv_fragmenthomeappliance_base);
        // The subclass supplies the icon resource, and it becomes the background of the header
        // image.
        ivBigIcon.setBackgroundResource(setHomeApplianceBigIcon());

        // The console is added after the base views are bound, and the subclass view fields are
        // assigned inside addConsoleView, so they exist before any refresh reaches
        // allViewSetDefaultDrawable.
        llBase = (LinearLayout) contentView.findViewById(R.id.ll_homeappliance_base);
        //将具体的布局加入到主布局中
        llBase.addView(addConsoleView());
    }

    /**
     * 将外部布局加载到基础布局中
     * @return
     */
    private View addConsoleView() {
        // Inflates the subclass layout without a parent, so the layout params set below replace
        // the root attributes from the XML: full width, content height, and a dp12 margin on the
        // left and right.
        int consoleLayoutId = consoleLayoutId();
        View inflateView = View.inflate(getActivity(), consoleLayoutId, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) getActivity().getResources().getDimension(R.dimen.dp12);
        layoutParams.rightMargin = (int) getActivity().getResources().getDimension(R.dimen.dp12);
        inflateView.setLayoutParams(layoutParams);
        //对加入的view进行初始化
        homeApplianceInitView(inflateView);
        // homeApplianceInitView has already run, so the subclass has bound its click listeners by
        // the time the view is attached.
        return inflateView;
    }

    /**
     * 设置主布局界面的大图标
     * @return
     */
    abstract int setHomeApplianceBigIcon();

    /**
     * 加载具体的控制家电布局
     * @return
     */
    abstract int consoleLayoutId();

    /**
     * 对外部布局进行初始化
     * 
     * @param view
     */
    protected abstract void homeApplianceInitView(View view);

    /**
     * Fetches again on every resume, which also covers returning from ApplianceStudyActivity after
     * a key has been learned.
     */
    @Override
    public void onResume() {
        super.onResume();
        //获取已经学习的按钮
        getAlreadyStudyButton();
    }

    /**
     * 获取已经学习的按钮
     */
    protected void getAlreadyStudyButton() {
        // The request uses only ipc_id and appliance_id; the answer is handed to mHandler instead
        // of touching views here.
        user.getAlreadyStudyApplianceButton(ipc_id, appliance_id, new Response() {
            @Override
            public void CallBackSuccess(Object callBack) {
                // The success payload is cast to GetAlreadyStudyApplianceButton, so the user
                // object must deliver that type for this request.
                ArrayList<SDKCommonDef.ApplianceScenceKeySceneInfo> key_scences = ((SDKCommonDef.GetAlreadyStudyApplianceButton) callBack).key_scences;
                    // Skips the message when the fragment is detached.
                    if(isAdded())   {
                        Message message = Message.obtain();
                        message.obj = key_scences;
                        message.what = ALREADY_STUDY_BUTTON;
                        sendHandlerMessage(message);
                    }
            }

            // A failure is ignored, so the screen keeps its last drawn state.
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode code) {
                //TODO tips

            }
        });
    }

    /**
     * 判断开关的值去更改界面或启动下一个界面
     *
     * @param keyNumber
     * @param key_scence_name
     * @param isStatusOn
     */
    protected void judgeValueOpenView(int keyNumber, String isAirCondition,
                                    String key_scence_name, boolean isStatusOn) {
        // isStatusOn tells whether the key is already learned. Example: if key 3 is learned and
        // control_home_appliace is empty, the option dialog opens; the same key with a non-empty
        // value is sent straight to the appliance; an unlearned key always opens the study screen.
        if(isStatusOn)   {
            if(TextUtils.isEmpty(control_home_appliace))    {
                showMaterialDialog(keyNumber, isAirCondition, key_scence_name, studyBigIcon);
            }else    {  //学习好的遥控器直接开关的逻辑
                controlAppliance(keyNumber);
            }
        }else    {
            StartStudyActivity(keyNumber, isAirCondition, key_scence_name, studyBigIcon);
        }
    }

    /**
     * 取反Drawable
     *
     * @param imageView
     */
    protected void setSwitchDrawable2Colour(ImageView imageView, boolean isOpen) {
        // Chooses between the open and closed switch images, set as the background rather than the
        // image source.
        if (isOpen) {
            imageView.setBackgroundResource(R.mipmap.camera_devices_open);
        } else {
            imageView.setBackgroundResource(R.mipmap.camera_device_close);
        }
    }

    /**
     * 更改TopDrawable
     *
     * @param textView
     */
    protected void replaceSelectDrawable(TextView textView, int normalRes) {
        Drawable drawableSelect = getResources().getDrawable(normalRes);
        // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
        // minimum width and height.
        drawableSelect.setBounds(0, 0, drawableSelect.getMinimumWidth(), drawableSelect.getMinimumHeight());
        // Only the top slot is set; the left, right and bottom drawables are cleared.
        textView.setCompoundDrawables(null, drawableSelect, null, null);
    }


    /**
     * 当未学习按键时开启学习页面
     */
    protected void StartStudyActivity(int keyNumber, String isAirCondition,
                                    String key_scence_name, int bigIcon) {
        // These extra keys differ from the argument keys read in baseInitView, for example "ipcId"
        // here versus "ipc_id" there.
        Intent intent = new Intent(getActivity(), ApplianceStudyActivity.class);
        intent.putExtra("ipcId", ipc_id);
        intent.putExtra("applianceId", appliance_id);
        intent.putExtra("sensorSerialNumber", sensor_serial_number);
        intent.putExtra("sensorId", sensor_id);
        intent.putExtra("is_air_condition", isAirCondition);
        intent.putExtra("keyNumber", keyNumber);
        intent.putExtra("key_scence_name", key_scence_name);
        intent.putExtra("big_icon", bigIcon);
        startActivity(intent);
    }

    /**
     * 控制遥控设备的按钮
     *
     * @param keyNumber
     */
    protected void controlAppliance(int keyNumber) {
        // The progress dialog is shown before the request and closed on both success and failure;
        // neither outcome shows a toast or refreshes the keys.
        ProgressDialogManager.getManager().show(getActivity(), getString(R.string.operationing));
        user.controlApplianceKeyButton(ipc_id, sensor_serial_number, sensor_id, appliance_id, keyNumber, new Response() {
            @Override
            public void CallBackSuccess(Object callBack) {
                ProgressDialogManager.getManager().disShow();
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode code) {
                ProgressDialogManager.getManager().disShow();
            }
        });
    }

    /**
     * 为已经学习过的遥控器按钮弹出对话框，给出删除或重新学习的选项
     *
     */
    protected void showMaterialDialog(final int keyNumber, final String is_air_condition,
                                    final String key_scence_name, final int bigIcon) {
        //初始化listview的item的数据
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        // Item positions map to actions in the click listener: 0 relearns, 1 deletes, and 2
        // renames. Position 2 exists only when appliancetype is 3 and the key is neither 1 nor 2.
        // Example: appliancetype 3 with key 5 gives three items, while key 1 gives two, so
        // position 2 cannot be tapped.
        arrayAdapter.add(getString(R.string.again_learn));
        arrayAdapter.add(getString(R.string.del_learn));
        //TODO 判断修改键值的条件
        if(appliancetype == 3)    {
            if(keyNumber != 1 && keyNumber != 2) {
                arrayAdapter.add(getString(R.string.amend_named));
            }
        }

        NotScrollListview listView = new NotScrollListview(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(layoutParams);
        listView.setAdapter(arrayAdapter);
        //为listview中的item设置单击事件，并根据点击事件进行相应的操作
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //在点击条目时关闭对话框
                if(materialDialog != null)
                    materialDialog.dismiss();
                // The dialog is dismissed before the action because amendScenceName reassigns
                // materialDialog, and the old instance must be closed before its reference is
                // lost.
                switch (i)  {
                    case 0:
                        //再次学习
                        StartStudyActivity(keyNumber, is_air_condition, key_scence_name, bigIcon);
                        break;
                    case 1:
                        delAlreadyStudyButton(keyNumber, key_scence_name);
                        break;
                    case 2:
                        amendScenceName(keyNumber);
                        break;
                }
            }
        });

        // The dialog is kept in the field so the list click handler can dismiss it;
        // amendScenceName later reuses the same field.
        materialDialog = new MaterialDialog(getActivity()).setContentView(listView);
        materialDialog.setCanceledOnTouchOutside(true);
        materialDialog.show();
    }

    /**
     * 删除学习过的按钮
     *
     * @param keyNumber
     */
    private void delAlreadyStudyButton(int keyNumber, String key_scence_name)   {
        // Builds a one-element array holding the key number and name. The result is posted to
        // mHandler, where success shows a toast and fetches the learned keys again.
        if(isAdded()) {
            ProgressDialogManager.getManager().show(getActivity(), getString(R.string.operationing));
            SDKCommonDef.ApplianceScenceKeySceneInfo applianceScenceKeySceneInfo = new SDKCommonDef.ApplianceScenceKeySceneInfo();
            applianceScenceKeySceneInfo.key_number = keyNumber;
            applianceScenceKeySceneInfo.key_scence_name = key_scence_name;
            SDKCommonDef.ApplianceScenceKeySceneInfo[] key_scences = new SDKCommonDef.ApplianceScenceKeySceneInfo[1];
            key_scences[0] = applianceScenceKeySceneInfo;
            user.delAlreadyStudyApplianceScence(ipc_id, appliance_id, key_scences, new Response() {
                @Override
                public void CallBackSuccess(Object callBack) {
                    sendHandlerEmptyMessage(DEL_ALREADY_STUDY_BUTTON_SUCCESS);
                }

                @Override
                public void CallBackFail(SDKCommonDef.ErrorCode code) {
                    sendHandlerEmptyMessage(DEL_ALREADY_STUDY_BUTTON_FAIL);
                }
            });
        }
    }

    /**
     * 弹出自定义对话框修改场景的名字
     *
     * @param keyNumber
     */
    private void amendScenceName(final int keyNumber) {
        // Inflated without a parent because the dialog hosts it through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.input_fram_dialog, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_item_input_title);
        final EditText etContent = (EditText) view.findViewById(R.id.et_item_amend_name);
        tvTitle.setText(R.string.amend_named);
        etContent.setHint(R.string.input_named);
        materialDialog = new MaterialDialog(getActivity())
                .setCanceledOnTouchOutside(true)
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String trim = etContent.getText().toString().trim();
                        // Blank or whitespace-only input only shows a toast and leaves the dialog
                        // open; valid input closes the dialog and sends the trimmed name.
                        if(TextUtils.isEmpty(trim))   {
                            ToastUtils.showToast(getActivity(), getString(R.string.content_not_none));
                        }else    {
                            materialDialog.dismiss();
                            editName(trim, keyNumber);
                        }
                    }
                });
        //给对话框设置自定义的view
        materialDialog.setView(view);
        materialDialog.show();
    }

    /**
     * 修改名字
     *
     * @param key_scence_name
     * @param keyNumber
     */
    private void editName(String key_scence_name, int keyNumber)   {
        // Same single-entry request shape as delAlreadyStudyButton, with the new name in place of
        // the current one.
        ProgressDialogManager.getManager().show(getActivity(), getString(R.string.operationing));
        SDKCommonDef.ApplianceScenceKeySceneInfo applianceScenceKeySceneInfo = new SDKCommonDef.ApplianceScenceKeySceneInfo();
        applianceScenceKeySceneInfo.key_number = keyNumber;
        applianceScenceKeySceneInfo.key_scence_name = key_scence_name;
        SDKCommonDef.ApplianceScenceKeySceneInfo[] key_scences = new SDKCommonDef.ApplianceScenceKeySceneInfo[1];
        key_scences[0] = applianceScenceKeySceneInfo;
        user.editAlreadyStudyApplianceScence(ipc_id, appliance_id, key_scences, new Response() {
            @Override
            public void CallBackSuccess(Object callBack) {
                sendHandlerEmptyMessage(EDIT_ALREADY_STUDY_BUTTON_SUCCESS);
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode code) {
                sendHandlerEmptyMessage(EDIT_ALREADY_STUDY_BUTTON_FAIL);
            }
        });
    }

    /**
     * handler发的messge是空值
     *
     * @param what
     */
    protected void sendHandlerEmptyMessage(int what)  {
        // Drops the message if one with the same code is still queued, so two quick results cause
        // only one toast and one fetch.
        if(mHandler != null && !mHandler.hasMessages(what))
            mHandler.sendEmptyMessage(what);
    }

    /**
     * 发送message
     *
     * @param message
     */
    protected void sendHandlerMessage(Message message)  {
        // Same de-duplication for messages carrying data, keyed on message.what; a second
        // learned-key list that arrives while the first is still queued is discarded.
        if(mHandler != null && !mHandler.hasMessages(message.what))
            mHandler.sendMessage(message);
    }
}
