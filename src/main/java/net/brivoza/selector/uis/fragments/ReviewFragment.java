/*
 * Full-screen pager for browsing either the current list of items or only the selected pictures,
 * one ReviewAdapter page per item. Toggling selection on a page updates the shared
 * SelectionManager, the local selectedCount and the ensure button. The title and selector icon
 * follow the current page. The edit label opens page 4 with the current item, and back returns to
 * page 0 with a bundle from SelectionManager.toSelectorBundle.
 */
package net.brivoza.selector.uis.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.brivoza.selector.R;
import net.brivoza.selector.data.SelectionManager;
import net.brivoza.selector.utils.FileUtils;
import net.brivoza.selector.utils.ToastUtils2;
import net.brivoza.selector.entities.FileEntity;
import net.brivoza.selector.uis.adapters.ReviewAdapter;

public class ReviewFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private TextView editLabel;
    private View selectorLayout;
    private ImageView selectorIcon;
    private ArrayList<FileEntity> items;

    private int currentPosition;
    private ReviewAdapter adapter;
    private int selectedCount;
    /**
     * Sends the host a bundle built from this page's arguments and the item on screen.
     */
    private View.OnClickListener createEditClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (host != null) {
                    host.showFragment(4,
                        SelectionManager.toEditBundle(getArguments(), items.get(currentPosition)));
                }
            }
        };
    }

    /**
     * Adding is refused at the limit: with maxCount 9 and selectedCount 9 a toast appears and
     * nothing changes. Removing is never limited.
     */
    private View.OnClickListener createSelectorClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileEntity fileEntity = items.get(currentPosition);
                if (!fileEntity.isSelected()) {
                    //< 选中
                    if (selectedCount >= maxCount) {
                        ToastUtils2.showToast(R.string.ps_cant_add);
                        return;
                    }
                    SelectionManager.addSelectedItem(fileEntity);
                    selectedCount++;
                } else {
                    SelectionManager.removeItem(fileEntity);
                    selectedCount--;
                }
                // The flag is flipped only after the branch, so the branch decides from the old
                // state.
                fileEntity.setSelected(!fileEntity.isSelected());
                selectorIcon.setSelected(fileEntity.isSelected());
                // Recounts from SelectionManager rather than using selectedCount.
                refreshEnsure();
            }
        };
    }

    @Override
    public void onPageSelected(int position) {
        // Kept in sync because the edit and selector listeners read the current item through
        // currentPosition.
        currentPosition = position;
        updateTitle(currentPosition, items.size());
        //< select icon
        selectorIcon.setSelected(items.get(currentPosition).isSelected());
    }

    @Override
    public void update(Bundle bundle) {
        if(bundle == null){
            return;
        }
        readArguments(bundle);

        // Choose between the selected pictures across all folders and the manager's current item
        // list.
        boolean onlyShowSelected = bundle.getBoolean("key_only_show_selected_pic", false);
        currentPosition = bundle.getInt("key_curr_position", 0);
        if (onlyShowSelected) {
            items = FileUtils.getSelectedPictureFiles(SelectionManager.getFolders());
        } else {
            items = SelectionManager.getCurrItems();
        }
        // A null source becomes an empty list so that the adapter and the size calls have a list.
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new ReviewAdapter(getChildFragmentManager(), items);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);
        pager.addOnPageChangeListener(this);
        updateTitle(currentPosition, items.size());
        // Seeds the local counter from the manager, which the selector listener then adjusts by
        // one per click.
        selectedCount = getSelectedPaths().size();
        updateEnsure(selectedCount);
        //< select icon
        selectorIcon.setSelected(items.get(currentPosition).isSelected());

        // In single-selection mode the per-page selector is hidden.
        if (singleSelection) {
            selectorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ps_fragment_review;
    }

    @Override
    protected ArrayList<String> getSelectedPaths() {
        return SelectionManager.getSelectedItems();
    }

    @Override
    protected ArrayList<String> getSelectedVideoPaths() {
        return FileUtils.getSelectedVideos(SelectionManager.getFolders());
    }

    @Override
    protected void goBack() {
        if (host != null) {
            host.switchFragment(0, SelectionManager.toSelectorBundle(getArguments(), null, 1));
        }
    }


    @Override
    protected void loadContent(Bundle bundle) {
        // Views are bound before update, which uses pager and selectorIcon.
        pager = (ViewPager) rootView.findViewById(R.id.ps_view_pager);
        editLabel = (TextView) rootView.findViewById(R.id.ps_tv_edit);
        selectorLayout = rootView.findViewById(R.id.ps_layout_selector);
        selectorIcon = (ImageView) rootView.findViewById(R.id.ps_img_selector);

        editLabel.setOnClickListener(createEditClickListener());
        selectorLayout.setOnClickListener(createSelectorClickListener());

        update(getArguments());
    }
}
