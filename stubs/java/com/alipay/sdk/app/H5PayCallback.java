// Stand-in for the Alipay SDK's H5PayCallback (not served).
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
