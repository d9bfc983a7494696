/*
 * Static helpers that send three calls to a partner authentication service through
 * ThirdpartyServiceApi and turn Retrofit callbacks into the app's own callback types. Each helper
 * builds its request, enqueues it on the adapter from RequestApi and returns at once; the result
 * arrives later on the callback. getLuBanId reports a transport failure as an empty string. The
 * two token calls report a transport failure through faile() and hand any HTTP response body,
 * possibly null, to success(). No state is kept between calls.
 */
package com.torrovia.doorbellphone.net.api;

import com.torrovia.doorbellphone.net.ThirdpartyResponseCallBcak;
import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.GetAccessTokenBean;
import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.LuBanBean;
import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.ThirdpartyCommonBean;
import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.VerifyAccessTokenBean;
import com.torrovia.doorbellphone.net.body.request.thirdpartyreq.RGetAccessToken;
import com.torrovia.doorbellphone.net.body.request.thirdpartyreq.RVerifyAccessToken;
import com.torrovia.doorbellphone.net.constant.Constants;
import com.torrovia.doorbellphone.net.core.RequestApi;

import com.torrovia.doorbellphone.callback.LuBanIdCallBack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThirdpartyHttpClient {

    public static void getLuBanId(String ticket, final LuBanIdCallBack callBcak) {
        getThirdpartyApi().getLuBanId(Constants.PARTNER_VALIDATE, ticket).enqueue(new Callback<LuBanBean>() {
            @Override
            public void onFailure(Call<LuBanBean> call, Throwable t) {
                // A network or conversion failure surfaces as success with an empty id, so the
                // empty string is the only sign of failure for callers.
                callBcak.success("");
            }

            @Override
            public void onResponse(Call<LuBanBean> call, Response<LuBanBean> response) {
                LuBanBean luBanBean = response.body();
                // body() is null for a non-2xx status or an empty body, and in that case neither
                // callback method runs.
                if (luBanBean != null) {
                    // Appending "" turns the id into a String whatever its declared type: an id of
                    // 42 becomes "42", and a null reference becomes "null".
                    callBcak.success(luBanBean.getResult().getCustomerId() + "");
                }
            }
        });
    }


    //统一认证 获取令牌
    public static void getAccessToken(String token, String client, String requestId, final ThirdpartyResponseCallBcak callBcak) {
        // Parameters arrive as (token, client), but Data takes (client, token); keep this
        // order when editing.
        RGetAccessToken.Data data = new RGetAccessToken.Data(client, token);
        // requestId goes to the outer request, not into the Data object.
        RGetAccessToken request = new RGetAccessToken(data, requestId);
        getThirdpartyApi().getAccessToken(request).enqueue(new Callback<ThirdpartyCommonBean<GetAccessTokenBean>>() {
            @Override
            public void onFailure(Call<ThirdpartyCommonBean<GetAccessTokenBean>> call, Throwable t) {
                callBcak.faile();
            }

            @Override
            public void onResponse(Call<ThirdpartyCommonBean<GetAccessTokenBean>> call, Response<ThirdpartyCommonBean<GetAccessTokenBean>> response) {
                // Every HTTP response lands here, error statuses included, and for those body() is
                // null, so the receiving callback must null-check the bean.
                callBcak.success(response.body());
            }
        });
    }

    //统一认证 验证
    public static void verifyAccessToken(String accessToken, String client, String requestId, final ThirdpartyResponseCallBcak callBcak) {
        // client is passed first, followed by the token, the same order as in getAccessToken.
        RVerifyAccessToken.DataBean dataBean = new RVerifyAccessToken.DataBean(client, accessToken);
        RVerifyAccessToken requestBody = new RVerifyAccessToken(dataBean, requestId);
        getThirdpartyApi().verifyAccessToken(requestBody).enqueue(new Callback<ThirdpartyCommonBean<VerifyAccessTokenBean>>() {
            @Override
            public void onFailure(Call<ThirdpartyCommonBean<VerifyAccessTokenBean>> call, Throwable t) {
                callBcak.faile();
            }

            @Override
            public void onResponse(Call<ThirdpartyCommonBean<VerifyAccessTokenBean>> call, Response<ThirdpartyCommonBean<VerifyAccessTokenBean>> response) {
                // As in getAccessToken, a non-2xx status arrives here with a null body.
                callBcak.success(response.body());
            }
        });
    }

    private static ThirdpartyServiceApi getThirdpartyApi() {
        // Looked up on every call rather than cached, so each request uses whatever instance
        // RequestApi returns at that moment.
        return RequestApi.getInstance().getRequestThirdpartyAdapter();
    }
}
