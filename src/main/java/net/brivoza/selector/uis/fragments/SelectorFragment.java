/*
 * Shows the device's pictures in a grid and turns clicks into page switches through the host:
 * single selection goes to the crop page, multi selection to the review page. Each selection goes
 * into the shared SelectionManager and onto the FileEntity's own flag. The grid's items are the
 * same list stored as the manager's current items, so click indexes are applied to that list.
 * Pictures load asynchronously: update starts the load and the callback fills the grid.
 */
package net.brivoza.selector.uis.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import net.brivoza.selector.R;
import net.brivoza.selector.data.ImageFolderLoader;
import net.brivoza.selector.data.SelectionManager;
import net.brivoza.selector.entities.FileEntity;
import net.brivoza.selector.entities.FolderEntity;
import net.brivoza.selector.uis.activities.SelectorActivity;
import net.brivoza.selector.uis.adapters.ImageGridAdapter;
import net.brivoza.selector.utils.FileUtils;
import net.brivoza.selector.utils.ToastUtils2;

/**
 * Page 0: every picture on the device. In single selection a picture opens the crop page; in multi
 * selection it opens the review page and its check mark selects it, up to maxCount.
 */
public class SelectorFragment extends BaseFragment implements ImageGridAdapter.Listener {
    private GridView gridView;
    private TextView previewView;
    private ImageGridAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.ps_fragment_selector;
    }

    @Override
    protected void loadContent(Bundle bundle) {
        gridView = (GridView) rootView.findViewById(R.id.ps_grid_view);
        previewView = (TextView) rootView.findViewById(R.id.ps_tv_preview);
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Review opens only when at least one picture is chosen, starting at the first of
                // them in selected-only mode.
                if (host != null && !getSelectedPaths().isEmpty()) {
                    // Copies the page's arguments so the review flags do not end up in this page's
                    // own bundle.
                    Bundle review = new Bundle(getArguments());
                    review.putBoolean("key_only_show_selected_pic", true);
                    review.putInt("key_curr_position", 0);
                    host.switchFragment(1, review);
                }
            }
        });
        update(getArguments());
    }

    @Override
    public void update(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Done before the adapter is built from withCamera and singleSelection.
        readArguments(bundle);
        if (titleView != null) {
            titleView.setText(R.string.ps_all_image);
        }
        // A new adapter on each update, so a changed camera or selection mode takes effect. It
        // stays empty until the folder data arrives.
        adapter = new ImageGridAdapter(getActivity(), withCamera, singleSelection, this);
        gridView.setAdapter(adapter);
        previewView.setVisibility(singleSelection ? View.GONE : View.VISIBLE);
        refreshEnsure();
        ImageFolderLoader.getImageFolderData(getActivity(), new ImageFolderLoader.FolderDataCallback() {
            @Override
            public void dataCallback(ArrayList<FolderEntity> folders) {
                SelectionManager.setFolders(folders);
                // The first folder's pictures fill the grid; when there are no folders, the grid
                // gets an empty list.
                ArrayList<FileEntity> items = folders.isEmpty() ? new ArrayList<FileEntity>() : folders.get(0).getFiles();
                SelectionManager.setCurrItems(items);
                // The shared lists are stored even if the page has left its activity, but the
                // adapter is touched only while the page is attached.
                if (isAdded()) {
                    adapter.setItems(items);
                    refreshEnsure();
                }
            }
        });
    }

    @Override
    public void onCameraClick() {
        if (getActivity() instanceof SelectorActivity) {
            ((SelectorActivity) getActivity()).takePhoto();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (host == null) {
            return;
        }
        if (singleSelection) {
            // position is already a picture index, so it reads the current items directly.
            host.switchFragment(2, SelectionManager.toEditBundle(getArguments(), SelectionManager.getCurrItems().get(position)));
        } else {
            Bundle review = new Bundle(getArguments());
            review.putBoolean("key_only_show_selected_pic", false);
            review.putInt("key_curr_position", position);
            host.switchFragment(1, review);
        }
    }

    @Override
    public void onCheckClick(int position) {
        FileEntity file = SelectionManager.getCurrItems().get(position);
        if (!file.isSelected()) {
            // The limit is checked only when adding. With maxCount 9 and nine pictures chosen, a
            // tenth tick shows a toast and changes nothing, while unticking always works.
            if (getSelectedPaths().size() >= maxCount) {
                ToastUtils2.showToast(R.string.ps_cant_add);
                return;
            }
            SelectionManager.addSelectedItem(file);
        } else {
            SelectionManager.removeItem(file);
        }
        // The flag flips after the shared list is updated, and the redraw below shows the new
        // check mark.
        file.setSelected(!file.isSelected());
        adapter.notifyDataSetChanged();
        refreshEnsure();
    }

    @Override
    protected ArrayList<String> getSelectedPaths() {
        return SelectionManager.getSelectedItems();
    }

    @Override
    protected ArrayList<String> getSelectedVideoPaths() {
        // Videos are found from all loaded folders rather than from the list of selected paths.
        return FileUtils.getSelectedVideos(SelectionManager.getFolders());
    }

    @Override
    protected void goBack() {
        // Finishing without setResult returns a cancelled result to the caller.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
