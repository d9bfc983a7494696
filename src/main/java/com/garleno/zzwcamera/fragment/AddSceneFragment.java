/*
 * Lets the user create a scene for one address by picking one of nine preset scene types from a
 * grid and confirming a name. initView fills the shared name and icon lists that the grid adapter
 * reads, and setData, which needs the views set up by initView, binds the grid and the title.
 * Tapping a cell records its index and copies the preset name into the editor. Confirming
 * validates the input, shows a progress dialog and calls addScenceByAddress. The success and
 * failure callbacks post codes to myHandler, which dismisses the dialog and then either swaps in
 * SceneModelAndControlFragment or shows a failure toast.
 */
package com.garleno.zzwcamera.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.adapter.SenceGridViewAddAdapter;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddSceneFragment extends BaseLazyFragment implements View.OnClickListener {

    // 用户对象
    private UserClient user = UserClient.getInstant();
    private GridView gridView;
    private SenceGridViewAddAdapter senceGridViewAdapter;
    private List<SDKCommonDef.ScenceEntity> listData;
    /**
     * Read from the "addressId" argument in onLazyCreatView and sent with the add request.
     */
    private String addressId;
    private Button btLeft;
    private Button btRight;
    private EditText editSceneName;
    // 场景实体类
    SDKCommonDef.ScenceEntity sceneEntity = new SDKCommonDef.ScenceEntity();
    // 场景名称字符串
    private int[] scencNames = {R.string.shuijiao, R.string.xuexi, R.string.chuchai, R.string.yule, R.string.lijia, R.string.huijia, R.string.qichaung, R.string.huike, R.string.chifan};
    /**
     * The array is index-aligned with scencNames and scenceNum, so entry i of each describes the
     * same preset.
     */
    private int[] scencImages = {
            R.drawable.bg_icon_sleep_selector,
            R.drawable.bg_icon_learning_selector,
            R.drawable.bg_icon_chuchai_selector,
            R.drawable.bg_icon_playing_selector,
            R.drawable.bg_icon_go_out_selector,
            R.drawable.bg_icon_home_selector,
            R.drawable.bg_icon_upbed_selector,
            R.drawable.bg_icon_meeting_selector,
            R.drawable.bg_icon_eating_selector,

    };
    /**
     * This maps a grid position to the scene type that is sent; position 2 sends type 2.
     */
    private int[] scenceNum = {0, 1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Both lists are passed by reference to SenceGridViewAddAdapter, so whatever initView appends
     * is what the grid shows.
     */
    List<Integer> listText = new ArrayList<Integer>();
    List<Integer> listImage = new ArrayList<Integer>();
    private TextView tvTittle = null;
    /**
     * These codes must stay distinct because handleMessage and the duplicate check in
     * sendHandleMessage switch on them.
     */
    private final int REFRESH_GRIDVIEW = 1;        //刷新场景列表
    private final int ADD_SUCCESS = 2;        //添加成功
    private final int ADD_FAIL = 3;                //添加失败
    private boolean isPrepared;


    /**
     * This relies on onClick having checked that itemPosition is not -1; otherwise scenceNum[-1]
     * would throw.
     */
    private void addScene() {
        sceneEntity.scence_name = editSceneName.getText().toString();
        sceneEntity.scence_type = scenceNum[itemPosition];
        ProgressDialogManager.getManager().show(getActivity(),getString(R.string.requesting));
        // The callbacks only post message codes, so the dialog and fragment work happen on
        // myHandler's thread.
        user.addScenceByAddress(addressId, sceneEntity, new Response() {
            @Override
            public void CallBackSuccess(Object object) {
                sendHandleMessage(ADD_SUCCESS);
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                sendHandleMessage(ADD_FAIL);
            }
        });
    }

    private void getData() {
        sendHandleMessage(REFRESH_GRIDVIEW);
    }

    private void initGridView() {
        // The adapter is created once, and later calls only tell it that the data changed.
        if (senceGridViewAdapter == null) {
            senceGridViewAdapter = new SenceGridViewAddAdapter(getActivity(), listText, listImage);
            gridView.setAdapter(senceGridViewAdapter);
        } else {
            senceGridViewAdapter.notifyDataSetChanged();
        }
        // The grid and adapter are set up before this listener is attached, so a tap always has an
        // adapter to update.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                senceGridViewAdapter.setSelectPosition(position);
                // listText holds resource ids, so the Integer unboxes to the setText(int) overload
                // and fills the field with that preset's localized name.
                editSceneName.setText(listText.get(position));

                // The cursor is moved to the end so that typing continues after the filled-in
                // name.
                editSceneName.setSelection(editSceneName.getText().length());
                itemPosition = position;

                senceGridViewAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView(View view) {
        tvTittle = (TextView) view.findViewById(R.id.tv_title);
        btRight = (Button) view.findViewById(R.id.but_menu_right);
        btLeft = (Button) view.findViewById(R.id.but_menu_left);

        btRight.setVisibility(View.VISIBLE);
        btRight.setBackgroundResource(0);
        btRight.setText(R.string.confirm);
        btLeft.setVisibility(View.VISIBLE);

        btRight.setOnClickListener(this);
        btLeft.setOnClickListener(this);


        editSceneName = (EditText) view.findViewById(R.id.edit_scene_name);
        gridView = (GridView) view.findViewById(R.id.gv_scencemodel);

        // The lists are appended to and never cleared, and their order follows the resource
        // arrays.
        for (int i : scencNames) {
            listText.add(i);
        }
        for (int i : scencImages) {
            listImage.add(i);
        }

    }

    /**
     * Nothing is posted once onDestroyRemove has nulled the handler, and a code that is already
     * queued is not queued again.
     */
    private void sendHandleMessage(int action) {
        if (myHandler != null) {
            if (!myHandler.hasMessages(action)) {
                myHandler.sendEmptyMessage(action);
            }
        }
    }


    private void setData() {
        tvTittle.setText(R.string.add_scene);
        initGridView();
        getData();
    }

    /**
     * The fragment in fl_scenemodelcontrol is replaced with the scene control screen, passing type
     * 1; this serves both the back button and a successful add.
     */
    protected void showSceneControlFragment() {

        // 场景管理fragment
        Fragment mSceneFragment = new SceneModelAndControlFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        // 设置参数
        mSceneFragment.setArguments(bundle);

        //进行fragment更新
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_scenemodelcontrol, mSceneFragment);
        //提交更新
        transaction.commit();


    }

    private void showToast(String str) {
        ToastUtils.showToast(getActivity(), str);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setData();

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.but_menu_left: {
                showSceneControlFragment();
            }
            break;
            case R.id.but_menu_right: {
                // The name is checked before the icon, so a user who skips both sees only the name
                // prompt.
                if (TextUtils.isEmpty(editSceneName.getText().toString())) {
                    showToast(getString(R.string.input_scene_name));
                    return;
                }
                if (itemPosition == -1) {
                    showToast(getString(R.string.pelase_select_icon));
                    return;
                }
                addScene();
            }
            break;


        }

    }

    @Override
    protected void onDestroyRemove() {
        // Removing queued messages and nulling the handler stop late request callbacks from
        // reaching the destroyed fragment.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);//移除所有消息
            myHandler = null;
        }
    }

    @Override
    protected View onLazyCreatView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_addscene, container, false);
        // 获取参数
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle; a null bundle throws here.
        addressId = (String) bundle.get("addressId");
        initView(view);
        isPrepared = true;
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Created with the no-argument constructor, the handler runs on the looper of the thread that
     * constructs the fragment.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_GRIDVIEW: {
                    if (senceGridViewAdapter != null) {
                        senceGridViewAdapter.notifyDataSetChanged();
                    }
                }
                break;
                // The dialog is dismissed before navigating, so it does not stay on screen after
                // the fragment is replaced.
                case ADD_SUCCESS: {
                    ProgressDialogManager.getManager().disShow();
                    showSceneControlFragment();
                }
                break;
                case ADD_FAIL: {
                    ProgressDialogManager.getManager().disShow();
                    showToast(getString(R.string.add_fail));
                }

            }
        }

    };
    /**
     * The value -1 means no preset has been tapped yet, and onClick refuses to submit while it
     * holds.
     */
    private int itemPosition = -1;


}
