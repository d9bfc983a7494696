/*
 * Subclasses the JPush library's JCommonService without change, adding only the default
 * constructor.
 */
package com.torrovia.smarthouse.zzw.commonlib.model.push.internal;

import cn.jpush.android.service.JCommonService;

/**
 * JPush common service entry point.
 */
public class JpushCommonService extends JCommonService {

    public JpushCommonService() {
        super();
    }

}
