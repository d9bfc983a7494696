/*
 * Bridges the app and WeChat: when started with mini-program extras, it launches that mini-program
 * through the WeChat API, and when WeChat calls back, it forwards into MainActivity. onCreate
 * routes its launch intent through onNewIntent. onNewIntent reads and strips the three extras,
 * creates the API object and sends the launch request, or finishes the activity when any extra is
 * missing. onCreate then hands the intent to the API again, and the onReq and onResp callbacks
 * decide what follows.
 */
package net.calvetra.smarthome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torrovia.doorbellphone.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.calvetra.smarthome.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    /**
     * Null until initApi runs with a non-null app id; onCreate checks for null before using it.
     */
    private IWXAPI api;
    private String appId;
    private String userName;
    private String miniProgramPath;

    /**
     * Sends a release-build launch request for the mini-program that onNewIntent set, using the
     * api that initApi created.
     */
    private void launchMiniProgram() {
        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        launchMiniProgramReq.userName = userName;  // 填小程序原始id
        launchMiniProgramReq.path = miniProgramPath;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
        api.sendReq(launchMiniProgramReq);
    }

    /**
     * Creates the API bound to appId and lets it process the current intent with this activity as
     * handler; with no app id, api stays null.
     */
    private void initApi() {
        if (appId == null) {
            return;
        }

        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    /**
     * Copies every extra of the current intent into a MainActivity intent, then finishes this
     * activity.
     */
    protected void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        Intent data = getIntent();
        intent.putExtras(data);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        // Reuses the new-intent path for the launch intent, which sets appId and api or finishes
        // the activity early.
        onNewIntent(getIntent());
        try {
            if (api != null) {
                // A false result means the API did not accept the intent, so the activity closes.
                if (!api.handleIntent(getIntent(), this)) {
                    this.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // Stored first so that getIntent in initApi and openMainActivity returns this intent.
        setIntent(data);
        // All three extras are required; if any is absent, nothing is launched and the activity
        // closes.
        if (data != null && data.hasExtra("appid") && data.hasExtra("appletsId") && data.hasExtra("appletsPath")) {
            appId = data.getStringExtra("appid");
            userName = data.getStringExtra("appletsId");
            miniProgramPath = data.getStringExtra("appletsPath");
            // Stripped so that the extras later forwarded by openMainActivity no longer include
            // them.
            data.removeExtra("appid");
            data.removeExtra("appletsId");
            data.removeExtra("appletsPath");
            initApi();
            launchMiniProgram();
        } else {
            this.finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("wechat", "onReq: " + JSON.toJSONString(req));
        // Launch and get-message requests both open MainActivity; any other request type is
        // ignored.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
                openMainActivity();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                handleShowMessage((ShowMessageFromWX.Req) req);
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses are only logged; nothing here acts on them.
        Log.d("wechat", "onResp: " + JSON.toJSONString(resp));
    }

    protected void handleShowMessage(ShowMessageFromWX.Req req) {
        WXMediaMessage media = req.message;
        // The media object must be an app-extend object; any other kind makes this cast throw.
        WXAppExtendObject appExt = (WXAppExtendObject) media.mediaObject;

        StringBuffer stringBuffer = new StringBuffer();
        // Null fields are appended as the text null, so description hi, extInfo x and no file path
        // give three lines ending in filePath: null.
        stringBuffer.append("description: ")
                .append(media.description)
                .append("\n")
                .append("extInfo: ")
                .append(appExt.extInfo)
                .append("\n")
                .append("filePath: ")
                .append(appExt.filePath);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("title", media.title);
        intent.putExtra("msg", stringBuffer.toString());
        // Unlike openMainActivity, this does not copy the original intent's extras.
        intent.putExtra("thumbData", media.thumbData);
        startActivity(intent);
        this.finish();
    }
}
