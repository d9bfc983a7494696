/*
 * Base fragment that hosts one shared PopupWindow whose content is swapped among four lazily
 * inflated views: call manager, door list, numeric keyboard and open-door choice. Opening the
 * popup dims the activity window, and dismissing it restores full opacity. Clicks and input inside
 * the popup are funneled into onPopupResult for subclasses to handle. It also wraps reading and
 * writing the "app" shared preferences. The context field is set in onViewCreated, so popups can
 * only be built after the view exists.
 */
package com.torrovia.doorbellphone.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.doorbellphone.BaseActivity;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.adapter.DoorsAdapter;
import com.torrovia.doorbellphone.model.Doors;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
		PopupWindow.OnDismissListener {

	/**
	 * Set in onViewCreated; the popup views are inflated with it, and it is cast to BaseActivity
	 * to hide the keyboard.
	 */
	protected Context context = null;

	/**
	 * Created once by preparePopup and reused for every popup type; only its content view changes.
	 */
	private PopupWindow popup = null;

	private View callManagerView = null;

	private View doorListView = null;

	private View keyboardView = null;

	private View openDoorView = null;

	public void setFragmentListener(FragmentListener listener) {

	}

	// popupType: 0 call manager, 2 door list, 3 keyboard, 6 open door
	private void showPopupFor(int popupType, Object data) {
		// Dims the window before the content is chosen; an unknown popupType still dims the window
		// but leaves the previous content, or none on first use.
		preparePopup();

		switch (popupType) {
		case 2:
			popup.setContentView(createDoorListView((List<Doors>) data));
			break;

		case 3:
			popup.setContentView(createKeyboardView());
			((BaseActivity) getActivity()).showIME();
			break;
		case 6:
			popup.setContentView(createOpenDoorView());
			break;
		case 0:
			popup.setContentView(createCallManagerView());
			break;
		}
	}

	private View createKeyboardView() {
		// Inflated once and cached; listeners are attached only on that first call.
		if (keyboardView == null) {
			keyboardView = LayoutInflater.from(context).inflate(
					R.layout.pop_keyboard_simple, null);
			keyboardView.setOnClickListener(this);
			keyboardView.findViewById(R.id.but_ok).setOnClickListener(this);
			EditText editText = (EditText) keyboardView
					.findViewById(R.id.ed_input);
			// Digits only, with no sign and no decimal point.
			editText.setKeyListener(new DigitsKeyListener(false, false));
			editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					// Pressing Done on the soft keyboard behaves like the OK button: report the
					// text, close the popup, hide the keyboard.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						onPopupResult(R.id.but_ok, v.getText().toString());
						dismissPopup();
						((BaseActivity) context)
								.hideIME(getKeyboardInput());
						return true;
					}
					return false;
				}
			});
		}

		return keyboardView;
	}

	private View createOpenDoorView() {
		if (openDoorView == null) {
			openDoorView = LayoutInflater.from(context).inflate(
					R.layout.pop_check_opendoor, null);
			openDoorView.findViewById(R.id.rv_net).setOnClickListener(this);
			openDoorView.findViewById(R.id.rv_blue).setOnClickListener(this);
		}

		return openDoorView;
	}

	private void preparePopup() {

		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		// Half opacity dims the activity behind the popup; onDismiss restores it to 1.
		params.alpha = 0.5f;
		getActivity().getWindow().setAttributes(params);

		if (popup == null) {
			popup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable together with focusable and touchable lets the popup receive
			// outside touches and the back key.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setFocusable(true);
			popup.setTouchable(true);
			popup.setOnDismissListener(this);
			popup.setTouchInterceptor(new OutsideTouchListener());
		}
	}

	/**
	 * 显示popup
	 */
	protected void showPopup(int popupType, Object data) {

		showPopupFor(popupType, data);

		// Content is replaced on every call, but the window is only shown if not already showing.
		// It is centered on the fragment's root view, so getView() must be non-null.
		if (popup != null && !popup.isShowing()) {
			popup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		// Call type buttons report their id with no payload and leave the popup open.
		case R.id.but_video:
		case R.id.but_voice:
			onPopupResult(id, null);
			break;
		case R.id.but_ok:
			// Reports the typed digits first, then closes the popup and hides the keyboard.
			onPopupResult(id, getKeyboardInput().getText().toString());
			dismissPopup();
			((BaseActivity) context).hideIME(getKeyboardInput());
			break;
		case R.id.iv_popcallmananger_close:
			dismissPopup();
			break;
		case R.id.rv_net:
		case R.id.rv_blue:
			onPopupResult(id, null);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDismiss() {

		// Runs on every dismissal, whatever the content, undoing the dimming from preparePopup.
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.alpha = 1f;
		getActivity().getWindow().setAttributes(params);

		// Calling createDoorListView(null) returns the cached door-list view, but it also reruns
		// updateDoorInfo with a null list. When the door list was showing, the close is reported
		// as "dismiss" under the lv_door id.
		if (popup.getContentView() == createDoorListView(null)) {
			onPopupResult(R.id.lv_door, "dismiss");
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	protected void savePref(String key, String value) {
		AppUtils.SharedPerferencesCreat("app", key, value);
	}

	private void updateDoorInfo(List<Doors> doords) {
		// Requires doorListView to be inflated; only createDoorListView calls this.
		TextView tvCommunityName = (TextView) doorListView
				.findViewById(R.id.tv_community);
		TextView tvCellName = (TextView) doorListView
				.findViewById(R.id.tv_build);

		String userCommunity = readPref("community_name");
		String userCell = readPref("build_name");
		String cellNum = readPref("cell_num");

		tvCommunityName.setText(userCommunity);
		// Joins building and cell, e.g. "3" and "2" become "3-2".
		tvCellName.setText(new StringBuffer().append(userCell).append("-")
				.append(cellNum).toString());

		DoorsAdapter adapter = (DoorsAdapter) ((ListView) doorListView
				.findViewById(R.id.lv_door)).getAdapter();
		// Pushes the new door list into the adapter created in createDoorListView.
		adapter.refreshListData(doords);
	}

	protected String readPref(String key) {
		return AppUtils.ReadSharedPerference("app", key);
	}

	protected void dismissPopup() {
		if (popup != null && popup.isShowing())
			popup.dismiss();
	}

	private View createDoorListView(List<Doors> doorListResult) {
		if (doorListView == null) {
			doorListView = LayoutInflater.from(context).inflate(
					R.layout.pop_choose_door, null);
			ListView lv = (ListView) doorListView.findViewById(R.id.lv_door);

			DoorsAdapter.DoorClickListener listener = new DoorsAdapter.DoorClickListener() {
				@Override
				public void listener(int position) {
					// A null result, from a bad position or missing adapter data, closes the popup
					// and shows a failure toast.
					Doors doors = getDoorAt(position);
					if (doors != null) {
						onPopupResult(R.id.lv_door, doors);
					} else {
						dismissPopup();
						Toast.makeText(context, R.string.get_celldoor_fail,
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			// Starts with an empty list; updateDoorInfo fills it right after.
			lv.setAdapter(new DoorsAdapter(context, new ArrayList<Doors>(),
					listener));
		}
		// Runs on every call, not just the first, so each showing refreshes the labels and the
		// door list.
		updateDoorInfo(doorListResult);
		return doorListView;
	}

	/**
	 * Empty in this class. Popup button ids, keyboard text, chosen doors and door-list dismissal
	 * all arrive here, so a subclass overrides it to act on them.
	 */
	protected void onPopupResult(int type, Object result) {

	}

	private View createCallManagerView() {
		if (callManagerView == null) {
			callManagerView = LayoutInflater.from(context).inflate(
					R.layout.pop_call_manager, null);
			callManagerView.findViewById(R.id.but_voice).setOnClickListener(
					this);

			callManagerView.findViewById(R.id.but_video).setOnClickListener(
					this);
			callManagerView.findViewById(R.id.iv_popcallmananger_close)
					.setOnClickListener(this);

		}

		return callManagerView;
	}

	/**
	 * Looks up the door at a list position in the adapter's doors list. Any exception, such as a
	 * position out of range, yields null.
	 */
	private Doors getDoorAt(int id) {

		Doors doors = null;

		try {

			ListView lv = (ListView) doorListView.findViewById(R.id.lv_door);

			DoorsAdapter adapter = (DoorsAdapter) lv.getAdapter();

			List<Doors> doorsList = adapter.doors;

			doors = doorsList.get(id);

		} catch (Exception e) {
		}

		return doors;
	}

	private EditText getKeyboardInput() {
		// Valid only after createKeyboardView has inflated keyboardView.
		return (EditText) keyboardView.findViewById(R.id.ed_input);
	}

	private class OutsideTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A touch outside the popup closes it; returning false in both branches leaves the
			// event unconsumed.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				dismissPopup();
				return false;
			}
			return false;
		}
	}

	public static interface FragmentListener {

	}
}
