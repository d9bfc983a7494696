/*
 * Handles GATT server events for a peripheral with two primary services. setupServices must run
 * first. It stores the server and builds the first service with a read/indicate characteristic, a
 * client-config descriptor and a write characteristic. It then queues the empty second service and
 * adds the first. onServiceAdded adds the queued service once the first add completes, so the two
 * additions never overlap. Read, write and descriptor-write requests all get GATT_SUCCESS, and a
 * new connection stops advertising through ZZWBLEManager.
 */
package com.garleno.blelib.model.bleserver;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.garleno.blelib.model.core.ZZWBLEManager;

import java.util.Arrays;

public class MockServerCallBack extends BluetoothGattServerCallback {
    private static final String TAG = "MockServerCallBack";
    private BluetoothGattServer mGattServer;
    private BluetoothGattCharacteristic mCharacteristicRead;
    /**
     * Holds the service waiting for the current addService to finish. It is volatile because
     * setupServices and the server callbacks may run on different threads.
     */
    private volatile BluetoothGattService mPendingService;

    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
        // Every read answers with the fixed bytes {3, 1}, whatever characteristic is asked for;
        // the value is stored on the characteristic and then sent back from it.
        byte[] value = new byte[]{3, 1};
        characteristic.setValue(value);
        Log.e(TAG, String.format("1.onCharacteristicReadRequest：device name = %s, address = %s", device.getName(), device.getAddress()));

        Log.e(TAG, String.format("onCharacteristicReadRequest：requestId = %s, offset = %s", requestId, offset));
        // Needs the mGattServer stored by setupServices, so requests must not arrive before setup.
        boolean isSendSuccess = mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristic.getValue());
        Log.e(TAG, "read request send response:" + isSendSuccess);
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
        // Acknowledges with no payload; the received bytes are only logged, not stored.
        mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null);
        Log.d(TAG, "onCharacteristicWriteRequest:" + Arrays.toString(value));

    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        super.onConnectionStateChange(device, status, newState);
        Log.e(TAG, String.format("1.onConnectionStateChange：device name = %s, address = %s", device.getName(), device.getAddress()));

        Log.d(TAG, "onConnectionStateChange status=" + status + "->" + newState);
        // Advertising is stopped on connect only on API 21 and later, where the LE advertise APIs
        // exist.
        if (newState == BluetoothProfile.STATE_CONNECTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d(TAG, "onConnectionStateChange connected 准备停止广播");
            ZZWBLEManager.getInstance().stopAdvertise();
        }
    }

    @Override
    public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
        Log.d(TAG, "onDescriptorWriteRequest:" + Arrays.toString(value));
        // Echoes the written descriptor bytes back, unlike characteristic writes, which reply with
        // null.
        mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
    }

    @Override
    public void onServiceAdded(int status, BluetoothGattService service) {
        super.onServiceAdded(status, service);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.d(TAG, "onServiceAdded status=GATT_SUCCESS service=" + service.getUuid().toString());
        } else {
            Log.d(TAG, "onServiceAdded status!=GATT_SUCCESS");
        }
        // Reads the volatile field once, so the check and the add use the same value.
        BluetoothGattService next = mPendingService;
        // Runs whatever the status was, so the queued service is added even if the first add
        // failed.
        if (next != null && mGattServer != null) {
            // Cleared before adding, so the callback for this second service finds nothing pending
            // and stops there.
            mPendingService = null;
            mGattServer.addService(next);
        }
    }

    public void setupServices(Context context, BluetoothGattServer mGattServer) throws InterruptedException {
        if (mGattServer == null) {
            throw new IllegalArgumentException("gattServer is null");
        }
        this.mGattServer = mGattServer;
        // Only the first service gets characteristics; the second is added with none.
        BluetoothGattService findMeService = new BluetoothGattService(BluetoothUUID.bleServerUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattService findMeService2 = new BluetoothGattService(BluetoothUUID.bleServerUUID2, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mCharacteristicRead = new BluetoothGattCharacteristic(BluetoothUUID.readDataUUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ);
        // The client-config descriptor lets a client write to it, which is how it turns on
        // indications for the read characteristic.
        BluetoothGattDescriptor client = new BluetoothGattDescriptor(BluetoothUUID.CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE);
        mCharacteristicRead.addDescriptor(client);
        findMeService.addCharacteristic(mCharacteristicRead);
        // Declares read, write and indicate properties but grants only write permission.
        BluetoothGattCharacteristic writeDataCharacteristic = new BluetoothGattCharacteristic(BluetoothUUID.writeDataUUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE |
                        BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        findMeService.addCharacteristic(writeDataCharacteristic);
        if (this.mGattServer != null) {
            // Queued before the first add, so it is already in place when onServiceAdded fires for
            // the first service.
            mPendingService = findMeService2;
            mGattServer.addService(findMeService);
        }
    }
}
