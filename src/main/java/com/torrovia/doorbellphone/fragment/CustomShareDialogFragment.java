/*
 * Shows a full-screen, transparent dialog holding a share card with the key from the arguments
 * and, when enabled, a floor line with a QR code. onViewCreated fills the card and wires the
 * buttons. A share button copies the card's drawing cache into a bitmap and hands it to shareCard,
 * which saves it as a PNG on a pool thread and, once the save succeeds, shares that file as an
 * image through ShareSDK. halfWidth is set in onViewCreated before the QR code is drawn and fixes
 * the code's size.
 */
package com.torrovia.doorbellphone.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torrovia.doorbellphone.util.FileUtils;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.util.AppUtils;
import com.garleno.zzwcamera.iface.SavePicToSdCardListener;
import com.garleno.zzwcamera.iface.runTask;
import com.garleno.zzwcamera.requestThread;
import com.garleno.zzwcamera.util.MyThreadPool;

import java.util.HashMap;

import net.calvetra.smarthome.R;

public class CustomShareDialogFragment extends DialogFragment {
    /**
     * Half the screen width in pixels, used for both sides of the QR bitmap; for example, 540 on a
     * 1080-pixel-wide screen.
     */
    private int halfWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature has to be dropped before the dialog's content is set, which is why it
        // happens here in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏Title
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景为透明
        View view = inflater.inflate(R.layout.fragment_share_details, container); //读取自定义布局

