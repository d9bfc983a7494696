/*
 * Records a saved ad image by storing its path on the consumer's ADBean and writing that bean to
 * the database.
 */
package com.torrovia.doorbellphone.ad.request;

import android.util.Log;

import com.torrovia.doorbellphone.db.DBManager;
import com.garleno.zzwcamera.iface.SavePicToSdCardListener;

class AdPicSaveListener implements SavePicToSdCardListener {

    final AdFileConsumer consumer;
    final String path;

    AdPicSaveListener(AdFileConsumer consumer,String path){
        this.consumer=consumer;
        this.path=path;
    }

    @Override
    public void success() {
        // The path is set only here, after a successful save. After a failure filePath stays
        // empty, so the next getAD pass sees it and downloads the file again.
        consumer.mAdBean.setFilePath(path);
        DBManager.getIntance().saveADBean(consumer.mAdBean);
        Log.d("AD","更新广告数据");
    }

    @Override
    public void fail() {

    }
}
