/*
 * Loads service events one page at a time, for the list that BaseEventFragment manages. Each
 * successful page is appended to infoList, and offset grows by the number of events it held. A
 * page shorter than pageLimit stops further loading.
 */
package com.garleno.zzwcamera.fragment;

import android.view.View;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.adapter.serviceEventAdapter;
import com.garleno.zzwcamera.iface.Response;

import java.util.ArrayList;

public class ServiceEventsFragment extends BaseEventFragment<SDKCommonDef.ServiceEventinfo>{

    UserClient user = UserClient.getInstant();

    @Override
    void onListItemClick(int i) {
    }

    @Override
    void initAdapter(View view) {
        infoList = new ArrayList<>();
        baseAdapter = new serviceEventAdapter(infoList, getActivity());
    }

    @Override
    void getEventLists() {

        user.getServiceEventList(pageLimit, offset, new Response() {
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode error) {
                refreshListFail();

            }

            @Override
            public void CallBackSuccess(Object data) {
                SDKCommonDef.ReServiceEventlist eventlist = (SDKCommonDef.ReServiceEventlist) data;
                // For example, with pageLimit 20, a reply of 12 events moves offset ahead by 12
                // and, because 12 < 20, calls noLoadMore.
                offset += eventlist.ServiceEvents.size();
                infoList.addAll(eventlist.ServiceEvents);
                refreshList();

                if (eventlist.ServiceEvents.size() < pageLimit)
                    noLoadMore();

            }
        });

    }
}
