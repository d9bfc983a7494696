/*
 * Presents a list of string menu items in a dialog with an optional title, a close icon, and a
 * hint that appears for long lists. Items are kept in menuDatas and drawn by the inner MenuAdapter
 * through ItemHolder, which styles each row from the dialog's color, size, background and
 * alignment fields. The Builder copies its settings into a new dialog, then notifyDataSetChanged
 * sizes the window by item count and refreshes the rows before show. Item taps reach
 * MenuClickListener along with the dialog itself, and dismiss empties the item list.
 */
package com.torrovia.doorbellphone.diywidget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.calvetra.smarthome.R;

public class MenuDialog extends BaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private View container;
    private ListView listView;
    private MenuAdapter adapter;
    /**
     * hintView and emptyView switch visibility in refreshHeight depending on the item count.
     */
    private View closeView, hintView, emptyView;
    private MenuClickListener clickListener;
    private int screenWidth;
    private int screenHeight;
    private TextView titleView;
    private List<String> menuDatas = new ArrayList<>();
    /**
     * itemTextSize -1 keeps the layout's text size; itemBackground 0 passed to
     * setBackgroundResource leaves the row with no background.
     */
    private int itemTextColor = Color.BLACK, itemTextSize = -1, itemBackground;
    /**
     * The Builder always overwrites this with its own gravity field before any row is created.
     */
    private int textAlign = Gravity.CENTER;

    public MenuDialog(Context context) {
        super(context);
        initScreenSize();
        initView();
    }

    /*----------list of api--------*/
    public static Builder with(Activity activity) {

        return new Builder(activity);
    }

    /**
     * Appends items and redraws; an empty array is ignored, and the window size is not recomputed
     * here, unlike notifyDataSetChanged.
     */
    public void addMenuDatas(String... menus) {
        if (menus.length > 0) {
            menuDatas.addAll(Arrays.asList(menus));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as the varargs form, taking a List; a null list throws on size().
     */
    public void addMenuDatas(List<String> menus) {
        if (menus.size() > 0) {
            menuDatas.addAll(menus);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Items are cleared after closing, so showing the same instance again gives an empty list
     * until items are added again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (menuDatas != null && menuDatas.size() > 0) {
            menuDatas.clear();
        }
    }

    public void hideDivider() {
        // A null drawable removes the divider between rows.
        listView.setDivider(null);
    }

    /**
     * Resizes the window and updates the hint for the current count before the rows redraw.
     */
    public void notifyDataSetChanged() {
        refreshHeight();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the close icon registers this listener, so this handles that tap: dismiss, which also
     * clears the items, then notify.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (clickListener != null) {
            clickListener.onClick2Close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (clickListener != null) {
            // position indexes menuDatas directly; an item tap does not close the dialog, so the
            // dialog is passed on for the listener to dismiss.
            clickListener.onMenuItemClick(menuDatas.get(position), position, this);
        }
    }

    /**
     * Used for more than five items: height is 64% of the screen height, width is the screen width
     * minus twice dip2px of 40. A 1920-pixel-high screen gives (int)(1920 * 0.64) = 1228.
     */
    public void setFixedScreenHeightSize() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);//保证按钮水平full
        WindowManager.LayoutParams attributes = window.getAttributes();

        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = (int) (screenHeight * 0.64f);
        attributes.width = screenWidth - 2 * AppUtils.dip2px(getContext(), 40.0f);
        window.setAttributes(attributes);
    }

    /**
     * Used for five or fewer items: the height follows the content, and the width matches the
     * fixed mode.
     */
    public void setWrapScreenHeightSize() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = screenWidth - 2 * AppUtils.dip2px(getContext(), 40.0f);
        window.setAttributes(attributes);
    }

    /**
     * These style setters only reach rows created later, because ItemHolder reads the fields once
     * when it inflates a row.
     */
    public void setItemBackgroundDrawable(int itemBackground) {
        this.itemBackground = itemBackground;
    }

    public void setItemTextColor(int textColor) {
        this.itemTextColor = textColor;
    }

    /**
     * TextView.setTextSize(float) reads the value as sp.
     */
    public void setItemTextSize(int textSize) {
        this.itemTextSize = textSize;
    }

    public void setMenuClickListener(MenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTextAlign(int align) {
        this.textAlign = align;
    }

    private void initView() {
        container = LayoutInflater.from(getContext()).inflate(R.layout.dialog_menu, null);
        listView = container.findViewById(R.id.lv_menus);
        titleView = container.findViewById(R.id.tv_dialog_title);
        closeView = container.findViewById(R.id.iv_menudialog_close);
        hintView = container.findViewById(R.id.tv_menudialog_hint);
        emptyView = container.findViewById(R.id.v_menudialog_empty);
        closeView.setOnClickListener(this);
        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(container);
    }

    /**
     * Five items give a content-sized window with the hint hidden and the spacer shown; six give
     * the 64% fixed height with the hint shown and the spacer hidden.
     */
    private void refreshHeight() {
        if (menuDatas.size() <= 5) {
            setWrapScreenHeightSize();
            hintView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            setFixedScreenHeightSize();
            hintView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initScreenSize() {
        // Runs in the constructor before initView so that both sizing modes have the default
        // display's pixel size.
        WindowManager systemSerive = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = systemSerive.getDefaultDisplay().getWidth();
        screenHeight = systemSerive.getDefaultDisplay().getHeight();
    }

    public static class Builder {

        private MenuClickListener clickListener;
        private List<String> menuDatas = new ArrayList<>();
        /**
         * Dividers stay hidden unless hideDevider(false) is called.
         */
        private boolean hideDivider = true;
        private int textSize = -1;
        private int textColor = Color.BLACK;
        private int background;
        private int gravity;
        private String title;
        private Activity activity;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder datas(String... datas) {
            if (datas.length > 0) {
                // An empty varargs call keeps the earlier items, while the List overload below
                // always replaces them, even with an empty list.
                menuDatas.clear();
                menuDatas.addAll(Arrays.asList(datas));
            }
            return this;
        }

        public Builder datas(List<String> datas) {

            menuDatas.clear();
            menuDatas.addAll(datas);
            return this;
        }

        public Builder hideDevider(boolean hideDivider) {
            this.hideDivider = hideDivider;
            return this;
        }

        public Builder menuClickListener(MenuClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder menuTextAlign(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setItemBackgroundDrawable(int background) {
            this.background = background;
            return this;
        }

        public Builder setItemTextColor(int textColor) {
            this.textColor = textColor;
            Log.e("MenuDialog", "setItemTextColor: " + this.textColor + " -- " + textColor);
            return this;
        }

        public Builder setItemTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MenuDialog show() {
            MenuDialog menuDialog = new MenuDialog(activity);
            // The title view is shown only for a non-empty title and is hidden otherwise.
            if (!TextUtils.isEmpty(title)) {
                menuDialog.titleView.setText(title);
                menuDialog.titleView.setVisibility(View.VISIBLE);
            } else {
                menuDialog.titleView.setVisibility(View.GONE);
            }

            if (hideDivider) {
                menuDialog.hideDivider();
            }
            menuDialog.clickListener = clickListener;
            // Copies the Builder's items into the dialog's own list, so later edits to the Builder
            // do not reach this dialog.
            menuDialog.menuDatas.clear();
            menuDialog.menuDatas.addAll(menuDatas);
            menuDialog.itemBackground = background;
            menuDialog.itemTextColor = textColor;
            Log.e("MenuDialog", "show: " + menuDialog.itemTextColor + " -- " + textColor);
            menuDialog.itemTextSize = textSize;
            menuDialog.textAlign = gravity;
            // Runs after the items are copied, so refreshHeight sees the final count and the
            // window size is set before show().
            menuDialog.notifyDataSetChanged();
            menuDialog.show();
            return menuDialog;
        }

    }

    /**
     * Style is fixed when a row is first inflated; when a row is reused only bindText changes it.
     */
    private class ItemHolder {
        private View itemView;
        private TextView textView;

        ItemHolder(Context context, int gravity) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_dialog_menus, null);
            textView = itemView.findViewById(R.id.tv_dialogmenu_content);
            textView.setGravity(gravity);
            textView.setBackgroundResource(itemBackground);
            if (itemTextSize != -1) {
                textView.setTextSize(itemTextSize);
            }
            textView.setTextColor(itemTextColor);

        }

        void bindText(String data) {
            textView.setText(data);
        }
    }

    public interface MenuClickListener {
        void onClick2Close();

        void onMenuItemClick(String clickItem, int itemPosition, MenuDialog dialog);
    }


    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            Log.e("MenuDialog", "getCount: " + menuDatas.size());

            return menuDatas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and 0; click handling reads menuDatas by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.e("MenuDialog", "getView: " + position);
            ItemHolder holder;
            // Rows are recycled through the view tag that holds their ItemHolder; a new holder
            // takes the textAlign value current at that moment.
            if (convertView == null) {
                holder = new ItemHolder(parent.getContext(), textAlign);
                holder.itemView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            holder.bindText(menuDatas.get(position));
            return holder.itemView;
        }
    }
}
