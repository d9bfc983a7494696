/*
 * Lets the user pick a room type from a grid and add a room with that name to the address passed
 * in the intent. onCreate fills two parallel lists, names from the "room" string array and icons
 * from PicID, and hands them to the grid adapter. Tapping an item stores its index in
 * itemPosition, marks it selected and copies its name into the text field. Confirm needs both
 * non-blank text and a picked item, then sends the typed name and that item's picture number
 * through UserClient.addRoomByAddress and closes on success.
 */
package com.garleno.zzwcamera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.adapter.addRoomAdapter;
import com.garleno.zzwcamera.iface.Response;

import java.util.ArrayList;

/**
 * 选择房间
 *
 */
public class ActivityAddRoom extends BaseActivity implements View.OnClickListener {
    //选择房间
    private EditText edit_input;
    private TextView textView;
    private Button but_menu_left;
    private GridView gridView;
    private String addressId;
    UserClient user = UserClient.getInstant();
    private String[] RoomName;
    private addRoomAdapter adapter;
    /**
     * Picture number sent for each grid position; each value equals its index, so picking position
     * 3 sends 3.
     */
    private int[] RoomPicNum = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * The adapter pairs entry i here with the i-th room name, so this order must match the "room"
     * string array.
     */
    private int[] PicID = new int[]{
            R.drawable.bg_icon_keting_selector,
            R.drawable.bg_icon_canting_selector,
            R.drawable.bg_icon_chufang_selector,
            R.drawable.bg_icon_woshi_selector,
            R.drawable.bg_icon_shufang_selector,
            R.drawable.bg_icon_yangtai_selector,
            R.drawable.bg_icon_yushi_selector,
            R.drawable.bg_icon_cheku_selector,
            R.drawable.bg_icon_cangku_selector
    };
    /**
     * -1 means no grid item has been tapped yet, and onClick refuses to add a room in that state.
     */
    private int itemPosition = -1;
    private ArrayList<String> listText = new ArrayList<String>();
    private ArrayList<Integer> listImage = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);
        //获取地址id
        addressId = getIntent().getStringExtra("addressId");
        edit_input =  findViewById(R.id.edit_input_name);
        Button mBtnConfirm = (Button) findViewById(R.id.but_connect);
        gridView = (GridView) findViewById(R.id.gridviewRoom);
        but_menu_left = findViewById(R.id.but_menu_left);
        but_menu_left.setVisibility(View.VISIBLE);
        but_menu_left.setBackgroundResource(R.mipmap.fanhui);
        textView =  findViewById(R.id.tv_title);
        textView.setText(R.string.add_room);
        but_menu_left.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        // Both lists are emptied before refilling, so they hold one entry per room name and icon.
        listImage.clear();
        listText.clear();
        RoomName = getResources().getStringArray(R.array.room);
        for (int i = 0; i < RoomName.length; i++) {
            listText.add(RoomName[i]);
        }
        for (int id : PicID) {
            listImage.add(id);
        }
        // adapter is still null in a fresh onCreate, so the first branch is the one that runs
        // here.
        if (adapter == null) {
            adapter = new addRoomAdapter(this, listText, listImage);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        /**
         * GridView item点击事件
         **/
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.setSelectPosition(i);
                // The user can still edit the name after picking; the typed text is what gets
                // sent, while the picture number follows the picked item.
                edit_input.setText(RoomName[i]);
                edit_input.setSelection(RoomName[i].length());
                itemPosition = i;
                // Invalidating the data set makes the grid rebuild its item views so the new
                // selection shows.
                adapter.notifyDataSetInvalidated();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择
            case R.id.but_connect:
                String name = edit_input.getText().toString();
                // The blank check comes first, so an empty name shows the select_room_type message
                // even when an item is picked.
                if (name.trim().equals("")) {
                    Toast.makeText(this, R.string.select_room_type, Toast.LENGTH_LONG).show();
                } else if (itemPosition == -1) {
                    Toast.makeText(this, R.string.your_noselect_room, Toast.LENGTH_LONG).show();
                } else {
                    // The room description is always sent as an empty string.
                    addRoom(name, "", RoomPicNum[itemPosition]);
                }
                break;
            //返回按钮
            case R.id.but_menu_left:
                finish();
                break;
        }

    }

    /**
     * 添加房间
     *
     * @param roomName
     * @param roomDesc
     * @param picNum
     */
    private void addRoom(String roomName, String roomDesc, int picNum) {
        ProgressDialogManager.getManager().show(this, getString(R.string.room_adding));
        user.addRoomByAddress(addressId, roomName, roomDesc, picNum, new Response() {
            @Override
            public void CallBackSuccess(Object o) {
                // Success hides the dialog and closes straight from the callback, while the
                // failure path posts its toast through runOnUiThread.
                ProgressDialogManager.getManager().disShow();
                finish();
            }

            @Override
            public void CallBackFail(final SDKCommonDef.ErrorCode errorCode) {
                ProgressDialogManager.getManager().disShow();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the raw name of the error code rather than a localised message.
                        Toast.makeText(ActivityAddRoom.this, errorCode.toString(), Toast.LENGTH_LONG).show();
                    }
                });

            }
        });

    }
}
