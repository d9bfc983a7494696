/*
 * Shows a fixed list of four rows, one per device group (camera, light, socket, curtain), each a
 * card with one child row per device holding a name, a switch and a check mark. setData hands in
 * the four lists and must be called before the rows are created, because each holder sizes its
 * arrays and inflates its child rows from the list sizes at that time. In normal mode (checkmodel
 * false), a switch click writes device_status 1 or 0 onto the entity and records it once in
 * saveDeviceEntity. In check mode, clicking a check view toggles it, adding or removing the device
 * in delDeviceEntity and the view in tvList. Callers read results through getSaveDeviceEntity and
 * getDelDeviceEntity, and cancleSelector clears the selection.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.kyleduo.switchbutton.SwitchButton;
import com.garleno.zzwcamear.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The holders are inner, non-static classes, so their constructors can read the adapter's context
 * and device lists directly.
 */
public class ScenceEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * The four group lists are the references given to setData. Index i in a list matches index i
     * in the holder arrays for that group.
     */
    private List<SDKCommonDef.DeviceEntity> listCameraDeviceEntity;
    private List<SDKCommonDef.DeviceEntity> listLightDeviceEntity;
    private List<SDKCommonDef.DeviceEntity> listSocketDeviceEntity;
    private List<SDKCommonDef.DeviceEntity> listCurtainDeviceEntity;
    /**
     * Devices ticked in check mode, from any of the four groups. The getter returns this same
     * list, so callers see later changes.
     */
    private  List<SDKCommonDef.DeviceEntity> delDeviceEntity = new ArrayList<>();
    /**
     * Entities whose switch was clicked in normal mode. Remove-then-add keeps at most one entry
     * per entity (by equals) and moves the latest one to the end.
     */
    private List<SDKCommonDef.DeviceEntity> saveDeviceEntity=new ArrayList<>();
    /**
     * Check views currently ticked, kept so that cancleSelector can untick them without going back
     * through the holders.
     */
    private List<TextView> tvList = new ArrayList<>();


    /**
     * Unselects each tracked check view and empties delDeviceEntity. tvList keeps its entries. A
     * click listener's own check field is set when that listener is made at bind, so a later bind
     * starts again from the views' selected state.
     */
    public void cancleSelector(){
        int size = tvList.size();
        if(size!=0){
            for(int i=0;i<size;i++){
                tvList.get(i).setSelected(false);
            }
        }
        delDeviceEntity.clear();
    }

    /**
     * False shows switches and true shows check marks. It is read only in onBindViewHolder.
     */
    private boolean checkmodel = false;

    /**
     * Only stores the context. The device lists stay null until setData, and the holder
     * constructors need them.
     */
    public ScenceEditAdapter( Context context) {
        this.context = context;
    }

    /**
     * Stores the references only and does not notify the RecyclerView. Holders created earlier
     * keep the array sizes they were built with.
     */
    public void setData(List<SDKCommonDef.DeviceEntity> listCameraDeviceEntity, List<SDKCommonDef.DeviceEntity> listLightDeviceEntity, List<SDKCommonDef.DeviceEntity> listSocketDeviceEntity,List<SDKCommonDef.DeviceEntity> listCurtainDeviceEntity) {
        this.listCameraDeviceEntity = listCameraDeviceEntity;
        this.listLightDeviceEntity = listLightDeviceEntity;
        this.listSocketDeviceEntity = listSocketDeviceEntity;
        this.listCurtainDeviceEntity=listCurtainDeviceEntity;
    }

    /**
     * Live list of ticked devices. cancleSelector and each untick change it in place.
     */
    public List<SDKCommonDef.DeviceEntity> getDelDeviceEntity() {
        return delDeviceEntity;
    }


    /**
     * Position n maps to view type n, which onCreateViewHolder turns into the matching holder: 0
     * camera, 1 light, 2 socket, 3 curtain. Because getItemCount is 4, only positions 0 to 3
     * occur.
     */
    public  int getItemViewType(int position){
        if(position==0){
            return  0;
        }
        if(position==1){
            return  1;
        }
        if(position==2){
            return  2;
        }
        if(position==3){
            return  3;
        }
        return super.getItemViewType(position);
    }




    /**
     * Live list of switch-edited entities. It is never cleared here, so it builds up until the
     * caller deals with it.
     */
    public List<SDKCommonDef.DeviceEntity> getSaveDeviceEntity() {
        return saveDeviceEntity;
    }


    /**
     * Picks the group by holder class and fills child row i from device i. The four blocks follow
     * the same pattern. Each bind sets a new click listener on every row, replacing the one
     * before, so the current checkmodel decides which listener is active.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof cameraViewHolder) {

            // Indexing cameraName and the other arrays by i needs the list to be no longer than it
            // was when the holder was created.
            for (int i = 0; i < listCameraDeviceEntity.size(); i++) {
                // Shows the card once there is a device. With an empty list the loop never runs,
                // so the card keeps whatever visibility its layout gives it.
                if(listCameraDeviceEntity.size()!=0){
                    ((cameraViewHolder) holder).cameracardView.setVisibility(View.VISIBLE);
                    }

                ((cameraViewHolder) holder).cameraName[i].setText(listCameraDeviceEntity.get(i).device_name);
                ((cameraViewHolder) holder).cameraSwitch[i].setChecked(!(listCameraDeviceEntity.get(i).device_status == 0));
                // Normal mode: the switch is shown for toggling status and the check mark is
                // hidden.
                if (checkmodel == false) {
                    ((cameraViewHolder) holder).cameraSwitch[i].setVisibility(View.VISIBLE);
                    ((cameraViewHolder) holder).cameraCheck[i].setVisibility(View.GONE);

                    // Copied into a final local so the anonymous listener can capture the loop
                    // index.
                    final int finalI = i;
                    ((cameraViewHolder) holder).cameraSwitch[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks up the entity at click time by index, so the current element
                            // at that position is the one updated.
                            SDKCommonDef.DeviceEntity deviceEntity = listCameraDeviceEntity.get(finalI);
                            // Status follows the switch: checked gives 1, unchecked gives 0.
                            if(((cameraViewHolder) holder).cameraSwitch[finalI].isChecked()){
                                deviceEntity.device_status=1;
                            }else{
                                deviceEntity.device_status=0;
                            }
                            // Example: clicking camera 0 on, then off, leaves one entry for it at
                            // the end of saveDeviceEntity, holding status 0.
                            saveDeviceEntity.remove(deviceEntity);
                            saveDeviceEntity.add(deviceEntity);
                        }
                    });
                } else {
                    ((cameraViewHolder) holder).cameraSwitch[i].setVisibility(View.GONE);
                    ((cameraViewHolder) holder).cameraCheck[i].setVisibility(View.VISIBLE);
                    // Check mode: the switch is hidden and the check view takes its place, with
                    // its own toggle listener.
                    final int finalI = i;
                    ((cameraViewHolder) holder).cameraCheck[i].setOnClickListener(new View.OnClickListener() {
                        // The toggle state lives in this listener instance. A new listener is made
                        // on every bind, so it starts from the view's selected state.
                        boolean check = ((cameraViewHolder) holder).cameraCheck[finalI].isSelected();

                        @Override
                        public void onClick(View v) {

                            // Not yet ticked: select the view, add the device to the delete list,
                            // and track the view for cancleSelector.
                            if(check==false){
                                ((cameraViewHolder) holder).cameraCheck[finalI].setSelected(true);
                                // Adds the element at this index from the camera list, so the
                                // delete list holds that same entity object.
                                delDeviceEntity.add(listCameraDeviceEntity.get(finalI));
                                check = true;
                                // Kept so that cancleSelector can untick this view later.
                                tvList.add(((cameraViewHolder) holder).cameraCheck[finalI]);
                            }else{
                                ((cameraViewHolder) holder).cameraCheck[finalI].setSelected(false);
                                // Removes the first occurrence of this view from the tracked list.
                                tvList.remove(((cameraViewHolder) holder).cameraCheck[finalI]);
                                // Deselecting removes every entry in delDeviceEntity equal to this
                                // device, as decided by equals().
                                for(int i=0;i<delDeviceEntity.size();i++){
                                    if(delDeviceEntity.get(i).equals(listCameraDeviceEntity.get(finalI))){
                                        delDeviceEntity.remove(i);
                                        // Steps back after a removal so the element that shifted
                                        // into slot i is also checked. Example: with [A, A, B],
                                        // removing A at 0 and then rechecking 0 catches the second
                                        // A.
                                        i--;
                                    }
                                }

                                check = false;
                            }
                        }
                    });
                }
            }
        }



        // Same flow for lights. The difference is the label, which can include the first child
        // device's name.
        if (holder instanceof lightViewHolder) {

            // Row count per bind comes from the light list, which must not have grown since the
            // holder was made.
            for (int j = 0; j < listLightDeviceEntity.size(); j++) {
                if(listLightDeviceEntity.size()!=0){
                    ((lightViewHolder) holder).lightcardView.setVisibility(View.VISIBLE);
                    }

                if (checkmodel == false) {
                    ((lightViewHolder) holder).lightSwitch[j].setVisibility(View.VISIBLE);
                    ((lightViewHolder) holder).lightCheck[j].setVisibility(View.GONE);
                    // With children, the label is the parent name, a colon and the first child's
                    // name, for example "Hall:Lamp". Only child 0 is shown, and Device_child must
                    // not be null.
                    if (listLightDeviceEntity.get(j).Device_child.size() != 0) {
                        ((lightViewHolder) holder).lightName[j].setText(listLightDeviceEntity.get(j).device_name + ":" + listLightDeviceEntity.get(j).Device_child.get(0).device_name);
                    }else{
                        ((lightViewHolder) holder).lightName[j].setText(listLightDeviceEntity.get(j).device_name);
                    }
                    ((lightViewHolder) holder).lightSwitch[j].setChecked(!(listLightDeviceEntity.get(j).device_status == 0));

                    // Final copy of the loop index for the switch listener.
                    final int finalJ = j;
                    ((lightViewHolder) holder).lightSwitch[j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Same status write and single-entry save as the camera rows.
                            SDKCommonDef.DeviceEntity deviceEntity = listLightDeviceEntity.get(finalJ);
                            if(((lightViewHolder) holder).lightSwitch[finalJ].isChecked()){
                                deviceEntity.device_status=1;
                            }else{
                                deviceEntity.device_status=0;
                            }
                            saveDeviceEntity.remove(deviceEntity);
                            saveDeviceEntity.add(deviceEntity);
                        }
                    });
                } else {
                    // Check mode sets the same label text as normal mode, since the label is not
                    // set before the mode branch here.
                    if (listLightDeviceEntity.get(j).Device_child.size() != 0) {
                        ((lightViewHolder) holder).lightName[j].setText(listLightDeviceEntity.get(j).device_name + ":" + listLightDeviceEntity.get(j).Device_child.get(0).device_name);
                    }else{
                        ((lightViewHolder) holder).lightName[j].setText(listLightDeviceEntity.get(j).device_name);
                    }

                    ((lightViewHolder) holder).lightSwitch[j].setVisibility(View.GONE);
                    ((lightViewHolder) holder).lightCheck[j].setVisibility(View.VISIBLE);

                    // Final copy of the loop index for the check listener.
                    final int finalJ = j;
                    ((lightViewHolder) holder).lightCheck[j].setOnClickListener(new View.OnClickListener() {
                        // Starts from the view's selected state at bind time, so a rebind keeps
                        // the visible tick consistent with the toggle.
                        boolean check = ((lightViewHolder) holder).lightCheck[finalJ].isSelected();
                        // Goes up on tick and down on untick, so it moves between 0 and 1 along
                        // with check.
                        private  int flag=0;

                        @Override
                        public void onClick(View v) {

                            if(check ==false){
                                ((lightViewHolder) holder).lightCheck[finalJ].setSelected(true);
                                // Adds the light entity at this index to the shared delete list.
                                delDeviceEntity.add(listLightDeviceEntity.get(finalJ));
                                check = true;
                                flag++;
                                tvList.add(((lightViewHolder) holder).lightCheck[finalJ]);
                            }else{
                                ((lightViewHolder) holder).lightCheck[finalJ].setSelected(false);
                                tvList.remove(((lightViewHolder) holder).lightCheck[finalJ]);
                                // Removes every light entry equal to this device, stepping back
                                // after each removal, as in the camera rows.
                                for(int i=0;i<delDeviceEntity.size();i++){
                                    if(delDeviceEntity.get(i).equals(listLightDeviceEntity.get(finalJ))){
                                        delDeviceEntity.remove(i);
                                        i--;
                                    }
                                }
                                check = false;
                                flag--;
                            }
                        }
                    });
                }

            }
        }



        // Same flow for sockets: the plain device name is the label in both modes.
        if (holder instanceof socketViewHolder) {
            // The loop bound comes from the socket list, and the arrays were sized from it when
            // the holder was created.
            for (int k = 0; k < listSocketDeviceEntity.size(); k++) {
                if(listSocketDeviceEntity.size()!=0){
                    ((socketViewHolder) holder).socketcardView.setVisibility(View.VISIBLE);
                    }

                if (checkmodel == false) {
                    ((socketViewHolder) holder).socketSwitch[k].setVisibility(View.VISIBLE);
                    ((socketViewHolder) holder).socketCheck[k].setVisibility(View.GONE);

                    ((socketViewHolder) holder).socketName[k].setText(listSocketDeviceEntity.get(k).device_name);
                    ((socketViewHolder) holder).socketSwitch[k].setChecked(!(listSocketDeviceEntity.get(k).device_status == 0));

                    // Final copy of the loop index for the switch listener.
                    final int finalK = k;
                    ((socketViewHolder) holder).socketSwitch[k].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Switch state maps to device_status 1 or 0 and is saved once per
                            // entity.
                            SDKCommonDef.DeviceEntity deviceEntity = listSocketDeviceEntity.get(finalK);
                            if(((socketViewHolder) holder).socketSwitch[finalK].isChecked()){
                                deviceEntity.device_status=1;
                            }else{
                                deviceEntity.device_status=0;
                            }
                            saveDeviceEntity.remove(deviceEntity);
                            saveDeviceEntity.add(deviceEntity);
                        }
                    });
                } else {
                    ((socketViewHolder) holder).socketName[k].setText(listSocketDeviceEntity.get(k).device_name);
                    ((socketViewHolder) holder).socketSwitch[k].setVisibility(View.GONE);
                    ((socketViewHolder) holder).socketCheck[k].setVisibility(View.VISIBLE);
                    // Final copy of the loop index for the check listener.
                    final int finalK = k;

                    ((socketViewHolder) holder).socketCheck[k].setOnClickListener(new View.OnClickListener() {

                        // Toggle state is seeded from the view's selected state when the listener
                        // is made.
                        boolean check = ((socketViewHolder) holder).socketCheck[finalK].isSelected();
                        private  int flag=0;

                        @Override
                        public void onClick(View v) {

                            if(check == false){
                                ((socketViewHolder) holder).socketCheck[finalK].setSelected(true);
                                // Ticking adds the socket device. Unticking removes it by equals().
                                delDeviceEntity.add(listSocketDeviceEntity.get(finalK));
                                check = true;
                                flag++;
                                tvList.add(((socketViewHolder) holder).socketCheck[finalK]);
                            }else{
                                ((socketViewHolder) holder).socketCheck[finalK].setSelected(false);
                                // Drops this check view from the tracked list before clearing the
                                // matching delete entries.
                                tvList.remove(((socketViewHolder) holder).socketCheck[finalK]);
                                for(int i=0;i<delDeviceEntity.size();i++){
                                    if(delDeviceEntity.get(i).equals(listSocketDeviceEntity.get(finalK))){
                                        delDeviceEntity.remove(i);
                                        i--;
                                    }
                                }
                                check = false;
                                flag--;
                            }
                        }
                    });


                }

            }
        }



        // Same flow for curtains, again labelled with the plain device name.
        if (holder instanceof curtainViewHolder) {
            // The loop bound is the curtain list size, which must not exceed the array length set
            // when the holder was created.
            for (int m = 0; m < listCurtainDeviceEntity.size(); m++) {
                if(listCurtainDeviceEntity.size()!=0){
                    ((curtainViewHolder) holder).curtaincardView.setVisibility(View.VISIBLE);
                }

                if (checkmodel == false) {
                    ((curtainViewHolder) holder).curtainSwitch[m].setVisibility(View.VISIBLE);
                    ((curtainViewHolder) holder).curtainCheck[m].setVisibility(View.GONE);

                    ((curtainViewHolder) holder).curtainName[m].setText(listCurtainDeviceEntity.get(m).device_name);
                    ((curtainViewHolder) holder).curtainSwitch[m].setChecked(!(listCurtainDeviceEntity.get(m).device_status == 0));

                    // Final copy of the loop index for the switch listener.
                    final int finalM = m;
                    ((curtainViewHolder) holder).curtainSwitch[m].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Writes status onto the curtain entity and keeps a single saved entry
                            // for it.
                            SDKCommonDef.DeviceEntity deviceEntity = listCurtainDeviceEntity.get(finalM);
                            if(((curtainViewHolder) holder).curtainSwitch[finalM].isChecked()){
                                deviceEntity.device_status=1;
                            }else{
                                deviceEntity.device_status=0;
                            }
                            saveDeviceEntity.remove(deviceEntity);
                            saveDeviceEntity.add(deviceEntity);
                        }
                    });
                } else {
                    ((curtainViewHolder) holder).curtainName[m].setText(listCurtainDeviceEntity.get(m).device_name);
                    ((curtainViewHolder) holder).curtainSwitch[m].setVisibility(View.GONE);
                    ((curtainViewHolder) holder).curtainCheck[m].setVisibility(View.VISIBLE);
                    // Final copy of the loop index for the check listener.
                    final int finalM = m;
                    ((curtainViewHolder) holder).curtainCheck[m].setOnClickListener(new View.OnClickListener() {
                        // Toggle state starts from the view's current selected state.
                        boolean check = ((curtainViewHolder) holder).curtainCheck[finalM].isSelected();
                        private  int flag=0;

                        @Override
                        public void onClick(View v) {

                            if(check==false){
                                ((curtainViewHolder) holder).curtainCheck[finalM].setSelected(true);
                                // Ticking adds the curtain device. Unticking removes it by equals().
                                delDeviceEntity.add(listCurtainDeviceEntity.get(finalM));
                                check = true;
                                flag++;
                                tvList.add(((curtainViewHolder) holder).curtainCheck[finalM]);
                            }else{
                                ((curtainViewHolder) holder).curtainCheck[finalM].setSelected(false);
                                tvList.remove(((curtainViewHolder) holder).curtainCheck[finalM]);
                                // Removes all curtain entries equal to this device, stepping back
                                // after each removal.
                                for(int i=0;i<delDeviceEntity.size();i++){
                                    if(delDeviceEntity.get(i).equals(listCurtainDeviceEntity.get(finalM))){
                                        delDeviceEntity.remove(i);
                                        i--;
                                    }
                                }
                                check = false;
                                flag--;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The view type comes from getItemViewType. Each group inflates its card layout into the
     * parent without attaching it, since RecyclerView attaches holder views itself, and the holder
     * constructor then builds one child row per device.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType==0){
            return new cameraViewHolder(LayoutInflater.from(context).inflate(R.layout.scence_selecttor_cameralinearlayout, parent, false));
        }
        if(viewType==1){
            return new lightViewHolder(LayoutInflater.from(context).inflate(R.layout.scence_selecttor_lightlinearlayout, parent, false));
        }
        if(viewType==2){
            return new socketViewHolder(LayoutInflater.from(context).inflate(R.layout.scence_selecttor_socketlinearlayout, parent, false));
        }
        if(viewType==3){
            return new curtainViewHolder(LayoutInflater.from(context).inflate(R.layout.scence_selecttor_curtainlinearlayout, parent, false));
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // There are always four group rows, even when a group has no devices.
        return 4;
    }

    /**
     * Only sets the flag. Rows show the new mode only after they are bound again.
     */
    public void setCheckmodel(boolean checkmodel) {
        this.checkmodel = checkmodel;
    }

    //摄像头
    private class cameraViewHolder extends RecyclerView.ViewHolder {

        /**
         * Card for the camera group, shown by onBindViewHolder when there is at least one camera.
         */
        private CardView cameracardView;
        /**
         * Container that gets one inflated child row per camera.
         */
        private LinearLayout cameralinearLayout;
        /**
         * Per-device arrays, index-aligned with listCameraDeviceEntity as it was when this holder
         * was created.
         */
        private TextView[] cameraCheck;
        private SwitchButton[] cameraSwitch;
        private TextView[] cameraName;

        /**
         * Builds every child row at once, so later binds only fill text, state and listeners.
         */
        public cameraViewHolder(View inflate) {

            super(inflate);

            //初始化摄像头
            cameracardView = (CardView) inflate.findViewById(R.id.camera_cardview);

            cameralinearLayout = (LinearLayout) inflate.findViewById(R.id.camera_linear);

            // Array lengths are fixed from the current list size, so setData must have been called
            // before this holder is created.
            cameraName = new TextView[listCameraDeviceEntity.size()];
            cameraSwitch = new SwitchButton[listCameraDeviceEntity.size()];
            cameraCheck=new TextView[listCameraDeviceEntity.size()];


            for (int i = 0; i < listCameraDeviceEntity.size(); i++) {

                // Inflated without a parent and then appended in list order, so child view i lines
                // up with array slot i.
                View inflate1 = View.inflate(context, R.layout.item_scencedevice_camera, null);

                cameraName[i] = (TextView) inflate1.findViewById(R.id.cameraName);
                cameraSwitch[i] = (SwitchButton) inflate1.findViewById(R.id.cameraSwitch);
                cameraCheck[i]=(TextView)inflate1.findViewById(R.id.tv_fragmentscenceedit_check);
                // Each new child row is added to the group container.
                cameralinearLayout.addView(inflate1);
            }
        }
    }


    //灯光
    private class lightViewHolder extends RecyclerView.ViewHolder {

        /**
         * Card for the light group.
         */
        private CardView lightcardView;
        private LinearLayout lightlinearlayout;
        /**
         * Per-light arrays, index-aligned with listLightDeviceEntity at creation time.
         */
        private TextView[] lightCheck;
        private SwitchButton[] lightSwitch;
        private TextView[] lightName;


        public lightViewHolder(View inflate) {
            super(inflate);

            lightcardView = (CardView) inflate.findViewById(R.id.light_cardview);

            lightlinearlayout = (LinearLayout) inflate.findViewById(R.id.light_linear);

            // Sized from the light list when the holder is created.
            lightName = new TextView[listLightDeviceEntity.size()];
            lightSwitch = new SwitchButton[listLightDeviceEntity.size()];
            lightCheck=new TextView[listLightDeviceEntity.size()];


            for (int i = 0; i < listLightDeviceEntity.size(); i++) {

                // Inflates each light row without a parent before adding it to the container.
                View inflate1 = LayoutInflater.from(context).inflate(R.layout.item_scencedevice_light, null);

                lightName[i] = (TextView) inflate1.findViewById(R.id.lightName);
                lightSwitch[i] = (SwitchButton) inflate1.findViewById(R.id.lightSwitch);
                lightCheck[i]=(TextView)inflate1.findViewById(R.id.lightcheck);
                // Appended in list order, matching array index i.
                lightlinearlayout.addView(inflate1);
            }
        }
    }



    //插座
    private class socketViewHolder extends RecyclerView.ViewHolder {

        /**
         * Card for the socket group.
         */
        private CardView socketcardView;
        private LinearLayout socketlinearlayout;
        /**
         * Per-socket arrays, index-aligned with listSocketDeviceEntity at creation time.
         */
        private TextView[] socketCheck;
        private SwitchButton[] socketSwitch;
        private TextView[] socketName;

        public socketViewHolder(View inflate) {

            super(inflate);

            // Logs each time a socket holder is created.
            Log.d("重新刷新了---插座", "重新刷新了---插座");

            socketcardView = (CardView) inflate.findViewById(R.id.socket_cardview);
            socketlinearlayout = (LinearLayout) inflate.findViewById(R.id.socket_linear);

            // Sized from the socket list when the holder is created.
            socketCheck=new TextView[listSocketDeviceEntity.size()];
            socketName = new TextView[listSocketDeviceEntity.size()];
            socketSwitch = new SwitchButton[listSocketDeviceEntity.size()];


            for (int i = 0; i < listSocketDeviceEntity.size(); i++) {

                // One socket row per device, inflated without a parent and then appended.
                View inflate1 = View.inflate(context, R.layout.item_scencedevice_socket, null);


                socketName[i] = (TextView) inflate1.findViewById(R.id.socketName);
                socketSwitch[i] = (SwitchButton) inflate1.findViewById(R.id.socketSwitch);
                socketCheck[i]=(TextView)inflate1.findViewById(R.id.socketcheck);

                // Appended in list order, matching array index i.
                socketlinearlayout.addView(inflate1);
            }
        }
    }





    //窗帘
    private class curtainViewHolder extends RecyclerView.ViewHolder {

        /**
         * Card for the curtain group.
         */
        private CardView curtaincardView;
        private LinearLayout curtainlinearlayout;
        /**
         * Per-curtain arrays, index-aligned with listCurtainDeviceEntity at creation time.
         */
        private TextView[] curtainCheck;
        private SwitchButton[] curtainSwitch;
        private TextView[] curtainName;

        public curtainViewHolder(View inflate) {

            super(inflate);

            curtaincardView = (CardView) inflate.findViewById(R.id.curtain_cardview);
            curtainlinearlayout = (LinearLayout) inflate.findViewById(R.id.curtain_linear);

            // Sized from the curtain list when the holder is created.
            curtainName = new TextView[listCurtainDeviceEntity.size()];
            curtainSwitch = new SwitchButton[listCurtainDeviceEntity.size()];
            curtainCheck = new TextView[listCurtainDeviceEntity.size()];

            for (int i = 0; i < listCurtainDeviceEntity.size(); i++) {

                // One curtain row per device, inflated without a parent.
                View inflate1 = View.inflate(context, R.layout.item_scencedevice_curtain, null);

                curtainName[i] = (TextView) inflate1.findViewById(R.id.curtainName);
                curtainSwitch[i] = (SwitchButton) inflate1.findViewById(R.id.curtainSwitch);
                curtainCheck[i]=(TextView)inflate1.findViewById(R.id.curtaincheck);
                // Appended in list order, so child i matches array slot i.
                curtainlinearlayout.addView(inflate1);
            }
        }
    }
}
