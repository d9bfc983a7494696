/*
 * Shows one door-open record whose fields (name, community, building, cell, door, open time, open
 * type, body temperature) arrive as Intent extras and are written into their views in onCreate.
 * When an image id is present, loadCaptureImage asks the server for a download token and passes it
 * to Glide as the source of the head image. onClick reads the token and the imageLoaded flag. It
 * opens the picture viewer with that token only after the request has succeeded with a non-empty
 * value.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetDownTokenBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import net.calvetra.smarthome.R;

public class ActivityOpenDoorRecordInfo extends BaseActivity implements View.OnClickListener{
    /**
     * Set from the capture-download response and reused as the viewer's "path" extra when the head
     * image is tapped.
     */
    String downloadToken;
    ImageView headImage;
    /**
     * Becomes true as soon as a non-empty token is handed to Glide, without waiting for the image
     * itself to finish. It stays false when the request fails or the token is empty.
     */
    boolean imageLoaded;

    private void loadCaptureImage(String imgId){
        // Sends the saved login token with the record's image id. The success handler casts the
        // response to GetDownTokenBean without a check, so the call must always answer with that
        // type.
        nHttpClient. getCaptureDownload(readPreference("token"), imgId,new NHttpResponseHandlerCallBack(
                this,new HttpResultCallback() {

            @Override
            public void success(CommonBean baseBean) {
                GetDownTokenBean bean = (GetDownTokenBean) baseBean;
                downloadToken = bean.getToken();
                if (TextUtils.isEmpty(downloadToken)) {
                    imageLoaded = false;
                } else {
                    imageLoaded = true;
                    Glide.with(ActivityOpenDoorRecordInfo.this).
                            load(downloadToken).
                            apply(RequestOptions.placeholderOf(R
                                    .drawable.call_opendoor_defaultimage)).
                            into(headImage);
                }
            }

            @Override
            public void faile() {

            }
            })
        );
    }

    /**
     * Maps the open-type code to a label: "1" to "12" each have their own text, while "0" and any
     * other value fall through to the unknown label. openType must not be null, because a switch
     * on a null String throws NullPointerException.
     */
    private String describeOpenType(String openType){
        String des="未知开锁";

        switch (openType){
            case "0":
            default:
                des="未知开锁";
                break;
            case "1":
                des="门卡开锁";
                break;
            case "2":
                des="呼叫开锁";
                break;
            case "3":
                des="密码开锁";
                break;
            case "4":
                des="手机NFC开锁";
                break;
            case "5":
                des="近距离wifi开锁";
                break;
            case "6":
                des="近距离蓝牙开锁";
                break;
            case "7":
                des="远距离开锁";
                break;
            case "8":
                des="微信开锁";
                break;
            case "9":
                des="临时密码开锁";
                break;
            case "10":
                des="人脸识别开锁";
                break;
            case "11":
                des="二维码开锁";
                break;
            case "12":
                des="快照开锁";
                break;
        }

        return des;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opendoorrecord_info);

        ((TextView)findViewById(R.id.tv_title)).setText(R.string.call_opendoor_recordinfo);
        Button btnBack=(Button)findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        imageLoaded=false;
        String imgId=getIntent().getStringExtra("imgId");
        String name=getIntent().getStringExtra("name");
        String community=getIntent().getStringExtra("community");
        String build=getIntent().getStringExtra("build");
        String cell=getIntent().getStringExtra("cell");
        String doorName=getIntent().getStringExtra("doorName");
        long openTime=getIntent().getLongExtra("openTime",0L);
        String openType=getIntent().getStringExtra("openType");
        String bodyTemp=getIntent().getStringExtra("bodyTemp");

        com.torrovia.doorbellphone.util.LogUtil2.i("imgId",imgId);
        com.torrovia.doorbellphone.util.LogUtil2.i("name",name);
        com.torrovia.doorbellphone.util.LogUtil2.i("community",community);
        com.torrovia.doorbellphone.util.LogUtil2.i("build",build);
        com.torrovia.doorbellphone.util.LogUtil2.i("cell",cell);
        com.torrovia.doorbellphone.util.LogUtil2.i("doorName",doorName);
        com.torrovia.doorbellphone.util.LogUtil2.i("openTime",""+openTime);
        com.torrovia.doorbellphone.util.LogUtil2.i("openType",openType);
        com.torrovia.doorbellphone.util.LogUtil2.i("bodyTemp",bodyTemp);

        headImage=(ImageView)findViewById(R.id.iv_opendoor_headimage);
        headImage.setOnClickListener(this);
        TextView tvName=(TextView)findViewById(R.id.tv_opendoor_name);
        // An empty or missing name shows the unknown-person string instead of a blank field.
        if(TextUtils.isEmpty(name))
            tvName.setText(R.string.opendoor_recordinfo_unknown);
        else
            tvName.setText(name);
        TextView tvCommunity=(TextView)findViewById(R.id.tv_opendoor_community);
        tvCommunity.setText(community);
        TextView tvBuild=(TextView)findViewById(R.id.tv_opendoor_build);
        tvBuild.setText(build);
        TextView tvCell=(TextView)findViewById(R.id.tv_opendoor_cell);
        tvCell.setText(cell);
        TextView tvDoorName=(TextView)findViewById(R.id.tv_opendoor_doorname);
        tvDoorName.setText(doorName);
        TextView tvTime=(TextView)findViewById(R.id.tv_opendoor_opentime);
        String openTimeStr=""+openTime;
        // Splits the digits of openTime as 4.2.2 then 2:2, so 123456789012 becomes "1234.56.78
        // 90:12" and digits past the twelfth are dropped. A value with fewer than 12 digits,
        // including the missing-extra default 0, makes substring throw.
        CharSequence strTime= TextUtils.concat(openTimeStr.substring(0,4),
                ".",openTimeStr.substring(4,6),".",openTimeStr.substring(6,8)).toString()
                +" "+TextUtils.concat(openTimeStr.substring(8,10),":",openTimeStr.substring(10,12)).toString();
        tvTime.setText(strTime);
        TextView tvType=(TextView)findViewById(R.id.tv_opendoor_opentype);
        tvType.setText(describeOpenType(openType));
        TextView tvTemp=(TextView)findViewById(R.id.tv_opendoor_bodytemp);
        // A missing temperature shows the no-temperature string; otherwise the raw value gets a
        // suffix, so "36.5" becomes "36.5°C".
        if(TextUtils.isEmpty(bodyTemp))
        tvTemp.setText(R.string.opendoor_recordinfo_nobodytemp);
        else
            tvTemp.setText(bodyTemp+"°C");
        // The capture request is sent only when an image id was supplied. Without one, imageLoaded
        // stays false and tapping the image does nothing.
        if(!TextUtils.isEmpty(imgId))
            loadCaptureImage(imgId);
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_opendoor_headimage:
                // Keeps the viewer from opening without a usable token. jumpType 0 tells
                // ActivityPicDetailsLook to load "path" as an image source rather than decode a
                // byte array.
                if(imageLoaded) {
                    Intent intent = new Intent(ActivityOpenDoorRecordInfo.this, ActivityPicDetailsLook.class);
                    intent.putExtra("path", downloadToken);
                    intent.putExtra("jumpType", 0);
                    startActivity(intent);
                }
                break;
        }
    }
}
