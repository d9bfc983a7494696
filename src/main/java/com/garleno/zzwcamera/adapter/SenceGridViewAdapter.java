/*
 * Fills a grid with scene tiles. An entry with a name shows the icon picked by its scence_type and
 * its name, and any other entry becomes an "add" tile. selectPosition -1 marks every icon selected
 * and lets edit mode show per-tile check marks read from the checked array; any other value marks
 * only that tile's icon. editModel also hides the add tile. Neither setter redraws the grid, so
 * the caller must refresh it.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;

import java.util.List;

public class SenceGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<SDKCommonDef.ScenceEntity> listData;
    private LayoutInflater layoutInflater;
    private int selectPosition = -1;
    private boolean editModel = false;
    /**
     * Set through isEditModel and read only when editModel is true and selectPosition is -1. It
     * needs one entry per position: 0 means unchecked and any other value means checked.
     */
    private int[] checked ;
    /**
     * Indexed directly by scence_type, so only types 0 to 8 have an icon.
     */
    private int[]  scencImagess = new int[] {
            R.mipmap.shuijiaoa,R.mipmap.xuexia,R.mipmap.chuchaia,R.mipmap.yulea,R.mipmap.lijiaa,
            R.mipmap.huijiab,R.mipmap.qichuanga,R.mipmap.huikea,R.mipmap.chifana

    };

    public SenceGridViewAdapter(Context context, List<SDKCommonDef.ScenceEntity> list) {
        this.context = context;
        this.listData = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }


    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids follow order rather than scene identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call, and convertView is not reused.
        convertView = layoutInflater.inflate(R.layout.item_scence_gridview, null);

        PhotoListHolder viewHolder = new PhotoListHolder(convertView);
        convertView.setTag(viewHolder);

        SDKCommonDef.ScenceEntity item = null;
        // A failed lookup leaves item null, and the tile is then drawn as the add tile, as is an
        // entry with no name.
        try {
            item = listData.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(item != null && item.scence_name != null){

            if(selectPosition == -1){
                viewHolder.iv_icon.setSelected(true);
                if(editModel){
                    viewHolder.tvCheck.setVisibility(View.VISIBLE);
                    if(checked[position] == 0){
                        viewHolder.tvCheck.setSelected(false);
                    }else {
                        viewHolder.tvCheck.setSelected(true);
                    }
                }else {
                    viewHolder.tvCheck.setVisibility(View.INVISIBLE);
                }
            }else {
                // With a fixed selection, the check mark keeps whatever visibility and state the
                // layout gives it.
                if(position == selectPosition){
                    viewHolder.iv_icon.setSelected(true);
                }else {
                    viewHolder.iv_icon.setSelected(false);
                }
            }
                viewHolder.iv_icon.setImageResource(scencImagess[item.scence_type]);
                viewHolder.tvContent.setText(item.scence_name);

        } else {
           //当场景不存在时
            if(!editModel){
                viewHolder.iv_icon.setVisibility(View.VISIBLE);
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.iv_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.tianjiaqingjingb));
                viewHolder.tvContent.setText(context.getResources().getString(R.string.add));

            }else {
                // In edit mode the add tile keeps its grid cell but shows nothing.
                viewHolder.iv_icon.setVisibility(View.GONE);
                viewHolder.tvContent.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    public void isEditModel(boolean editModel,int[] checked){
        this.editModel = editModel;
        this.checked = checked;
    }

    public void selectPosition(int position){

        this.selectPosition = position;

    }


    /**
     * ViewHolder
     */
    private class PhotoListHolder{

        private TextView tvContent, tvCheck;
        private ImageView iv_icon;
        public PhotoListHolder(View view){
            tvCheck = (TextView)view.findViewById(R.id.tv_check);
            tvContent = (TextView)view.findViewById(R.id.tv_content);
            iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
        }
    }

}
