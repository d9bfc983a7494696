package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

/**
 * Reply of user/setNewPsw; only the error code is read.
 */
public class SetNewPswBean extends CommonBean {


}
