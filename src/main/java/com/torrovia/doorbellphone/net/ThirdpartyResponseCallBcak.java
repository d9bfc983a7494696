/*
 * Two outcomes: success with a parsed bean, or faile.
 */
package com.torrovia.doorbellphone.net;

import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.ThirdpartyCommonBean;

public interface ThirdpartyResponseCallBcak {
    void success(ThirdpartyCommonBean bean);
    void faile();
}
