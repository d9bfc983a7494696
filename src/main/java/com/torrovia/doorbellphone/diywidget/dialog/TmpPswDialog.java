/*
 * Shows a temporary door-opening password that is computed off the main thread. The constructor
 * inflates the view, stores the Doors record and schedules updatePsw on a shared scheduler.
 * updatePsw chooses how to build the password from the record and stored app preferences, then
 * posts the result to pswView through a main-looper Handler. Back and outside taps cannot cancel
 * the dialog; only the close icon, wired to onClick, dismisses it.
 */
package com.torrovia.doorbellphone.diywidget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.KeyGenerator;
import com.torrovia.smarthouse.zzw.commonlib.thread.ThreadPools;
import com.torrovia.smarthouse.zzw.commonlib.util.Log2;

import net.calvetra.smarthome.R;

public class TmpPswDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Bound to the main looper, so the computed text is set on the UI thread whichever thread
     * updatePsw runs on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView titleView;
    private TextView hintView;
    private TextView pswView;
    private ImageView closeView;

    private Runnable pswUpdater = new Runnable() {
        @Override
        public void run() {
            updatePsw();
        }
    };
    private Doors doors;

    public TmpPswDialog(Context context, Doors doors) {
        super(context);
        initView();
        // Assigned before the task is scheduled on the next line, so updatePsw sees the record.
        this.doors = doors;
        ThreadPools.getScheduler().scheduleDirect(pswUpdater);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    private void updatePsw() {
        try {
            String pswFinal;
            if (doors != null) {
                if (AppUtils.communityIsOpenTempPsw(doors.communityId)) {
                    String community_id = doors.communityId;
                    String build_num = doors.getNum();
                    Log2.i("TmpPswDialog", "community_id : " + community_id);
                    Log2.i("TmpPswDialog", "build_num : " + build_num);
                    // When AppUtils.isNullString reports the building number as missing, the
                    // literal text "null" is passed in its place; the community key on the next
                    // line uses an empty building instead.
                    String buildPsw = KeyGenerator.getNowKey(community_id, !AppUtils.isNullString(build_num) ? build_num : "null", "", 3);
                    String communityPsw = KeyGenerator.getNowKey(community_id, "", "", 3);
                    // The two keys are combined by mergePsw into the final password.
                    pswFinal = AppUtils.mergePsw(communityPsw, buildPsw);
                } else {
                    String tmpCellNum = doors.cellNum;
                    // A cell number that is empty or the literal string "null" is replaced by the
                    // database value for the community, and if that is empty too, by the stored
                    // shortcut preference.
                    if (TextUtils.isEmpty(tmpCellNum) || "null".equals(tmpCellNum)) {
                        tmpCellNum = DBManager.getIntance().findCellNum(doors.communityId);
                        if (TextUtils.isEmpty(tmpCellNum)) {
                            tmpCellNum = AppUtils.ReadSharedPerference("app", "shortcut_cellnum");
                        }
                    }


                    String psw = AppUtils.ReadSharedPerference("app", "openpsw");
                    // A stored value of exactly six characters is used as is; any other length is
                    // passed through xteaDecrypt first.
                    if (psw.length() != 6)
                        psw = AppUtils.xteaDecrypt(psw);

                    pswFinal = tmpCellNum + psw;
                }
            } else {
                // Without a Doors record, the cell number comes only from the stored preference,
                // with no database lookup.
                String tmpCellNum = AppUtils.ReadSharedPerference("app", "cell_num");

                String psw = AppUtils.ReadSharedPerference("app", "openpsw");
                if (psw.length() != 6)
                    psw = AppUtils.xteaDecrypt(psw);

                // The password is the cell number followed by the open password, joined as plain
                // text.
                pswFinal = tmpCellNum + psw;
                Log2.i("TmpPswDialog", "临时密码 cellNum: " + tmpCellNum);
            }
            String pswText = pswFinal;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pswView.setText(pswText);
                }
            });
        } catch (Exception e) {
            // On any exception the trace is printed and nothing is posted, so pswView keeps the
            // text from the layout.
            e.printStackTrace();
        }
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tmppsw, null);
        titleView = (TextView) view.findViewById(R.id.tv_dialogtmppsw_title);
        hintView = (TextView) view.findViewById(R.id.tv_dialogtmppsw_hint);
        pswView = (TextView) view.findViewById(R.id.tv_dialogtmppsw_psw);
        closeView = (ImageView) view.findViewById(R.id.iv_dialogtmppsw_close);
        setContentView(view);
        closeView.setOnClickListener(this);
        // Disables cancelling by the back key and by outside taps, leaving the close icon as the
        // way to dismiss.
        setCancelable(false);
    }
}
