package com.garleno.zzwcamera.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garleno.zzwcamera.UserClient;

/**
 * Base for fragments shown in a pager that load data when they become visible. View creation is
 * delegated to onLazyCreatView.
 */
public abstract class BaseLazyFragment extends Fragment {
	protected boolean isVisible;
	protected UserClient user;

	public BaseLazyFragment() {
		this.user = UserClient.getInstant();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return onLazyCreatView(inflater, container);
	}

	/**
	 * (may be called by people else) when view be created
	 * 
	 * @param view
	 * @param savedInstanceState
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		baseInitView(view);
	}

	/**
	 * once visible will be called
	 * */
	protected void onVisible() {
		lazyLoad();
	}

	/**
	 * load data
	 * */
	protected abstract void lazyLoad();

	/**
	 * once invisible will be called
	 * */
	protected void onInvisible() {

	}

	/**
	 * onlazy create view
	 * **/
	protected abstract View onLazyCreatView(LayoutInflater inflater,
			ViewGroup container);

	/**
	 * called from onViewCreated . init views
	 * */
	protected void baseInitView(View view) {

	}

	/**
	 * onDestroyRemove runs after the framework's own onDestroy.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		onDestroyRemove();
	}

	protected abstract void onDestroyRemove();

	/**
	 * The visibility hint can arrive before the view exists, so onVisible and lazyLoad must not
	 * rely on views being created.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}
}
