/*
 * Picks the fragment class for an appliance type code and returns a new instance of it.
 */
package com.garleno.zzwteccamera.model;

import com.garleno.zzwcamera.fragment.appliance_fragment.AbsHomeApplicanceFragment;
import com.garleno.zzwcamera.fragment.appliance_fragment.AirConditioningFragment;
import com.garleno.zzwcamera.fragment.appliance_fragment.AmplifierFragment;
import com.garleno.zzwcamera.fragment.appliance_fragment.ProjectorFragment;
import com.garleno.zzwcamera.fragment.appliance_fragment.TV_STB_DVD_NetBoxFragment;

public class ApplianceFragmentFactory {


    /**
     * No instances; creatFragment is static.
     */
    private ApplianceFragmentFactory() {

    }
    /**
     * Codes 0, 1, 2 and 6 all give TV_STB_DVD_NetBoxFragment, 3 gives AirConditioningFragment, 4
     * ProjectorFragment and 5 AmplifierFragment. Any other code, such as 7 or -1, matches no case
     * and returns null. Each call builds a fresh fragment.
     */
    public static AbsHomeApplicanceFragment creatFragment(int type){
        AbsHomeApplicanceFragment mAbsHomeApplicanceFragment = null;
        switch (type){
            case 0:
                mAbsHomeApplicanceFragment = new TV_STB_DVD_NetBoxFragment();
                break;
            case 1:
                mAbsHomeApplicanceFragment = new TV_STB_DVD_NetBoxFragment();
                break;
            case 2:
                mAbsHomeApplicanceFragment = new TV_STB_DVD_NetBoxFragment();
                break;
            case 3:
                mAbsHomeApplicanceFragment = new AirConditioningFragment();
                break;
            case 4:
                mAbsHomeApplicanceFragment = new ProjectorFragment();
                break;
            case 5:
                mAbsHomeApplicanceFragment = new AmplifierFragment();
                break;
            case 6:
                mAbsHomeApplicanceFragment = new TV_STB_DVD_NetBoxFragment();
                break;
        }
        return mAbsHomeApplicanceFragment;
    }
}
