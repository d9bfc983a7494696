/*
 * Runs the home screen: a three-page tabbed pager (camera list, rooms, messages) whose toolbar
 * buttons change with the current tab. onCreate reads the phone, pws and addressId extras from the
 * launching intent and hands them to the camera list page as arguments. It then creates the page
 * fragments that the adapter returns and registers a connectivity receiver that switches the
 * camera and room pages between their network and no-network states. Adding a camera needs the
 * stored house type "1" and goes through ActivityMainPermissionsDispatcher, which calls back into
 * getCameraPer. onDestroy stops HeartService, clears the pager and unregisters the receiver.
 */
package com.garleno.zzwcamera.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.HeartService;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.fragment.CameraListFragment;
import com.garleno.zzwcamera.fragment.MessageFragment;
import com.garleno.zzwcamera.fragment.RoomFragment;
import com.garleno.zzwcamera.scan.CaptureActivity;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

/**
 * 
 * 主页activity
 */
public class ActivityMain extends BaseActivity implements IndicatorViewPager.OnIndicatorPageChangeListener, View.OnClickListener {
	protected UserClient user = UserClient.getInstant();
	private ImageButton exitButton, addCamera, addroom;
	private CameraListFragment cameraListFragment;
	private MessageFragment messageFragment;
	private RoomFragment roomFragment;
	private boolean isInEditModel = false; // 主页是否有Fragment处于编辑状态
	/**
	 * Holds the "user_house_type" preference read in onCreate; onClick lets only the value "1"
	 * start adding a camera.
	 */
	private String master;
	
	private IndicatorViewPager indicatorViewPager;

