/*
 * A service built on BaseService that uses 10026 as its notification id and channel id, and
 * refuses binding by returning null.
 */
package com.garleno.blelib.service;

import android.content.Intent;
import android.os.IBinder;

public class BLEServerService extends BaseService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected int getId() {
        return 10026;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
