/*
 * Hosts a screen for filing a new feedback work order or replying to an existing one, with a text
 * description and up to ten attached pictures taken by camera or picked from a photo wall. On
 * submit, the text is validated and the picture paths are copied into a pending list. Pictures are
 * then compressed and uploaded one at a time from the end of that list, each success starting the
 * next. Background callbacks post numbered messages to a FeedBackHandler, which runs them on the
 * main thread. When every picture has an uploaded name, the names are joined with commas and sent
 * with the text through one of two HTTP calls, chosen by the open mode parsed in onCreate.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.doorbellphone.adapter.PicGridAdapter;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.QiniuImageUploader;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.download.ImageCompressor;
import com.torrovia.doorbellphone.util.download.DownloadCallback;
import com.torrovia.doorbellphone.util.CustomDialog;
import com.torrovia.doorbellphone.diywidget.MyGridView;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.garleno.zzwcamera.iface.SavePicToSdCardListener;
import com.garleno.zzwcamera.iface.runTask;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.requestThread;

import com.torrovia.doorbellphone.callback.HttpResultCallback;
import com.torrovia.doorbellphone.callback.UploadStatusListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.calvetra.smarthome.R;

import permissions.dispatcher.PermissionRequest;

public class ActivityAddFeedBack extends BaseActivity
        implements View.OnClickListener, TextWatcher {
    private LinearLayout typeLayout;
    private TextView fixTypeText;
    private TextView ideaTypeText;
    private TextView complainTypeText;
    private TextView otherTypeText;
    private EditText describeEdit;
    private MyGridView pictureGrid;
    private PicGridAdapter pictureAdapter;
    /**
     * Shared with pictureAdapter, so adding paths here and calling notifyDataSetChanged is what
     * makes them appear in the grid; its size is also the target count that ends the upload loop.
     */
    private ArrayList<String> picPaths;
    /**
     * 0 means a new work order (createFeedback), 1 means a reply to workOrderId (sendFeedback);
     * static, so one value is shared by every instance of this activity.
     */
    private static int replyMode;
    private PopupWindow picPopupWindow;
    private TextView countText;
    private TextView typeSelectorText;
    private TextView titleText;
    /**
     * Built lazily on the first camera shot and reused afterwards.
     */
    private String photoDir;
    /**
     * Overwritten by each createPhotoFile call and read back in onActivityResult and
     * addPhotoToList, so it only holds the most recent shot.
     */
    private String photoPath;
    //保存工单id号
    private String workOrderId;
    /**
     * -1 means no type chosen yet and blocks commitFeedback; otherwise holds the server type code
     * set by selectFeedbackType or parsed from the intent.
     */
    private int selectedType = -1;
    /**
     * Set by the adapter when deletion mode starts, so the back key can leave that mode instead of
     * closing the screen.
     */
    private boolean inEditMode = false;
    private FeedBackHandler handler;
    /**
     * Uploaded file names, collected in reverse order of picPaths because uploads take the last
     * pending path first.
     */
    private List<String> uploadedPaths;
    /**
     * Working copy of picPaths that shrinks from its end as each upload succeeds; its last element
     * is always the next picture to compress.
     */
    private List<String> pendingPaths;
    /**
     * Single-thread executor, so upload tasks run one after another off the main thread.
     */
    private ExecutorService uploadExecutor;
    private ImageCompressor compressTask;
    private LoadingDialog loadingDialog;
    private CustomDialog rationaleDialog;
    /**
     * Stored by the rationale callbacks so the dialog's ok and cancel buttons can proceed or
     * cancel that same request.
     */
    private PermissionRequest permissionRequest;
    private TextView rationaleText;
    /**
     * Trimmed, validated description kept so the upload callback can hand it to submitFeedback
     * once the last picture is done.
     */
    private String feedbackContent;


    /**
     * Returns the external storage root when it is mounted, otherwise the data directory, as a
     * string path with no trailing slash.
     */
    public static String getSDOrDataCardPath() {
        String sdcardPath;
        boolean isSDCardExit = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (isSDCardExit)
            sdcardPath = Environment.getExternalStorageDirectory().toString(); // 获取根目录
        else
            sdcardPath = Environment.getDataDirectory().toString();
        return sdcardPath;
    }

    /**
     * Builds year-month-day-hour-minute-second. Calendar.MONTH counts from 0, so January
     * appears as 0.
     */
    public static String getSystemTime() {
        String time = "";
        Calendar c = Calendar.getInstance();
        time += c.get(Calendar.YEAR) + "-";
        time += c.get(Calendar.MONTH) + "-";
        time += c.get(Calendar.DAY_OF_MONTH) + "-";
        time += c.get(Calendar.HOUR_OF_DAY) + "-";
        time += c.get(Calendar.MINUTE) + "-";
        time += c.get(Calendar.SECOND);
        return time;
    }

    /**
     * Binds views, wires every button to onClick, and gives the adapter the same picPaths list it
     * later displays.
     */
    private void initView() {
        titleText = (TextView) findViewById(R.id.tv_title);
        typeSelectorText = (TextView) findViewById(R.id.tv_activityfeedback_selectortype);
        Button backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        Button moreButton = (Button) findViewById(R.id.btn_more);
        moreButton.setText(R.string.commit);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        fixTypeText = (TextView) findViewById(R.id.tv_activityaddfeedback_fix);
        fixTypeText.setOnClickListener(this);
        ideaTypeText = (TextView) findViewById(R.id.tv_activityaddfeedback_idea);
        ideaTypeText.setOnClickListener(this);
        complainTypeText = (TextView) findViewById(R.id.tv_activityaddfeedback_complain);
        complainTypeText.setOnClickListener(this);
        otherTypeText = (TextView) findViewById(R.id.tv_activityaddfeedback_other);
        otherTypeText.setOnClickListener(this);
        typeLayout = (LinearLayout) findViewById(R.id.ll_model_check);
        describeEdit = (EditText) findViewById(R.id.ed_describe);
        pictureGrid = (MyGridView) findViewById(R.id.gv_picture);
        countText = (TextView) findViewById(R.id.tv_feedback_count);
        picPaths = new ArrayList<String>();
        pictureAdapter = new PicGridAdapter(this, picPaths);
        pictureAdapter.setOnDeleteListener(
                new PicGridAdapter.PicActionListener() {

                    @Override
                    public void add() {
                        // Allows adding only while fewer than 10 pictures are attached; the
                        // keyboard is hidden before the permission request so it does not cover
                        // the popup.
                        if (picPaths.size() < 10) {
                            hideSoftInput(ActivityAddFeedBack.this);
                            FeedbackPermissionsDispatcher.requestFeedbackPermission(ActivityAddFeedBack.this);
                        } else {
                            ToastUtils2.showToast(getString(R.string.most_add_10pic));
                        }
                    }

                    @Override
                    public void editClearPicMode(boolean flag) {
                        // The flag argument is ignored; entering edit mode always sets the field
                        // to true.
                        inEditMode = true;
                    }

                    @Override
                    public void lookPic(String path) {
                        // Opens the picture viewer with the path and jumpType 0, using fade
                        // animations for the transition.
                        Intent intent = new Intent(ActivityAddFeedBack.this, ActivityPicDetailsLook.class);
                        intent.putExtra("path", path);
                        intent.putExtra("jumpType", 0);
                        ActivityAddFeedBack.this.startActivity(intent);
                        ActivityAddFeedBack.this.overridePendingTransition(com.garleno.zzwcamear.R.anim.fade_in,
                                com.garleno.zzwcamear.R.anim.fade_out);
                    }
                });
        pictureGrid.setAdapter(pictureAdapter);
        describeEdit.addTextChangedListener(this);
    }

    /**
     * peekDecorView returns null if the window has no decor view yet, in which case there is no
     * window token to hide the keyboard from.
     */
    public void hideSoftInput(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Forwards the request code and grant results to the dispatcher, which decides which callback
     * of this class to run.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate the permission handling to the dispatcher
        FeedbackPermissionsDispatcher.onFeedbackPermissionResult(
                this, requestCode, grantResults);
    }

    /**
     * Opens the album/camera chooser popup.
     */
    public void feedbackMulti() {
        LogUtil2.i("ActivityAddFeedBack", "getCamera");
        showAddPicPopup();
    }

    /**
     * Shows the shared rationale dialog with storage text; tapping ok or cancel later resolves the
     * stored request in onClick.
     */
    public void onShowRationaleWriteExternalStorage(PermissionRequest request) {
        ensureRationaleDialog();
        this.permissionRequest = request;
        rationaleText.setText(R.string.ShowRationale_WRITE_EXTERNAL_STORAGE);
        rationaleDialog.show();
    }

    public void onShowRationaleCamera(PermissionRequest request) {
        ensureRationaleDialog();
        this.permissionRequest = request;
        rationaleText.setText(R.string.ShowRationale_CAMERA);
        rationaleDialog.show();
    }

    public void onPermissionDeniedWriteExternalStorage() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));
    }

    public void onPermissionDeniedCamera() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_CAMERA));
    }

    public void onNeverAskAgainCamera() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_CAMERA));
    }

    public void onNeverAskAgainWriteExternalStorage() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Creates the rationale dialog only once; its title view is kept as rationaleText so each
     * rationale callback can swap the message, and both buttons route to onClick.
     */
    private void ensureRationaleDialog() {
        if (rationaleDialog == null) {
            rationaleDialog = new CustomDialog(this);
            View rationaleDialogRoot = rationaleDialog.createView(R.layout.layout_my_dialog2);
            TextView tvTitle = (TextView) rationaleDialogRoot.findViewById(R.id.tv_title);
            TextView tvCancle = (TextView) rationaleDialogRoot.findViewById(R.id.tv_cancel);
            TextView tvLine = (TextView) rationaleDialogRoot.findViewById(R.id.tv_line);
            TextView tvOk = (TextView) rationaleDialogRoot.findViewById(R.id.tv_ok);
            tvLine.setVisibility(View.VISIBLE);
            tvCancle.setVisibility(View.VISIBLE);
            tvOk.setText(com.garleno.zzwcamear.R.string.next);
            tvCancle.setText(R.string.cancel);
            tvOk.setOnClickListener(this);
            tvCancle.setOnClickListener(this);
            rationaleText = tvTitle;
        }
    }


    /**
     * The handler must exist before initView and parseOpenType, since later callbacks post to it;
     * parseOpenType needs typeLayout and titleText already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feedback);
        handler = new FeedBackHandler(this);
        initView();
        parseOpenType();
    }

    /**
     * Static with a weak reference so queued messages do not keep a finished activity alive;
     * created in onCreate, so it processes messages on the main thread, which lets background
     * callbacks touch views safely.
     */
    private static class FeedBackHandler extends Handler {
        WeakReference<ActivityAddFeedBack> activityRef;

        public FeedBackHandler(ActivityAddFeedBack activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped.
            ActivityAddFeedBack activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1://图片操作失败
                        activity.showToast(activity.getString(R.string.operation_fail));
                        break;
                    case 2://添加图片到队列
                        activity.addPhotoToList();
                        break;
                    case 3://提交意见
                        // Carries the description in msg.obj, so it is sent with sendMessage
                        // rather than through sendHandlerMessage.
                        activity.submitFeedback(msg.obj.toString());
                        break;
                    case 4://提交成功
                        activity.mDismiss();
                        activity.showToast(activity.getString(R.string.commit_success));
                        activity.finish();
                        break;
                    // Shared failure path for compression, upload and HTTP errors: closes the
                    // loading dialog, restores window brightness and shows a toast.
                    case 5:
                        activity.mDismiss();
                        activity.setBackgroundDimmed(false);
                        activity.showToast(activity.getString(R.string.operation_fail));
                        break;
                    // Continues the upload loop with the new last pending path.
                    case 6:
                        activity.uploadNextPic();
                        break;
                }
            }
        }
    }

    /**
     * Creates a target file and asks the camera app to write into it under request code 1, which
     * onActivityResult handles.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tempFile = createPhotoFile();
        if (tempFile != null) {
            // From API 24, passing a file Uri to another app throws FileUriExposedException, so a
            // FileProvider content Uri with read permission is used instead.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri imageUri = FileProvider.getUriForFile(this, "net.calvetra.smarthome.fileprovider", tempFile);//通过FileProvider创建一个content类型的Uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 1);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intent, 1);
            }
        }
    }


    /**
     * Handles two results: code 1 from the camera and code 301 with result 302 from the photo
     * wall.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {//拿起相机
            // photoPath still names the file created in launchCamera for this shot.
            File photo=new File(photoPath);
            scanMediaFile(this, photo, new SavePicToSdCardListener() {
                @Override
                public void success() {
                    sendHandlerMessage(2);
                }

                @Override
                public void fail() {
                    sendHandlerMessage(1);
                }
            });
        } else if (requestCode == 301 && resultCode == 302) {//从相册得到的
            if (data ==null) {
                return;
            }
            // The photo wall must also report code 100 inside the data, or the result is ignored.
            int resultCode_Single = data.getIntExtra("code", -1);
            if ( resultCode_Single!= 100) {
                return;
            }
            ArrayList<String> tempPaths = data.getStringArrayListExtra("paths");
            // Skips paths already attached, so choosing the same picture twice adds it once.
            for (String path : tempPaths) {
                if (!picPaths.contains(path)) {
                    picPaths.add(path);
                }
            }
            pictureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Broadcasts a media scan request for the photo, then reports success right away without
     * waiting for the scan.
     */
    private static void scanMediaFile(Context context, File photo, SavePicToSdCardListener listener) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        listener.success();
    }

    /**
     * Makes sure the folder exists and returns a File for the new photoPath; the file itself is
     * created later by the camera app.
     */
    private File createPhotoFile() {
        if (photoDir == null) {
            photoDir = ActivityAddFeedBack.getSDOrDataCardPath() + "/" +
                    "zzwFeedback" + "/";
        }
        // Each shot gets a name from getSystemTime, for example photoDir + "y-m-d-h-min-s.png".
        photoPath = photoDir + ActivityAddFeedBack.getSystemTime() + ".png";
        File dir = new File(photoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(photoPath);
    }

    /**
     * Handles the popup items, title bar buttons, type tabs and rationale dialog buttons; the
     * popup is dismissed before starting another screen so the dimming is cleared.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_location:
                dismissReversePopupWindow();
                //相册
                Intent intent = new Intent(ActivityAddFeedBack.this, ActivityPhotoWall.class);
                // Passes the current count so the photo wall knows how many pictures are already
                // attached.
                intent.putExtra("imgSize", picPaths.size());
                intent.putExtra("code", 200);
                startActivityForResult(intent, 301);
                break;
            case R.id.tv_camera:
                //相机
                dismissReversePopupWindow();
                launchCamera();
                break;
            case R.id.tv_cancle:
                dismissReversePopupWindow();
                break;
            case R.id.btn_back:
                dismissReversePopupWindow();
                finish();
                break;
            case R.id.btn_more:
                commitFeedback();
                break;
            case R.id.tv_activityaddfeedback_fix://故障报修
                selectFeedbackType(0);
                break;
            case R.id.tv_activityaddfeedback_idea://产品建议
                selectFeedbackType(1);
                break;
            case R.id.tv_activityaddfeedback_complain://产品投诉
                selectFeedbackType(2);
                break;
            case R.id.tv_activityaddfeedback_other://其他问题
                selectFeedbackType(3);
                break;
            // permissionRequest is set only by the rationale callbacks, which also show this
            // dialog, so these two cases depend on that order.
            case R.id.tv_ok:
                permissionRequest.proceed();
                rationaleDialog.dismiss();
                break;
            case R.id.tv_cancel:
                permissionRequest.cancel();
                rationaleDialog.dismiss();
                break;
        }
    }

    /**
     * Any openType other than addFeedBack is treated as a reply, which reads the work order id and
     * type from the extras and hides the type selector.
     */
    private void parseOpenType() {
        String openType = getIntent().getExtras().getString("openType");
        if ("addFeedBack".equals(openType)) {
            replyMode = 0;
            typeLayout.setVisibility(View.VISIBLE);
            typeSelectorText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.repairs_work_order);
            selectedType = -1;
        } else {
            workOrderId = getIntent().getExtras().getString("id");
            // A missing or non-numeric type makes parseInt throw, and the type falls back to 0.
            try {
                selectedType = Integer.parseInt(getIntent().getExtras().getString("type"));
            } catch (Exception e) {
                e.printStackTrace();
                selectedType = 0;
            }
            replyMode = 1;
            typeLayout.setVisibility(View.GONE);
            typeSelectorText.setVisibility(View.GONE);
            titleText.setText(R.string.reply_work_order);
        }
    }

    /**
     * Runs on the main thread through message 2 after a camera shot and appends the latest
     * photoPath.
     */
    private void addPhotoToList() {
        picPaths.add(photoPath);
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * While pictures are in deletion mode, back only leaves that mode; otherwise it falls through
     * to normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inEditMode) {
                inEditMode = false;
                pictureAdapter.cancleEditMode();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Inflates a fresh chooser each time, replacing any popup still showing, dims the window to
     * half opacity and centers the popup over the page root.
     */
    private void showAddPicPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_add_pic, null);
        TextView location = (TextView) contentView.findViewById(R.id.tv_location);
        TextView camera = (TextView) contentView.findViewById(R.id.tv_camera);
        TextView cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        location.setOnClickListener(this);
        camera.setOnClickListener(this);
        cancle.setOnClickListener(this);
        // Clearing the old popup first keeps only one popup and one dim state at a time.
        if (picPopupWindow != null && picPopupWindow.isShowing()) {
            picPopupWindow.dismiss();
            picPopupWindow = null;
        }
        picPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        picPopupWindow.setFocusable(true);
        picPopupWindow.setTouchable(true);
        // Every way of closing, whether a button, back or an outside touch, ends here, so
        // brightness is restored and the field cleared in one place.
        picPopupWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        setBackgroundDimmed(false);
                        picPopupWindow = null;
                    }
                });

        // A touch outside the popup closes it; returning false lets the event continue normally.
        picPopupWindow.setTouchInterceptor(
                new View.OnTouchListener() {

                    @Override
                    @SuppressLint("ClickableViewAccessibility")
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            dismissReversePopupWindow();
                            return false;
                        }
                        return false;
                    }
                });
        // An empty background drawable is set together with focusable so the popup reacts to
        // outside touches and the back key.
        picPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        setBackgroundDimmed(true);
        picPopupWindow
                .showAtLocation((View) findViewById(R.id.ll_addworklist), Gravity.CENTER, 0, 0);
    }

    /**
     * Dismissing triggers the dismiss listener, which restores brightness and clears
     * picPopupWindow.
     */
    protected void dismissReversePopupWindow() {
        if (picPopupWindow != null && picPopupWindow.isShowing()) {
            picPopupWindow.dismiss();
        }
    }

    /**
     * Removing queued messages and nulling the handler makes later sendHandlerMessage calls do
     * nothing; shutdown lets a running upload task finish but accepts no new ones.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (uploadedPaths != null) {
            uploadedPaths.clear();
            uploadedPaths = null;
        }
        if (pendingPaths != null) {
            pendingPaths.clear();
            pendingPaths = null;
        }
        if (picPaths != null) {
            picPaths.clear();
            picPaths = null;
        }
        if (uploadExecutor != null) {
            uploadExecutor.shutdown();
            uploadExecutor = null;
        }
        if (compressTask != null) {
            compressTask.release();
        }
    }

    /**
     * Sets up the upload loop: the pictures go into pendingPaths and the last one is compressed
     * first, or the text is submitted directly when there are no pictures.
     */
    private void commitFeedback() {
        if (selectedType == -1) {
            showToast(getString(R.string.select_feedback_type));
            return;
        }
        //故障报修提交
        AnalyticsUtils.onEvent(this, "btn_click_repair_confirm");
        feedbackContent = describeEdit.getText().toString().trim();
        // Accepts only tab, line feed, carriage return, printable ASCII, CJK ideographs in the
        // range 4E00 to 9FA5 and the listed full-width punctuation; for example "door is broken!"
        // passes while an emoji fails the whole text.
        if (TextUtils.isEmpty(feedbackContent) || !feedbackContent.matches(
                "^([\\x09\\x0A\\x0D\\x20-\\x7E]|[\u4e00-\u9fa5]|[，。、；’‘【】、：“”《》？！·￥…（）—])+$")) {
            showToast(getString(R.string.content_illegality_error));
            return;
        }
        // The dialog and dimming stay until message 4 or 5 arrives.
        loadingDialog = LoadingDialog.with(this).loadingDescText(getString(R.string.dealing)).show();
        setBackgroundDimmed(true);
        // Reusing and clearing both lists lets a second commit after a failure start from the full
        // set of pictures again.
        if (pendingPaths == null) {
            pendingPaths = new ArrayList<>();
        } else {
            pendingPaths.clear();
        }
        pendingPaths.addAll(picPaths);
        if (picPaths.size() > 0) {
            if (uploadedPaths == null) {
                uploadedPaths = new ArrayList<>();
            } else {
                uploadedPaths.clear();
            }
            LogUtil2.e("ActivityAddFeedBack", "执行上传");
            // With picPaths [a, b, c], c is compressed first, then b, then a.
            compressPhoto(pendingPaths.get(pendingPaths.size() - 1));
        } else {
            submitFeedback(feedbackContent);
        }
    }

    /**
     * Skips sending if a message with the same code is already queued, so repeated callbacks
     * collapse into one pending message.
     */
    private void sendHandlerMessage(int messageWhat) {
        if (handler != null && !handler.hasMessages(messageWhat)) {
            handler.sendEmptyMessage(messageWhat);
        }
    }

    /**
     * Joins uploaded names with commas, e.g. [x.png, y.png] gives "x.png,y.png", or an empty
     * string when no pictures were uploaded, then posts to the server; success and failure come
     * back as messages 4 and 5.
     */
    private void submitFeedback(String description) {
        StringBuffer buffer = new StringBuffer();
        if (uploadedPaths != null && uploadedPaths.size() > 0) {
            int count = uploadedPaths.size();
            for (int i = 0; i < count; i++) {
                buffer.append(uploadedPaths.get(i));
                if (i != count - 1) {
                    buffer.append(",");
                }
            }
        }
        // Cell, community and token come from shared preferences stored under "app".
        String cellId = AppUtils.ReadSharedPerference("app", "cell_id");
        String communityId = AppUtils.ReadSharedPerference("app", "community_id");
        String token = AppUtils.ReadSharedPerference("app", "token");
        // A new order sends selectedType; a reply sends workOrderId instead and leaves the type
        // out of the request.
        if (replyMode == 0) {
            nHttpClient.createFeedback(token, communityId,
                    cellId, selectedType, description, buffer.toString(), new NHttpResponseHandlerCallBack(ActivityAddFeedBack.this,
                            new HttpResultCallback() {
                                @Override
                                public void faile() {
                                    sendHandlerMessage(5);
                                }

                                @Override
                                public void success(CommonBean bean) {
                                    sendHandlerMessage(4);
                                }
                            }));
        } else {// 工单回复
            nHttpClient.sendFeedback(token, communityId,
                    cellId, workOrderId, description, buffer.toString(), new NHttpResponseHandlerCallBack(ActivityAddFeedBack.this,
                            new HttpResultCallback() {
                                @Override
                                public void faile() {
                                    sendHandlerMessage(5);
                                }

                                @Override
                                public void success(CommonBean bean) {
                                    sendHandlerMessage(4);
                                }
                            }));
        }
    }

    /**
     * Called after each successful upload, before the next picture starts.
     */
    private void unregisterListeners() {
        QiniuImageUploader.getInstance().unRegistListener();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shows the current character count of the description after every edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int curLength = describeEdit.getText().length();
        countText.setText(String.valueOf(curLength));
    }

    /**
     * Highlights one of the four type tabs and maps its index to a server code: fix 0→1, idea 1→2,
     * complaint 2→3, other 3→0.
     */
    private void selectFeedbackType(int index) {
        switch (index) {
            case 0:
                fixTypeText.setSelected(true);
                ideaTypeText.setSelected(false);
                complainTypeText.setSelected(false);
                otherTypeText.setSelected(false);
                //工单选择的是维修工单
                selectedType = 1;
                break;
            case 1:
                fixTypeText.setSelected(false);
                ideaTypeText.setSelected(true);
                complainTypeText.setSelected(false);
                otherTypeText.setSelected(false);
                //工单选择的是产品建议
                selectedType = 2;
                break;
            case 2:
                fixTypeText.setSelected(false);
                ideaTypeText.setSelected(false);
                complainTypeText.setSelected(true);
                otherTypeText.setSelected(false);
                //工单选择的是产品投诉
                selectedType = 3;
                break;
            case 3:
                fixTypeText.setSelected(false);
                ideaTypeText.setSelected(false);
                complainTypeText.setSelected(false);
                otherTypeText.setSelected(true);
                //工单选择的是其他
                selectedType = 0;
                break;
        }
    }


    /**
     * Compresses the file with gear 3 and passes the result to uploadPic; a missing file or a
     * compression error ends the whole submit with message 5.
     */
    private void compressPhoto(String fNamePath) {
        LogUtil2.e("ActivityAddFeedBack", "上传前fNamePath:" + fNamePath);
        File tempFile = new File(fNamePath);
        if (tempFile.exists()) {
            // The task is kept in a field so onDestroy can release it.
            compressTask = ImageCompressor.get(getApplicationContext())
                    .load(tempFile)
                    .putGear(3)
                    .setCompressListener(
                            new DownloadCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File result) {
                                    uploadPic(result);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    sendHandlerMessage(5);
                                }
                            }).launch();
        } else {
            sendHandlerMessage(5);
        }
    }

    /**
     * Changes the window's alpha: 0.5 while a popup or the loading dialog is up, 1.0 otherwise.
     */
    private void setBackgroundDimmed(boolean dimmed) {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        if (dimmed) {
            attr.alpha = 0.5f;
        } else {
            attr.alpha = 1.0f;
        }
        getWindow().setAttributes(attr);
    }

    /**
     * Always compresses the current last pending path; the upload callback has already removed the
     * one just uploaded.
     */
    private void uploadNextPic() {
        compressPhoto(pendingPaths.get(pendingPaths.size() - 1));
    }

    /**
     * Runs the upload on the single-thread executor and decides from the result whether to
     * continue, submit or fail.
     */
    private void uploadPic(final File file) {
        if (uploadExecutor == null) {
            uploadExecutor = Executors.newSingleThreadExecutor();
        }
        uploadExecutor.execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                // Names the remote file from the current milliseconds, a dash, four random
                // characters and .png, so two uploads in the same millisecond still differ by
                // their random part.
                String randomSrt = AppUtils.randomString(4);
                final String fName = System.currentTimeMillis() + "-" + randomSrt + ".png";
                QiniuImageUploader.getInstance().upLoadPic(file, fName, ActivityAddFeedBack.this, new UploadStatusListener() {
                    @Override
                    public void statusListerner(boolean upLoadSuccess, String fileName) {
                        if (upLoadSuccess) {
                            LogUtil2.e("ActivityAddFeedBack", "上传之后fName:" + fileName);
                            // Removes the just-uploaded path from the end of pendingPaths before
                            // recording the returned name.
                            if (pendingPaths != null && pendingPaths.size() > 0) {
                                pendingPaths.remove(pendingPaths.size() - 1);
                                uploadedPaths.add(fileName);
                                unregisterListeners();
                                // With three pictures, the third success makes both sizes 3, so
                                // the text is submitted; after the first or second success,
                                // message 6 starts the next picture.
                                if (uploadedPaths.size() == picPaths.size()) {//图片全部上传完毕,提交意见了
                                    Message message = handler.obtainMessage();
                                    message.obj = feedbackContent;
                                    message.what = 3;
                                    handler.sendMessage(message);
                                } else {
                                    LogUtil2.e("ActivityAddFeedBack", "上传成功,继续执行上传");
                                    sendHandlerMessage(6);
                                }
                            }
                        } else {
                            sendHandlerMessage(5);
                        }
                    }
                });
            }
        }));
    }

    /**
     * Ends the analytics page started in onResume under the same page key.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd("page_bxfw_add");
        AnalyticsUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_bxfw_add");
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Short toast using this activity as context.
     */
    private void showToast(String content) {
        Toast toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Closes the loading dialog only if it is showing and drops the reference so the next commit
     * creates a new one.
     */
    private void mDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
