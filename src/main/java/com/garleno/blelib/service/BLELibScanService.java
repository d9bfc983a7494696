package com.garleno.blelib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the scan tool: ZZWBLEManager binds here and talks to BLELibScanTool's Messenger.
 */
public class BLELibScanService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return BLELibScanTool.getI().getIBinder();
    }
}
