/*
 * Shows smart camera and gateway entries for the user's community and opens the matching screen
 * when one is tapped. onViewCreated reads the stored token, binds the views and sets the
 * initialized flag. After that, setUserVisibleHint refreshes which entries are shown through
 * checkCommunityConfig, but only while the fragment is resumed. A camera tap runs initCameraData,
 * a network lookup that ends in jumpToCamera or openAJBCamera. The token, the loading dialog and
 * the initialized and resumed flags are shared across these callbacks.
 */
package com.torrovia.doorbellphone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovia.doorbellphone.ActivitySecurity;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.NetworkUtil;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetCellBandListBean;
import com.garleno.zzwcamera.activity.ActivityMain;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.List;

import net.calvetra.smarthome.R;

public class SmartDeviceFragment extends BaseFragment {
    /**
     * The single instance handed out by getInstance; onDestroy clears it so the next getInstance
     * call builds a fresh fragment.
     */
    private static SmartDeviceFragment instance;
    private String token;
    private TextView cameraText;
    private TextView gatewayText;
    private ImageView emptyImage;
    private LinearLayout deviceLayout;
    /**
     * Set in onViewCreated so that setUserVisibleHint does nothing before the views are bound.
     */
    private boolean initialized = false;
    private LoadingDialog loadingDialog;
    /**
     * Tracks onResume and onPause so that the analytics page start and end events and the config
     * refresh fire only while the fragment is resumed.
     */
    private boolean resumed;

