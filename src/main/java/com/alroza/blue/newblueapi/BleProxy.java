/*
 * Keeps a single proxy between an activity and a bound BleService: it binds the service, receives
 * its GATT callbacks, writes commands to a peripheral and turns the device's notifications back
 * into broadcast intents. Outgoing text and binary commands are cut into 20-byte chunks and posted
 * one by one on a Handler with growing delays. Incoming notifications build up in shared state
 * (mBuffer, mDatas, mTotal, isDatas) until parseReply, parseRecord or finishBinaryReply can read a
 * whole reply. Two queues chain commands to replies: write/parseRecord move mIndex through mQueue,
 * and tongBuWrite/parseReply send syncQueue entries one per accepted reply. init must have bound
 * the service and setmCurrentType must have chosen the UUID branch before any send can work.
 */
package com.alroza.blue.newblueapi;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ble.ble.BleService;
import com.ble.ble.b_2;
import com.ble.ble.c$c;
import com.google.gson.Gson;
import com.alroza.blue.newblueapi.d.AccessEntity;
import com.alroza.blue.newblueapi.d.BlueResponse;
import com.alroza.blue.newblueapi.d.CardRecord;
import com.alroza.blue.newblueapi.d.DoorPasswordEntity;
import com.alroza.blue.newblueapi.d.FingerVeinEntity;
import com.alroza.blue.newblueapi.d.RegisterEntity;
import com.alroza.blue.newblueapi.d.ResultEntity;
import com.alroza.blue.newblueapi.d.ScriptEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Every public call goes through the shared instance from getInstance, so all callers share the
 * reply buffers, queues and the current device type.
 */
public class BleProxy {
    /**
     * Created on the first getInstance call and never replaced.
     */
    private static BleProxy instance;

    /**
     * Set only in onServiceBound; stays null until the service connection completes, which is why
     * every public method checks it first.
     */
    private BleService bleService;

    /**
     * Commands waiting to be sent in order by sendNextQueued, which removes them from the front;
     * filled by tongBuWrite and drained one entry per reply coded "0" or "5" in parseReply.
     */
    private List<RegisterEntity> syncQueue;
    /**
     * Replaced by a new copy of the caller's list on each write call; parseRecord reads the entry
     * at mIndex to decide how to read the device's answer.
     */
    private List<RegisterEntity> mQueue;
    /**
     * Passed along with every characteristic write in send(String, UUID, UUID, byte[]); changed
     * only through setEncrypt.
     */
    private boolean encrypted = false;

    /**
     * Chooses the service and characteristic UUID branch in both writeToDevice and send(String,
     * byte[]).
     */
    private String currentType = "";

    /**
     * The last packet built by write; parseRecord writes the sequence number into its trailing
     * bytes after a card frame passes its checksum.
     */
    private byte[] packet;

    /**
     * Reply text gathered across notifications; null means the next notification starts a new
     * reply. It is reset after each write callback and at the end of parseReply and
     * finishBinaryReply.
     */
    private StringBuffer mBuffer = null;
    /**
     * Raw bytes of a binary reply, the 16-byte header included, collected while isDatas is true.
     */
    private byte[] mDatas = null;
    private boolean received;
    /**
     * Bytes still expected for the binary reply in progress; handleData finishes the reply once it
     * drops below zero.
     */
    private int mTotal;
    /**
     * While true, handleData adds notifications straight to mDatas and skips all text parsing.
     */
    private boolean isDatas = false;

    //RegisterEntity 字符串串行队列，主要处理设备返回后取出队列一个字符串数据
    private int mIndex = 0;

