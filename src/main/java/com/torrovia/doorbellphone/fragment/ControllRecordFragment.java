/*
 * An AlarmRecordFragment created with empty arguments and setLogType(true) already applied.
 */
package com.torrovia.doorbellphone.fragment;

import android.os.Bundle;

public class ControllRecordFragment extends AlarmRecordFragment {
    public ControllRecordFragment() {
        Bundle args = new Bundle();
        setArguments(args);
        setLogType(true);
    }
}
