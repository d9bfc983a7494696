/*
 * Filter hooks that accept everything, so only the beacon byte pattern or a non-empty record set
 * decides the result.
 */
package com.garleno.blelib.model.resolver;

import com.garleno.blelib.model.record.AdRecord;

@SuppressWarnings("unused")
public class NormalScanRecordResolver extends AbsScanRecordResolver {

    @Override
    protected boolean checkIsIbeaconFilter(String serviceUUIDAsString) {
        return true;
    }

    @Override
    protected boolean checkIsNormalFilter(AdRecord record) {
        return true;
    }
}
