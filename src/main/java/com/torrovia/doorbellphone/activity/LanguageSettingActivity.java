/*
 * Lets the user choose Chinese or English and applies the choice by restarting the app. The two
 * options behave as a radio pair through their selected state. The save control is enabled only
 * while LocaleUtils reports that the picked locale differs from the one in use. Saving updates the
 * locale and shows a loading dialog; three seconds later it closes the dialog, exits the app,
 * starts MainActivity and kills the process.
 */
package com.torrovia.doorbellphone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.BaseActivity;
import com.torrovia.doorbellphone.MainActivity;
import com.torrovia.doorbellphone.util.LocaleUtils;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.calvetra.smarthome.R;

public class LanguageSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView chineseText;
    private TextView englishText;

    private TextView saveText;


    /**
     * Starts as Chinese but is used only after an option is tapped, since save stays disabled
     * until then.
     */
    private Locale selectedLocale = LocaleUtils.chineseLocale;

    private void applyLocale() {
        LocaleUtils.updateLocale(this, selectedLocale);
        loadingDialog = LoadingDialog.with(this).loadingDescText(getString(R.string.dealing)).show();
        // A TimerTask runs on the Timer's own background thread, not on the main thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mDismiss();
                APP.exit();
                // The MainActivity start is requested before killProcess ends this process.
                Intent i = new Intent(LanguageSettingActivity.this, MainActivity.class);
                startActivity(i);
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        };
        Timer timer = new Timer();
        // The task runs once, 3000 ms after this call.
        timer.schedule(task, 3000);
    }

    private LoadingDialog loadingDialog;
    private void initView() {
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.language);

        // The title bar's btn_add_member view serves as the save control; it starts disabled and
        // in the pale color.
        saveText = (TextView) findViewById(R.id.btn_add_member);
        saveText.setText(com.garleno.zzwcamear.R.string.save);
        saveText.setOnClickListener(this);
        saveText.setVisibility(View.VISIBLE);
        saveText.setTextColor(Color.parseColor("#FF9DCAF4"));
        saveText.setEnabled(false);

        Button backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        chineseText = (TextView) findViewById(R.id.tv_activitylanguage_cn);
        englishText = (TextView) findViewById(R.id.tv_activitylanguage_en);

        chineseText.setOnClickListener(this);
        englishText.setOnClickListener(this);

        // A locale whose toString is "none" means no language was set and is shown as Chinese; any
        // other locale that is not Chinese selects English.
        Locale language = LocaleUtils.getCurrentLocale(this);
        if("none".equals(language.toString()) || LocaleUtils.chineseLocale.equals(language)) {//没有设置语言或设置是中文
            chineseText.setSelected(true);
        }else{//英文
            englishText.setSelected(true);
        }
    }

    /**
     * Reads the field into a local Dialog and clears the field after dismissing, so a second call
     * does nothing.
     */
    private void mDismiss() {
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_back) {
            finish();
        }else if( id == R.id.btn_add_member ) {
            // Reachable only while saveText is enabled, which requires that a picked locale differ
            // from the current one.
            applyLocale();
        }else if(id == R.id.tv_activitylanguage_cn) {
            chineseText.setSelected(true);
            englishText.setSelected(false);

            selectedLocale = LocaleUtils.chineseLocale;
            // needUpdateLocale returning false means the current locale already matches, so the
            // button goes back to disabled and pale.
            if(!LocaleUtils.needUpdateLocale(this, selectedLocale)) {
                saveText.setEnabled(false);
                saveText.setTextColor(Color.parseColor("#FF9DCAF4"));
            } else {
                saveText.setEnabled(true);
                saveText.setTextColor(Color.parseColor("#2c80ff"));
            }
        }else if(id == R.id.tv_activitylanguage_en) {
            englishText.setSelected(true);
            chineseText.setSelected(false);

            selectedLocale = LocaleUtils.englishLocale;
            // Same check for English: the save control is enabled only if switching would change
            // the locale.
            if(!LocaleUtils.needUpdateLocale(this, selectedLocale)) {
                saveText.setEnabled(false);
                saveText.setTextColor(Color.parseColor("#FF9DCAF4"));
            } else {
                saveText.setEnabled(true);
                saveText.setTextColor(Color.parseColor("#2c99ff"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        initView();
    }
}
