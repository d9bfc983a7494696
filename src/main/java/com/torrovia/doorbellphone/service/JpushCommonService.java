/*
 * Subclasses the push library's JCommonService and inherits all behavior unchanged.
 */
package com.torrovia.doorbellphone.service;

import cn.jpush.android.service.JCommonService;

public class JpushCommonService extends JCommonService {
}
