/*
 * Image editor page: the picture sits in a PhotoView with a GraffitiView drawing layer and a
 * FlexibleTextView label over it. The pencil, text and resize buttons act as exclusive modes.
 * Pencil enables drawing and shows the pencil tools, text lets the label be touched and opens the
 * text editor when the label is empty, and resize turns both off. The text editor panel replaces
 * the operate bar until it is cancelled or confirmed, and confirming copies the trimmed text and
 * the chosen color to the label. Confirming the page returns currentFile's path through the base
 * class.
 */
package net.brivoza.selector.uis.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.brivoza.selector.R;
import net.brivoza.selector.utils.ImageLoader2;
import net.brivoza.selector.utils.ScreenUtils2;
import net.brivoza.selector.entities.FileEntity;
import net.brivoza.selector.uis.views.ColorBarLayout;
import net.brivoza.selector.uis.views.FlexibleTextView;
import net.brivoza.selector.uis.views.GraffitiView;
import net.brivoza.selector.uis.views.LayoutChangeLinearLayout;
import net.brivoza.selector.uis.views.photoview.PhotoView;

public class EditFragment extends BaseFragment implements View.OnClickListener, ColorBarLayout.OnColorSelectedListener {
    private ImageView pencilButton, textButton, resizeButton;
    private LayoutChangeLinearLayout editLayout;
    private EditText editText;
    private ColorBarLayout colorBar, editColorBar;

    private FlexibleTextView flexibleText;
    private PhotoView photoView;
    private GraffitiView graffitiView;
    private FileEntity currentFile;

    /**
     * Must run before update, which uses graffitiView, flexibleText and photoView.
     */
    private void bindViews() {
        photoView = (PhotoView) rootView.findViewById(R.id.ps_img_edit);
        graffitiView = (GraffitiView) rootView.findViewById(R.id.ps_graffiti);
        flexibleText = (FlexibleTextView) rootView.findViewById(R.id.ps_tv_flexible);
        pencilButton = (ImageView) rootView.findViewById(R.id.ps_img_pencil);
        textButton = (ImageView) rootView.findViewById(R.id.ps_img_text);
        resizeButton = (ImageView) rootView.findViewById(R.id.ps_img_resize);
        colorBar = (ColorBarLayout) rootView.findViewById(R.id.ps_layout_color_bar);
        editLayout = (LayoutChangeLinearLayout) rootView.findViewById(R.id.ps_layout_edit);
        editText = (EditText) rootView.findViewById(R.id.ps_ed_text);
        editColorBar = (ColorBarLayout) rootView.findViewById(R.id.ps_edit_color_bar);

        pencilButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        resizeButton.setOnClickListener(this);
        rootView.findViewById(R.id.ps_tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.ps_tv_ensure).setOnClickListener(this);
        rootView.findViewById(R.id.ps_tv_cancel_edit).setOnClickListener(this);
        rootView.findViewById(R.id.ps_tv_ensure_edit).setOnClickListener(this);
        rootView.findViewById(R.id.ps_img_undo).setOnClickListener(this);
        flexibleText.setOnClickListener(this);
        colorBar.setOnColorSelectedListener(this);
        editColorBar.setOnColorSelectedListener(this);

        // Both overlays are registered for the photo's matrix changes so they can follow zoom and
        // pan; onDestroyView removes both.
        photoView.setOnMatrixChangeListener(flexibleText);
        photoView.setOnMatrixChangeListener(graffitiView);

        // Called on each layout change of the edit panel, which is where the soft keyboard opening
        // or closing shows up.
        editLayout.setLayoutCallback(new LayoutChangeLinearLayout.LayoutCallback() {
            @Override
            public void layoutCallback() {
                adjustColorBarMargin();
            }
        });
    }

    /**
     * Switches the other two modes off. When turning on, the pen takes colorBar's current color.
     */
    private void togglePencil() {
        textButton.setSelected(false);
        resizeButton.setSelected(false);
        pencilButton.setSelected(!pencilButton.isSelected());
        flexibleText.setCanTouch(false);
        if (pencilButton.isSelected()) {
            rootView.findViewById(R.id.ps_layout_pencil_tool).setVisibility(View.VISIBLE);
            graffitiView.setColor(colorBar.getColor());
            graffitiView.setCanDraw(true);
        } else {
            rootView.findViewById(R.id.ps_layout_pencil_tool).setVisibility(View.GONE);
            graffitiView.setCanDraw(false);
        }
    }

    private void toggleResize() {
        pencilButton.setSelected(false);
        textButton.setSelected(false);
        resizeButton.setSelected(!resizeButton.isSelected());
        rootView.findViewById(R.id.ps_layout_pencil_tool).setVisibility(View.GONE);
        graffitiView.setCanDraw(false);
        flexibleText.setCanTouch(false);
    }

