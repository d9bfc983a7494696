/*
 * Runs login as a chain of three asynchronous UserAccount calls: beginLogin, then initUserData
 * with the returned token, then getProperty for the chosen community. As each stage succeeds, its
 * results are written through AppUtils under the "app" name: the phone, password, token and login
 * time, then the user's details and the selected house. The view hears checkNum, logFail or
 * loginSuccess. loginSuccess comes only at the end of the chain, whether or not the property
 * request succeeded, and every view call is skipped when the view is null.
 */
package com.torrovia.doorbellphone.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torrovia.doorbellphone.ad.request.CommonCallback;
import com.torrovia.doorbellphone.ad.request.NumCheckCallback;
import com.torrovia.doorbellphone.ad.request.UserAccount;
import com.torrovia.doorbellphone.callback.LoginCallback;
import com.torrovia.doorbellphone.net.body.bean.InitUserBean;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.util.List;

public class LoginPresenter {
    private LoginCallback view = null;
    private UserAccount loginModel = null;

    public LoginPresenter(LoginCallback view) {
        this.view = view;
        this.loginModel = new UserAccount();
    }

    /**
     * 登录
     * @param activity
     * @param phone
     * @param pws
     */
    public void beginLogin(final Activity activity, final String phone, final String pws, String registerId){
        if(loginModel != null)loginModel.beginLogin(activity, phone, pws, registerId, new NumCheckCallback() {
            @Override
            public void checkNum() {
                // checkNum is a third outcome, separate from success and failure; the chain stops
                // here and nothing is stored.
                if(view != null)view.checkNum();
            }

            @Override
            public void fail() {
                if(view != null)view.logFail();
            }

            @Override
            public void success(String token) {
                LogUtil2.i("ActivityLoginPresenter" , "当前登录的时间戳" + DateUtil.getNowString2());
                // Phone and password are the caller's own inputs, stored only once the login call
                // reports success, followed by the token from that response.
                AppUtils.SharedPerferencesCreat("app", "loginphone", phone);
                AppUtils.SharedPerferencesCreat("app", "pws", pws);
                AppUtils.SharedPerferencesCreat("app", "token", token);
                //                设置成功登录的时间戳
                AppUtils.SharedPerferencesCreat("app" , "login_time" , DateUtil.getNowString2());
                // The token is handed on directly rather than read back from storage.
                initUserInfo(activity, token);
            }
        });
    }

    /**
     * 登录成功初始化用户数据
     * @param activity
     */
    private void initUserInfo(final Activity activity ,final String token){
        loginModel.initUserData(activity, token, new CommonCallback() {
            @Override
            public void fail() {
                if(view != null)view.logFail();
            }

            @Override
            public void success(CommonBean bean) {
                // The cast requires initUserData to deliver an InitUserBean; any other CommonBean
                // subtype would throw ClassCastException here.
                InitUserBean initUserBean = (InitUserBean) bean;
                AppUtils.SharedPerferencesCreat("app", "name", initUserBean.getName());
                // Sex and birthday are written only when present, each stored in its
                // String.valueOf form.
                if (initUserBean.getSex() != null) {
                    AppUtils.SharedPerferencesCreat("app", "sex",
                            String.valueOf(initUserBean.getSex()));
                }
                if (initUserBean.getBirthday() != null) {
                    AppUtils.SharedPerferencesCreat("app", "birthday",
                            String.valueOf(initUserBean.getBirthday()));
                }
                // An exception while storing openpsw or id is printed and ignored, so login goes
                // on.
                try {
                    AppUtils.SharedPerferencesCreat("app", "openpsw",
                            initUserBean.getOpenpsw());
                    AppUtils.SharedPerferencesCreat("app", "id",
                            initUserBean.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 更新SP数据
                String selCellID = initUserBean.getSelCell();
                // selCell is stored as received and is then used below to pick the active house.
                AppUtils.SharedPerferencesCreat("app", "selCell", selCellID);

                List<InitUserBean.ListBean> houses = initUserBean.getList();
                // With no houses, login is refused: clearPerfssences is called on "app", a toast
                // is shown and the view gets logFail, so loadProperty is never reached.
                if (houses == null || houses.size() == 0) {
                    // 若没有绑定的房屋直接清空SP数据
                    AppUtils.clearPerfssences("app");
                    ToastUtils2.showToast("当前用户没有房产 , 暂不能使用");
                    if(view != null)view.logFail();
                    return;
                } else {
                    InitUserBean.ListBean info = null;
                    // Looks for the house whose cellId equals selCell, and an empty or null
                    // selCell matches nothing. For example, selCell "B" over houses with cellIds
                    // "A" and "B" picks the second.
                    for (int i = 0; i < houses.size(); i++) {
                        String id = houses.get(i).getCellId();
                        if (!TextUtils.isEmpty(selCellID) && selCellID.equals(id)) {
                            info = houses.get(i);
                            break;
                        }
                    }
                    // 上次选择的cellId为空 则使用列表中默认数据填充
                    if (info == null && houses.size() != 0) {
                        info = houses.get(0);
                    }
                    AppUtils.SharedPerferencesCreat("app", "area_id", info.getAreaId());
                    AppUtils.SharedPerferencesCreat("app", "area", info.getArea());
                    String communityId = info.getCommunityId();
                    AppUtils.SharedPerferencesCreat("app", "community_id", communityId);
                    AppUtils.SharedPerferencesCreat("app", "community_name", info.getCommunityName());
                    AppUtils.SharedPerferencesCreat("app", "build_id", info.getBuildId());
                    AppUtils.SharedPerferencesCreat("app", "build_name", info.getBuildName());
                    AppUtils.SharedPerferencesCreat("app", "build_num", info.getBuildNum());
                    AppUtils.SharedPerferencesCreat("app", "cell_id", info.getCellId());
                    AppUtils.SharedPerferencesCreat("app", "cell_name", info.getCellName());
                    AppUtils.SharedPerferencesCreat("app", "cell_num", info.getCellNum());
                    AppUtils.SharedPerferencesCreat("app", "user_house_type", info.getType());
                    //                    请求物业人员列表
                    loadProperty(activity , token , communityId);
                }
            }
        });
    }

    /**
     * 加载物业人员数据
     * @param communityId
     */
    private void loadProperty(Activity activity , String token , String communityId){
        // Both outcomes end in loginSuccess, so a failed property load does not block login; the
        // returned bean is not used here.
        loginModel.getProperty(activity, token, communityId, new CommonCallback() {
            @Override
            public void fail() {
                if(view != null)view.loginSuccess();
            }

            @Override
            public void success(CommonBean bean) {
                if(view != null)view.loginSuccess();
            }
        });

    }

}
