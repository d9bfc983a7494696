/*
 * Builds the cells of a picture grid, optionally preceded by a camera cell. Clicks are reported to
 * a Listener with picture indexes that already exclude the camera cell, so they index the items
 * list directly. Each view is built anew, and each check mark is drawn from that FileEntity's own
 * selected flag.
 */
package net.brivoza.selector.uis.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import net.brivoza.selector.R;
import net.brivoza.selector.entities.FileEntity;
import net.brivoza.selector.utils.ImageLoader2;

/**
 * The picture grid. With the camera on, cell 0 takes a photo and pictures start at cell 1. In
 * multi-selection each picture has a check mark that toggles it.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final boolean withCamera;
    private final boolean singleSelection;
    private final Listener listener;
    /**
     * Starts empty so getCount works before setItems is called. setItems keeps the given list
     * itself rather than a copy, so indexes match whoever owns that list.
     */
    private ArrayList<FileEntity> items = new ArrayList<>();

    public interface Listener {
        void onCameraClick();

        void onItemClick(int position);

        void onCheckClick(int position);
    }

    public ImageGridAdapter(Context context, boolean withCamera, boolean singleSelection, Listener listener) {
        this.context = context;
        this.withCamera = withCamera;
        this.singleSelection = singleSelection;
        this.listener = listener;
    }

    public void setItems(ArrayList<FileEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for the camera: 20 pictures give 21 cells.
        return items.size() + (withCamera ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The grid position minus the camera offset: with the camera on, position 5 is picture 4.
        // The camera cell has no item.
        return withCamera && position == 0 ? null : items.get(position - (withCamera ? 1 : 0));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cell height is a quarter of the grid's width. Before the grid is measured its width is
        // 0, so the cell wraps its content instead.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : AbsListView.LayoutParams.WRAP_CONTENT;
        // convertView is not reused; a fresh cell is built on every call.
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (withCamera && position == 0) {
            image.setImageResource(R.drawable.ps_camera);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCameraClick();
                }
            });
            return cell;
        }
        // The listener receives this picture index, not the grid position.
        final int index = position - (withCamera ? 1 : 0);
        FileEntity file = items.get(index);
        ImageLoader2.loadImage(context, file.getPath(), image);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(index);
            }
        });
        // Single selection shows no check mark; picking happens through the cell click alone.
        if (!singleSelection) {
            ImageView check = new ImageView(context);
            check.setImageResource(file.isSelected() ? R.drawable.ps_check_on : R.drawable.ps_check_off);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCheckClick(index);
                }
            });
            // 24 density-independent pixels, converted to pixels with the screen density and
            // placed in the top end corner.
            int checkSize = (int) (24 * context.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(checkSize, checkSize);
            params.gravity = android.view.Gravity.TOP | android.view.Gravity.END;
            cell.addView(check, params);
        }
        return cell;
    }
}
