/*
 * Gates the fragment's microphone use behind the RECORD_AUDIO runtime permission.
 * requestAudioPermission does one of three things: it goes straight to getAudioPer, shows the
 * fragment's rationale dialog with an AudioPermissionRequest, or asks the system with request code
 * 5. handleAudioPermissionResult later maps the system's answer for that same code to the
 * fragment's grant, never-ask-again or denial callback.
 */
package com.torrovia.doorbellphone.apprtc;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AudioPermissionHelper {
    private static final String[] audioPermissions = {
            "android.permission.RECORD_AUDIO"};

    static void requestAudioPermission(CallControlFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), audioPermissions)) {
            target.getAudioPer();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, audioPermissions)) {
                target.onShowRationaleAudio(new AudioPermissionRequest(target));
            } else {
                target.requestPermissions(audioPermissions, 5);
            }
        }
    }

    static void handleAudioPermissionResult(CallControlFragment target, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored, so 5 has to match the code passed to
        // both requestPermissions calls.
        if (requestCode == 5) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.getAudioPer();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, audioPermissions)) {
                target.onNeverAskAgainAudio();
            } else {
                target.onPermissionDeniedAudio();
            }
        }

    }

    private static final class AudioPermissionRequest implements PermissionRequest {
        /**
         * If the fragment has been collected, proceed and cancel simply do nothing.
         */
        private final WeakReference<CallControlFragment> fragmentRef;

        private AudioPermissionRequest(CallControlFragment target) {
            this.fragmentRef = new WeakReference(target);
        }

        @Override
        public void proceed() {
            CallControlFragment fragment =  fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(audioPermissions, 5);
            } else {
                return;
            }
        }

        @Override
        public void cancel() {
            CallControlFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onPermissionDeniedAudio();
            } else {
                return;
            }
        }
    }
}