    /**
     * Static, so the same connection object given to bindService in init is the one given to
     * unbindService in release; it only passes the binder on to the shared instance.
     */
    private static final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BleProxy.getInstance().onServiceBound(service);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {}
    };

    /**
     * Sequence counter for card-record replies; it starts at 1 and is raised before each use, so
     * the first reply carries 2. Being a short, it wraps to a negative value after 32767.
     */
    private short sq = 0x0001;
    private final b_2 gattCallback = new b_2() {
        // Stops repeated service-discovery callbacks from enabling notifications again during the
        // 250 ms before the connected broadcast goes out.
        private boolean notifySetuped = false;

        @Override
        public void onServicesDiscovered(final String address) {
            // Locks on the callback object so two discovery callbacks cannot both see the flag as
            // false and both enable notifications.
            synchronized (gattCallback){
                if(!notifySetuped){
                    // Enables notifications on the characteristic that currentType chooses; the
                    // result is only logged, and the connected broadcast goes out in either case.
                    boolean notifyEnabled = writeToDevice(address);
                   Log.e("LeProxy"," 是否打开通知 = "+notifyEnabled);
                    // The Timer runs the broadcast on its own thread 250 ms later and then clears
                    // the flag, so a later rediscovery sets notifications up again.
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            broadcast(address, ".LeProxy.ACTION_GATT_CONNECTED1");
                            notifySetuped = false;
                        }
                    }, 250);
                    notifySetuped = true;
                }
            }
        }

        @Override
        public void onConnected(String address) {
            Log.e("LeProxy","onConnected() - " + address);
            bleService.b(address,1000);
        }

        @Override
        public void onDisconnected(String address) {
            Log.e("LeProxy","onDisconnected() - " + address);
        }

        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
            // The raw value is read at once and handed to handleData, which keeps all parsing
            // state across calls.
            final byte[] data = characteristic.getValue();
            received = true;
            handleData(address, data);
            Log.e("LeProxy","onCharacteristicChanged() - " + address);
        }

        @Override
        public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
            // Only a successful write is logged, but the lines below run whatever the status is.
            if(status == BluetoothGatt.GATT_SUCCESS) {
                Log.e("LeProxy","onCharacteristicWrite() - " + address);
            }

            // Any partly built reply text is dropped after each chunk is written, so parsing only
            // counts notifications that follow the last write.
            if (mBuffer != null)
                mBuffer = null;
        }



        @Override
        public void onCharacteristicChanged(String address, byte[] data) {
            //nothing to do
        }
    };

    /**
     * Hands the callback to the service through the binder, sets its options, and ends with
     * setEncrypt(false), which stores the flag and pushes it to the now-bound service.
     */
    private void onServiceBound(IBinder service) {
        bleService = ((BleService.f_2)service).a(this.gattCallback);
        bleService.a(1);
        bleService.b(2000);
        bleService.a();
        setEncrypt(false);
    }

    /**
     * All four data senders use the same ACTION_DATA_AVAILABLE action, so receivers tell them
     * apart by the EXTRA_TYPE value and by which extras are present.
     */
    private void sendResponse(String address, BlueResponse response) {
        final Intent intent = new Intent(".LeProxy.ACTION_DATA_AVAILABLE");
        intent.putExtra(".LeProxy.EXTRA_ADDRESS", address);
        intent.putExtra(".LeProxy.EXTRA_TIME", response.getTime());
        intent.putExtra(".LeProxy.EXTRA_VERSION_CODE", response.getVersionCode());
        intent.putExtra(".LeProxy.EXTRA_MAC", response.getMac());
        intent.putExtra(".LeProxy.EXTRA_TYPE", response.getType());
        intent.putExtra(".LeProxy.EXTRA_DEV_TYPE", response.getDev_type());
        intent.putExtra(".LeProxy.EXTRA_CODE", response.getCode());
        // The service is the context for LocalBroadcastManager, so this only works after
        // onServiceBound; replies reach here only through service callbacks, which come after
        // binding.
        LocalBroadcastManager.getInstance(this.bleService).sendBroadcast(intent);
    }

    /**
     * Sends a card record; its code is "1" with count "0" when the reply could not be read fully.
     */
    private void sendCardRecord(String address, CardRecord record) {
        final Intent intent = new Intent(".LeProxy.ACTION_DATA_AVAILABLE");
        intent.putExtra(".LeProxy.EXTRA_ADDRESS", address);
        intent.putExtra(".LeProxy.EXTRA_CODE", record.getCode());
        intent.putExtra(".LeProxy.EXTRA_TIME", record.getCardTime());
        intent.putExtra(".LeProxy.EXTRA_COUNT", record.getCount());
        intent.putExtra(".LeProxy.EXTRA_PHONE_MAC", record.getPhoneMac());
        intent.putExtra(".LeProxy.EXTRA_TYPE", record.getType());
        LocalBroadcastManager.getInstance(this.bleService).sendBroadcast(intent);
    }

    private void sendResult(String address, ResultEntity result) {
        Intent intent = new Intent(".LeProxy.ACTION_DATA_AVAILABLE");
        intent.putExtra(".LeProxy.EXTRA_ADDRESS", address);
        intent.putExtra(".LeProxy.EXTRA_CODE", result.getCode());
        intent.putExtra(".LeProxy.EXTRA_TYPE", result.getType());
        intent.putExtra(".LeProxy.EXTRA_MESSAGE", result.getMsg());
        LocalBroadcastManager.getInstance(this.bleService).sendBroadcast(intent);
    }

    /**
     * The numeric entity type goes out as a string, and EXTRA_REGISTER holds the "10001"/"10002"
     * marker set by parseRecord.
     */
    private void sendRegister(String address, RegisterEntity entity) {
        final Intent intent = new Intent(".LeProxy.ACTION_DATA_AVAILABLE");
        intent.putExtra(".LeProxy.EXTRA_ADDRESS", address);
        intent.putExtra(".LeProxy.EXTRA_TYPE", entity.getType() + "");
        intent.putExtra(".LeProxy.EXTRA_PHONE_MAC", entity.getPhoneMac());
        intent.putExtra(".LeProxy.EXTRA_NOTE", entity.getNote());
        intent.putExtra(".LeProxy.EXTRA_MARK", entity.getMark());
        intent.putExtra(".LeProxy.EXTRA_REGISTER", entity.getRegister());
        intent.putExtra(".LeProxy.EXTRA_REGISTER_AND_LOSS",entity.isRegisterAndLoss());
        LocalBroadcastManager.getInstance(this.bleService).sendBroadcast(intent);
    }

    /**
     * Upper-cases the text, encodes it as UTF-8 and writes it in 20-byte chunks, chunk i being
     * posted 75*(i+1) ms from now. For 45 bytes, chunkCount is 3 and chunks of 20, 20 and 5 bytes
     * go out at 75, 150 and 225 ms; for 40 bytes there are two full chunks; empty text posts
     * nothing.
     */
    private void sendText(final String address, String text) {
        try {
            byte[] bytes = text.toUpperCase().getBytes("UTF-8");
            logMessage(""+address +"  message>>"+ text);
            final int length = bytes.length;
            int chunkCount = length / 20;
            // A leftover part adds one more, shorter, chunk; an exact multiple of 20 adds none.
            if (length % 20 > 0)
                chunkCount++;
            for (int i = 0; i < chunkCount; i++) {
                byte[] chunk = null;
                if (i >= chunkCount - 1) {
                    if (length % 20 > 0) {
                        chunk = new byte[length % 20];
                    } else {
                        chunk = new byte[20];
                    }
                } else {
                    chunk = new byte[20];
                }
                // Chunk i starts at byte i*20 of the encoded text, and its length was set above,
                // so the last copy never reads past the end.
                System.arraycopy(bytes, i * 20, chunk, 0, chunk.length);
                final byte[] finalCh = chunk;
                int period = i + 1;
                // new Handler() binds to the calling thread's Looper, so the chunks are written on
                // that thread; on a thread with no Looper it throws, and the catch below logs it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // send(String, byte[]) picks the UUIDs when the runnable runs, so a
                        // currentType change during the delays changes where later chunks go.
                        send(address, finalCh);
                    }
                }, 75 * period);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ends a command sequence for listeners; the flag tells whether the sequence succeeded.
     */
    private void sendComplete(String address,boolean flag) {
        Intent intent = new Intent(".LeProxy.ACTION_COMPLETE");
        intent.putExtra(".LeProxy.EXTRA_ADDRESS", address);
        intent.putExtra(".LeProxy.EXTRA_DATA",flag);
        LocalBroadcastManager.getInstance(this.bleService).sendBroadcast(intent);
    }

    /**
     * Works as a small state machine over notifications: in binary mode bytes are counted into
     * mDatas; otherwise the text is added to mBuffer and handed to parseReply or parseRecord once
     * it looks complete. Exceptions from either parser end here and are only logged.
     */
    private void handleData(String address, byte[] data) {
        try {
            String ch = new String(data, "UTF-8");
            if (mBuffer == null)
                mBuffer = new StringBuffer();
            if (mDatas == null)
                mDatas = new byte[0];
            if (isDatas) {
                // collect binary payload until the announced length is reached
                mTotal -= data.length;
                // For example, with 96 bytes still expected and 20-byte notifications, the count
                // goes 76, 56, 36, 16, -4, and the fifth notification finishes the reply.
                mDatas = PacketCodec.concat(mDatas, data);
                // The reply is finished only when the count is below zero, so a count that lands
                // on exactly zero waits for one more notification.
                if (mTotal < 0) {
                    isDatas = false;
                    finishBinaryReply(address);
                }
                return;
            }
            mBuffer.append(ch);
            logMessage("--mBuffer---"+ mBuffer.toString());
            if (mBuffer.toString().contains("")) {
                isDatas = true;
                try {
                    String[] parts = ch.split(",");
                    // The fourth comma-separated field of the first notification gives the payload
                    // length, and the 16 header bytes of that notification are not counted. With
                    // an announced 100 and a 20-byte first notification, mTotal becomes 100 - 4 =
                    // 96.
                    mTotal = Integer.parseInt(parts[3]);
                    mTotal -= data.length - 16;
                    mDatas = PacketCodec.concat(mDatas, data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (mBuffer.toString().contains("$") && mBuffer.toString().contains("\r\n") ||
                    mBuffer.toString().contains("$") && mBuffer.toString().contains("*")) {
                // Text counts as a whole reply once it holds a "$" and also a CRLF or a "*".
                parseReply(address);
            } else if (mQueue != null && mQueue.size() > 0) {
                // With a register queue in use, every other notification goes to parseRecord,
                // which checks for a whole frame itself.
                parseRecord(address);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns false without touching the device while the service is unbound; otherwise it returns
     * the service's result.
     */
    private boolean write(BluetoothGatt gatt, final BluetoothGattCharacteristic ch) {
        boolean notifyEnabled = false;
        if(bleService != null){
           notifyEnabled = bleService.a(gatt, ch, true);
        }
        return notifyEnabled;
    }

    /**
     * Picks UUIDs from currentType using the same branches as send(String, byte[]), and passes
     * them to writeTo, which looks up the connection and characteristic.
     */
    private boolean writeToDevice(String address) {
        String notifyUuid = "";
        UUID mSvcUuid;
        if (currentType.equals("")) {
            mSvcUuid = UUID.fromString("");
        } else if (currentType.equals("")) {
            mSvcUuid = UUID.fromString("");
            notifyUuid = "";
        } else if (currentType.equals("")) {
            mSvcUuid = UUID.fromString("");
            notifyUuid = "";
        } else {
            mSvcUuid = UUID.fromString("");
        }

        return writeTo(address,mSvcUuid,UUID.fromString(notifyUuid));
    }

    /**
     * Returns false while the service is unbound; otherwise looks up the connection for the
     * address, finds the characteristic with c$c.a, and hands both to write.
     */
    private boolean writeTo(String address,UUID service,UUID charactoUUID){
        if (bleService == null) return false;
        final BluetoothGatt gatt = bleService.b(address);
        final BluetoothGattCharacteristic cha = c$c.a(gatt, service, charactoUUID);
        logMessage("gatt=" + gatt + ", characteristic=" + cha);
        return write(gatt, cha);
    }

    /**
     * Sends an intent that carries only the address, under the given action.
     */
    private void broadcast(final String address, final String action) {
        final Intent intent = new Intent(action);
        intent.putExtra(".LeProxy.EXTRA_ADDRESS", address);
        LocalBroadcastManager.getInstance(this.bleService).sendBroadcast(intent);
    }


    /**
     * Chunks raw bytes the same way as sendText but with no case change or encoding and a 20 ms
     * step: 41 bytes go out as 20, 20 and 1 bytes at 20, 40 and 60 ms. Nothing is caught here, so
     * a null array throws to the caller.
     */
    private void sendChunks(final String address, final byte[] value) {
        final int length = value.length;
        int chunkCount = length / 20;
        if (length % 20 > 0)
            chunkCount++;
        byte[] chunk = null;
        for (int i = 0; i < chunkCount; i++) {
            if (i >= chunkCount - 1) {
                if (length % 20 > 0) {
                    chunk = new byte[length % 20];
                } else {
                    chunk = new byte[20];
                }
            } else {
                chunk = new byte[20];
            }
            System.arraycopy(value, i * 20, chunk, 0, chunk.length);
            final byte[] finalCh = chunk;
            int period = i + 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    send(address, finalCh);
                }
            }, 20 * period);
        }
    }

    /**
     * Reads a whole text reply according to the command keyword it holds. RETN replies become a
     * ResultEntity and also decide whether the sync queue goes on or the sequence ends; OBIF, SETB
     * and the later branches build their own entities and broadcast them.
     */
    private void parseReply(final String address) {
        if (mBuffer.toString().contains("RETN")) {
            String strs = mBuffer.toString();
            if (strs.contains("$") && strs.contains("*")) {
                ResultEntity rte = new ResultEntity();
                if (strs.contains(",")) {
                    // The status code is the first character of the third comma field: a third
                    // field such as "5*" gives code "5". With fewer than three fields the index
                    // throws, and handleData's catch logs it.
                    String[] strChild = mBuffer.toString().split(",");
                    if (strChild[2] != null) {
                        String strCode = strChild[2].substring(0, 1);
                        rte.setCode(strCode);
                        switch (strCode) {
                            case "0":
                                rte.setMsg("");
                                break;
                            case "1":
                                rte.setMsg("");
                                break;
                            case "2":
                                rte.setMsg("");
                                break;
                            case "3":
                                rte.setMsg("");
                                break;
                            case "4":
                                rte.setMsg("");
                                break;
                            case "5":
                                //（重复注册用户信息）
                                rte.setMsg("重复注册用户信息");
                                break;
                            case "6":
                                //（该设备不支持注册用户信息）
                                rte.setMsg("该设备不支持注册用户信息");
                                break;
                            case "7":
                                rte.setMsg("");
                                break;
                            case "8":
                                //（信息没有变更，不需要更新）
                                rte.setMsg("信息没有变更，不需要更新");
                                break;
                            case "9":
                                rte.setMsg("");
                                break;
                        }
                    }
                }

                // The first keyword that matches in this chain sets the result type.
                if (mBuffer.toString().contains("OPEN")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("SETC")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("")) {
                    rte.setType("");
                } else if (mBuffer.toString().contains("")) {
                    rte.setType("");
                }
                sendResult(address, rte);
                // Code "0" moves the sync queue on by one entry, or ends the sequence when the
                // queue is empty; code "5", repeated registration, is handled as a success for
                // moving the queue; every other code ends the sequence with false.
                if ("0".equals(rte.getCode())) {
                    if (syncQueue != null && syncQueue.size() > 0) {
                        sendNextQueued(address);
                    } else {
                        if ("".equals(rte.getType()) || "".equals(rte.getType()) ||
                                "".equals(rte.getType())) {
                            sendComplete(address,true);
                        }
                    }
                } else {
                    if ("5".equals(rte.getCode())) {
                        if (syncQueue != null && syncQueue.size() > 0) {
                            sendNextQueued(address);
                        } else {
                            if("".equals(rte.getType())){
                                sendComplete(address,true);
                            }else {
                                sendComplete(address,false);
                            }
                        }

                    } else {
                        sendComplete(address,false);
                    }
                }
            }
        } else if (mBuffer.toString().contains("OBIF")) {
            String strs = mBuffer.toString();
            if (strs.contains("$") && strs.contains("*")) {

                if (strs.contains(",")) {
                    String[] strChild = strs.split(",");
                    // Only a reply with exactly five comma fields is sent on: device type, version
                    // and MAC from fields 1 to 3, and a time of the first 14 characters of field 4
                    // when that field is longer than 14.
                    if (strChild.length == 5) {
                        BlueResponse response = new BlueResponse();
                        response.setCode("0");
                        response.setType("");
                        response.setDev_type(strChild[1]);
                        response.setVersionCode(strChild[2]);
                        response.setMac(strChild[3]);
                        if (strChild[4] != null && strChild[4].length() > 14) {
                            response.setTime(strChild[4].substring(0, 14));
                        }
                        sendResponse(address, response);
                    }
                }
                // The buffer is cleared only once the reply has both "$" and "*".
                mBuffer.setLength(0);
            }
        } else if (mBuffer.toString().contains("SETB")) {
            String strs = mBuffer.toString();
            if (strs.contains("$") && strs.contains("*")) {
                // The message is the text between the first comma and the first "*": for example
                // "$SETB,OK*" gives "OK".
                String result = strs.substring(strs.indexOf(",") + 1, strs.indexOf("*"));
                ResultEntity rte = new ResultEntity();
                rte.setCode("0");
                rte.setType("设置时间和密码");
                rte.setMsg(result);
                sendResult(address, rte);
                mBuffer.setLength(0);
            }
        } else if (mBuffer.toString().contains("")) {
            String strs = mBuffer.toString();
            // The record is broadcast in every case; it stays at code "1" and count "0" unless a
            // framed reply yields at least five fields.
            CardRecord record = new CardRecord();
            record.setCode("1");
            record.setCount("0");
            if (strs.contains("$") && strs.contains("*")) {
                // Drops the first character and everything from the first "*", then splits on
                // commas; field 3 holds the phone MAC and field 4 the time.
                strs = strs.substring(1, strs.indexOf("*"));
                String[] strChild = strs.split(",");
                if (strChild.length >= 5) {
                    record.setCode("0");
                    record.setType("");
                    record.setPhoneMac(strChild[3]);
                    record.setCardTime(strChild[4]);
                }

                mBuffer.setLength(0);

            }
            sendCardRecord(address, record);
        } else if (mBuffer.toString().contains("")) {
            String strs = mBuffer.toString();
            if (strs.contains("$") && strs.contains("*")) {
                strs = strs.substring(1, strs.indexOf("*"));
                String[] strChild = strs.split(",");
                // Fewer than two fields ends the sequence with false and broadcasts no result.
                if (strChild.length < 2) {
                    sendComplete(address,false);
                } else {
                    ResultEntity rte = new ResultEntity();
                    String type = strChild[1];
                    int index = -1;
                    // The second field "1", "2" or "3" maps to index 0 to 2; any other value falls
                    // to the default branch and code "1".
                    switch (type) {
                        case "1":
                            index = 0;
                            break;
                        case "2":
                            index = 1;
                            break;
                        case "3":
                            index = 2;
                            break;
                    }
                    switch (index) {
                        case 0:
                            rte.setCode("0");
                            rte.setType("");
                            rte.setMsg("");
                            break;
                        case 1:
                            rte.setCode("0");
                            rte.setType("");
                            rte.setMsg("");
                            break;
                        case 2:
                            // Index 2 also needs a fourth field; its value "0" picks one of two
                            // type/message pairs. With fewer fields the result keeps no code.
                            if (strChild.length >= 4) {
                                boolean flag = "0".equals(strChild[3]);
                                rte.setCode("0");
                                if (flag) {
                                    rte.setType("");
                                    rte.setMsg("");
                                } else {
                                    rte.setType("");
                                    rte.setMsg("");
                                }
                            }
                            break;
                        default:
                            rte.setCode("1");
                            rte.setType("");
                            rte.setMsg("");
                            break;

                    }
                    sendResult(address, rte);
                }
            }
        }
        // Every call ends by dropping the buffer, whichever branch ran, so the next notification
        // starts a new reply.
        mBuffer = null;
    }

    /**
     * Reads the device's answer to the queued command at mIndex. Types 100900 and 101000 map
     * straight to result types and reset mIndex; other types, except 100400 and 100404, copy the
     * queued entity into the result and then send the next queued command or end the sequence;
     * 100400/100404 read a card registration frame.
     */
    private void parseRecord(final String address) {
        RegisterEntity re = new RegisterEntity();
        if (mQueue.get(mIndex).getType() != 100400 && mQueue.get(mIndex).getType() != 100404) {
            if (mQueue.get(mIndex).getType() == 100900) {
                if (this.mBuffer.toString().equals("")) {
                    re.setType(100901);
                } else if (this.mBuffer.toString().equals("")) {
                    re.setType(100902);
                }
                // These single-reply commands do not move the queue; mIndex goes back to 0 for the
                // next write call.
                mIndex = 0;
                sendRegister(address, re);
            } else if (mQueue.get(mIndex).getType() != 101000) {
                String result = this.mBuffer.toString();
                if (result.contains("") && result.contains("")) {
                    int startIndex = this.mBuffer.indexOf("");
                    result = this.mBuffer.substring(startIndex);
                    if (result.contains("")) {
                        int endIndex = result.indexOf("");
                        // The framed reply is cut at its end marker, and the marker is added back,
                        // so it can be compared whole with the known replies below.
                        result = result.substring(0, endIndex) + "";
                    } else {
                        // With no end marker, the buffer is replaced and the reply becomes empty,
                        // so the comparisons below work on nothing.
                        this.mBuffer = null;
                        this.mBuffer = new StringBuffer();
                        result = "";
                    }
                    if (result.equals("")) {
                        re.setType(100301);
                    } else if (result.equals("")) {
                        re.setType(100303);
                    } else if (result.equals("")) {
                        re.setType(mQueue.get(mIndex).getType());
                        re.setPhoneMac(mQueue.get(mIndex).getPhoneMac());
                        re.setNote(mQueue.get(mIndex).getNote());
                        re.setMark(mQueue.get(mIndex).getMark());
                        re.setRegisterAndLoss(mQueue.get(mIndex).isRegisterAndLoss());
                        // "10001" and "10002" mark the two outcomes the listener receives in
                        // EXTRA_REGISTER; the other fields come from the queued entity.
                        re.setRegister("10001");
                    } else if (result.equals("")) {
                        re.setType(mQueue.get(mIndex).getType());
                        re.setPhoneMac(mQueue.get(mIndex).getPhoneMac());
                        re.setNote(mQueue.get(mIndex).getNote());
                        re.setMark(mQueue.get(mIndex).getMark());
                        re.setRegisterAndLoss(mQueue.get(mIndex).isRegisterAndLoss());
                        re.setRegister("10002");
                    } else if (result.equals("")) {
                        // this reply leaves the entity unset
                    } else if (result.equals("")) {
                        re.setType(101500);
                    } else if (result.equals("")) {
                        re.setType(mQueue.get(mIndex).getType());
                        re.setPhoneMac(mQueue.get(mIndex).getPhoneMac());
                        re.setNote(mQueue.get(mIndex).getNote());
                        re.setMark(mQueue.get(mIndex).getMark());
                        re.setRegister("10001");
                    } else if (result.equals("")) {
                        re.setType(mQueue.get(mIndex).getType());
                        re.setPhoneMac(mQueue.get(mIndex).getPhoneMac());
                        re.setNote(mQueue.get(mIndex).getNote());
                        re.setMark(mQueue.get(mIndex).getMark());
                        re.setRegister("10002");
                    } else if (result.equals("")) {
                        re.setType(mQueue.get(mIndex).getType());
                        re.setPhoneMac(mQueue.get(mIndex).getPhoneMac());
                        re.setNote(mQueue.get(mIndex).getNote());
                        re.setMark(mQueue.get(mIndex).getMark());
                        re.setRegister("10001");
                    } else if (result.equals("")) {
                        re.setType(mQueue.get(mIndex).getType());
                        re.setPhoneMac(mQueue.get(mIndex).getPhoneMac());
                        re.setNote(mQueue.get(mIndex).getNote());
                        re.setMark(mQueue.get(mIndex).getMark());
                        re.setRegister("10002");
                    } else if (result.equals("")) {
                        re.setType(100801);
                    } else if (result.equals("")) {
                        re.setType(100802);
                    }
                    sendRegister(address, re);
                    // Queue of three: replies at index 0 and 1 raise mIndex and call write for
                    // entries 1 and 2; the reply at index 2 sets mIndex back to 0 and ends the
                    // sequence with true.
                    if (mQueue.size() > 0) {
                        if (mQueue.size() > (mIndex + 1)) {
                            mIndex++;
                            write(address, mQueue);
                        } else {
                            mIndex = 0;
                            sendComplete(address,true);
                        }
                    } else {
                        mIndex = 0;
                        sendComplete(address,true);
                    }
                }
            } else {
                if (this.mBuffer.toString().equals("")) {
                    re.setType(101001);
                } else if (this.mBuffer.toString().equals("")) {
                    re.setType(101002);
                }
                mIndex = 0;
                sendRegister(address, re);
            }
            mBuffer.setLength(0);
        } else {
            if (mBuffer.toString().startsWith("") && mBuffer.toString().endsWith("")) {
                String result = mBuffer.toString();
                // Frames holding the all-F or all-zero twelve-character MAC pattern fail this
                // check and go to sendComplete(true), which ends card reading.
                if (!result.contains("FFFFFFFFFFFF") && !mBuffer.toString().contains("000000000000")
                        && !result.contains("")) {
                    // The body runs from character 6 to four characters before the end; the two
                    // characters before the last two hold the checksum that PacketCodec.checksum
                    // must give for the body, compared in upper case.
                    String body = result.substring(6, result.length() - 4);
                    String nowCode = result.substring(result.length() - 4, result.length() - 2);
                    String cardCode = PacketCodec.checksum(body).toUpperCase();
                    CardRecord record = new CardRecord();

                    if (cardCode.equals(nowCode)) {
                        sq++;
                        // The raised sequence number is written into the stored packet next to the
                        // end: a zero byte, then the two bytes PacketCodec.shortBytes returns,
                        // then the first byte PacketCodec.append returns for an empty array and 1.
                        byte[] sqLast = PacketCodec.shortBytes(sq);
                        packet[packet.length - 5] = (byte) 0x00;
                        packet[packet.length - 4] = sqLast[0];
                        packet[packet.length - 3] = sqLast[1];
                        packet[packet.length - 2] = PacketCodec.append(new byte[0], 1)[0];
                        try {
                            DecimalFormat df = new DecimalFormat("00");
                            // Characters 32 to 34 are a hex record type: 1 makes the phone MAC the
                            // decimal value of characters 14 to 18 (for example "01F4" gives
                            // "500"); 2 makes it characters 6 to 18 as six colon-joined pairs.
                            if (Integer.toString(Integer.parseInt(result.substring(32, 34), 16)).equals("1")) {
                                String str = result.substring(14, 16) + result.substring(16, 18);
                                int str10 = Integer.parseInt(str, 16);
                                record.phoneMac = Integer.toString(str10);
                            }
                            if (Integer.toString(Integer.parseInt(result.substring(32, 34), 16)).equals("2")){
                                String phone_mac = result.substring(6,8) + ":" + result.substring(8, 10) + ":" + result.substring(10, 12) + ":" + result.substring(12, 14)
                                        + ":" + result.substring(14, 16) + ":" + result.substring(16, 18);
                                record.phoneMac = phone_mac;
                            }
                            // Characters 18 to 28 are five hex bytes, each printed as two decimal
                            // digits, in the form NN-NN-NN NN:NN:00; for example "0C" becomes
                            // "12". The count is characters 28 to 32 read as hex, so "0003" gives
                            // "3".
                            String times = "" + df.format(Integer.parseInt(result.substring(18, 20), 16)) + "-"
                                    + df.format(Integer.parseInt(result.substring(20, 22), 16)) + "-"
                                    + df.format(Integer.parseInt(result.substring(22, 24), 16)) + " "
                                    + df.format(Integer.parseInt(result.substring(24, 26), 16)) + ":"
                                    + df.format(Integer.parseInt(result.substring(26, 28), 16)) + ":00";
                            record.cardTime = times;
                            record.count = Integer.toString(Integer.parseInt(result.substring(28, 32), 16));
                            record.type = Integer.toString(Integer.parseInt(result.substring(32, 34), 16));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The record is broadcast even when the checksum fails, then the queue is
                    // replaced by one 100404 entry with the first entry's note, and write sends it
                    // again to ask for the next record.
                    RegisterEntity reg = new RegisterEntity();
                    reg.setType(100404);
                    reg.setNote(mQueue.get(0).getNote());
                    mQueue.clear();
                    mQueue.add(reg);
                    sendCardRecord(address, record);
                    write(address, mQueue);
                } else {
                    sendComplete(address,true);
                }
                // Only a whole frame is consumed; a partial one waits for its next chunk.
                mBuffer.setLength(0);
            }
        }
    }


    /**
     * Removes the first sync entry and sends it with newWrite: 100200 and 100500 as JSON under
     * 101900 and 102000, 100600 as "pwd,oldPwd" under 102500, 100700 as the phone MAC or "," plus
     * the password under 102100. Any other type is removed and nothing is sent.
     */
    private void sendNextQueued(String address) {
        String mac;
        if (syncQueue != null && syncQueue.size() > 0) {
            RegisterEntity powerEntity = syncQueue.remove(0);
            switch (powerEntity.getType()) {
                case 100200:
                    mac = new Gson().toJson(powerEntity);
                    newWrite(address, mac, 101900);
                    break;
                case 100500:
                    mac = new Gson().toJson(powerEntity);
                    newWrite(address, mac, 102000);
                    break;
                case 100600:
                    mac = powerEntity.getPwd() + "," + powerEntity.getOldPwd();
                    newWrite(address, mac, 102500);
                    break;
                case 100700:
                    if (TextUtils.isEmpty(powerEntity.getPwd())) {
                        mac = powerEntity.getPhoneMac();
                    } else {
                        mac = "," + powerEntity.getPwd();
                    }
                    newWrite(address, mac, 102100);
                    break;
            }
        }
    }

    /**
     * Copies the announced payload out of mDatas after its 16-byte header and broadcasts it as a
     * message made by PacketCodec.replyHex. With 100 announced and 124 bytes gathered, 108 are
     * available and bytes 16 to 115 are copied.
     */
    private void finishBinaryReply(String address) {
        ResultEntity re = new ResultEntity();
        re.setType("");
        re.setCode("0");
        int length = 0;
        if (mBuffer != null) {
            String reply = mBuffer.toString();
            String[] fields = reply.split(",");
            // The length comes again from the fourth comma field of the first notification, which
            // is still in mBuffer.
            length = Integer.parseInt(fields[3]);
        }
        int available = mDatas != null ? mDatas.length - 16 : 0;
        // The length is clamped between zero and the bytes actually gathered past the header, so
        // the copy below never reads past mDatas; with no buffer the payload is empty.
        length = Math.max(0, Math.min(length, available));
        byte[] values = new byte[length];

        for (int i = 0; i < length; i++) {
            values[i] = mDatas[i + 16];
        }
        // Both buffers are cleared before the broadcast, so the next notification begins a new
        // reply in text mode.
        mDatas = null;
        mBuffer = null;
        try {
            String result = PacketCodec.replyHex(values);
            re.setMsg(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        sendResult(address, re);
    }

    private void logMessage(String message) {
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private BleProxy() {}

    /**
     * Get instance of BleProxy.
     * @return {@link BleProxy}
     */
    public static BleProxy getInstance() {
        if (instance == null) {
            instance = new BleProxy();
        }

        return instance;
    }

    /**
     * Init BleProxy instance.
     * @param context Activity
     * @return {@link BleProxy}
     */
    public static BleProxy init(Activity context) {
        // BIND_AUTO_CREATE starts the service if needed. The instance comes back at once, before
        // onServiceConnected runs, so calls fail or return false until the binding completes.
        final Intent intent = new Intent(context, BleService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        return getInstance();
    }

    /**
     * Release BleProxy instance.
     * @param context Activity
     */
    public static void release(Activity context) {
        // Needs the same static connection object that init gave to bindService.
        context.unbindService(serviceConnection);
    }

    /**
     * Connect to peripheral.
     * @param address peripheral address
     * @param auto autoReconnect after BLE disconnected.
     * @return connect successd or failed.
     */
    public boolean connect(String address, boolean auto) {
        // Returns false while the service is unbound.
        return bleService != null && bleService.a(address, auto);

    }

    /**
     * Disconnect peripheral.
     * @param address peripheral address.
     */
    public void disconnect(String address) {
        if (bleService != null)
            bleService.d(address);
    }

    /**
     * Check connection state.
     * @param address peripheral address
     * @return true if connected.
     */
    public boolean isConnected(String address) {
        // False for a null address or an unbound service; otherwise compares the service's state
        // for the address with STATE_CONNECTED.
        return bleService != null && address != null && bleService.a(address) == BluetoothGatt.STATE_CONNECTED;
    }

    /**
     * Get BluetoothGatt instance.
     * @param address peripheral address
     * @return BluetoothGatt
     */
    public BluetoothGatt getBluetoothGatt(String address) {
        return bleService != null ? bleService.b(address) : null;
    }

    public List<BluetoothDevice> getConnectedDevices() {
        // A new empty list is returned while the service is unbound.
        if (bleService != null)
            return bleService.b();
        return new ArrayList<>();
    }

    /**
     * Request MTU
     * @param mtu The new desired MTU size
     * @return true if request successed.
     */
    public boolean requestMtu(String address, int mtu) {
        // Returns false while the service is unbound; otherwise passes the address and MTU to the
        // service.
        if (bleService != null)
            return bleService.a(address, mtu);
        return false;
    }


    /**
     * Write data to characteristic
     * @param address       peripheral address.
     * @param service       Service UUID.
     * @param characteristic Characteristic UUID.
     * @param  value  packet
     */
    public boolean send(String address, UUID service, UUID characteristic, byte[] value) {
        // Looks up the connection and characteristic, then writes with the current encryption
        // flag; returns false while the service is unbound.
        if (bleService != null) {
            final BluetoothGatt gatt = bleService.b(address);
            final BluetoothGattCharacteristic cha = c$c.a(gatt, service, characteristic);
            return bleService.a(gatt, cha, value, this.encrypted);
        }
        return false;
    }

    /**
     * The target for every chunk from sendText and sendChunks; it picks UUIDs from currentType
     * each time it is called.
     */
    public boolean send(String address, byte[] value) {
        String mRecvUuid = "";
        UUID mSvcUuid;
        if (currentType.equals("")) {
            mSvcUuid = UUID.fromString("");
        } else if (currentType.equals("")) {
            mSvcUuid = UUID.fromString("");
            mRecvUuid = "";
        } else if (currentType.equals("")) {
            mSvcUuid = UUID.fromString("");
            mRecvUuid = "";
        } else {
            mSvcUuid = UUID.fromString("");
        }
      return  send(address,mSvcUuid,UUID.fromString(mRecvUuid),value);
    }

    /**
     * Keeps the flag for later writes and also passes it to the service when bound; before
     * binding, onServiceBound sets it to false again.
     */
    public void setEncrypt(boolean encrypted) {
        this.encrypted = encrypted;
        if (bleService != null)
            bleService.a(encrypted);
    }
    /**
     * Must be set before connecting, since discovery uses it in writeToDevice to choose which
     * characteristic gets notifications.
     */
    public void setmCurrentType(String type) {
        this.currentType = type;
    }

    public String getCurrentType(){
        return currentType;
    }

    /**
     * Adds the entries to the sync queue and sends the first at once; later entries go out from
     * parseReply as replies come in. A call while a command is pending sends another entry
     * straight away.
     */
    public void   tongBuWrite(String address,List<RegisterEntity> query) {

        //串行队列(同步数据），依次从队列取数据指令发送
        if (syncQueue == null) {
            syncQueue = new ArrayList<>();
        }
        syncQueue.addAll(query);
        sendNextQueued(address);
    }

    /**
     * Builds a text command for the given type code and sends it with sendText. For most types the
     * string is JSON for an entity; for 102100 and 102500 it is used as given.
     */
    public void  newWrite(String address,String mac,int type){
        Gson gson = new Gson();
        String message = "";
        switch (type){
            case 102200:
                // The JSON is parsed twice here, once for the range and once for the second.
                message = PacketCodec.syncTimeCommand("" + gson.fromJson(mac, RegisterEntity.class).getRange(),
                        "" + gson.fromJson(mac, RegisterEntity.class).getSecond());
                break;
            case 102100:
                message = PacketCodec.queryPhoneCommand(mac);
                break;
            case 102000:
                String phoneMac = gson.fromJson(mac, RegisterEntity.class).getPhoneMac();
                String oldPhoneMac = gson.fromJson(mac, RegisterEntity.class).getOldPhoneMac();
                message = PacketCodec.replacePhoneCommand(phoneMac, oldPhoneMac);
                break;
            case 102500:
                message = PacketCodec.deletePhoneCommand(mac);
                break;
            case 101900:
                message = PacketCodec.registerPhoneCommand(gson.fromJson(mac, RegisterEntity.class));
                break;
            case 101910:
                RegisterEntity register = gson.fromJson(mac, RegisterEntity.class);
                message = PacketCodec.bindSlaveCommand(register.phoneMac, register.slaveDeviceId);
                break;
            case 101300:
                DoorPasswordEntity doorPasswordEntity = gson.fromJson(mac, DoorPasswordEntity.class);
                message = PacketCodec.doorPasswordCommand(doorPasswordEntity.getDoorType(), doorPasswordEntity.getFloor(),
                        doorPasswordEntity.getCellPsw(), doorPasswordEntity.getBPsw());
                break;
            case 101600:
                AccessEntity accessEntity = gson.fromJson(mac, AccessEntity.class);
                message = PacketCodec.accessPasswordCommand(accessEntity.getPsw(),
                        accessEntity.getTiHao(), accessEntity.getShanQu(), accessEntity.getMenjin());
                break;
            case 101400:
                message = PacketCodec.deviceInfoCommand();
                break;
            case 101410:
                message = PacketCodec.cardRecordsCommand();
                break;
            case 101420:
                message = PacketCodec.clearCardRecordsCommand();
                break;
            case 101440:
                message = PacketCodec.deviceTimeCommand();
                break;
            case 102300:
                message = PacketCodec.registrationCountCommand();
                break;
            case 101700:
                ScriptEntity scriptEntity = gson.fromJson(mac, ScriptEntity.class);
                message = PacketCodec.scriptCommand(scriptEntity.getPrivateScriteStr());
                break;
            case 107200:
                message = PacketCodec.veinStateCommand();
                break;
            case 102400:
                DoorPasswordEntity entity = gson.fromJson(mac, DoorPasswordEntity.class);
                // A non-empty user id goes to openDoorCommand in the third argument.
                if (!TextUtils.isEmpty(entity.getUserId())) {
                    message = entity.getUserId();
                }
                message = PacketCodec.openDoorCommand(entity.getDoorType(), entity.getFloor(), message,
                        entity.getCellPsw(), entity.getBPsw());
                break;
        }
        sendText(address,message);
    }
    /**
     * Builds a packet for the entry at mIndex, stores it in packet for parseRecord, and sends it
     * as hex text. mQueue gets a new copy first, so the queue is replaced even when the index is
     * out of range and nothing is sent.
     */
    public void write(String address, List<RegisterEntity> query) {
        //串行队列(有注册数据发送），依次从队列取数据指令发送
        int index = mIndex;
        mQueue = new ArrayList<>();
        mQueue.addAll(query);
        if (index >= query.size()) {
            return;
        }
        switch (query.get(index).getType()) {
            case 100200:
                packet = PacketCodec.registerPacket(query.get(index));
                break;
            case 100300:
                packet = PacketCodec.lossReportPacket(query.get(index).phoneMac);
                break;
            case 100400:
                // Note "card" selects mode 1; any other note keeps mode 2.
                byte noteSnap = 2;
                if (!query.get(index).getNote().equals("") && query.get(index).getNote().equals("card")) {
                    noteSnap = 1;//卡注册
                }
                packet = PacketCodec.startRegistrationPacket(address,noteSnap);
                break;
            case 100800:
                packet = PacketCodec.queryPacket(query.get(index));
                break;
            case 100700:
                packet = PacketCodec.changePacket(query.get(index));
                break;
            case 100500:
                packet = PacketCodec.deletePacket(query.get(index));
                break;
            case 100900:
                // The time-window command always reads entry 0, not the entry at mIndex.
                packet = PacketCodec.timeWindowPacket(query.get(0).getRange(), query.get(0).getSecond());
                break;
            case 101000:
                packet = PacketCodec.readAllPacket();
                break;
        }
        String message = PacketCodec.toHex(packet).replace("","" );
        sendText(address,message);
    }


    public void writeUpdateDev(final String address,String sn, String totalPackets, byte[] firmware) {
        // The serial is left-padded to three digits ("7" becomes "007") and the packet total to
        // four ("25" becomes "0025"); empty or longer values are replaced by the default string.
        switch (sn.length()) {
            case 1:
                sn = "00" + sn;
                break;
            case 2:
                sn = "0" + sn;
                break;
            case 3:
                break;
            default:
                sn = "";
                break;
        }
        switch (totalPackets.length()) {
            case 1:
                totalPackets = "000" + totalPackets;
                break;
            case 2:
                totalPackets = "00" + totalPackets;
                break;
            case 3:
                totalPackets = "0" + totalPackets;
                break;
            case 4:
                break;
            default:
                totalPackets = "";
                break;
        }
        final byte[] packages = PacketCodec.firmwarePacket(sn, totalPackets, firmware);
        // The firmware packet goes out as raw 20-byte chunks 20 ms apart, not as upper-cased text.
        sendChunks(address,packages);
    }


    /**
     * Builds a vein command from the JSON for the type code and sends it as text. 105000 and
     * 107000 build the same change command; 107100 sends a raw data packet through sendChunks and
     * returns; any other code returns without sending.
     */
    public void writeVein(String address,String mac, int type) {
        Gson gson = new Gson();
        String message = "";
        switch (type) {
            case 105200:
                FingerVeinEntity fingerVeinEntity1 = gson.fromJson(mac, FingerVeinEntity.class);
                message = PacketCodec.veinRegisterCommand(fingerVeinEntity1.getNewId(), fingerVeinEntity1.getFloors(),
                        fingerVeinEntity1.getLcxx(),
                        fingerVeinEntity1.getSjxz(), fingerVeinEntity1.getDirect(),
                        fingerVeinEntity1.getManager(),
                        fingerVeinEntity1.getYxqStart(),
                        fingerVeinEntity1.getYxqEnd(),
                        fingerVeinEntity1.getTimeStart(),
                        fingerVeinEntity1.getTimeEnd(),
                        fingerVeinEntity1.getWeeks(),
                        fingerVeinEntity1.getVeinId()
                );
                break;
            case 105000:
                FingerVeinEntity fingerVeinEntity = gson.fromJson(mac, FingerVeinEntity.class);
                message = PacketCodec.veinChangeCommand(fingerVeinEntity.getNewId(), fingerVeinEntity.getFloors(),
                        fingerVeinEntity.getLcxx(),
                        fingerVeinEntity.getSjxz(), fingerVeinEntity.getDirect(),
                        fingerVeinEntity.getManager(),
                        fingerVeinEntity.getYxqStart(),
                        fingerVeinEntity.getYxqEnd(),
                        fingerVeinEntity.getTimeStart(),
                        fingerVeinEntity.getTimeEnd(),
                        fingerVeinEntity.getWeeks(),
                        fingerVeinEntity.getVeinId(), ""
                );
                break;
            case 107000:
                FingerVeinEntity fingerVeinEntity3 = gson.fromJson(mac, FingerVeinEntity.class);
                message = PacketCodec.veinChangeCommand(fingerVeinEntity3.getNewId(), fingerVeinEntity3.getFloors(),
                        fingerVeinEntity3.getLcxx(),
                        fingerVeinEntity3.getSjxz(), fingerVeinEntity3.getDirect(),
                        fingerVeinEntity3.getManager(),
                        fingerVeinEntity3.getYxqStart(),
                        fingerVeinEntity3.getYxqEnd(),
                        fingerVeinEntity3.getTimeStart(),
                        fingerVeinEntity3.getTimeEnd(),
                        fingerVeinEntity3.getWeeks(),
                        fingerVeinEntity3.getVeinId(), ""
                );
                break;
            case 107100:
                FingerVeinEntity fingerVeinEntity2 = gson.fromJson(mac, FingerVeinEntity.class);
                sendChunks(address,PacketCodec.veinDataPacket(fingerVeinEntity2.getIndex(),
                        fingerVeinEntity2.getLenght(), fingerVeinEntity2.getInfo()));
                // The raw packet has been sent already, so the text sending below is skipped.
                return;
            case 105100:
                FingerVeinEntity fingerVeinEntity4 = gson.fromJson(mac, FingerVeinEntity.class);
                message = PacketCodec.veinDeleteCommand(fingerVeinEntity4.getVeinId());
                break;
            default:
                return;
        }
        logMessage("message="+message);
        sendText(address,message);
    }


}
