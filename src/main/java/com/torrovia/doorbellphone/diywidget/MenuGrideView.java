/*
 * Builds a grid of menu buttons from an array of MenuType values and, optionally, a list of
 * web-page entries placed after them. Each row is an inflated layout with columnCount visible
 * cells. The configuration setters return the view for chaining and must run before init, because
 * setMenuConfig reads justShowSupport, columnCount and commonH5Beans only while building. Each
 * build clears the rows and the status-dot map, then fills cells row by row. MenuType cells report
 * clicks to the listener, and web entries open ActivityWeb.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torrovia.doorbellphone.ActivityWeb;
import com.torrovia.doorbellphone.enmu.MenuType;
import com.torrovia.doorbellphone.net.body.bean.CommonH5Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calvetra.smarthome.R;

/**
 * @desc com.torrovia.doorbellphone.diywidget
 * 按行排列的菜单按钮，每行最多四个
 */

public class MenuGrideView extends LinearLayout {
    // 显示列数
    private int columnCount = 4;
    private OnMenuItemClickListener onMenuItemClickListener;
    private boolean justShowSupport = false; // 是否只显示 已支持的功能列表，不支持的不显示

    /**
     * Appended after the menu types only when justShowSupport is on and the input contains
     * MenuType.CommonH5.
     */
    private List<CommonH5Bean> commonH5Beans;

    public void setCommonH5Beans(List<CommonH5Bean> commonH5Beans) {
        this.commonH5Beans = commonH5Beans;
    }

    public MenuGrideView(Context context) {
        super(context);
    }

    /**
     * Maps each displayed MenuType to the status-dot view in its cell. It is cleared and refilled
     * on every build, and getStatusViewMap returns this same map.
     */
    private Map<MenuType, View> statusViewMap = new HashMap<>();

    public Map<MenuType, View> getStatusViewMap() {
        return statusViewMap;
    }

    public MenuGrideView init(MenuType[] menuTypes) {
        setMenuConfig(menuTypes);
        return this;
    }

    /**
     * With justShowSupport on, unsupported types are dropped and nulls are kept as blank
     * placeholders. CommonH5 is removed from the array but remembered, so the web entries get
     * appended. If only CommonH5 remains, the array becomes null and the grid stays empty, web
     * entries included.
     */
    private void setMenuConfig(MenuType[] showMenuType) {
        // 先去掉所有的 再重新添加
        removeAllViews();
        statusViewMap.clear();
        int h5Count = 0;
        if (justShowSupport) {
            boolean hasCommonH5 = false;
            List<MenuType> types = new ArrayList<>();
            for (MenuType type : showMenuType) {
                // 空位保留，稍后显示为不可见的格子
                if (type == null || isSupported(type)) {
                    if (type == MenuType.CommonH5) {
                        hasCommonH5 = true;
                    } else {
                        types.add(type);
                    }
                }
            }
            if (types.isEmpty()) {
                showMenuType = null;
            } else {
                showMenuType = types.toArray(new MenuType[types.size()]);
            }
            h5Count = hasCommonH5 ? 1 : 0;
        }

        if (showMenuType == null) {
            return;
        }
        int length = showMenuType.length;
        if (h5Count > 0 && commonH5Beans != null) {
            length += commonH5Beans.size();
        }
        // 有多少行
        int rowCount = length / columnCount;
        int rest = length % columnCount;
        rowCount += rest == 0 ? 0 : 1;// 剩余的再多加一行
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < rowCount; i++) {
            ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.horizontal_item_menu_four_view, null);
            int columnCount = this.columnCount;
            // Cells past columnCount are GONE so they take no width, which lets a smaller column
            // count spread across the row.
            for (int k = 0; k < vg.getChildCount(); k++) {
                View v = vg.getChildAt(k);
                if (k < this.columnCount) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            }

