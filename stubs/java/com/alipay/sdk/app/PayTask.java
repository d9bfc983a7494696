// Stand-in for the Alipay SDK's PayTask (not served): no payment service here, so no pay URL is intercepted and nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
