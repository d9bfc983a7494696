/*
 * Plays the open-door frame animation in a dialog and closes it four seconds after construction.
 * The constructor starts the AnimationDrawable and posts dismissTask on a main-looper Handler;
 * cancel and dismiss both drop pending callbacks and stop the animation if it is running.
 */
package com.torrovia.doorbellphone.diywidget.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import net.calvetra.smarthome.R;

public class OpenDoorDialog extends BaseDialog {

    private ImageView imageView;
    private AnimationDrawable animation;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Any exception thrown by dismiss is swallowed so the delayed task cannot crash the main
     * thread; isShowing skips the call once the dialog is closed.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            try {

                if (isShowing()) dismiss();
            } catch (Exception e) {
            }
        }
    };

    public OpenDoorDialog(Context context) {
        super(context);

        initView();
    }

    private void initView() {

        View view = View.inflate(getContext(), R.layout.dialog_opendooranimtion, null);
        imageView = view.findViewById(R.id.iv_opendooranimation_player);
        imageView.setImageResource(R.drawable.animlist_opendoor);
        animation = (AnimationDrawable) imageView.getDrawable();
        animation.start();
        // The countdown starts in the constructor, not at show(), so showing late shortens the
        // visible time.
        handler.postDelayed(dismissTask, 4 * 1000);
        setContentView(view);

    }


    @Override
    public void cancel() {
        super.cancel();
        Log.e("OpenDoorAnimationDialog", "cancel: ");
        // A null token removes every pending callback and message on this handler, including
        // dismissTask.
        handler.removeCallbacksAndMessages(null);
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss(); Log.e("OpenDoorAnimationDialog", "dismiss: ");
        handler.removeCallbacksAndMessages(null);
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
   }
}