            for (int j = 0; j < columnCount; j++) {
                int pos = i * columnCount + j;
                View itemView = vg.getChildAt(j);
                // In the last row, cells past the remainder are INVISIBLE rather than GONE, so
                // filled cells keep the same width as in full rows. With a remainder of 2, cells 2
                // and 3 are blanked.
                if (i == rowCount - 1 && rest != 0 && // 最终一行进行处理
                        j > rest - 1) {
                    itemView.setVisibility(INVISIBLE);
                } else {
                    Object tag;
                    if (pos < showMenuType.length) {
                        // Nulls, and CommonH5 when filtering is off, become invisible placeholders
                        // with no tag and no click handler.
                        if (showMenuType[pos] == null || showMenuType[pos] == MenuType.CommonH5) {
                            itemView.setVisibility(INVISIBLE);
                            continue;
                        }
                        tag = showMenuType[pos];
                        ImageView iv = itemView.findViewById(R.id.menuImgIv);
                        TextView tv = itemView.findViewById(R.id.menuTextNameTv);
                        View circlePointView = itemView.findViewById(R.id.menuStatusCirclePointView);
                        statusViewMap.put((MenuType) tag, circlePointView);
                        iv.setImageResource(((MenuType) tag).getMenuIconDrawableRes());
                        tv.setText(getContext().getResources().getString(((MenuType) tag).getMenuNameStringRes()));
                    } else {
                        // Positions past the menu types index into commonH5Beans: with 3 types,
                        // position 4 takes bean 1.
                        CommonH5Bean bean = commonH5Beans.get(pos - showMenuType.length);
                        if (bean == null) { // 防止数据错乱
                            itemView.setVisibility(INVISIBLE);
                            continue;
                        }
                        ImageView iv = itemView.findViewById(R.id.menuImgIv);
                        TextView tv = itemView.findViewById(R.id.menuTextNameTv);
                        Glide.with(getContext()).load(bean.getIcon()).into(iv);
                        tv.setText(bean.getName());
                        tag = bean;
                    }
                    itemView.setTag(tag);
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks do nothing unless a listener is set, even for web entries.
                            // Web entries open ActivityWeb with type 12, the bean's name and its
                            // url, and never reach the listener. Unsupported MenuType cells, shown
                            // only when filtering is off, show a toast instead of calling the
                            // listener.
                            if (getOnMenuItemClickListener() != null) {
                                if (v.getTag() instanceof CommonH5Bean) {
                                    CommonH5Bean bean = (CommonH5Bean) v.getTag();
                                    Intent intent = new Intent(getContext(), ActivityWeb.class);
                                    intent.putExtra("type", 12);
                                    intent.putExtra("title", bean.getName());
                                    intent.putExtra("url", bean.getUrl());
                                    getContext().startActivity(intent);
                                    return;
                                }
                                if (v.getTag() instanceof MenuType) {
                                    MenuType type = (MenuType) v.getTag();
                                    if (isSupported(type)) {
                                        getOnMenuItemClickListener().onClick(type);
                                    } else {
                                        Toast.makeText(getContext(), getContext().getString(R.string.not_support), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });
                }
            }
            addView(vg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    public interface OnMenuItemClickListener {
        void onClick(MenuType type);
    }

    public MenuGrideView setJustShowSupport(boolean justShowSupport) {
        this.justShowSupport = justShowSupport;
        return this;
    }

    /**
     * 设置每行多少个
     *
     * @param columnCount 不能大于4
     */
    public MenuGrideView setNumberOfRow(int columnCount) {
        // Only values above 4 are rejected. The value sets columns per row and takes effect at the
        // next init.
        if (columnCount > 4) {
            throw new IllegalArgumentException("参数不合法");
        }
        this.columnCount = columnCount;
        return this;
    }

    public MenuGrideView setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
        return this;
    }

    /**
     * 过滤不支持的功能设置
     */
    private boolean isSupported(MenuType type) {
        // True for the listed types, or whenever MenuType.support reports the type.
        return (type == MenuType.more || type == MenuType.callManager
                || type == MenuType.roomMember || type == MenuType.myhouse
                || type == MenuType.desktopShortcut
                || type == MenuType.calltransfer
                || type == MenuType.openDoorLog || type == MenuType.callLog
                || type == MenuType.smartHomeShop
                || MenuType.support(type));

    }

    public MenuGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuGrideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
