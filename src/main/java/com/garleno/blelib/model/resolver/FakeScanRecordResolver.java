/*
 * Filter hooks that accept a beacon or record only when it carries one of the 16-bit UUID strings
 * stored by initScanUUids; with no stored list both reject.
 */
package com.garleno.blelib.model.resolver;

import com.garleno.blelib.logging.LogUtilBLE;
import com.garleno.blelib.model.record.AdRecord;
import com.garleno.blelib.model.record.AdRecordUtil;

import java.util.Iterator;
import java.util.List;

public class FakeScanRecordResolver extends AbsScanRecordResolver {

    private static final String TAG = "FakeScanRecordResolver";

    @Override
    protected boolean checkIsIbeaconFilter(String serviceUUIDAsString) {
        // For "0000180D-..." the parts checked are "0000" and "180D"; strings of eight characters
        // or fewer are rejected.
        if (serviceUUIDAsString == null ||
                serviceUUIDAsString.length() <= 8) return false;
        String up4 = serviceUUIDAsString.substring(0, 4);
        String mid4to8 = serviceUUIDAsString.substring(4, 8);
        List<String> scanfilters = getScanfilters();
        if (scanfilters == null) return false;
        return (scanfilters.contains(up4) || scanfilters.contains(mid4to8));
    }

    @Override
    protected boolean checkIsNormalFilter(AdRecord adRecord) {
        // Only service UUID list records, types 2 and 3, produce a list here; other types give
        // null and fail.
        List<String> uuids = AdRecordUtil.getServiceUUIDAsString(adRecord);
        if (uuids == null) return false;
        List<String> scanfilters = getScanfilters();
        if (scanfilters == null) return false;
        Iterator<String> iterator = scanfilters.iterator();
        while (iterator.hasNext()){
            String uuid = iterator.next();
            if (uuids.contains(uuid)) {
                LogUtilBLE.i(TAG, "符合过滤的普通beacon数据");
                return true;
            }
        }
        return false;
    }
}
