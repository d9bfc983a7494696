/*
 * Shows a paged list of alarm events that the user can filter by a time window and an alarm type,
 * each picked from a drop-down popup. Picking an entry runs setListWithAlarmTimeScreen or
 * setListWithAlarmType on a pool thread. That method updates the shared filter fields beginTime,
 * endTime and alarmType, resets offset to 0 and calls refreshAlarmList. refreshAlarmList sends the
 * filters with the base class's pageLimit and offset to UserClient. Its success callback appends
 * the page on the main thread and reports the outcome through the base class's refreshList,
 * noLoadMore or refreshListFail. Tapping a row that has a picture URL opens ActivityRealTime with
 * that event's picture, name and video URLs.
 */
package com.garleno.zzwcamera.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.activity.ActivityRealTime;
import com.garleno.zzwcamera.adapter.CameraPopLvAdapter;
import com.garleno.zzwcamera.adapter.alarmEventAdapter;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.iface.runTask;
import com.garleno.zzwcamera.requestThread;
import com.garleno.zzwcamera.util.MyThreadPool;
import com.garleno.zzwcamera.util.ScreenUtils;
import com.garleno.zzwcamera.util.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmEventsFragment extends BaseEventFragment<SDKCommonDef.AlarmEventinfo> implements View.OnClickListener{

	private PopupWindow popupWindowReverse;
	UserClient user;
	private TextView tv_alarm_type;
	private TextView tv_alarm_time_screen;
	private final int ALARM_TIME_SCREEN = 0;
	private final int ALARM_TYPE = 1;
	/**
	 * Localized labels loaded in init; the filter methods match the chosen label against these
	 * with equals, so they must be filled before any popup opens.
	 */
	private String E_DEFALUT_TIME;
	private String E_TEN_MINUTE;
	private String E_HALF_HOUR;
	private String E_ONE_HOUR;
	private String E_THREE_HOUR;
	private String E_THIS_DAY;
	private String E_ONE_WEEK;
	private String E_TWO_WEEK;
	private String E_ALARM_DEFAULT_TYPE;
	private String E_ALARM_MOTION_DECTCH;
	private String E_ALARM_CONTROLLER;
	private String E_ALARM_INFRARED_DETECTOR;
	private String E_ALARM_EMERGENCY_BUTTON;
	private String E_ALARM_MAGNETIC_DOOR;
	private String E_ALARM_SMOKE_DETECTOR;
	private String E_ALARM_GAS_DETECTOR;
	private String E_ALARM_PREVENT_DEMOLITION;
	/**
	 * Popup entries in display order; a popup position indexes straight into these lists, so the
	 * order here is the order the user sees.
	 */
	private List<String> listTimeScreen;
	private List<String> listAlarmType; 
	/**
	 * Filter window as yyyy-MM-dd HH:mm:ss strings, both null when no time filter is chosen; they
	 * start null, so the first load has no time limit.
	 */
	private String beginTime;
	private String endTime;
	private int alarmType = 0;//默认为无限制=0
	/**
	 * Bumped by every refreshAlarmList call so a callback can tell whether its request is still
	 * the latest.
	 */
	private volatile int requestSeq = 0;
	
	public AlarmEventsFragment(){
		user = UserClient.getInstant();
	}
	
	@Override
	void onListItemClick(int position) {
		// Rows without a picture URL are ignored; the intent carries the picture, name and video
		// URL of the tapped event.
		String ipcPicUrl = infoList.get(position).PictureUrl;
		if(!TextUtils.isEmpty(ipcPicUrl)){
			Intent intent = new Intent(getActivity(),ActivityRealTime.class);
			intent.putExtra("picUrl",ipcPicUrl);
			intent.putExtra("name", infoList.get(position).ipc_name);
			intent.putExtra("videoUrl", infoList.get(position).VideoUrl);
			startActivity(intent);
		}
	}
	
	@Override
	void getEventLists() {
		refreshAlarmList();
	}
	
	@Override
	void initAdapter(View rootView) {
		// The list and adapter must exist before the base class sets the adapter on the ListView,
		// which it does right after this call returns.
		infoList = new ArrayList<SDKCommonDef.AlarmEventinfo>();
		baseAdapter = new alarmEventAdapter(infoList, getActivity());
		this.init(rootView);
	}
	
	private void init(View rootView){
        ((LinearLayout) rootView.findViewById(R.id.ll_alarm_screen)).setVisibility(View.VISIBLE);
        tv_alarm_time_screen = (TextView) rootView.findViewById(R.id.tv_alarm_time_screen);
        tv_alarm_time_screen.setOnClickListener(this);
        tv_alarm_type = (TextView) rootView.findViewById(R.id.tv_alarm_type);
        tv_alarm_type.setOnClickListener(this);
        E_DEFALUT_TIME = getString(R.string.unlimited_time);
        E_TEN_MINUTE = getString(R.string.ten_minute);
        E_HALF_HOUR = getString(R.string.half_hour);
        E_ONE_HOUR = getString(R.string.one_hour);
        E_THREE_HOUR = getString(R.string.three_hour);
        E_THIS_DAY = getString(R.string.todag);
        E_ONE_WEEK = getString(R.string.one_week);
        E_TWO_WEEK = getString(R.string.two_week);
        E_ALARM_DEFAULT_TYPE = getString(R.string.unlimited_type);
        E_ALARM_MOTION_DECTCH = getString(R.string.move_alarm);
        E_ALARM_CONTROLLER = getString(R.string.mainframe_alarm);
        E_ALARM_INFRARED_DETECTOR = getString(R.string.infrared_alarm);
        E_ALARM_EMERGENCY_BUTTON = getString(R.string.emergency_alarm);
        E_ALARM_MAGNETIC_DOOR = getString(R.string.magnetic_alarm);
        E_ALARM_SMOKE_DETECTOR = getString(R.string.smoke_alarm);
        E_ALARM_GAS_DETECTOR = getString(R.string.gas_alarm);
        E_ALARM_PREVENT_DEMOLITION = getString(R.string.prevent_alarm);
        
        listTimeScreen = new ArrayList<String>();
        listTimeScreen.add(E_DEFALUT_TIME);
        listTimeScreen.add(E_TEN_MINUTE);
        listTimeScreen.add(E_HALF_HOUR);
        listTimeScreen.add(E_ONE_HOUR);
        listTimeScreen.add(E_THREE_HOUR);
        listTimeScreen.add(E_THIS_DAY);
        listTimeScreen.add(E_ONE_WEEK);
        listTimeScreen.add(E_TWO_WEEK);
        listAlarmType = new ArrayList<String>();
        listAlarmType.add(E_ALARM_DEFAULT_TYPE);
        listAlarmType.add(E_ALARM_MOTION_DECTCH);
        listAlarmType.add(E_ALARM_CONTROLLER);
        listAlarmType.add(E_ALARM_INFRARED_DETECTOR);
        listAlarmType.add(E_ALARM_EMERGENCY_BUTTON);
        listAlarmType.add(E_ALARM_MAGNETIC_DOOR);
        listAlarmType.add(E_ALARM_SMOKE_DETECTOR);
        listAlarmType.add(E_ALARM_GAS_DETECTOR);
        listAlarmType.add(E_ALARM_PREVENT_DEMOLITION);
    }
	/**
	 * 刷新列表
	 */
	private void refreshAlarmList() {
		// Captured before sending: two quick filter changes give seq 1 and 2, and when the first
		// reply arrives requestSeq is already 2, so that reply is discarded.
		final int seq = ++requestSeq;
		user.getAlarmEventList(pageLimit, offset, alarmType, beginTime,
				endTime,
				new Response() {

					@SuppressWarnings("unchecked")
					@Override
					public void CallBackSuccess(Object result) {
						// The adapter's list changes on the main thread, where the ListView reads it.
						final SDKCommonDef.ReAlarmEventList my_result = (SDKCommonDef.ReAlarmEventList) result;
						ThreadUtils.runOnMainThread(new Runnable() {
						@Override
						public void run() {
						// An offset of 0 marks a fresh load, so the old rows are dropped before
						// the new page is appended.
						// Once the fragment is detached, stop before touching the list or posting
						// to the handler.
						if (!AlarmEventsFragment.this.isAdded()) {
							return;
						}
						// A response to an earlier request is dropped once a newer one has been sent.
						if (seq != requestSeq) {
							return;
						}
						if(offset == 0) 
							infoList.clear();//刷新清空旧的数据
						// Offset advances by the rows actually received, for example from 0 to 10
						// after a full page with pageLimit 10, so the next load-more request
						// continues from row 10.
						offset += my_result.AlarmEvents.size();
						infoList.addAll(my_result.AlarmEvents);
						baseAdapter.notifyDataSetChanged();
						// refreshList and noLoadMore post separate handler messages that run in
						// order, so on a short page the footer ends in the no-more-data state
						// rather than load more.
						refreshList();
						if (my_result.AlarmEvents.size() < pageLimit) {
							noLoadMore();
						}
						}
						});
					}

					@Override
					public void CallBackFail(SDKCommonDef.ErrorCode ret) {
						// Failure posts a message whose handler empties the entire list, not just
						// the page being loaded.
						refreshListFail();
					}
				});
	}
	
	/**
	 * Runs on a pool thread: computes beginTime from the chosen window with endTime fixed at the
	 * current moment, then restarts paging at offset 0.
	 */
	private void setListWithAlarmTimeScreen(final String timeScreen){
		Runnable readAlarmList = new requestThread(new runTask() {
			public void runTask() {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Calendar cal = Calendar.getInstance();
				
				// The end of the window is now for every choice except unlimited, which overwrites
				// both bounds with null below.
				endTime = f.format(cal.getTime());   //设置为当前时间
				
				if(timeScreen.equals(E_DEFALUT_TIME)){
					beginTime = null;
					endTime = null;
					// The old rows are cleared at once on the main thread, so they disappear
					// before the unfiltered reply arrives.
					offset = 0;
					ThreadUtils.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							infoList.clear();//刷新清空旧的数据
							baseAdapter.notifyDataSetChanged();
						}
					});
					refreshAlarmList();
					return;
				}else if(timeScreen.equals(E_TEN_MINUTE)){
					// Calendar is lenient by default, so a negative minute rolls back into the
					// previous hour: at 09:05 the field becomes -5 and the time reads 08:55.
					cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) - 10); 
				}else if(timeScreen.equals(E_HALF_HOUR)){
					cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) - 30); 
				}else if(timeScreen.equals(E_ONE_HOUR)){
					// Rolls back across midnight the same way: at 00:30 the hour becomes -1,
					// giving 23:30 on the previous day.
					cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) - 1); 
				}else if(timeScreen.equals(E_THREE_HOUR)){
					cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) - 3); 
				}else if(timeScreen.equals(E_THIS_DAY)){
					// Today means from midnight of the current day, not the last 24 hours.
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
				}else if(timeScreen.equals(E_ONE_WEEK)){
					cal.add(Calendar.DAY_OF_YEAR, -7);
				}else if(timeScreen.equals(E_TWO_WEEK)){
					cal.add(Calendar.DAY_OF_YEAR, -14);
				}
				// A label that matches no branch leaves cal at now, so beginTime equals endTime.
				beginTime = f.format(cal.getTime());
				offset = 0;
				refreshAlarmList();
			}		
		});
		MyThreadPool.getInstance().execute(readAlarmList);
	}
	
	/**
	 * Maps the chosen label to the numeric alarm type code sent with the request; a label that
	 * matches no branch keeps the previous code.
	 */
	private void setListWithAlarmType(final String type){
		Runnable readAlarmList = new requestThread(new runTask() {
			public void runTask() {
				if(type.equals(E_ALARM_DEFAULT_TYPE)){
					alarmType = 0;
				}else if(type.equals(E_ALARM_MAGNETIC_DOOR)){
					alarmType = 5;
				}else if(type.equals(E_ALARM_CONTROLLER)){
					alarmType = 1;
				}else if(type.equals(E_ALARM_EMERGENCY_BUTTON)){
					alarmType = 4;
				}else if(type.equals(E_ALARM_GAS_DETECTOR)){
					alarmType = 7;
				}else if(type.equals(E_ALARM_INFRARED_DETECTOR)){
					alarmType = 3;
				}else if(type.equals(E_ALARM_PREVENT_DEMOLITION)){
					alarmType = 21;
				}else if(type.equals(E_ALARM_SMOKE_DETECTOR)){
					alarmType = 6;
				}else if(type.equals(E_ALARM_MOTION_DECTCH)){
					alarmType = 15;
				}
				// Changing the type restarts paging; unlike the unlimited time choice, the old
				// rows stay on screen until the reply's offset-0 clear.
				offset = 0;
				refreshAlarmList();
			}		
		});
		MyThreadPool.getInstance().execute(readAlarmList);
	}
	
    /**
     * Builds a fresh popup for one filter; popType decides both which label it hangs under and how
     * onPopItemClick reads the chosen position.
     */
    private void showPopWindowCheck(int popType, List<String> popList) {
    	final int type = popType;
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_revese, null);
        Button popTittle = (Button) contentView.findViewById(R.id.bt_tittle);
        popTittle.setVisibility(View.GONE);
        ListView lvPop = (ListView) contentView.findViewById(R.id.lv_pop);
        CameraPopLvAdapter cameraPopLvAdapter = new CameraPopLvAdapter(popList, "",getActivity(), new CameraPopLvAdapter.PopItemClickListener() {
            @Override
            public void listener(int position) {
            	onPopItemClick(type,position);
            }
        });
        lvPop.setAdapter(cameraPopLvAdapter);
        // Any popup still open is closed first, so only one is shown at a time.
        if (popupWindowReverse != null && popupWindowReverse.isShowing()) {
        	popupWindowReverse.dismiss();
        	popupWindowReverse = null;
        }
        // Half the screen wide and focusable, so it takes touch and key input while shown.
        popupWindowReverse = new PopupWindow(contentView,
        		ScreenUtils.getScreenWidth(getActivity())/2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowReverse.setFocusable(true);
        popupWindowReverse.setTouchable(true);
        popupWindowReverse.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	// Undoes the dimming set at the end of this method and drops the reference, so the
            	// next call builds a new popup.
            	swipe.setBackgroundColor(Color.TRANSPARENT);
            	popupWindowReverse = null;
            }
        });
        popupWindowReverse.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch closes the popup; returning false lets the popup's own handling
                // continue.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                	dismissReversePopupWindow();
                    return false;
                }
                return false;
            }
        });
        popupWindowReverse.setBackgroundDrawable(new BitmapDrawable());
        if (type == ALARM_TIME_SCREEN) {
        	popupWindowReverse.showAsDropDown(tv_alarm_time_screen);
        } else {
        	popupWindowReverse.showAsDropDown(tv_alarm_type);
        }
        // The list area is dimmed with semi-transparent black until onDismiss restores it.
        swipe.setBackgroundColor(Color.parseColor("#89000000"));
    }
    
    /**
     * The popup is closed before filtering, and the label in the bar is replaced by the chosen
     * entry.
     */
    protected void onPopItemClick(int type, int position) {
    	dismissReversePopupWindow();
        if (type == ALARM_TIME_SCREEN) {
        	setListWithAlarmTimeScreen(listTimeScreen.get(position));
        	tv_alarm_time_screen.setText(listTimeScreen.get(position));
        }else{
        	setListWithAlarmType(listAlarmType.get(position));
        	tv_alarm_type.setText(listAlarmType.get(position));
        }
    }
    
    /**
     * Does nothing when no popup exists or it is already hidden; the dismiss listener clears
     * popupWindowReverse.
     */
    protected void dismissReversePopupWindow() {
        if (popupWindowReverse != null && popupWindowReverse.isShowing()) {
            popupWindowReverse.dismiss();
        }
    }
    
	/**
	 * Both filter labels share this listener; each opens the popup for its own list.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_alarm_time_screen) {    //筛选时间
			showPopWindowCheck(ALARM_TIME_SCREEN, listTimeScreen);
		} else if (id == R.id.tv_alarm_type) {    // 报警类型
			showPopWindowCheck(ALARM_TYPE, listAlarmType);
		}
	}
}
