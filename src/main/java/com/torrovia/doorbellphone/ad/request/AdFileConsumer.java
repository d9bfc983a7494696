/*
 * Saves the image file downloaded for one ad. Only responses whose type is "0" and whose data
 * string is non-empty are used; every other response is ignored. The data goes through
 * BitmapUtils.returnBitMap to become a Bitmap. The Bitmap is written under the storage root, and
 * an AdPicSaveListener writes the path back onto the ad once the save succeeds.
 */
package com.torrovia.doorbellphone.ad.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.torrovia.doorbellphone.util.BitmapUtils;
import com.torrovia.doorbellphone.util.FileUtils;
import com.torrovia.doorbellphone.db.ADBean;
import com.torrovia.doorbellphone.net.body.bean.GetFileByIdBean;

import io.reactivex.functions.Consumer;

class AdFileConsumer implements Consumer<GetFileByIdBean> {
    final ADBean mAdBean;
    final Context mContext;

    AdFileConsumer(ChooseHouseModel chooseHouseModel,ADBean mAdBean, Context mContext) {
        this.mAdBean = mAdBean;
        this.mContext = mContext;
    }

    @Override
    public void accept(GetFileByIdBean response) throws Exception {
        String responseStatus = response.getType();
        if ("0".equals(responseStatus)) {
            //照片
            String data = response.getData();
            if (!TextUtils.isEmpty(data)) {
                Bitmap bm = BitmapUtils.returnBitMap(data);
                if (bm != null) {
                    Log.d("AD","准备保存广告文件");
                    // The file name joins the ad's zzwId and the current system time, so two
                    // downloads of the same ad get different files.
                    String path = FileUtils.getSDOrDataCardPath() + "/garleno/ad/" + mAdBean.getZzwId() + "_" + FileUtils.getSystemTime() + ".png";
                    FileUtils.savePicToSdCarcd(path, bm, mContext,new AdPicSaveListener(this,path));
                }
            }
        }
    }
}
