/*
 * Shows FragmentSceneEdit in fl_scene_edit and passes on the intent's "scenceEntity" under the
 * same key when it is present.
 */
package com.garleno.zzwcamera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norvivik.SDKCommonDef.ScenceEntity;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.fragment.FragmentSceneEdit;

public class ActivitySceneEdit extends BaseActivity {


    private FragmentSceneEdit fragmentSceneEdit;
    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_edit);

        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras, since bundle is dereferenced without a null check.
        ScenceEntity scenceEntity = (ScenceEntity) bundle.getSerializable("scenceEntity");

        fragmentSceneEdit = new FragmentSceneEdit();
        Bundle argument = new Bundle();
        if(scenceEntity!=null){
            argument.putSerializable("scenceEntity", scenceEntity);
        }

        fragmentSceneEdit.setArguments(argument);
        fm = getSupportFragmentManager();
        // The fragment is added only on first creation. On recreation the manager already holds
        // one, and the lookup replaces the reference to the fresh, never-added instance.
        if (savedInstanceState == null) {
            FragmentTransaction mFragmentTransaction = fm.beginTransaction();
            mFragmentTransaction.add(R.id.fl_scene_edit, fragmentSceneEdit);
            mFragmentTransaction.commit();
        } else {
            fragmentSceneEdit = (FragmentSceneEdit) fm.findFragmentById(R.id.fl_scene_edit);
        }
    }

}
