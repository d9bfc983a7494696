/*
 * Lists scenes as tiles, each with the icon for its scence_type and its name, and opens a scene
 * when its tile is tapped. Opening shows a progress dialog and asks the UserClient to open the
 * scene by id. Either callback then hides the dialog and shows a success or failure toast. The
 * scene list and client come from the constructor and are kept by reference.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;

import java.util.List;

public class SwitchSceneRecyclerViewAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<SDKCommonDef.ScenceEntity> scenceEntityList;
    private UserClient user;
    /**
     * Indexed directly by scence_type, so only types 0 to 8 have an icon.
     */
    private  int[]  scencImagess = new int[] {
          R.mipmap.shuijiaoa,R.mipmap.xuexia,R.mipmap.chuchaia,R.mipmap.yulea,R.mipmap.lijiaa,
          R.mipmap.huijiab,R.mipmap.qichuanga,R.mipmap.huikea,R.mipmap.chifana

    };

    public SwitchSceneRecyclerViewAdapter(FragmentActivity context, List<SDKCommonDef.ScenceEntity> scenceEntityList, UserClient user) {
        this.context = context;
        this.scenceEntityList = scenceEntityList;
        this.user = user;
    }


    /**
     * The scene id is read from the list when the tap happens, at the position captured when the
     * row was bound.
     */
    private void openScene(int position){
        ProgressDialogManager.getManager().show(context,context.getString(R.string.requesting));
        user.openScence(scenceEntityList.get(position).scence_id, new Response() {
            @Override
            public void CallBackSuccess(Object task) {
                // Both callbacks post their UI work through ThreadUtils.runOnMainThread, because
                // the dialog and toast must be touched on the main thread. Each path closes the
                // dialog, so it does not stay open once a reply arrives.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogManager.getManager().disShow();
                        ToastUtils.showToast(context,context.getString(R.string.switch_success));
                    }
                });
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                 ThreadUtils.runOnMainThread(new Runnable() {
                     @Override
                     public void run() {
                         ProgressDialogManager.getManager().disShow();
                         ToastUtils.showToast(context,context.getString(R.string.switch_fail));
                     }
                 });

            }
        });
    }

    @Override
    public int getItemCount() {
        return scenceEntityList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int finalPosition) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.tv.setText(scenceEntityList.get(finalPosition).scence_name);
        viewHolder.iv.setImageResource(scencImagess[scenceEntityList.get(finalPosition).scence_type]);
        // The whole row view is the tap target, not just the icon or text.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
          openScene(finalPosition);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fragmentcamera_switchscene,parent,false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv;
        private TextView tv;
        public ViewHolder(View view) {
            super(view);
            iv = (ImageView)view.findViewById(R.id.iv_fragmentcamera_switchscene);
            tv = (TextView)view.findViewById(R.id.tv_fragmentcamera_switchscene);
        }
    }
}
