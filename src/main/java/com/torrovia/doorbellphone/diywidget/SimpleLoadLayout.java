/*
 * Covers the layout's children with one white overlay built in code, holding a spinner, a message,
 * a check-network link and a reload link. Each on... method chooses which of these show and
 * records the state, which the reload link passes back to the listener; onLoadSuccess only hides
 * the overlay. The overlay is added after the inflated children in onFinishInflate, or on first
 * show for a layout built in code, and is brought to the front each time a state is shown.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.calvetra.smarthome.R;

/**
 * Holds a screen's content (the children given in the layout) and shows the state of loading it
 * over them: loading, empty, server error or network failure. Success shows the content. The
 * error states offer a reload, reported with the state it was tapped in; the network failure also
 * offers to open the network settings.
 */
public class SimpleLoadLayout extends FrameLayout {
    /**
     * Values passed to onReLoadClick; 0 is used for loading and success, neither of which shows
     * the reload link.
     */
    public static final int STATE_EMPTY = 1;
    public static final int STATE_SERVER_ERROR = 2;
    public static final int STATE_LOAD_FAIL = 3;

    private LinearLayout stateLayout;
    private ProgressBar progressBar;
    private TextView messageView;
    private TextView checkNetView;
    private TextView reloadView;
    /**
     * Last state shown, read when reload is tapped.
     */
    private int state;
    private LoadActionListener listener;

    public SimpleLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStateViews(context);
    }

    public interface LoadActionListener {
        void onCheckNet();

        void onReLoadClick(int type);
    }

    public void setOnLoadActionListener(LoadActionListener listener) {
        this.listener = listener;
    }

    private void initStateViews(Context context) {
        stateLayout = new LinearLayout(context);
        stateLayout.setOrientation(LinearLayout.VERTICAL);
        stateLayout.setGravity(Gravity.CENTER);
        stateLayout.setBackgroundColor(0xFFFFFFFF);
        // Clickable so taps on the overlay are consumed and do not reach the content beneath it.
        stateLayout.setClickable(true);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFF666666);
        // Padding values are raw pixels, not dp.
        messageView.setPadding(0, 16, 0, 16);
        checkNetView = new TextView(context);
        checkNetView.setText(R.string.coreb_check_net);
        checkNetView.setTextColor(0xFF2C80FF);
        checkNetView.setPadding(24, 16, 24, 16);
        reloadView = new TextView(context);
        reloadView.setText(R.string.coreb_reload);
        reloadView.setTextColor(0xFF2C80FF);
        reloadView.setPadding(24, 16, 24, 16);
        stateLayout.addView(progressBar);
        stateLayout.addView(messageView);
        stateLayout.addView(checkNetView);
        stateLayout.addView(reloadView);
        checkNetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckNet();
                }
            }
        });
        reloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the state shown at the time, e.g. 3 after onLoadFail, so the host can
                    // tell what it is retrying from.
                    listener.onReLoadClick(state);
                }
            }
        });
        // Hidden until a state is shown, so the content is visible at first.
        stateLayout.setVisibility(GONE);
    }

    /**
     * The state views go on top of the children inflated from the layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Guarded so the overlay is added only once, whichever of this and ensureAdded runs first.
        if (stateLayout.getParent() == null) {
            addView(stateLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * onFinishInflate is not called for a layout built in code, so the overlay is added here on
     * first show; bringToFront keeps it above children added later.
     */
    private void ensureAdded() {
        if (stateLayout.getParent() == null) {
            addView(stateLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        stateLayout.bringToFront();
    }

    /**
     * Every state shows the overlay and picks its parts: loading shows spinner and message, empty
     * and server error show message and reload, load fail adds the check-network link.
     */
    private void showState(int state, boolean loading, int messageRes, boolean checkNet, boolean reload) {
        this.state = state;
        ensureAdded();
        stateLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // A messageRes of 0 hides the message; no caller here passes 0.
        if (messageRes != 0) {
            messageView.setText(messageRes);
            messageView.setVisibility(VISIBLE);
        } else {
            messageView.setVisibility(GONE);
        }
        checkNetView.setVisibility(checkNet ? VISIBLE : GONE);
        reloadView.setVisibility(reload ? VISIBLE : GONE);
    }

    public void onLoading() {
        showState(0, true, R.string.coreb_loading, false, false);
    }

    public void onLoadSuccess() {
        // Only hides the overlay; its views keep their last settings until the next showState sets
        // them again.
        state = 0;
        stateLayout.setVisibility(GONE);
    }

    public void onLoadEmpty() {
        showState(STATE_EMPTY, false, R.string.coreb_load_empty, false, true);
    }

    public void onServerError() {
        showState(STATE_SERVER_ERROR, false, R.string.coreb_server_error, false, true);
    }

    public void onLoadFail() {
        showState(STATE_LOAD_FAIL, false, R.string.coreb_load_fail, true, true);
    }
}