    /**
     * Clears the field after dismissing, so a second call from another callback does nothing.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static SmartDeviceFragment getInstance() {
        if (instance == null) {
            instance = new SmartDeviceFragment();
        }
        return instance;
    }

    private void initView(View v) {
        cameraText = v.findViewById(R.id.tv_fragmentsmartdevice_camera);
        gatewayText = v.findViewById(R.id.tv_fragmentsmartdevice_gateway);
        emptyImage = v.findViewById(R.id.iv_smartdevice_empty);
        deviceLayout = v.findViewById(R.id.linearLayout_smartdevice);
        v.findViewById(R.id.tv_fragmentsmartdevice_camera).setOnClickListener(this);
        v.findViewById(R.id.tv_fragmentsmartdevice_gateway).setOnClickListener(this);
    }

    /**
     * Reads two switches for the stored community_id. If either switch is on, the device list
     * shows and the empty image hides; if both are off, the reverse happens. Each entry is also
     * shown or hidden by its own switch. The null checks let this run before initView has bound
     * the views.
     */
    public void checkCommunityConfig(){
        boolean isCameraOpen = DBManager.getIntance().judgeIsOpenSomething(readPref("community_id"), "ajbCamera");
        boolean isGatewayOpen = DBManager.getIntance().judgeIsOpenSomething(readPref("community_id"), "ajbGateway");

        if (isCameraOpen || isGatewayOpen) {
            if(deviceLayout != null){
                deviceLayout.setVisibility(View.VISIBLE);
            }
            if(emptyImage != null)
                emptyImage.setVisibility(View.GONE);
        } else {
            if(deviceLayout != null){
                deviceLayout.setVisibility(View.GONE);
            }
            if(emptyImage != null)
                emptyImage.setVisibility(View.VISIBLE);
        }
        if (cameraText != null) {
            if (isCameraOpen) {
                cameraText.setVisibility(View.VISIBLE);
            } else {
                cameraText.setVisibility(View.GONE);
            }
        }
        if (gatewayText != null) {
            if (isGatewayOpen) {
                gatewayText.setVisibility(View.VISIBLE);
            } else {
                gatewayText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the loading dialog, then requests the cell's list using the token and the cell_id from
     * the "app" preferences. On success, the first type 1 entry that has info opens the camera
     * with its credentials and returns. If the list is null or empty, or every entry has another
     * type, it falls back to openAJBCamera. For example, with three entries and none of type 1,
     * count reaches 3 on the last entry and triggers the fallback. A type 1 entry with no info is
     * passed over without being counted, so the fallback is then not reached.
     */
    public void initCameraData() {
        loadingDialog = LoadingDialog.with(getActivity()).loadingDescText(getString(R.string.awaiting)).show();
        String cellid = AppUtils.ReadSharedPerference("app","cell_id");
        nHttpClient.getCellTielist(token, cellid,new NHttpResponseHandlerCallBack(getActivity(),new HttpResultCallback(){
            @Override
            public void success(CommonBean commonBean) {
                dismissLoading();
                AnalyticsUtils.onEvent(getActivity(), "btn_click_znsxt");
                // The cast relies on this request's callback delivering a GetCellBandListBean.
                List<GetCellBandListBean.ListBean> list = ((GetCellBandListBean)commonBean).getList();
                String user_house_type = readPref("user_house_type");
                if(list != null && list.size() > 0){
                    int count = 0;
                    for(int m=0;m<list.size();m++){
                        if(list.get(m).getType() == 1){
                            GetCellBandListBean.ListBean.InfoBean info = list.get(m).getInfo();
                            if (info != null) {
                                String phone = info.getPhone();
                                String addressId = info.getAddressId();
                                String pws = info.getPassword();
                                jumpToCamera(phone, pws, addressId);
                                return;
                            }
                        }else{
                            count++;
                            if(count == list.size()){
                                openAJBCamera(user_house_type);
                            }
                        }
                    }
                }else{
                    openAJBCamera(user_house_type);
                }
            }

            @Override
            public void faile() {
                dismissLoading();
            }
        }));
    }

    /**
     * The camera entry goes through the network lookup. The gateway entry opens ActivitySecurity
     * only while the fragment is attached, because getActivity is needed for the intent.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_fragmentsmartdevice_camera://智能摄像头
                initCameraData();
                break;
            case R.id.tv_fragmentsmartdevice_gateway://智能网关
                if (isAdded()) {
                    AnalyticsUtils.onEvent(getActivity(), "btn_click_znwg");
                    Intent in = new Intent(getActivity(), ActivitySecurity.class);
                    getActivity().startActivity(in);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_smartdevice, container, false);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        token = readPref("token");
        initView(v);
        initialized = true;
    }

    /**
     * Becoming visible logs the page start and refreshes the entries from the community config;
     * becoming hidden logs the page end. Neither happens unless the views exist and the fragment
     * is resumed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!initialized) {
            return;
        }

        if (isVisibleToUser && resumed) {
            AnalyticsUtils.onPageStart("page_smarthome");
            checkCommunityConfig();
        } else if (!isVisibleToUser && resumed) {
            AnalyticsUtils.onPageEnd("page_smarthome");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * A house type of "1" stores the encrypted fixed password under "ajbpsw" and opens
     * ActivityMain with the login phone, the plain password and an empty address id. Any other
     * value, including null, only shows the no-camera toast.
     */
    public void openAJBCamera(String ishouser){
        if("1".equals(ishouser)) {
            savePref("ajbpsw", AppUtils.xteaEncrypt("YOUR_DEFAULT_CAMERA_PASSWORD"));
            Intent in = new Intent(getActivity(), ActivityMain.class);
            in.putExtra("phone",readPref("loginphone"));
            in.putExtra("pws", "YOUR_DEFAULT_CAMERA_PASSWORD");
            in.putExtra("addressId", "");
            startActivity(in);
        }else{
            ToastUtils2.showToast(getString(R.string.master_none_camera));
        }
    }

    /**
     * Stops when the fragment is detached or when getAPNType returns -1, in which case it shows
     * the check-network toast. The phone and password arrive encrypted. "ajbpsw" keeps the
     * encrypted form, and the intent gets the decrypted values. When both are empty, the login
     * phone and the fixed password are encrypted first, so the same decrypt step serves both
     * paths.
     */
    private void jumpToCamera(String phone,String pws,String addressId){
        if (!isAdded()) return;
        int type = NetworkUtil.getAPNType(getActivity());
        if (type == -1) {
            ToastUtils2.showToast(getString(R.string.check_net_connect));
            return;
        }
        if (TextUtils.isEmpty(pws) && TextUtils.isEmpty(phone)) {
            phone = AppUtils.ReadSharedPerference("app","loginphone");
            pws = "YOUR_DEFAULT_CAMERA_PASSWORD";
            addressId = "";
            phone = AppUtils.xteaEncrypt(phone);
            pws = AppUtils.xteaEncrypt(pws);
        }
        savePref("ajbpsw", pws);
        Intent in = new Intent(getActivity(), ActivityMain.class);
        in.putExtra("phone",AppUtils.xteaDecrypt(phone));
        in.putExtra("pws", AppUtils.xteaDecrypt(pws));
        in.putExtra("addressId", addressId);
        startActivity(in);
    }
}