    /**
     * The editor opens on its own only when the label is empty; otherwise the user taps the label,
     * which onClick routes to showTextEditor.
     */
    private void toggleText() {
        pencilButton.setSelected(false);
        resizeButton.setSelected(false);
        textButton.setSelected(!textButton.isSelected());
        rootView.findViewById(R.id.ps_layout_pencil_tool).setVisibility(View.GONE);
        graffitiView.setCanDraw(false);
        if (textButton.isSelected()) {
            String curText = flexibleText.getText();
            if (TextUtils.isEmpty(curText)) {
                showTextEditor(curText);
            }
            flexibleText.setCanTouch(true);
        } else {
            flexibleText.setCanTouch(false);
        }
    }

    /**
     * Puts the cursor at the end of the current text.
     */
    private void showTextEditor(String curText) {
        editText.setText(curText);
        editText.setSelection(curText.length());
        editLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ps_layout_operate_bar).setVisibility(View.GONE);
    }

    /**
     * Estimates the keyboard height as the edit panel's bottom minus the visible frame's bottom
     * less 24dp. For example, with a 1920px screen the threshold is 640. With a panel bottom of
     * 1920, a visible bottom of 1100 and 24dp as 72px, screenHeight is 1028 and the keyboard is
     * 892, so the color bar gets an 892px bottom margin and sits above the keyboard. At or below
     * the threshold there is taken to be no keyboard, and the margin is reset to 0.
     */
    private void adjustColorBarMargin() {
        int proportionHeight = ScreenUtils2.getScreenHeight() / 3;

        int layoutHeight = editLayout.getBottom();
        Rect r = new Rect();
        // 获取当前界面可视部分
        editLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = r.bottom - ScreenUtils2.dp2px(24.0F);
        // 此处就是计算软键盘的高度
        int softKeyboardHeight = layoutHeight - screenHeight;

        if (softKeyboardHeight > proportionHeight) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editColorBar.getLayoutParams();
            params.bottomMargin = softKeyboardHeight;
            editColorBar.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editColorBar.getLayoutParams();
            params.bottomMargin = 0;
            editColorBar.setLayoutParams(params);
        }
    }

    @Override
    protected ArrayList<String> getSelectedPaths() {
        ArrayList<String> backPics = new ArrayList<>();
        // Relies on update having set currentFile.
        backPics.add(currentFile.getPath());
        return backPics;
    }

    @Override
    protected ArrayList<String> getSelectedVideoPaths() {
        return null;
    }

    /**
     * Unlike the base class, this asks the host to hide this fragment rather than switch to page
     * 0.
     */
    @Override
    protected void goBack() {
        if (host != null) {
            host.hideFragment(4, 1);
        }
    }

    @Override
    protected void confirmSelection() {
        super.confirmSelection();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ps_tv_cancel) {
            goBack();
        } else if (i == R.id.ps_tv_ensure) {
            confirmSelection();
        } else if (i == R.id.ps_tv_cancel_edit) {
            // Cancel closes the editor and leaves the label unchanged.
            editLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.ps_layout_operate_bar).setVisibility(View.VISIBLE);
        } else if (i == R.id.ps_tv_ensure_edit) {
            editLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.ps_layout_operate_bar).setVisibility(View.VISIBLE);
            // The text is trimmed, so whitespace-only input gives an empty label, and the next
            // switch into text mode opens the editor again.
            flexibleText.setText(editText.getText().toString().trim());
            flexibleText.setColor(editColorBar.getColor());
        } else if (i == R.id.ps_img_pencil) {
            togglePencil();
        } else if (i == R.id.ps_img_text) {
            toggleText();
        } else if (i == R.id.ps_img_resize) {
            toggleResize();
        } else if (i == R.id.ps_img_undo) {
            graffitiView.undo();
        } else if (i == R.id.ps_tv_flexible) {
            showTextEditor(flexibleText.getText());
        }
    }

    @Override
    public void onColorSelected(View layout, int color) {
        if (layout.getId() == R.id.ps_layout_color_bar) {
            graffitiView.setColor(color);
        } else {
            editText.setTextColor(color);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the overlays that bindViews attached to the photo's matrix changes.
        photoView.getAttacher().removeMatrixChangeListener(graffitiView);
        photoView.getAttacher().removeMatrixChangeListener(flexibleText);
        super.onDestroyView();
    }

    @Override
    public void update(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        readArguments(bundle);
        currentFile = bundle.getParcelable("key_curr_item");

        // Clears the previous drawing and text, because the same fragment is reused for each new
        // image.
        graffitiView.clear();
        flexibleText.setText("");
        // currentFile is read from the bundle and used without a null check.
        ImageLoader2.loadImage(getActivity(), currentFile.getPath(), photoView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ps_fragment_edit;
    }

    @Override
    protected void loadContent(Bundle bundle) {
        bindViews();
        update(getArguments());
    }
}
