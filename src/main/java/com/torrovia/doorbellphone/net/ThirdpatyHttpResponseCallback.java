/*
 * Wraps a ThirdpartyResponseCallBcak and checks the bean's code. Code 0 is forwarded, and any
 * other code toasts its message from ThirdpartyErrorInfo and reports faile. A null bean goes
 * through faile, the network-failure path.
 */
package com.torrovia.doorbellphone.net;

import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.ThirdpartyCommonBean;
import com.garleno.zzwcamera.util.ToastUtils;

public class ThirdpatyHttpResponseCallback implements ThirdpartyResponseCallBcak {
    private ThirdpartyResponseCallBcak responseCallback;

    public ThirdpatyHttpResponseCallback(ThirdpartyResponseCallBcak responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public void success(ThirdpartyCommonBean bean) {
        if (bean != null) {
            int errorCode = bean.getCode();
            if (errorCode == 0) {
                responseCallback.success(bean);
            } else {
                // For a code missing from the table, such as 2, get returns null and that null is
                // what is passed to showToast.
                ToastUtils.showToast(ThirdpartyErrorInfo.errors.get(errorCode));
                responseCallback.faile();
            }
        } else {
            faile();
        }
    }


    @Override
    public void faile() {
        // Also reached for a null bean, which therefore shows the connection message.
        ToastUtils.showToast("请检查网络连接");
        responseCallback.faile();
    }
}
