/*
 * Singleton facade over a native LAN device registry: each public method forwards to a native
 * counterpart. Overloads taking a long convert it with Long.toHexString, so both ID forms reach
 * the same native entry. sendMsgToIpc(String, Object) and setCallback1 layer ProtoUtil encoding
 * and decoding over the raw byte interface, so callers can exchange objects instead of byte
 * arrays. The native libraries load when the class initializes.
 */
package com.norvivik.base;

import java.io.Serializable;
import java.util.List;

public class LANCommunication {

    private static LANCommunication _lanCommunication = null;

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static LANCommunication getInstance() {
        if (null == _lanCommunication) {
            _lanCommunication = new LANCommunication();
        }

        return _lanCommunication;
    }

    public void enableBroadcast(boolean enable) {
        enableBroadcastJNI(enable);
    }

    /**
     * For example, id 0x1A2B becomes "1a2b"; Long.toHexString treats negative values as unsigned,
     * so -1 becomes sixteen "f" characters.
     */
    public void addFocusIpc(long id) {
        addFocusIpcJNI(Long.toHexString(id));
    }

    public void addFocusIpc(String id) {
        addFocusIpcJNI(id);
    }

    public void delFocusIpc(long id) {
        delFocusIpcJNI(Long.toHexString(id));
    }

    public void delFocusIpc(String id) {
        delFocusIpcJNI(id);
    }

    public IPCInfo getIpcInfo(long id) {
        return getIpcInfoJNI(Long.toHexString(id));
    }

    public IPCInfo getIpcInfo(String id) {
        return getIpcInfoJNI(id);
    }

    public List<IPCInfo> getIpcList() {
        return getIpcListJNI();
    }

    public int getIpcCount() {
        return getIpcCountJNI();
    }

    public void clearIpcList() {
        clearIpcListJNI();
    }

    public byte[] sendMsgToIpc(long id, byte[] msg) {
        return sendMsgToIpcJNI(Long.toHexString(id), msg);
    }

    /**
     * ProtoUtil.encode returns byte[], so this call resolves to the byte[] overload; the reply
     * bytes are then decoded back into an object.
     */
    public Object sendMsgToIpc(String id, Object msg) {
        return ProtoUtil.decode(sendMsgToIpc(id, ProtoUtil.encode(msg)));
    }

    public byte[] sendMsgToIpc(String id, byte[] msg) {
        return sendMsgToIpcJNI(id, msg);
    }

    public void closeLANCommunication() {
        closeLANCommunicationJNI();
    }

    public void setActivelySearch(boolean search){
    	setActivelySearchJNI(search);
    }
    
    public void setCallback(Callback callback) {
        setCallbackJNI(callback);
    }

    public interface Callback {
        void onIpcConnect(String ipcId);

        void onIpcDisconnect(String ipcId);

        void onHandleData(String ipcId, byte[] msg);
    }

    /**
     * Returned by getIpcInfoJNI and getIpcListJNI; all fields are public, so the native side and
     * callers read and write them directly.
     */
    public static final class IPCInfo implements Serializable {
        public long id;
        public String ipcId;
        public String firmwareVersion;
        public String ip;
        public int port;
        public String ipcUuid;
        public String mac;
        public String netMask;
        public String gateWay;
        public String dns;
        public String serverIp;
        public String mainStreamUrl;   //hd stream
        public String subStreamUrl;   //sd stream
        public String currentDate;  //IPC system time as "yyyyMMdd HHmmss"  ex: 20130101 112200
    }

    static {
        System.loadLibrary("JNIHelper");
        System.loadLibrary("LANCommunication");
    }

    private native void enableBroadcastJNI(boolean enable);

    private native void addFocusIpcJNI(String id);

    private native void delFocusIpcJNI(String id);

    private native IPCInfo getIpcInfoJNI(String id);

    private native List<IPCInfo> getIpcListJNI();

    private native int getIpcCountJNI();

    private native void clearIpcListJNI();

    private native byte[] sendMsgToIpcJNI(String id, byte[] msg);

    private native void setCallbackJNI(Callback callback);

    private native void closeLANCommunicationJNI();
    
    public native void setActivelySearchJNI(boolean search);

    public interface Callback1 {
        void onIpcConnect(String ipcId);

        void onIpcDisconnect(String ipcId);

        void onHandleData(String ipcId, Object obj);
    }

    /**
     * Read by the bridge built in setCallback1 at each event, so replacing it later redirects
     * events without reinstalling the bridge.
     */
    private Callback1 _callback1 = null;

    public void setCallback1(Callback1 callback) {
        _callback1 = callback;
        // Installs a byte-level Callback that forwards each event to _callback1, decoding payloads
        // with ProtoUtil first; setCallback also goes through setCallbackJNI.
        setCallbackJNI(new Callback() {
            @Override
            public void onIpcConnect(String ipcId) {
                if (null != _callback1) {
                    _callback1.onIpcConnect(ipcId);
                }
            }

            @Override
            public void onIpcDisconnect(String ipcId) {
                if (null != _callback1) {
                    _callback1.onIpcDisconnect(ipcId);
                }
            }

            @Override
            public void onHandleData(String ipcId, byte[] msg) {
                if (null != _callback1) {
                    _callback1.onHandleData(ipcId, ProtoUtil.decode(msg));
                }
            }
        });
    }
}
