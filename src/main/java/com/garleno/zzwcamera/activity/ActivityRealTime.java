/*
 * Plays a camera's live stream on a SurfaceView with a play/pause toggle, a restart control and a
 * back button. onCreate builds the media SDK and its logging callback, reads the "videoUrl" and
 * "name" extras and wires the buttons. playStatus holds one of three status codes, and onClick
 * uses it to choose play, resume or pause. The same codes are posted to a Handler that sets the
 * toggle's label. The handle returned by Play is kept for the later control and stop calls.
 */
package com.garleno.zzwcamera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvivik.base.MediaSDK;
import com.garleno.zzwcamear.R;

public class ActivityRealTime extends BaseActivity implements View.OnClickListener {
	/** 返回按钮 */
	Button btnBack;

	private String ipcName;

	private String videoUrl;

	// 播放按钮
	Button but_start;

	SurfaceView surface;

	SurfaceHolder surfaceHolder;

	MediaSDK mediaSdk;

	/**
	 * Handle returned by Play and passed to MediaControl and Stop; it starts at 0 before any play.
	 */
	int playControlResult = 0;

	MediaSDK.Callback mediaSdkCallback;

	// 设置状态

	private final int STATUS_STOP = 101;

	private final int STATUS_PLAYING = 102;

	private final int STATUS_PAUSEING = 103;

	/**
	 * Starting as stopped makes the first tap on the toggle call playVideo.
	 */
	private int playStatus = STATUS_STOP;

	private void initMediaSDK() {
		mediaSdk = new MediaSDK(this);
		mediaSdk.SetRootPath("/sdcard/NorvivikSDK/");

		mediaSdkCallback = new MediaSDK.Callback() {

			@Override
			public void onStatusChanged(int handle, int status) {
			}

			@Override
			public void onResolutionChanged(int handle, int width, int height) {
				System.out.println("onResolutionChanged " + handle + ": " + width + ", " + height);
			}

			@Override
			public void onResult(int handle, int result) {

			}

			@Override
			public void onBitrateChanged(int handle, int bitrate) {
				// Divides the value by 8 and then 1024 for the log. For example, 819200 becomes
				// 819200/8/1024 = 100 KB/s.
				System.out.println("onBitrateChanged " + handle + ": " + (double) bitrate / 8 / 1024 + " KB/s");
			}

			@Override
			public void onPosChanged(int handle, int position) {
			}

			@Override
			public void onNetStatus(int handle, int result) {
			}

			@Override
			public void onDownloadPlayPosChanged(int handle, int pos) {
			}
		};
	}

	/**
	 * 播放视频
	 */
	private void playVideo() {
		// Replaces the stored handle with the new one. The status is set here at once and also
		// posted, so the button label changes on the Handler's thread.
		playControlResult = mediaSdk.Play(videoUrl, surfaceHolder, true, 1, 200, "", "", true, null);
		playStatus = STATUS_PLAYING;
		sendMessage(STATUS_PLAYING);
	}

	/**
	 * 暂停视频
	 */
	private void pauseVideo() {
		// Sends control code 0 on the current handle; resumeVideo sends 1.
		mediaSdk.MediaControl(playControlResult, 0, 0);
		playStatus = STATUS_PAUSEING;
		sendMessage(STATUS_PAUSEING);
	}

	/**
	 * 恢复播放
	 */
	private void resumeVideo() {
		mediaSdk.MediaControl(playControlResult, 1, 0);
		playStatus = STATUS_PLAYING;
		sendMessage(STATUS_PLAYING);
	}

	/**
	 * 停止播放
	 */
	private void stopVideo() {
		// Leaves playStatus unchanged; the restart path calls playVideo right after this.
		mediaSdk.Stop(playControlResult);
	}

	// 设置消息传递
	Handler myHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case STATUS_STOP:
				playStatus = STATUS_STOP;
				break;
			case STATUS_PLAYING:
				playStatus = STATUS_PLAYING;
				// While playing the toggle shows the stop label; when paused it shows the play
				// label.
				but_start.setText(R.string.stop);
				break;
			case STATUS_PAUSEING:
				playStatus = STATUS_PAUSEING;
				but_start.setText(R.string.play);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void sendMessage(int what) {
		// obtainMessage takes a Message from the shared pool instead of allocating a new one.
		Message msg = myHandler.obtainMessage();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	/**
	 * 描述 : 点击事件
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.control_play == id) {
			// Stopped leads to a fresh play, paused to resume, and playing to pause.
			if (playStatus == STATUS_STOP) {
				playVideo();
			} else if (playStatus == STATUS_PAUSEING) {
				resumeVideo();
			} else if (playStatus == STATUS_PLAYING) {
				pauseVideo();
			}
		} else if (R.id.contro_restart == id) {
			// Stops the current handle, then plays again, which stores a new handle in
			// playControlResult.
			stopVideo();
			playVideo();
		} else if (R.id.but_menu_left == id) {
			finish();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_time);
		initMediaSDK();
		// Needs the launching intent to carry extras, because getExtras() returns null otherwise.
		Bundle bundle = getIntent().getExtras();
		videoUrl = bundle.getString("videoUrl");
		ipcName = bundle.getString("name");
		surface = (SurfaceView) findViewById(R.id.surface);
		surfaceHolder = surface.getHolder();

		btnBack = (Button) findViewById(R.id.but_menu_left);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		but_start = (Button) findViewById(R.id.control_play);
		but_start.setOnClickListener(this);
		
		TextView text = (TextView) findViewById(R.id.contro_restart);
		
		
		TextView nameText = (TextView) findViewById(R.id.tv_activityrela_name);
		nameText.setText(ipcName);
		text.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The condition means the handle is zero or more; since it starts at 0, Stop is also
		// called when nothing was played.
		if (playControlResult > 0 || playControlResult == 0) {
			mediaSdk.Stop(playControlResult);
		}
	}

}
