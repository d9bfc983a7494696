/*
 * Brings the account online and then shows one address's cameras in a paged carousel and that
 * address's scenes in a horizontal strip. After the view is built it connects to the service, asks
 * whether the phone number is registered, registers it if not, logs in, then adds or finds the
 * address named cell_name and loads cameras and scenes. Each step runs inside a network callback
 * and passes the next step to myHandler by message code, so dialogs and list updates run on the
 * handler's looper. A right-hand menu starts a firmware update check whose results fill a second
 * popup, and registered observers are told when login succeeds.
 */
package com.garleno.zzwcamera.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norvivik.SDKCommonDef;
import com.torrovia.smarthouse.zzw.commonlib.util.Log2;
import com.garleno.com.zzwcamera.diywidget.DeviceViewPager;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.ZoomOutPageTransformer;
import com.garleno.zzwcamera.activity.AJBGatewayActivity;
import com.garleno.zzwcamera.activity.ActivityCameraList;
import com.garleno.zzwcamera.activity.ActivityScenceModel;
import com.garleno.zzwcamera.adapter.CameraFragmentViewpagerAdapter;
import com.garleno.zzwcamera.adapter.CameraPopLvAdapter;
import com.garleno.zzwcamera.adapter.SwitchSceneRecyclerViewAdapter;
import com.garleno.zzwcamera.iface.EventObserver;
import com.garleno.zzwcamera.iface.EventSubject;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;
import com.garleno.zzwteccamera.model.EventSubjectType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CameraListFragment extends BaseLazyFragment implements View.OnClickListener, EventSubject {
    private static final String TAG = "CameraListFragment";
    /**
     * The carousel adapter is given this same list instance, so getCameraList clears and refills
     * it instead of replacing it, and a tapped page sends the whole list to the camera screen.
     */
    List<SDKCommonDef.IpcInfomation> listIpc = new ArrayList<SDKCommonDef.IpcInfomation>();
    /**
     * Set to true only in the login success callback. Once true, onResume reloads cameras and
     * connectAndLogin skips the registration check.
     */
    private boolean haveLogin = false;
    private TextView tvHasNet;
    private Button but_right;
    private Button but_left;
    private TextView sceneControl;//场景控制
    private SwipeRefreshLayout swipe;
    private PopupWindow popupWindowReverse;
    private ImageView imageView;
    private DeviceViewPager mViewPager;
    private CameraFragmentViewpagerAdapter viewPagerAdapter;
    /**
     * Written by the name search in getAddress. True after that loop means no address name matched
     * cell_name, so a new address must be added.
     */
    private boolean notNullIsExist;
    /**
     * Read from shared preferences in setLocalData. It is passed to userAddAddress and compared
     * against the names of the account's addresses.
     */
    String cell_name;
    private static final int AppType = UserClient.CAMERA_TYPE_HOME;
    String userPhone;
    String pws;
    /**
     * Comes from the fragment arguments. When it is the empty string, getAddress or saveAddress
     * fills it in from the server's address id.
     */
    private String addressId;


    private TextView withoutScence;
    private SwitchSceneRecyclerViewAdapter recyclerViewAdapter;


    /**
     * Codes dispatched by myHandler. Network callbacks post them so that the next step in the
     * login chain runs on the handler's looper.
     */
    private final int LOGIN = 101;
    private final int REGISTER = 102;
    private final int CONNECT_SERCICE = 103;
    private final int DIALOG_DISMISS = 104;
    private final int CHECK_EXIST = 105;
    private final int ADD_ADDRESS = 106;
    private final int GET_ADDRESSES = 107;
    private final int GET_CAMERA = 108;
    private final int REFRESH_LIST = 109;
    private final int GET_IPC_IMAGE = 110;
    private final int DIALOG_SHOW = 111;
    private final int GET_ADDRESS_SUCCESS = 112;
    private final int GET_CAN_UPDATE_IPC_SUCCESS = 113;
    private final int DIALOG_CLOSE = 114;
    private final int OPERATION_SUCCESS = 115;
    private final int OPERATION_FAIL = 116;
    /**
     * These two are not handler codes: they tell showPopWindowCheck and onPopItemClick which popup
     * is open.
     */
    private final int MENU_OPERATION = 0;
    private final int UPDATE_LIST = 1;

    @Override
    protected void onDestroyRemove() {
        // Dropping queued messages and nulling the handler stops any pending step of the chain.
        // Late network callbacks then reach sendMessage, find a null handler and do nothing.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Before login succeeds, the login chain asks for cameras itself, so a resume only
        // refreshes once the account is online.
        if (haveLogin) {
            sendMessage(GET_CAMERA);
        }
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds the
     * fragment, and every case below runs there.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_EXIST:
                    isMobileExist();
                    break;
                case REGISTER:
                    register();
                    break;
                case LOGIN:
                    // The flag is true after a fresh registration, so login goes on to add an
                    // address. It is false when the number already existed, so login looks up the
                    // existing addresses.
                    login((Boolean) msg.obj);
                    break;
                case ADD_ADDRESS:
                    addAddress(cell_name, userPhone, cell_name);
                    break;
                case GET_ADDRESSES:
                    getAddress();
                    break;
                // A single code reloads both the camera list and the scene list.
                case GET_CAMERA:
                    getCameraList();
                    getScenceEntity();
                    break;
                case DIALOG_DISMISS:
                    ProgressDialogManager.getManager().disShow();
                    break;
                case CONNECT_SERCICE:
                    connectAndLogin();
                    break;
                case REFRESH_LIST:
                    // Switches between the carousel and the empty-state image based on the current
                    // camera count, then stops the swipe spinner.
                    if (listIpc.size() != 0) {
                        swipe.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    } else if (listIpc.size() == 0) {
                        swipe.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    viewPagerAdapter.notifyDataSetChanged();
                    swipe.setRefreshing(false);
                    break;
                case DIALOG_SHOW:
                    ProgressDialogManager.getManager().show(getActivity(), getString(R.string.connecting_server));
                    break;
                // canUpdateIpcList is assigned in the check callback before this code is posted,
                // so showCanUpdateIpc reads the fresh result.
                case GET_CAN_UPDATE_IPC_SUCCESS:
                    ProgressDialogManager.getManager().disShow();
                    showCanUpdateIpc();
                    break;
                case DIALOG_CLOSE:
                    // Shows a dialog that cannot be cancelled and whose only button finishes the
                    // host activity.
                    errorExit();
                    break;
                case OPERATION_SUCCESS:
                    ProgressDialogManager.getManager().disShow();
                    showToast(getString(R.string.request_success));
                    break;
                case OPERATION_FAIL:
                    ProgressDialogManager.getManager().disShow();
                    swipe.setRefreshing(false);
                    // When present, obj is the error code's text. Without it a generic failure
                    // string is shown.
                    Object obj = msg.obj;
                    if (obj != null) {
                        showToast(obj.toString());
                    } else {
                        showToast(getString(R.string.request_fail));
                    }
                    break;

                default:
                    break;
            }
        }
    };

    List<EventObserver> observers = new ArrayList<>();
    @Override
    protected View onLazyCreatView(LayoutInflater inflater, ViewGroup container) {
        // Local data must be read before connectAndLogin uses userPhone and pws. Views and
        // adapters must exist before any callback reaches REFRESH_LIST or the scene update.
        View view = inflater.inflate(R.layout.camera_list_fragment, container, false);
        setLocalData();
        initView(view);
        connectAndLogin();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void setLocalData() {
        cell_name = UserUtilLib.ReadSharedPerference("app", "cell_name");
        // The fragment must be created with an arguments bundle. The phone, pws and addressId
        // strings come from it, and a missing bundle throws here.
        Bundle arguments = getArguments();
        userPhone = arguments.getString("phone");
        pws = arguments.getString("pws");
        addressId = arguments.getString("addressId");
        // A non-empty id is saved under camera_address at once. An empty one is resolved later
        // from the server's addresses.
        if (!"".equals(addressId))
            UserUtilLib.SharedPerferencesCreat("app", "camera_address", addressId);

    }

    private RecyclerView rvSwitchScene;
    /**
     * <p>控件的注册事件，适配器的设置</p>
     *
     * @param view
     */
    private void initView(View view) {
        // This label is shown by noNet and hidden by hasNet, and tapping it opens the system
        // settings screen.
        tvHasNet = (TextView) view.findViewById(R.id.tv_no_net);
        sceneControl = (TextView) view.findViewById(R.id.tv_cameraframent_scene);
        withoutScence = (TextView) view.findViewById(R.id.tv_fragmentcamera_withoutscene);
        tvHasNet.setOnClickListener(this);

        but_right = (Button) view.findViewById(R.id.but_menu_right);
        but_left = (Button) view.findViewById(R.id.but_menu_left);
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe);


        imageView = (ImageView) view.findViewById(R.id.iv_fragmentcameralist_empty);
        mViewPager = (DeviceViewPager) view.findViewById(R.id.vp_camerafragment_device);
         rvSwitchScene = (RecyclerView) view.findViewById(R.id.rv_fragmentcamera_switchscene);
        initRecyclerView();

        sceneControl.setOnClickListener(this);

        initViewPager(mViewPager);
        // A pull sends GET_CAMERA, which sendMessage drops if one is already queued, so repeated
        // pulls do not stack duplicate loads.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //配置滑动刷新的监听
                sendMessage(GET_CAMERA);
                // This redraws the carousel with the list as it is now. The new cameras arrive
                // later through getCameraList.
                viewPagerAdapter.notifyDataSetChanged();
            }
        });
        but_right.setVisibility(View.VISIBLE);
        but_right.setBackgroundResource(R.mipmap.but_right_edit);
        but_right.setOnClickListener(this);
        // Only the left button's icon is set here. No click listener is attached to it in this
        // class.
        but_left.setBackgroundResource(R.mipmap.icon_back);
    }

    private List<SDKCommonDef.ScenceEntity> scenceEntityList = new ArrayList<>();
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        rvSwitchScene.setLayoutManager(manager);
        // The adapter is built around scenceEntityList itself and the inherited user object, so
        // later changes must be made to that same list.
        recyclerViewAdapter = new SwitchSceneRecyclerViewAdapter(getActivity(), scenceEntityList, user );
        rvSwitchScene.setAdapter(recyclerViewAdapter);
    }


    /**
     * Loads the scenes for addressId. Both outcomes switch between the scene strip and the "no
     * scene" label on the main thread, and a failure always shows the label.
     */
    private void getScenceEntity() {
        user.getAllScenceByAddress(addressId, new Response() {
            @Override
            public void CallBackSuccess(Object obj) {
                final SDKCommonDef.GetAllScence_01 getAllScence_01 = (SDKCommonDef.GetAllScence_01)obj;
                // The list is refilled in place because the scene adapter was built around this
                // same instance. The list and the views are updated on the main thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        scenceEntityList.clear();
                        scenceEntityList.addAll(getAllScence_01.allscence);
                        if (scenceEntityList.size() > 0) {
                            withoutScence.setVisibility(View.GONE);
                            rvSwitchScene.setVisibility(View.VISIBLE);
                        } else {
                            withoutScence.setVisibility(View.VISIBLE);
                            rvSwitchScene.setVisibility(View.GONE);
                        }
                        if (recyclerViewAdapter != null) {
                            recyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        withoutScence.setVisibility(View.VISIBLE);
                        rvSwitchScene.setVisibility(View.GONE);
                        if (recyclerViewAdapter != null) {
                            recyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }


    /**
     * Builds the carousel over listIpc. A tap on a page whose sensor type is the no-audio gateway
     * opens the gateway screen with that one item; any other tap opens the camera screen with the
     * whole list and the tapped index.
     */
    private void initViewPager(DeviceViewPager deviceViewPager) {
        viewPagerAdapter = new CameraFragmentViewpagerAdapter(getActivity().getApplicationContext(), listIpc, new CameraFragmentViewpagerAdapter.NoticeClickListener() {
            @Override
            public void clickPosition(int p) {
                if(listIpc.get(p).sensor_type==SDKCommonDef.ESensorType.E_CONTROLLER_NOAUDIO_GATEWAY) {
                    Intent intent = new Intent(getActivity(), AJBGatewayActivity.class);
                    intent.putExtra("gateway", listIpc.get(p));
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), ActivityCameraList.class);
                    // The cast picks the Serializable overload of putExtra. It holds because
                    // listIpc is created as an ArrayList.
                    intent.putExtra("ipcs", (java.io.Serializable) listIpc);
                    intent.putExtra("position", p);
                    startActivity(intent);
                }
            }
        });

        // An offscreen limit of 4 keeps up to four pages on each side of the current one alive.
        // The negative margin of 50 pixels lets neighbouring pages overlap the current one while
        // the transformer scales them.
        deviceViewPager.setAdapter(viewPagerAdapter);
        // 设置界面最多缓存4个界面
        deviceViewPager.setOffscreenPageLimit(4);
        // 设置PageTransformer
        deviceViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // 设置内外边距
        deviceViewPager.setPageMargin(-50);
    }

    /**
     * On success, LOGIN is queued with true so that login then adds a fresh address. On failure,
     * the exit dialog is shown.
     */
    private void register() {//注册
        user.RegisterPublic(userPhone, pws, AppType, new Response() {
            @Override
            public void CallBackSuccess(Object obj) {//注册成功,去登陆
                sendMessage(LOGIN, true);
                sendMessage(DIALOG_DISMISS);
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errCode) {//提示初始化设备失败, 并关闭界面
                sendMessage(DIALOG_CLOSE);
            }
        });
    }

    /**
     * Routes the chain by the server's answer: a registered number goes to LOGIN with false and an
     * unknown one to REGISTER. A failed query posts the error text as an OPERATION_FAIL.
     */
    private void isMobileExist() {
        user.mobileExistsPublic(userPhone, new Response() {
            @Override
            public void CallBackSuccess(Object obj) {
                SDKCommonDef.MobileExists MobileExists = (SDKCommonDef.MobileExists) obj;
                if (MobileExists.isExists) {
                    Log2.i(TAG, "已经注册了,去登录");
                    sendMessage(LOGIN, false);
                    ProgressDialogManager.getManager().disShow();
                } else {
                    Log2.i(TAG, "未注册,前去注册");
                    sendMessage(REGISTER);
                }
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errCode) {
                sendMessage(OPERATION_FAIL, errCode.toString());
            }
        });

    }


    /**
     * Prefers the id passed in the arguments and stores the id newly returned by the server only
     * when the arguments held the empty string. The isAdded check skips the write once the
     * fragment is detached.
     */
    private void saveAddress(String addressId2) {
        if (isAdded()) {
            if ("".equals(addressId)) {
                UserUtilLib.SharedPerferencesCreat("app", "camera_address", addressId2);
            } else {
                UserUtilLib.SharedPerferencesCreat("app", "camera_address", addressId);
            }
        }

    }

    /**
     * After success the next step is chosen by flag: true adds an address and false fetches
     * existing ones. Both are queued with a 5 ms delay, then observers are told the service is
     * connected.
     */
    private void login(final boolean flag) {
        user.LoginPublic(userPhone, pws, "1234", new Response() {
            @Override
            public void CallBackSuccess(Object obj) {
                Log2.i(TAG,"登录成功");
                haveLogin=true;
                if (flag) {
                    // The delayed send does not check for a queued duplicate, unlike the
                    // one-argument sendMessage.
                    sendDelaytMessage(ADD_ADDRESS, 5);
                } else {
                    sendDelaytMessage(GET_ADDRESSES, 5);
                }
                noitfyObserver(EventSubjectType.EVENT_CONNECTED_SERVICE);
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errCode) {//提示初始化设备失败, 并关闭界面
                Log2.i("retrofit","错误码 : " + errCode);
                sendMessage(DIALOG_CLOSE);
            }
        });
    }


    /**
     * Posts a code only if no message with that code is already waiting. For example, two
     * GET_CAMERA sends before the first is handled produce one load. Once the first has been
     * handled, a new one can be queued again.
     */
    private void sendMessage(int message) {
        if (myHandler != null) {
            if (!myHandler.hasMessages(message)) {
                myHandler.sendEmptyMessage(message);
            }
        }
    }

    /**
     * The delay is in milliseconds. No duplicate check is made and nothing happens after
     * onDestroyRemove.
     */
    private void sendDelaytMessage(int message, int time) {
        if (myHandler != null) {
            myHandler.sendEmptyMessageDelayed(message, time);
        }
    }

    /**
     * Always posts, even if the same code is already queued, because the attached object may
     * differ between sends.
     */
    private void sendMessage(int message, Object obj) {
        if (myHandler != null) {
            Message msg = myHandler.obtainMessage();
            msg.what = message;
            msg.obj = obj;
            myHandler.sendMessage(msg);
        }
    }




    /**
     * Set only when checkAllUpdate succeeds. showCanUpdateIpc, onPopItemClick and undateAllIpc
     * read it, so they rely on that check having finished first.
     */
    private List<SDKCommonDef.IpcInfomation> canUpdateIpcList;

    /**
     * Shows a progress dialog, asks which cameras can be updated, and on success lets the handler
     * show the pick list. A failure posts OPERATION_FAIL without text, so the generic failure
     * message is shown.
     */
    private void checkAllUpdate() {
        ProgressDialogManager.getManager().show(getActivity(), getString(R.string.requesting));
        user.checkAllIpcUpdate(new Response() {
            @Override
            public void CallBackSuccess(Object obj) {
                SDKCommonDef.CheckAllIpcUpdate checkAllIpcUpdate = (SDKCommonDef.CheckAllIpcUpdate) obj;
                canUpdateIpcList = checkAllIpcUpdate.ipc_vs;
                sendMessage(GET_CAN_UPDATE_IPC_SUCCESS);
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errCode) {
                sendMessage(OPERATION_FAIL);
            }
        });
    }

    /**
     * <p>连接服务并登录</p>
     */
    private void connectAndLogin() {
        // Any dialog still open is closed at once, and the connecting dialog is queued to open on
        // the handler's looper.
        ProgressDialogManager.getManager().disShow();
        sendMessage(DIALOG_SHOW);
        user.connectService(new Response() {
            @Override
            public void CallBackSuccess(Object obj) {
                // On a reconnect after a successful login, the register and login chain is skipped
                // and only the dialog is closed.
                if (!haveLogin) {//首页进入时 登陆为false
                    isMobileExist();
                    Log2.i(TAG, "未登录,去判断是否注册");
                } else {
                    Log2.i(TAG, "已经登录了");
                    sendMessage(DIALOG_DISMISS);
                }
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errCode) {
                sendMessage(OPERATION_FAIL, errCode.toString());
                Log2.i(TAG, "连接服务---" + errCode);
            }
        });
    }

    /**
     * An empty address list leads straight to addAddress. Otherwise the first address whose name
     * equals cell_name is saved, and its id is adopted only when addressId is still empty. If
     * nothing matches, an address is added. GET_CAMERA is sent on this second branch whether or
     * not an address is added.
     */
    private void getAddress() {
        user.userGetAddress(new Response() {
            @Override
            public void CallBackSuccess(Object obj) {
                SDKCommonDef.UserGetAddress UserGetAddress = (SDKCommonDef.UserGetAddress) obj;
                List<SDKCommonDef.AddressInfo> myAddress = UserGetAddress.my_address;
                if (myAddress.size() == 0) {
                    addAddress(cell_name, userPhone, cell_name);
                } else {
                    for (int i = 0; i < myAddress.size(); i++) {
                        if (cell_name.equals(myAddress.get(i).name)) {
                            UserUtilLib.SharedPerferencesCreat("app", "addressName", myAddress.get(i).name);
                            if ("".equals(addressId)) {
                                UserUtilLib.SharedPerferencesCreat("app", "camera_address", myAddress.get(i).Address_id);
                                addressId = myAddress.get(i).Address_id;
                            }
                            notNullIsExist = false;
                            break;
                        } else {
                            notNullIsExist = true;
                        }
                    }
                    // Example: with names [A, B] and cell_name B, index 0 sets the flag to true
                    // and index 1 matches, sets it to false and breaks, so no address is added.
                    // With [A] and cell_name C the flag stays true and an address is added.
                    if (notNullIsExist) {
                        addAddress(cell_name, userPhone, cell_name);
                    }
                    sendMessage(GET_CAMERA);

                }
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errCode) {
                sendMessage(OPERATION_FAIL, errCode.toString());
            }
        });
    }

    /**
     * <p>添加地址</p>
     *
     * @param name    地址名称
     * @param phone   帐号手机号
     * @param address 地址名称
     */
    private void addAddress(final String name, String phone, final String address) {

        // On success the returned id goes through saveAddress, and GET_ADDRESSES reruns
        // getAddress, which now finds the new name and queues the camera load.
        user.userAddAddress(name, phone, name, new Response() {
            @Override
            public void CallBackSuccess(Object obj) {
                SDKCommonDef.UserAddAddress userAddAddress = (SDKCommonDef.UserAddAddress) obj;
                saveAddress(userAddAddress.address_id);

                sendMessage(GET_ADDRESSES);
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errCode) {//提示初始化设备失败
                sendMessage(DIALOG_DISMISS, true);
                // The toast is posted with runOnUiThread because this callback does not itself
                // update the UI.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getActivity(), getString(R.string.init_error));
                    }
                });
            }
        });
    }

    /**
     * Fetches the cameras of addressId. On success the list is refilled on the main thread, then
     * REFRESH_LIST picks the carousel or the empty image. On failure a toast is shown and the view
     * is refreshed the same way.
     */
    private void getCameraList() {
        user.userGetAddressIpcs(addressId, new Response() {
            @Override
            public void CallBackSuccess(Object obj) {
                Log2.i(TAG,"获取摄像头成功");
                SDKCommonDef.UserGetAddressIpcs getAddressIpcs = (SDKCommonDef.UserGetAddressIpcs) obj;
                final List<SDKCommonDef.IpcInfomation> ipcArray = getAddressIpcs.address_ipcs;
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listIpc.clear();
                        for (SDKCommonDef.IpcInfomation info : ipcArray) {
                            listIpc.add(info);
                        }
                        viewPagerAdapter.notifyDataSetChanged();
                        sendMessage(REFRESH_LIST);
                        sendMessage(GET_IPC_IMAGE);
                    }
                });
            }
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errCode) {
                sendMessage(DIALOG_DISMISS, true);
                // getActivity and getString need an attached fragment, so the toast and the
                // refresh are skipped once the fragment is detached.
                if (isAdded()) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity(), getString(R.string.get_camera_fail));
                            sendMessage(REFRESH_LIST);

                        }
                    });
                }
            }
        });
    }


    /**
     * <p>
     * 异常退出
     * </p>
     */
    private void errorExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // setCancelable(false) means the back key cannot close the dialog, so Close, which
        // finishes the host activity, is the only way out.
        builder.setTitle(R.string.hint).setMessage(R.string.init_error).setCancelable(false).setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().finish();
            }
        });

        builder.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no_net:
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                break;
            case R.id.tv_cameraframent_scene://场景控制
                Intent intent = new Intent(getActivity(), ActivityScenceModel.class);
                intent.putExtra("type", 1);
                getActivity().startActivity(intent);
                break;
            case R.id.tuichu:
                getActivity().finish();
                break;
            case R.id.but_menu_right:
                // The menu entries are matched by their text in onPopItemClick, not by their
                // order, so they can be reordered safely.
                List<String> menuList = new ArrayList<>();
                menuList.add(getString(R.string.edit));
                menuList.add(getString(R.string.ipc_check_update));
                showPopWindowCheck(MENU_OPERATION, menuList);
                break;
        }
    }

    /**
     * <p>界面没有网络时设置</p>
     * *
     */
    public void noNet() {
        // The null check covers calls made before initView has run, when the label does not exist
        // yet.
        if (tvHasNet != null) {
            tvHasNet.setVisibility(View.VISIBLE);
        }

    }

    /**
     * <p>
     * 界面有网络时
     * </p>
     */
    public void hasNet() {
        if (tvHasNet != null) {
            tvHasNet.setVisibility(View.GONE);
        }

    }


    /**
     * Lists each updatable camera's name and adds an "update all" entry at the end. With two
     * cameras, index 0 or 1 updates that one camera and index 2 updates both. An empty or missing
     * result only shows a toast.
     */
    protected void showCanUpdateIpc() {
        if (canUpdateIpcList != null && canUpdateIpcList.size() > 0) {
            List<String> ipcNameList = new ArrayList<>();
            for (SDKCommonDef.IpcInfomation ipcInfo : canUpdateIpcList) {
                ipcNameList.add(ipcInfo.name);
            }
            ipcNameList.add(getString(R.string.all_update));
            showPopWindowCheck(UPDATE_LIST, ipcNameList);
        } else {
            showToast(getString(R.string.none_update_ipc));
        }
    }

    /**
     * <p>选择要升级的摄像头</p>
     */
    private void showPopWindowCheck(final int type, final List<String> list) {
        // The popup's title button is hidden, and the list adapter reports a click by item index.
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_revese, null);
        Button button = (Button) convertView.findViewById(R.id.bt_tittle);
        button.setVisibility(View.GONE);
        ListView pop_lv = (ListView) convertView.findViewById(R.id.lv_pop);
        pop_lv.setAdapter(new CameraPopLvAdapter(list, "", getActivity(), new CameraPopLvAdapter.PopItemClickListener() {
            @Override
            public void listener(int p) {
                // The menu popup passes the clicked text, while the update popup passes the index
                // as a string, which onPopItemClick parses back.
                if (type == MENU_OPERATION) {
                    onPopItemClick(type, list.get(p));
                } else
                    onPopItemClick(type, p + "");
            }
        }));

        // A popup that is still showing is closed first, so that only one menu is open at a time.
        if (popupWindowReverse != null && popupWindowReverse.isShowing()) {
            popupWindowReverse.dismiss();
            popupWindowReverse = null;
        }

        popupWindowReverse = new PopupWindow(convertView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindowReverse.setFocusable(true);
        popupWindowReverse.setTouchable(true);
        popupWindowReverse.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field on every dismiss lets the next call build a fresh popup.
                popupWindowReverse = null;
            }
        });
        popupWindowReverse.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch outside the popup dismisses it. Returning false leaves the event
                // unconsumed in both cases.
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismissReversePopupWindow();
                    return false;
                }
                return false;
            }
        });
        // The popup is given a background drawable so that it can respond to outside touches and
        // the back key on older platform versions.
        popupWindowReverse.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored below the right menu button, looked up in the activity's view
        // hierarchy.
        popupWindowReverse.showAsDropDown(getActivity().findViewById(R.id.but_menu_right));
    }

    private void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * This is reached only from the "update all" entry, after checkAllUpdate has filled
     * canUpdateIpcList. The list is copied into an array for allIpcUpdate.
     */
    private void undateAllIpc() {
        ProgressDialogManager.getManager().show(getActivity(), getString(R.string.requesting));
        SDKCommonDef.IpcInfomation[] ipcsInfo = new SDKCommonDef.IpcInfomation[canUpdateIpcList.size()];
        for (int i = 0; i < canUpdateIpcList.size(); i++) {
            ipcsInfo[i] = canUpdateIpcList.get(i);
        }
        user.allIpcUpdate(ipcsInfo, new Response() {
            @Override
            public void CallBackSuccess(Object obj) {
                sendMessage(OPERATION_SUCCESS);
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errCode) {
                sendMessage(OPERATION_FAIL);
            }
        });
    }

    /**
     * <p>弹出pop选择事件</p>
     *
     * @param type 弹出类型
     * @param s    pop选中并点击的位置
     */

    protected void onPopItemClick(int type, String s) {
        dismissReversePopupWindow();
        String edit = getString(R.string.edit);
        String update_ipc = getString(R.string.ipc_check_update);
        if (type == MENU_OPERATION) {
            // Only the update-check entry does anything here. Choosing edit closes the popup and
            // nothing more.
            if (!edit.equals(s) && update_ipc.equals(s)) {
                checkAllUpdate();//检车升级
            }
        } else {
            // Example: with three updatable cameras, "2" updates the third camera and "3", the
            // trailing entry, updates all of them.
            int position = Integer.parseInt(s);
            if (position <= canUpdateIpcList.size() - 1) {
                updateIpc(canUpdateIpcList.get(position).ipc_id);
            } else {//全部升级
                undateAllIpc();
            }
        }
    }

    /***
     * 升级ipc
     */
    private void updateIpc(final String ipc_id) {
        ProgressDialogManager.getManager().show(getActivity(), getString(R.string.requesting));
        user.checkIpcUpdate(ipc_id, new Response() {
            @Override
            public void CallBackSuccess(Object obj) {
                SDKCommonDef.CheckIpcUpdate ipcUpdate = (SDKCommonDef.CheckIpcUpdate) obj;
                String updateUrl = ipcUpdate.updateUrl;
                user.updateIpcPackage(ipc_id, updateUrl, new Response() {
                    @Override
                    public void CallBackSuccess(Object obj) {

                        sendMessage(OPERATION_SUCCESS);
                    }

                    @Override
                    public void CallBackFail(SDKCommonDef.ErrorCode errCode) {
                        sendMessage(OPERATION_FAIL);
                    }
                });
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errCode) {
                sendMessage(OPERATION_FAIL);
            }
        });
    }

    /**
     * 关闭菜单弹出框
     */
    protected void dismissReversePopupWindow() {
        // Dismissing fires the dismiss listener, which also clears popupWindowReverse.
        if (popupWindowReverse != null && popupWindowReverse.isShowing()) {
            popupWindowReverse.dismiss();
        }
    }


    /**
     * Observers are called one after another, in registration order, on whatever thread invokes
     * this method.
     */
    @Override
    public void noitfyObserver(EventSubjectType eventSubjectType) {
        for (EventObserver mObserver : observers) {
            mObserver.handleEvent(eventSubjectType);
        }
    }

    @Override
    public void registerObserver(EventObserver eventObserver) {
        // No duplicate check is made, so an observer registered twice is notified twice, and one
        // removeObserver call removes only one of its entries.
        observers.add(eventObserver);
    }

    @Override
    public void removeObserver(EventObserver eventObserver) {
        observers.remove(eventObserver);
    }

    private void startService() {
    }


}
