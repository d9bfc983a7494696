/*
 * Hosts one of four security screens in a single container, chosen by the "fragmentName" string
 * extra of the launching intent. onCreate sets the layout and then loads the matching fragment. An
 * unknown or unreadable name leaves the container empty. Every fragment attached to the activity
 * is handed to bindFragment.
 */
package com.torrovia.doorbellphone;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torrovia.doorbellphone.fragment.BaseFragment;
import com.torrovia.doorbellphone.fragment.MainboxInfoFragment;
import com.torrovia.doorbellphone.fragment.OutputSecurityFragment;
import com.torrovia.doorbellphone.fragment.SecurityOpFragment;
import com.torrovia.doorbellphone.fragment.SecurityRecordFragment;

import net.calvetra.smarthome.R;

public class ActivitySecurityManager extends BaseActivity {

    /**
     * 显示fragment
     */
    private void showFragment(BaseFragment fragment, String tag) {
        // replace drops whatever fragment the container already holds, so a second call swaps
        // pages rather than stacking them.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment, tag).commit();
    }

    /**
     * 获取传送过来的fragment 名字
     */
    private String getFragmentName(){
        String  mFragmentName= "nothing";
        // If reading the extra throws, for example when the intent has no extras bundle, the
        // exception is swallowed and the value stays "nothing".
        try {
            mFragmentName = getIntent().getExtras().getString("fragmentName");
        }catch (Exception e){
        }
        return mFragmentName;
    }

    /**
     * 加载传递过来的fragment
     */
    private void showFragmentByName() {
        String fragmentName = getFragmentName();
        // "nothing" matches no branch, so no fragment is shown. Tags "0" to "3" identify the four
        // pages.
        if(fragmentName.equals("SecurityOp")){
            showFragment(new SecurityOpFragment(),"0");
        }else if(fragmentName.equals("MainboxInfo")){
            showFragment(new MainboxInfoFragment(),"1");
        }else if(fragmentName.equals("SecurityOutput")){
            showFragment(new OutputSecurityFragment(),"2");
        }else if(fragmentName.equals("SecurityRecord")){
            showFragment(new SecurityRecordFragment(),"3");
        }

    }


    @Override
    public void listener(Object msg, int type) {
        super.listener(msg, type);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Precondition: every fragment attached to this activity must extend BaseFragment, or this
        // cast throws ClassCastException.
        BaseFragment baseFragment= (BaseFragment) fragment;
        bindFragment(baseFragment);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securitymanager);
        // Must follow setContentView, because the transaction targets R.id.fl_fragment in that
        // layout.
        showFragmentByName();
    }
}
