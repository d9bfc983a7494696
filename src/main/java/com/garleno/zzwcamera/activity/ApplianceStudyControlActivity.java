/*
 * Hosts the control fragment for one appliance type, chosen by ApplianceFragmentFactory from the
 * appliancetype extra. It passes the fragment the identifiers it received as intent extras.
 */
package com.garleno.zzwcamera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.garleno.zzwcamear.R;
import com.garleno.zzwteccamera.model.ApplianceFragmentFactory;

/**
 *家电控制界面
 */

public class ApplianceStudyControlActivity extends BaseActivity {
    private void initView() {
        int  applianceType = getIntent().getIntExtra("appliancetype", -1);
        String applianceId = getIntent().getStringExtra("applianceId");
        String ipcId = getIntent().getStringExtra("ipcId");
        String sensorSerialNumber = getIntent().getStringExtra("sensorSerialNumber");
        String sensorId = getIntent().getStringExtra("sensorId");
        String control_home_appliace = getIntent().getStringExtra("control_home_appliace");

        // The factory picks the fragment from the integer type, which is -1 when the extra is
        // missing.
        Fragment fragment = ApplianceFragmentFactory.creatFragment(applianceType);
        // Extras are re-keyed for the fragment, for example applianceId becomes appliance_id and
        // ipcId becomes ipc_id. The fragment must therefore read the snake_case names.
        Bundle b = new Bundle();
        b.putString("appliance_id",applianceId);
        b.putString("ipc_id",ipcId);
        b.putString("sensor_serial_number",sensorSerialNumber);
        b.putString("sensor_id",sensorId);
        b.putString("control_home_appliace",control_home_appliace);
        b.putInt("appliancetype",applianceType);
        fragment.setArguments(b);

        if (fragment != null) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            // replace swaps whatever the container holds for the new fragment, and the change is
            // scheduled by commit.
            ft.replace(R.id.fl_appliancestudycontryactivity, fragment);

            ft.commit();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appliance_study_control);
        initView();
    }

}
