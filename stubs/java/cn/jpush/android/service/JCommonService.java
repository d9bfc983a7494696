// Stand-in for the JPush Android client's JCommonService (cn.jpush.android.service), which no package registry here serves.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the push client runs its long connection in; here it holds no connection.
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
