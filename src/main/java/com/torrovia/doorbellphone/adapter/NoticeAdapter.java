/*
 * Shows notices in a ListView with a title and a formatted time. A title written as
 * [title](address) is shown as just the bracketed text; any other title is shown unchanged. Rows
 * reuse views through a holder kept as the view tag.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovia.doorbellphone.net.body.bean.GetReleaseInfoListBean;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.calvetra.smarthome.R;

public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GetReleaseInfoListBean.ListBean> newsList;

    public NoticeAdapter(Context context, ArrayList<GetReleaseInfoListBean.ListBean> newsList) {
        new SimpleDateFormat("yyyy-MM-dd");
        this.newsList = newsList;
        this.context = context;
    }

    /**
     * 从一段文本中提取[title](url)信息
     *
     * @param text
     */
    private String extractTitle(String text) {

        //  格式为[title](url) 提取其中的title
        Pattern pattern = Pattern.compile("^\\[([^\\[\\]]+)\\]\\(((http|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#]))?\\)$");

        // matches() needs the whole text to fit: group 1 is the bracketed text, which cannot
        // contain brackets, and the parenthesized part must be empty or an http/https address, so
        // "[Notice]()" also gives "Notice"; any other text returns null.
        Matcher matcher = pattern.matcher(text);
        String title = null;
        if (matcher.matches()) {
            title = matcher.group(1);
        }

        return title;
    }

    @Override
    public int getCount() {

        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder = null;
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_notic, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        // Falls back to the raw title when extractTitle finds no match.
        String title = newsList.get(position).getTitle();
        String ntitle = extractTitle(title);
        if (ntitle != null) {
            holder.titleView.setText(ntitle);
        } else {
            holder.titleView.setText(title);
        }

        // The time must be a numeric string, because Long.valueOf throws NumberFormatException for
        // anything else, null included.
        String time = UserUtilLib.timeLong2Str(Long.valueOf(newsList.get(position).getStime()).longValue());

        holder.timeView.setText(time);

        return convertView;
    }

    class NoticeViewHolder {
        TextView titleView = null;
        TextView timeView = null;
    }

}
