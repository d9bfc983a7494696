/*
 * Shows four fixed cards, with lights, sockets, curtains and infrared appliances at positions 0 to
 * 3, each holding one row per entity in the matching list. onCreateViewHolder builds the holder
 * for a position's type and sizes its view arrays from that list's current size; onBindViewHolder
 * fills the rows and wires their controls. Light and socket switches flip an entity's
 * device_status in place and send it through user.deviceAction, undoing the flip on failure;
 * curtain buttons write a fixed status and go through changeSensorStatus; appliance names open
 * ControlHomeApplianceActivity. A list must not grow after its holder exists, because binding
 * indexes the holder's arrays by the list's size.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivik.SDKCommonDef.DeviceEntity;
import com.norvivik.SDKCommonDef.ErrorCode;
import com.kyleduo.switchbutton.SwitchButton;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.activity.ControlHomeApplianceActivity;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each of the four positions has its own holder class, so no holder is ever reused for another
 * card; each holder keeps its per-device views in arrays indexed the same way as the matching
 * entity list.
 */
public class RoomFragmentRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every switch and button handler here; its deviceAction receives the changed
     * entities together with a Response for the outcome.
     */
    UserClient user;
    Context context;
    /**
     * Held by reference, not copied, so the device_status writes made by the handlers below change
     * the caller's own entity objects.
     */
    ArrayList<DeviceEntity> listLightDeviceEntity;
    ArrayList<DeviceEntity> listSocketDeviceEntity ;
    private  ArrayList<DeviceEntity> listCurtainDeviceEntity;
    private  ArrayList<DeviceEntity> listInfraredDeviceEntity;
    int applianceType=-1;

    /**
     * Only stores the four lists and the client; nothing reads the lists until a holder is created
     * or bound.
     */
    public RoomFragmentRecyclerViewAdapter(Context context, ArrayList<DeviceEntity> listLightDeviceEntity, ArrayList<DeviceEntity> listSocketDeviceEntity,
                                           ArrayList<DeviceEntity> listCurtainDeviceEntity, ArrayList<DeviceEntity> listInfraredDeviceEntity, UserClient user) {
        this.listLightDeviceEntity =listLightDeviceEntity;
        this.listSocketDeviceEntity=listSocketDeviceEntity;
        this.listCurtainDeviceEntity=listCurtainDeviceEntity;
        this.listInfraredDeviceEntity=listInfraredDeviceEntity;
        this.context = context;
        this.user = user;
    }
    /**
     * 灯
     */
    class lightViewHolder extends RecyclerView.ViewHolder{
        private CardView lightcardView;
        private LinearLayout lightlinearlayout;
        private TextView[] lightName;
        SwitchButton[] lightSwitch;
        private TextView[] lightCheck;

        /**
         * Inflates one light row per entity into the card's linear layout and keeps that row's
         * name, switch and check views at the entity's index. The arrays are sized from the list
         * at this moment: with 3 lights they have 3 slots, so binding must not see a fourth light,
         * or index 3 is out of range. Rows are inflated with a null parent and then added, so the
         * row root's XML layout parameters are not applied.
         */
        public lightViewHolder(View itemView) {
            super(itemView);
            lightcardView = (CardView)itemView.findViewById(R.id.light_cardview);
            lightlinearlayout = (LinearLayout)itemView.findViewById(R.id.light_linear);
            lightName = new TextView[listLightDeviceEntity.size()];
            lightSwitch = new SwitchButton[listLightDeviceEntity.size()];
            lightCheck =new TextView[listLightDeviceEntity.size()];
            for (int lightIndex =0;lightIndex<listLightDeviceEntity.size();lightIndex++ ){
                View view = LayoutInflater.from(context).inflate(R.layout.item_scencedevice_light,null);
                lightName[lightIndex]=(TextView)view.findViewById(R.id.lightName);
                lightSwitch[lightIndex]=(SwitchButton) view.findViewById(R.id.lightSwitch);
                lightCheck[lightIndex]=(TextView)view.findViewById(R.id.lightcheck);
                lightlinearlayout.addView(view);
            }
        }
    }

    /**
     * 插座
     */
    class socketViewHolder extends RecyclerView.ViewHolder {
        private CardView socketcardView;
        private LinearLayout socketlinearlayout;
        private TextView[]   socketName;
        SwitchButton[] socketSwitch;
        private TextView[] socketCheck;
        /**
         * Builds socket rows the same way as the light card, using View.inflate; the three arrays
         * share one index per socket entity and keep the list's size at this moment.
         */
        public socketViewHolder(View itemView) {
            super(itemView);
            socketcardView =(CardView)itemView.findViewById(R.id.socket_cardview);
            socketlinearlayout =(LinearLayout)itemView.findViewById(R.id.socket_linear);
            socketCheck=new TextView[listSocketDeviceEntity.size()];
            socketName=new TextView[listSocketDeviceEntity.size()];
            socketSwitch=new SwitchButton[listSocketDeviceEntity.size()];
            for (int socketIndex =0;socketIndex<listSocketDeviceEntity.size();socketIndex++){
                View view = View.inflate(context, R.layout.item_scencedevice_socket,null);
                socketName[socketIndex]=(TextView)view.findViewById(R.id.socketName);
                socketSwitch[socketIndex]=(SwitchButton)view.findViewById(R.id.socketSwitch);
                socketCheck[socketIndex]=(TextView)view.findViewById(R.id.socketcheck);
                socketlinearlayout.addView(view);
            }
        }
    }
    /**
     * 窗帘
     */
    private class curtainViewHolder extends RecyclerView.ViewHolder {
        private CardView curtaincardView;
        private LinearLayout curtainlinearlayout;
        TextView[]   curtainName;
        TextView[]  curtainStatus;
        ImageButton[]  ibtnCurtainOpen;
        ImageButton[]  ibtnCurtainPause;
        ImageButton[]  ibtnCurtainClose;
        /**
         * Each curtain row gets a name, a status text and three buttons; all five arrays are sized
         * once from the curtain list and indexed alike.
         */
        public curtainViewHolder(View itemView) {
            super(itemView);
            curtaincardView =(CardView)itemView.findViewById(R.id.curtain_cardview);
            curtainlinearlayout =(LinearLayout)itemView.findViewById(R.id.curtain_linear);
            curtainName=new TextView[listCurtainDeviceEntity.size()];
            curtainStatus=new TextView[listCurtainDeviceEntity.size()];
            ibtnCurtainOpen=new ImageButton[listCurtainDeviceEntity.size()];
            ibtnCurtainPause=new ImageButton[listCurtainDeviceEntity.size()];
            ibtnCurtainClose=new ImageButton[listCurtainDeviceEntity.size()];
            for (int  curtainIndex=0;curtainIndex<listCurtainDeviceEntity.size();curtainIndex++){
                View view = View.inflate(context, R.layout.item_fragmentroom_curtain, null);
                curtainName[curtainIndex]=(TextView)view.findViewById(R.id.tv_fragmentroom_curtain_name);
                curtainStatus[curtainIndex]=(TextView)view.findViewById(R.id.tv_fragmentroom_curtain_status);
                ibtnCurtainOpen[curtainIndex]=(ImageButton)view.findViewById(R.id.ibtn_fragmentroom_curtain_open);
                ibtnCurtainPause[curtainIndex]=(ImageButton)view.findViewById(R.id.ibtn_fragmentroom_curtain_pause);
                ibtnCurtainClose[curtainIndex]=(ImageButton)view.findViewById(R.id.ibtn_fragmentroom_curtain_close);
                curtainlinearlayout.addView(view);
            }
        }
    }
    /**
     * Appliance rows carry only a name view, which binding also uses as the tap target that opens
     * the control screen.
     */
    private class ApplianceViewHolder extends RecyclerView.ViewHolder {
        private CardView appliancecardView;
        private LinearLayout appliancelinearlayout;
        private TextView[] applianceName;
        public ApplianceViewHolder(View itemView) {
            super(itemView);
            appliancecardView =(CardView)itemView.findViewById(R.id.appliance_cardview);
            appliancelinearlayout =(LinearLayout)itemView.findViewById(R.id.appliance_linear);
            applianceName=new TextView[listInfraredDeviceEntity.size()];
            for (int applianceIndex=0;applianceIndex<listInfraredDeviceEntity.size();applianceIndex++){
                View view = View.inflate(context, R.layout.item_scencedevice_homeappliance,null);
                applianceName[applianceIndex]=(TextView)view.findViewById(R.id.homeappliance_name);
                appliancelinearlayout.addView(view);
            }
        }
    }
    /**
     * Maps positions 0 to 3 to view types 0 to 3, which onCreateViewHolder reads as light, socket,
     * curtain and appliance. Any other position falls to the superclass, which returns 0, but
     * getItemCount keeps positions within 0 to 3.
     */
    @Override
    public int getItemViewType(int position) {

        if (position==0)
            return 0;
        else if (position==1)
            return 1;
        else if (position==2)
            return 2;
        else if (position==3)
            return 3;
        return super.getItemViewType(position);
    }
    /**
     * Chooses the block by the holder's class rather than by position, so each block runs only for
     * the card its holder was built for. Handlers capture the holder and a final copy of the row
     * index, since the loop variable cannot be used inside anonymous classes.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof lightViewHolder) {
            for (int lightIndex = 0; lightIndex < listLightDeviceEntity.size(); lightIndex++) {
                    // Inside the loop the list holds at least one entity, so this test passes; an
                    // empty list skips the loop and the card keeps the visibility set in its
                    // layout.
                    if (listLightDeviceEntity.size() != 0) {
                        ((lightViewHolder) holder).lightcardView.setVisibility(View.VISIBLE);
                    ((lightViewHolder) holder).lightSwitch[lightIndex].setVisibility(View.VISIBLE);
                    ((lightViewHolder) holder).lightCheck[lightIndex].setVisibility(View.GONE);
                    ((lightViewHolder) holder).lightName[lightIndex].setText(listLightDeviceEntity.get(lightIndex).device_name);
                    ((lightViewHolder) holder).lightSwitch[lightIndex].setCheckedNoEvent(listLightDeviceEntity.get(lightIndex).device_status != 0);
                    // The switch state is set above without firing a listener, which matters
                    // because the listener from an earlier bind may still be attached until the
                    // next line replaces it. Status 0 shows the switch off; any other value, such
                    // as 1 or 2, shows it on.
                    final int finalLightIndex = lightIndex;
                    ((lightViewHolder) holder).lightSwitch[lightIndex].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            final DeviceEntity device = listLightDeviceEntity.get(finalLightIndex);
                            // The new state comes from the entity, not from isChecked: 0 becomes 1
                            // and any nonzero value becomes 0, so an entity at 2 is sent as 0.
                            // Switch and entity agree because both started from the same status at
                            // bind time.
                            device.device_status = device.device_status == 0 ? 1 : 0;
                            // The progress dialog opened here is closed only in the two Response
                            // callbacks below.
                            ProgressDialogManager.getManager().show(context, context.getString(R.string.operationing));
                            List<DeviceEntity> listDevice = new ArrayList<DeviceEntity>();
                            listDevice.add(device);
                            // deviceAction takes an array, so the one-entity list is copied into
                            // an array of length 1.
                            DeviceEntity[] deviceEntities = new DeviceEntity[listDevice.size()];
                            for (int j = 0; j < listDevice.size(); j++) {
                                deviceEntities[j] = listDevice.get(j);
                            }
                            // The entity sent already carries the flipped status; the failure
                            // callback is what takes that flip back.
                            user.deviceAction(deviceEntities, new Response() {
                                @Override
                                public void CallBackFail(ErrorCode errorCode) {
                                    // disShow is called directly in the callback, while the switch
                                    // and toast work is posted with runOnMainThread so it runs on
                                    // the main thread.
                                    ProgressDialogManager.getManager().disShow();
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((lightViewHolder) holder).lightSwitch[finalLightIndex].setCheckedNoEvent(!((lightViewHolder) holder).lightSwitch[finalLightIndex].isChecked());
                                            device.device_status = device.device_status == 0 ? 1 : 0;
                                            // On failure the switch is flipped back without an
                                            // event, so no second request is sent. The entity
                                            // is flipped back to its earlier value as well.
                                            ToastUtils.showToast(context, context.getString(R.string.operation_fail));
                                        }
                                    });
                                }

                                @Override
                                public void CallBackSuccess(Object o) {
                                    // Nothing is rolled back on success: switch and entity already
                                    // hold the new state, so only the dialog and a success toast
                                    // remain.
                                    ProgressDialogManager.getManager().disShow();
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(context, context.getString(R.string.operation_success));
                                        }
                                    });
                                }
                            });
                        }
                    });

                }
            }
        }
            // Socket binding repeats the light logic with the socket list and holder; a change to
            // one block usually needs the same change in the other.
            if(holder instanceof socketViewHolder) {
                for (int scoketIndex = 0; scoketIndex < listSocketDeviceEntity.size(); scoketIndex++) {
                    // As with lights, this test always passes inside the loop; an empty socket
                    // list leaves the card at its layout's visibility.
                    if (listSocketDeviceEntity.size() != 0) {
                        ((socketViewHolder) holder).socketcardView.setVisibility(View.VISIBLE);
                        ((socketViewHolder) holder).socketSwitch[scoketIndex].setVisibility(View.VISIBLE);
                        ((socketViewHolder) holder).socketCheck[scoketIndex].setVisibility(View.GONE);
                        ((socketViewHolder) holder).socketName[scoketIndex].setText(listSocketDeviceEntity.get(scoketIndex).device_name);
                        ((socketViewHolder) holder).socketSwitch[scoketIndex].setCheckedNoEvent(listSocketDeviceEntity.get(scoketIndex).device_status != 0);
                        // Final copy of the index for the listener; the switch was just set to on
                        // for any nonzero status and off for 0.
                        final int finalSocketIndex = scoketIndex;
                        ((socketViewHolder) holder).socketSwitch[scoketIndex].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                final DeviceEntity device = listSocketDeviceEntity.get(finalSocketIndex);
                                // Same flip rule as lights: 0 becomes 1 and any nonzero value
                                // becomes 0, written into the shared entity before sending.
                                device.device_status = device.device_status == 0 ? 1 : 0;
                                ProgressDialogManager.getManager().show(context, context.getString(R.string.operationing));
                                List<DeviceEntity> listDevice = new ArrayList<DeviceEntity>();
                                listDevice.add(device);
                                DeviceEntity[] deviceEntities = new DeviceEntity[listDevice.size()];
                                for (int j = 0; j < listDevice.size(); j++) {
                                    deviceEntities[j] = listDevice.get(j);
                                }
                                // Sends the one-entity array; the two callbacks below close the
                                // dialog and either confirm or undo the change.
                                user.deviceAction(deviceEntities, new Response() {
                                    @Override
                                    public void CallBackFail(ErrorCode errorCode) {
                                        ProgressDialogManager.getManager().disShow();
                                        ThreadUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((socketViewHolder) holder).socketSwitch[finalSocketIndex].setCheckedNoEvent(!((socketViewHolder) holder).socketSwitch[finalSocketIndex].isChecked());
                                                // Puts the entity back to its earlier value,
                                                // matching the switch reversal just above, so a
                                                // later rebind after a failed request shows the old
                                                // state.
                                                device.device_status = device.device_status == 0 ? 1 : 0;
                                                ToastUtils.showToast(context, context.getString(R.string.operation_fail));
                                            }
                                        });
                                    }

                                    @Override
                                    public void CallBackSuccess(Object o) {
                                        // Success keeps the new state on both switch and entity
                                        // and only closes the dialog and shows a toast.
                                        ProgressDialogManager.getManager().disShow();
                                        ThreadUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(context, context.getString(R.string.operation_success));
                                            }
                                        });
                                    }
                                });
                            }
                        });

                    }
                }
            }
        // Curtain status is shown as text: 0, 1 and 2 pick the stop, open and close strings, and
        // any other value leaves the text as the layout or an earlier bind left it.
        if (holder instanceof curtainViewHolder){
            for (int curtainIndex=0;curtainIndex<listCurtainDeviceEntity.size();curtainIndex++) {
                    if (listCurtainDeviceEntity.size() != 0) {
                        ((curtainViewHolder) holder).curtaincardView.setVisibility(View.VISIBLE);
                    int status = listCurtainDeviceEntity.get(curtainIndex).device_status;
                    if (status == 0) {
                        ((curtainViewHolder) holder).curtainStatus[curtainIndex].setText(R.string.stop);
                    } else if (status == 1) {
                        ((curtainViewHolder) holder).curtainStatus[curtainIndex].setText(R.string.open);
                    } else if (status == 2) {
                        ((curtainViewHolder) holder).curtainStatus[curtainIndex].setText(R.string.close);
                    }
                    ((curtainViewHolder) holder).curtainName[curtainIndex].setText(listCurtainDeviceEntity.get(curtainIndex).device_name);
                    // Each of the three buttons writes a fixed status into the shared entity and
                    // sends it through changeSensorStatus, which shows a toast but does not reset
                    // the entity or redraw this row, so the status text changes only when the row
                    // is bound again.
                    final int finalCurtainIndex = curtainIndex;
                    ((curtainViewHolder) holder).ibtnCurtainOpen[curtainIndex].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeviceEntity device = listCurtainDeviceEntity.get(finalCurtainIndex);
                            // The value is written before sending and stays in the entity even if
                            // the request fails.
                            device.device_status = 1;//开帘
                            ProgressDialogManager.getManager().show(context, context.getString(R.string.operationing));
                            List<DeviceEntity> listDevice = new ArrayList<DeviceEntity>();
                            listDevice.add(device);
                            DeviceEntity[] arry = new DeviceEntity[listDevice.size()];
                            for (int j = 0; j < listDevice.size(); j++) {
                                arry[j] = listDevice.get(j);
                            }
                            // The dialog opened above is closed by changeSensorStatus's callbacks,
                            // not here.
                            changeSensorStatus(arry);
                        }
                    });
                    ((curtainViewHolder) holder).ibtnCurtainPause[curtainIndex].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeviceEntity device = listCurtainDeviceEntity.get(finalCurtainIndex);
                            // Writes 2 into the shared entity; as with the open button, the value
                            // stays whatever the request's outcome.
                            device.device_status = 2;//关帘
                            ProgressDialogManager.getManager().show(context, context.getString(R.string.operationing));
                            List<DeviceEntity> listDevice = new ArrayList<DeviceEntity>();
                            listDevice.add(device);
                            DeviceEntity[] arry = new DeviceEntity[listDevice.size()];
                            for (int j = 0; j < listDevice.size(); j++) {
                                arry[j] = listDevice.get(j);
                            }
                            changeSensorStatus(arry);
                        }
                    });
                    ((curtainViewHolder) holder).ibtnCurtainClose[curtainIndex].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeviceEntity device = listCurtainDeviceEntity.get(finalCurtainIndex);
                            // Writes 0 into the shared entity; this value, like the other two, is
                            // not restored on failure.
                            device.device_status = 0;//暂停
                            ProgressDialogManager.getManager().show(context, context.getString(R.string.operationing));
                            List<DeviceEntity> listDevice = new ArrayList<DeviceEntity>();
                            listDevice.add(device);
                            DeviceEntity[] arry = new DeviceEntity[listDevice.size()];
                            for (int j = 0; j < listDevice.size(); j++) {
                                arry[j] = listDevice.get(j);
                            }
                            changeSensorStatus(arry);
                        }
                    });
                }
            }
        }
        // Appliance rows have no switch or status; tapping a row's name is their only action.
        if (holder instanceof ApplianceViewHolder){
               for (int applianceIndex=0;applianceIndex<listInfraredDeviceEntity.size();applianceIndex++){
                       if(listInfraredDeviceEntity.size()!=0){
                           ((ApplianceViewHolder) holder).appliancecardView.setVisibility(View.VISIBLE);
                           ((ApplianceViewHolder) holder).applianceName[applianceIndex].setText(listInfraredDeviceEntity.get(applianceIndex).device_name);
                           // Final copy of the index so the click handler reads the entity at this
                           // row when tapped, not at bind time.
                           final int finalApplianceIndex = applianceIndex;
                           ((ApplianceViewHolder) holder).applianceName[applianceIndex].setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   // Four entity fields go out under literal string keys, with
                                   // sensor_mac sent as sensorSerialNumber and device_id as
                                   // sensorId, so any screen reading these extras must use the
                                   // same spelling.
                                   Intent intent =new Intent(context, ControlHomeApplianceActivity.class);//启动控制家电界面
                                   intent.putExtra("ipcId", listInfraredDeviceEntity.get(finalApplianceIndex).ipc_id);
                                   intent.putExtra("sensorSerialNumber",listInfraredDeviceEntity.get(finalApplianceIndex).sensor_mac);
                                   intent.putExtra("sensorId",listInfraredDeviceEntity.get(finalApplianceIndex).device_id);
                                   intent.putExtra("title_name",listInfraredDeviceEntity.get(finalApplianceIndex).device_name);
                                   context.startActivity(intent);
                               }
                           });
                       }
               }
        }

    }
    /**
     * Sends curtain entities and reports the outcome only by toast; unlike the switch handlers it
     * restores nothing on failure, so the entity keeps the status written by the button.
     */
    private void changeSensorStatus(DeviceEntity[] entities) {
        user.deviceAction(entities, new Response() {
               @Override
            public void CallBackFail(final ErrorCode errorCode) {
                // errorCode is final so the posted runnable can append its toString() to the fail
                // text.
                ProgressDialogManager.getManager().disShow();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(context,context.getString(R.string.fail)+errorCode.toString());
                    }
                });
            }

               @Override
            public void CallBackSuccess(Object o) {
                // Success closes the dialog and posts a plain success toast; the row's status text
                // is left as it was.
                ProgressDialogManager.getManager().disShow();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(context,context.getString(R.string.success));
                    }
                });
            }
        });
    }

    /**
     * Inflates the card layout for view types 0 to 3 with attachToRoot false, since RecyclerView
     * attaches the view itself; the holder constructor then adds one row per entity.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // 灯的界面
            return new lightViewHolder(LayoutInflater.from(context).inflate(R.layout.scence_selecttor_lightlinearlayout,parent,false));
        } else if (viewType == 1) {
            // 插座的界面
            return new socketViewHolder(LayoutInflater.from(context).inflate(R.layout.scence_selecttor_socketlinearlayout,parent,false));

        } else if(viewType == 2) {
            // 窗帘的界面
            return new curtainViewHolder(LayoutInflater.from(context).inflate(R.layout.scence_selecttor_curtainlinearlayout,parent,false));
        } else if(viewType == 3){
            // 家电的界面
            return new ApplianceViewHolder(LayoutInflater.from(context).inflate(R.layout.scence_selecttor_appliancelayout,parent,false));
        }
        // Reached only for a view type other than 0 to 3, which getItemViewType does not produce
        // for the four positions in use.
        return null;
    }

    @Override
    public int getItemCount() {
        // Always four cards, one per device kind, whether or not a list is empty; an empty list's
        // card simply has no rows.
        return 4;
    }
}
