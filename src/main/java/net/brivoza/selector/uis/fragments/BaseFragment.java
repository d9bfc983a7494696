/*
 * Base class for the selector's page fragments: it reads the selection options from an argument
 * bundle, wires an optional header with back, title and ensure views, and reports to the hosting
 * activity through FragmentCallback. onCreateView inflates the layout, wires the header, then
 * calls loadContent, where the subclasses shown bind their own views and call update with their
 * arguments. Confirming packs the subclass's picture and video path lists into an Intent handed to
 * host.exchangeData. Going back asks the host to switch to page 0. host is set only while attached
 * to an activity that implements the callback, so every host call checks it for null.
 */
package net.brivoza.selector.uis.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.brivoza.selector.R;
import net.brivoza.selector.callback.FragmentCallback;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected FragmentCallback host;

    protected boolean withCamera;
    protected int maxCount;
    protected boolean singleSelection;
    protected String authorities;
    protected boolean canCrop;
    protected int selectType;
    protected Bundle bundle;

    protected TextView titleView, ensureView;
    protected ImageView backView;

    /**
     * position is zero-based while the title is one-based: position 2 of 5 formats the string with
     * 3 and 5.
     */
    protected void updateTitle(int position, int total) {
        if (titleView == null) {
            return;
        }
        titleView.setText(getString(R.string.ps_title_pic_count, position + 1, total));
    }

    /**
     * Missing keys fall back to type 0, single selection on, max count 1, crop off and camera on;
     * authorities stays null if absent.
     */
    protected void readArguments(Bundle bundle) {
        this.bundle = bundle;
        selectType = bundle.getInt("key_select_type", 0);
        singleSelection = bundle.getBoolean("key_single_selection", true);
        maxCount = bundle.getInt("key_max_count", 1);
        canCrop = bundle.getBoolean("key_can_crop", false);
        withCamera = bundle.getBoolean("key_with_camera", true);
        authorities = bundle.getString("key_authorities");
    }

    protected abstract void loadContent(Bundle bundle);

    protected abstract int getLayoutId();

    protected abstract ArrayList<String> getSelectedPaths();

    protected abstract ArrayList<String> getSelectedVideoPaths();

    /**
     * All three lookups run before any listener is set, so the fields get assigned even when one
     * view is missing. A missing back or ensure view makes setOnClickListener throw, and that is
     * caught and logged as a page without a header.
     */
    protected void initViews() {
        try {
            backView = (ImageView) rootView.findViewById(R.id.ps_img_back);
            titleView = (TextView) rootView.findViewById(R.id.ps_tv_title);
            ensureView = (TextView) rootView.findViewById(R.id.ps_tv_ensure);

            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            ensureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmSelection();
                }
            });
        } catch (Exception e) {
            Log.d("HeaderLayout", "Do not have Header.");
        }
    }

    protected void goBack() {
        if (host != null) {
            host.switchFragment(0, getArguments());
        }
    }

    protected void confirmSelection() {
        if (host != null) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("key_back_pictures", getSelectedPaths());
            intent.putStringArrayListExtra("key_back_videos", getSelectedVideoPaths());
            host.exchangeData(intent);
        }
    }

    /**
     * Counts picture paths only, and passes the count to updateEnsure.
     */
    protected void refreshEnsure() {
        int selectedCount = getSelectedPaths().size();
        updateEnsure(selectedCount);
    }

    /**
     * Default does nothing; subclasses reload their state from the new bundle here so one fragment
     * instance can show new content.
     */
    public void update(Bundle bundle) {

    }


    /**
     * host is cached only when the activity implements FragmentCallback; otherwise it stays null
     * and the host calls are skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //保存宿主activity的引用
        if (context instanceof FragmentCallback) {
            host = (FragmentCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view re-creation, so the layout is inflated once, without a parent,
        // and reused.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        initViews();
        // loadContent receives savedInstanceState; the subclasses shown read their options from
        // getArguments instead.
        loadContent(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (host != null) {
            host = null;
        }
    }

    /**
     * In single-selection mode the button is always enabled with the single label. Otherwise a
     * count of 0 disables it with the plain label, and for example 2 selected with maxCount 9
     * formats the count label with 2 and 9.
     */
    protected void updateEnsure(int selectedCount) {
        if (ensureView == null) {
            return;
        }
        if (singleSelection) {
            ensureView.setText(R.string.ps_ensure_single);
            setEnsureEnabled(true);
        } else {
            if (selectedCount == 0) {
                ensureView.setText(R.string.ps_ensure);
                setEnsureEnabled(false);
            } else {
                setEnsureEnabled(true);
                ensureView.setText(getString(R.string.ps_ensure_count, selectedCount, maxCount));
            }
        }
    }

    protected void setEnsureEnabled(boolean enabled) {
        if (ensureView == null) {
            return;
        }
        ensureView.setEnabled(enabled);
    }
}
