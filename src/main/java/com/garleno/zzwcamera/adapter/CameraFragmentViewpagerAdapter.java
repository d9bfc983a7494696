/*
 * Pages through cameras in a ViewPager, one page per entry of listdata. Each page shows an online
 * or offline badge, the camera name and a snapshot. The snapshot is fetched asynchronously:
 * UserClient.getIpcImg returns an image address, which Glide then loads on the main thread.
 * Tapping the snapshot passes the page position to NoticeClickListener.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef.ErrorCode;
import com.norvivik.SDKCommonDef.GetIpcAirQuality;
import com.norvivik.SDKCommonDef.IpcInfomation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.iface.commonResponse;
import com.garleno.zzwcamera.util.ThreadUtils;

import java.util.List;

public class CameraFragmentViewpagerAdapter extends PagerAdapter {


    /**
     * Singleton client obtained once in the constructor and used for every snapshot request.
     */
    private final UserClient user;
    private Context context;
    private List<IpcInfomation> listdata;
    private NoticeClickListener listener;

    public CameraFragmentViewpagerAdapter(Context context, List<IpcInfomation> listdata, NoticeClickListener listener) {
        this.context = context;
        this.listdata = listdata;
        this.listener = listener;
        user = UserClient.getInstant();

    }



    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so an identity comparison is
        // enough.
        return view == object;
    }
    /**
     * Every page is POSITION_NONE, so after notifyDataSetChanged ViewPager destroys and rebuilds
     * all pages instead of keeping their stale views (a deleted camera's page among them), since
     * the default result leaves pages unchanged.
     */
    @Override
    public int getItemPosition(Object object)   {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View rootView = View.inflate(context, R.layout.item_viewpager_device, null);

        ImageView iv_camerafragment_show = (ImageView) rootView.findViewById(R.id.iv_camerafragment_show);
        TextView tv_camerafragment_device_name = (TextView) rootView.findViewById(R.id.tv_camerafragment_device_name);
        ImageView iv_camerafragment_isonline = (ImageView) rootView.findViewById(R.id.iv_camerafragment_isonline);
        // online true shows the online badge, and anything else shows the offline badge.
        if (listdata.get(position).online == true) {
            iv_camerafragment_isonline.setBackgroundResource(R.mipmap.cameraonline);
        } else {
            iv_camerafragment_isonline.setBackgroundResource(R.mipmap.cameraunline);
        }

        tv_camerafragment_device_name.setText(listdata.get(
                position).name);
        // The snapshot arrives later through a callback, so the page first shows the layout's
        // default image.
        setIpcImg(position, iv_camerafragment_show);
        iv_camerafragment_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at build time stays aligned with listdata because every
                // page is rebuilt after a data change.
                listener.clickPosition(position);
            }
        });
        // The view must be added to the container before it is returned; destroyItem removes the
        // same view.
        container.addView(rootView);
        return rootView;
    }

    /**
     * Queries air quality for the room of the camera's first sensor, so sensors must be non-empty.
     * On success it prints the reading at index position of QualityLevel, and failures are
     * ignored.
     */
    private void getAirInfo(final int position) {
        user.getIpcAirQuality(listdata.get(position).sensors.get(0).roomid, listdata.get(position).ipc_id, "2017-03-27 08:06:00", "2017-03-27 18:06:00", new Response() {
            @Override
            public void CallBackSuccess(Object result) {
                GetIpcAirQuality data = (GetIpcAirQuality) result;
                System.out.println("dev等级"+data.QualityLevel.get(position).sensor_value);

            }

            @Override
            public void CallBackFail(ErrorCode code) {

            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void setIpcImg(final int position, final ImageView imageview) {
        // Requests the snapshot for a single-element array holding this camera's id. The first
        // callback string is the image address handed to Glide.
        user.getIpcImg(new String[]{listdata.get(position).ipc_id}, new commonResponse() {
            @Override
            public void CallBackSuccess(final String defaultContent, String content1) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A signature built from the current time gives every load a new cache
                        // key, so Glide fetches a fresh snapshot instead of reusing a cached one.
                        Glide.with(context).load(defaultContent).
                                apply(RequestOptions.signatureOf(new ObjectKey(System.currentTimeMillis()))).
                                into(imageview);
                    }
                });


            }

            // On failure the page keeps its default image.
            @Override
            public void CallBackFail(String message) {

            }
        });
    }

    public interface NoticeClickListener {
        void clickPosition(int position);
    }
}
