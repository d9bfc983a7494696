/*
 * Hosts one fragment in fl_scenemodelcontrol. When the "manageRoom" extra equals "room" it shows
 * the room fragment; otherwise it shows the scene fragment, including when the extra is absent.
 * Either fragment receives the activity's whole extras bundle as its arguments.
 */
package com.garleno.zzwcamera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.fragment.RoomModelAndControlFramgent;
import com.garleno.zzwcamera.fragment.SceneModelAndControlFragment;

// 根据 manageRoom 参数显示房间或场景的模式与控制页面
public class ActivityScenceModel extends BaseActivity{

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private SceneModelAndControlFragment fragmenSceneModelAndControl;
	private RoomModelAndControlFramgent roomModelAndControlFramgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenemodelandcontrol);

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		Bundle bundle = getIntent().getExtras();

		String manage_room = getIntent().getStringExtra("manageRoom");

		// Calling equals on the literal keeps a missing extra from throwing and sends that case to
		// the scene branch.
		if ("room".equals(manage_room)) {
			roomModelAndControlFramgent = new RoomModelAndControlFramgent();
			roomModelAndControlFramgent.setArguments(bundle);
			fragmentTransaction.replace(R.id.fl_scenemodelcontrol,
					roomModelAndControlFramgent);
		} else {

			fragmenSceneModelAndControl = new SceneModelAndControlFragment();
			fragmenSceneModelAndControl.setArguments(bundle);
			fragmentTransaction.replace(R.id.fl_scenemodelcontrol,
					fragmenSceneModelAndControl);
		}

		// replace is committed on every onCreate, so a recreated activity also puts in a new
		// fragment.
		fragmentTransaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
