/*
 * Shows a list of MenuItem rows in a RecyclerView. onCreateViewHolder inflates
 * item_smartdoor_menu, the holder looks up the icon and name views once, and onBindViewHolder
 * fills them from the item at the bound position. onBindViewHolder also sets a click handler that
 * hands that position to the ItemClickListener. The list is held by reference, not copied.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.doorbellphone.callback.ItemClickListener;
import com.torrovia.doorbellphone.model.MenuItem;

import java.util.List;

import net.calvetra.smarthome.R;

/**
 * Describe:智能门禁菜单适配器，图标和名称，点击回报位置
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null.
     */
    private List<MenuItem> menuItems;
    /**
     * May be null; taps on rows then do nothing.
     */
    private ItemClickListener itemClickListener;

    public MenuAdapter(Context context, List<MenuItem> menuItems, ItemClickListener itemClickListener) {
        this.context = context;
        this.menuItems = menuItems;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        MenuItem item = menuItems.get(position);
        holder.nameView.setText(item.getName());
        holder.iconView.setImageResource(item.getIcon());
        // A fresh listener is set on every bind because holders are reused for other positions; it
        // replaces the one from the row's earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the position the row was bound at, e.g. a tap on the third row gives
                    // 2.
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached (false), since
        // RecyclerView attaches the row itself.
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_smartdoor_menu, parent, false));
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so each bind only sets values.
            iconView = (ImageView) itemView.findViewById(R.id.iv_itemsmartdoor_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_itemsmartdoor_name);
        }
    }
}