        return view;
    }


    /**
     * Applied before super.onResume each time the dialog resumes, so the window fills the screen
     * in both directions.
     */
    @Override
    public void onResume() {
        //需要设置宽度match_parent，否则占满不了全屏
        WindowManager.LayoutParams params = getDialog().
                getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This layout is what gets shared; its drawing cache is enabled below so the share buttons
        // can copy its pixels with getDrawingCache.
        final LinearLayout cardLayout = (LinearLayout) view.findViewById(R.id.ll_dialogfragment_card);
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
// 窗口的宽度
        int screenWidth = dm.widthPixels;
        // Integer division, so an odd width such as 1081 also gives 540.
        halfWidth = screenWidth / 2;
        // 是否开启允许从View生成可缓存的位图
        cardLayout.setDrawingCacheEnabled(true);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomShareDialogFragment.this.dismiss();
            }
        });
        // Tapping the outer layout dismisses the dialog, just as the cancel button does.
        view.findViewById(R.id.ll_sharedialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomShareDialogFragment.this.dismiss();
            }
        });
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing to this platform is offered only when its app package is installed;
                // otherwise a toast is shown instead.
                if (AppUtils.isAppInstalled(getContext(), "com.tencent.mm")) {
                    // 返回已缓存位图
                    Bitmap bmp = Bitmap.createBitmap(cardLayout.getDrawingCache());
                    shareCard(Wechat.NAME, bmp);
                } else {
                    ToastUtils2.showToast(getResources().getString(R.string.share_elevator_wechat));
                }
            }
        });
        view.findViewById(R.id.tv_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same installed-package check as above, using the other platform's package.
                if (AppUtils.isAppInstalled(getContext(), "com.tencent.mobileqq")) {
                    // 返回已缓存位图
                    Bitmap bmp = Bitmap.createBitmap(cardLayout.getDrawingCache());
                    shareCard(QQ.NAME, bmp);
                } else {
                    ToastUtils2.showToast(getResources().getString(R.string.share_elevator_qq));
                }
            }
        });
        // SMS sharing runs without any installed-app check.
        view.findViewById(R.id.tv_share_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回已缓存位图
                Bitmap bmp = Bitmap.createBitmap(cardLayout.getDrawingCache());
                shareCard(ShortMessage.NAME, bmp);
            }
        });
        TextView tvPsw = (TextView) view.findViewById(R.id.tv_dialogfragment_psw);
        TextView tvFloor = (TextView) view.findViewById(R.id.tv_dialogfragment_floor);
        ImageView cardIv = (ImageView) view.findViewById(R.id.iv_dialogfragment_bitmap);
        Bundle bundle = getArguments();
        // Without arguments, the views keep the layout's defaults.
        if (bundle != null) {
            String psw = bundle.getString("nowKey");
            String floor = bundle.getString("floor");
            String elevatorQrControl = bundle.getString("elevator_qr_control");
            String isShow = bundle.getString("isShow");
            tvPsw.setText(psw);
            String titleFloor3 = getResources().getString(R.string.share_visitor_title3);
            String cell = getCellNumber();
            // The floor line and the QR code appear only when both isShow and elevator_qr_control
            // are "1"; any other value, including null, hides both views.
            if ("1".equals(isShow)) {//显示楼层,判定是否控梯
                if ("1".equals(elevatorQrControl)) {//控梯，通过二维码显示楼层
                    String qrBitmapData = bundle.getString("elevatorQrData");
                    // The floor line shows the cell number from getCellNumber, formatted with
                    // share_visitor_title3.
                    tvFloor.setText(String.format(titleFloor3, cell));
                    try {
                        QRCodeWriter writer = new QRCodeWriter();
                        // Encodes elevatorQrData into a square QR matrix of halfWidth by
                        // halfWidth.
                        BitMatrix bit = writer.encode(qrBitmapData, BarcodeFormat.QR_CODE, halfWidth, halfWidth);
                        // Holds one colour int per pixel, filled row-major below: pixel (x, y)
                        // goes to index y * halfWidth + x, black where the matrix bit is set and
                        // white elsewhere. With halfWidth 540, pixel (3, 2) lands at index 1083.
                        int[] pixels = new int[halfWidth * halfWidth];

                        //下面这里按照二维码的算法，逐个生成二维码的图片，
                        //两个for循环是图片横列扫描的结果


                        for (int y = 0; y < halfWidth; y++) {
                            for (int x = 0; x < halfWidth; x++) {
                                if (bit.get(x, y)) {
                                    pixels[y * halfWidth + x] = 0xff000000;
                                } else {

                                    pixels[y * halfWidth + x] = 0xffffffff;
                                }

                            }
                        }

                        // RGB_565 has no alpha channel, which the fully opaque black and white
                        // values do not need.
                        Bitmap bitmap = Bitmap.createBitmap(halfWidth, halfWidth,
                                Bitmap.Config.RGB_565);

//通过像素生成bitmap
                        bitmap.setPixels(pixels, 0, halfWidth, 0, 0, halfWidth, halfWidth);
                        cardIv.setImageBitmap(bitmap);
                    } catch (WriterException e) {
                        // If encoding fails, the image is hidden while the floor line stays.
                        e.printStackTrace();
                        cardIv.setVisibility(View.GONE);
                    }


                } else {//不控梯
                    tvFloor.setVisibility(View.GONE);
                    cardIv.setVisibility(View.GONE);
                }
            } else {
                tvFloor.setVisibility(View.GONE);
                cardIv.setVisibility(View.GONE);
            }


        }


    }


    /**
     * Runs the save and the share off the UI thread on the shared pool; a null bitmap does
     * nothing. The bitmap is written first, and the share starts only from the save's success
     * callback, with image-only ShareParams pointing at the saved path. The share's outcome is
     * only logged.
     */
    private void shareCard(String platformStr, Bitmap bitmap) {
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                if (bitmap != null) {
                    String folder = FileUtils.getSDOrDataCardPath() + "/garleno/pass_card";
                    // The time stamp is appended directly to the folder string, so the file sits
                    // in the garleno directory with a name that starts with pass_card and ends in
                    // .png.
                    final String fileName = folder + FileUtils.getSystemTime() + ".png";
                    FileUtils.savePicToSdCarcd(fileName, bitmap, getActivity(),
                            new SavePicToSdCardListener() {
                                @Override
                                public void fail() {
                                    // A failed save is logged and nothing is shared.
                                    Log.i("CustomShareDialog", "保存 fail: ");
                                }

                                @Override
                                public void success() {
                                    Log.i("CustomShareDialog", "保存 success: ");
                                    Platform.ShareParams sp = new Platform.ShareParams();
                                    sp.setTitle(null);
                                    sp.setText(null);
                                    sp.setImagePath(fileName);
                                    sp.setShareType(Platform.SHARE_IMAGE);
                                    Platform platform = ShareSDK.getPlatform(platformStr);
                                    if (platform == null) {
                                        Log.e("CustomShareDialog", "platform is null");
                                    }
                                    try {
                                        platform.setPlatformActionListener(new PlatformActionListener() {
                                            @Override
                                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                                Log.i("CustomShareDialog", "onComplete");
                                            }

                                            @Override
                                            public void onError(Platform platform, int i, Throwable throwable) {
                                                Log.i("CustomShareDialog", "onError: ");
                                            }

                                            @Override
                                            public void onCancel(Platform platform, int i) {
                                                Log.i("CustomShareDialog", "onCancel");
                                            }
                                        });
                                        platform.share(sp);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        }));
    }

    /**
     * Reads cell_num from the app preferences; an empty value is returned unchanged. Otherwise
     * only the first two characters are kept and capped at 56: 7203 gives 72, which is returned as
     * 56, while 1203 gives 12. A non-empty value must start with two digits, or substring or
     * parseInt throws.
     */
    private String getCellNumber() {
        String cell = AppUtils.ReadSharedPerference("app", "cell_num");
        //取前两位，大于56时显示56
        if (cell.length() == 0 || cell == null) {

        } else {
            cell = cell.substring(0, 2);
            if (Integer.parseInt(cell) > 56) {
                cell = "56";
            }
        }
        return cell;
    }


}