	private NetBroadCast netBoradCast;
	private static final String netMangerAction = "android.net.conn.CONNECTIVITY_CHANGE";
	private static final String netACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	// 网络监控
	private class NetBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent paramIntent) {
			// Broadcasts without an action are ignored, so the equals calls below never run on
			// null.
			if (paramIntent.getAction() != null) {
				if (paramIntent.getAction().equals(netACTION)) {
					// 网络设置发送变化
					boolean isNet = UserUtilLib.isNetConneted(context);
					// The pages are switched by querying current connectivity, not by reading
					// extras from the broadcast intent.
					if (isNet)
						setAllFragmentHasNet();
					else
						setAllFragmentNotNet();
				}
				// 网络监控
				if (paramIntent.getAction().equals(netMangerAction)) {
					// 网络设置发送变化
					boolean isNet = UserUtilLib.isNetConneted(context);
					if (isNet)
						setAllFragmentHasNet();
					else
						setAllFragmentNotNet();
				}
			}
		}
	}

	/**
	 * 清除所有的Fragment
	 */
	private void reMoveAllFragment() {
		// Removes the pager's child views directly rather than removing fragments through the
		// FragmentManager; called from onDestroy.
		indicatorViewPager.getViewPager().removeAllViews();
	}

	/**
	 * 没有网络时操作
	 */
	private void setAllFragmentNotNet() {
		// Only the camera list and room pages are told about connectivity; the message page is
		// not. Both fragments exist before the receiver is registered, so these calls find them
		// set.
		cameraListFragment.noNet();
		roomFragment.noNet();
	}

	/**
	 * 有网络时操作
	 */
	public void setAllFragmentHasNet() {
		cameraListFragment.hasNet();
		roomFragment.hasNet();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_activity_main);
		
		UserUtilLib.setContext(getApplicationContext());
		// If master is null or any value other than "1", the add-camera button only shows a toast.
		master = UserUtilLib.ReadSharedPerference("app", "user_house_type");
		
		// getExtras() returns null when the intent has no extras, so this activity must be started
		// with a bundle carrying phone, pws and addressId.
		String phone = this.getIntent().getExtras().getString("phone");

		String pws = this.getIntent().getExtras().getString("pws");

		String addressId = this.getIntent().getExtras().getString("addressId");

		exitButton = (ImageButton) findViewById(R.id.tuichu);
		addCamera = (ImageButton) findViewById(R.id.btn_activitymain_add);
		addroom = (ImageButton) findViewById(R.id.btn_activitymain_addroom);

		addCamera.setOnClickListener(this);
		addroom.setOnClickListener(this);
		SViewPager viewPager = (SViewPager) findViewById(R.id.tabmain_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.tabmain_indicator);
		viewPager.requestDisallowInterceptTouchEvent(true);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		Resources res = getResources();
		int tab_normal_color = res.getColor(R.color.wifi_button_off);
		int tab_selected_color = res.getColor(R.color.text_color);
		
		// Lets onIndicatorPageChange show or hide the add buttons whenever the selected tab
		// changes.
		indicatorViewPager.setOnIndicatorPageChangeListener(this);
		
		indicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(getApplicationContext(), tab_normal_color, 5));

		indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(tab_normal_color, tab_selected_color).setSize(
				17.6f, 16));
		// The adapter reads the fragment fields only when the pager asks for pages, so those
		// fields, assigned further down in onCreate, must be set by then.
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		exitButton.setOnClickListener(this);
		viewPager.setCanScroll(true);
		// A limit of 4 is larger than the three pages, so once created, every page stays in memory
		// while the user switches tabs.
		viewPager.setOffscreenPageLimit(4);

		cameraListFragment = new CameraListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		bundle.putString("pws", pws);
		bundle.putString("addressId", addressId);
		// Arguments are attached before the pager adds the fragment, which is when a fragment's
		// arguments can still be set.
		cameraListFragment.setArguments(bundle);
		roomFragment = new RoomFragment();
		messageFragment = new MessageFragment();

		// Registered after the fragments are created because onReceive calls into them; onDestroy
		// pairs this with unregisterReceiver.
		netBoradCast = new NetBroadCast();
		final IntentFilter filter = new IntentFilter();
		filter.addAction(netACTION);
		filter.addAction(netMangerAction);
		registerReceiver(netBoradCast, filter);
	}

	/**
	 * 
	 * FragmentPagerAdapter adapter
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		// 设置字体的颜色
		int text_color = getResources().getColor(R.color.text_color);
		/**
		 * getCount is the length of this array, so it must list one name per page that
		 * getFragmentForPage serves.
		 */
		private String[] tabNames = getResources().getStringArray(R.array.tab);
		private int[] tabIcons = { R.drawable.select_maintab_camera, R.drawable.select_maintab_room, R.drawable.select_maintab_event};
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}
		@Override
		public Fragment getFragmentForPage(int position) {
			// Returns the same pre-built instance on every call. For example, position 1 gives
			// roomFragment. Any position outside 0 to 2 falls back to the camera list.
			switch (position) {
			case 0:
				return cameraListFragment;
			case 1:
				return roomFragment;
			case 2:
				return messageFragment;
			default:
				return cameraListFragment;
			}

		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// A recycled tab view is reused and inflation happens only when none is given; the
			// cast needs tab_top's root to be a TextView.
			TextView textView = (TextView) convertView;
			if (convertView == null) {
				textView = (TextView) inflater.inflate(R.layout.tab_top, container, false);
			}
			textView.setTextColor(text_color);// 设置字体的颜色
			textView.setText(tabNames[position]);// 设置不同界面的文字
			return textView;
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.tuichu) {
			// Finishing runs onDestroy, which stops HeartService and unregisters the receiver.
			this.finish();
		} else if (i == R.id.btn_activitymain_add) {
			if("1".equals(master)){
			
			// If CAMERA is already granted this opens the scanner at once; otherwise the request
			// result comes back through onRequestPermissionsResult.
			ActivityMainPermissionsDispatcher.getCameraPerWithPermissionCheck(this);

			}else{
			ToastUtils.showToast(ActivityMain.this, getString(R.string.master_can_addcamera));
			}
			
		} else if (i == R.id.btn_activitymain_addroom) {
			Intent intent = new Intent(ActivityMain.this, ActivityScenceModel.class);// 添加房间
			 intent.putExtra("type", 1);
			intent.putExtra("manageRoom", "room");
			startActivity(intent);
			
		}
	}
	
	/**
	 * Public because the dispatcher calls it once permission is present. It opens CaptureActivity
	 * with scanIpcOrSensor set to "ipc".
	 */
	public void getCameraPer() {
        Intent intent = new Intent();
        intent.setClass(ActivityMain.this, CaptureActivity.class);
        intent.putExtra("scanIpcOrSensor", "ipc");
        startActivity(intent);
    }
	@SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher match its own request code and decide between
        // getCameraPer and cameraNeverAsk.
        ActivityMainPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
	/**
	 * Called by the dispatcher when CAMERA is denied and the system will no longer show a
	 * rationale.
	 */
	public void cameraNeverAsk() {
        ToastUtils.showToast(this, getString(R.string.reject_camera));
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HeartService.stopService();
		reMoveAllFragment();
		unregisterReceiver(netBoradCast);
	}

	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {
		// Tab 0 shows only the add-camera button and clears the edit flag; tab 1 shows only
		// add-room; tab 2 hides both.
		if (currentItem == 0) {
			addCamera.setVisibility(View.VISIBLE);
			addroom.setVisibility(View.GONE);
			if (cameraListFragment != null) {
				isInEditModel = false;
			}
		} else if (currentItem == 1) {
			addCamera.setVisibility(View.GONE);
			addroom.setVisibility(View.VISIBLE);
		} else if (currentItem==2){
			addCamera.setVisibility(View.GONE);
			addroom.setVisibility(View.GONE);
			System.out.println("");
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While edit mode is on, back only clears the flag and consumes the key instead of closing
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && cameraListFragment != null && isInEditModel) {
			isInEditModel = false;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
