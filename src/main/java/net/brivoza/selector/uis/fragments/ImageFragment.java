/*
 * One read-only page of the review pager: it shows a single file in a CropImageLayout with
 * cropping turned off. The file is passed to the constructor and stored in the arguments, and it
 * is read back from there each time the view is created.
 */
package net.brivoza.selector.uis.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.brivoza.selector.R;
import net.brivoza.selector.entities.FileEntity;
import net.brivoza.selector.uis.views.CropImageLayout;

@SuppressLint("ValidFragment")
public class ImageFragment extends Fragment {

    private View rootView;
    private CropImageLayout cropLayout;

    private FileEntity file;

    /**
     * The file is kept in the arguments, so a fragment that the system re-creates with the empty
     * constructor still has it.
     */
    public ImageFragment(FileEntity file) {
        Bundle args = new Bundle();
        args.putParcelable("file", file);
        setArguments(args);
    }

    /**
     * The empty constructor the system uses to re-create the fragment; the saved arguments still
     * carry the file.
     */
    public ImageFragment() {
    }

    private void setupCrop() {
        file = getArguments().getParcelable("file");
        cropLayout = (CropImageLayout) rootView.findViewById(R.id.ps_layout_crop);
        cropLayout.setCrop(false);
        cropLayout.setImage(file.getPath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and kept, so later onCreateView calls reuse the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ps_fragment_image, null);
        }
        setupCrop();
        return rootView;
    }
}
