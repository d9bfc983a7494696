/*
 * Switches the device into voice-communication audio for the length of a call and restores the
 * earlier settings afterwards. start saves the current mode, speakerphone and microphone-mute
 * states, takes transient audio focus and registers a headset-plug receiver. Both start and that
 * receiver call updateAudioDeviceState, which recomputes the device set and routes output. stop
 * puts back the saved values. The running flag makes a second start, or a stop with no start
 * before it, do nothing.
 */
package app.signaling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 通话音频管理：通话期间切换到通信模式、申请音频焦点，并在扬声器、听筒和有线耳机之间选择输出设备。
 */
public class AudioManager2 {
    private static final String TAG = "AudioManager2";

    /**
     * 可用的音频输出设备。
     */
    public enum AudioDevice {SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE}

    /**
     * 可用设备数量或所选设备变化时回调。
     */
    public interface AudioDeviceChangeListener {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Context context;
    private final AudioManager audioManager;
    private AudioDeviceChangeListener listener;
    private boolean running;
    /**
     * Holds the mode read in start, which stop writes back; its value only matters between a start
     * and the matching stop.
     */
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedIsSpeakerPhoneOn;
    private boolean savedIsMicrophoneMute;
    private boolean hasWiredHeadset;
    private AudioDevice selectedAudioDevice = AudioDevice.NONE;
    /**
     * Replaced on each update and never changed in place, so comparing the old set with the new
     * one detects a change.
     */
    private Set<AudioDevice> audioDevices = new HashSet<AudioDevice>();
    private BroadcastReceiver wiredHeadsetReceiver;
    /**
     * Only logs focus changes; the same instance goes to requestAudioFocus and abandonAudioFocus
     * so that stop releases the focus that start took.
     */
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Log.d(TAG, "onAudioFocusChange: " + focusChange);
                }
            };

    public static AudioManager2 create(Context context) {
        return new AudioManager2(context);
    }

    private AudioManager2(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public void start(AudioDeviceChangeListener audioDeviceChangeListener) {
        if (running) {
            Log.e(TAG, "AudioManager is already active");
            return;
        }
        running = true;
        listener = audioDeviceChangeListener;
        // Read before anything below changes them, so stop can return the device to exactly these
        // values.
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        savedIsMicrophoneMute = audioManager.isMicrophoneMute();
        hasWiredHeadset = audioManager.isWiredHeadsetOn();
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);
        wiredHeadsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The plug broadcast carries state 1 when plugged and 0 when unplugged; a missing
                // or other value counts as unplugged. Because ACTION_HEADSET_PLUG is a sticky
                // broadcast, registering may deliver the current state right away.
                hasWiredHeadset = intent.getIntExtra("state", 0) == 1;
                updateAudioDeviceState();
            }
        };
        context.registerReceiver(wiredHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        // Runs once directly so output is routed even if no broadcast arrives; since
        // selectedAudioDevice is NONE here, this first call always picks a device and notifies the
        // listener.
        updateAudioDeviceState();
    }

    @SuppressWarnings("deprecation")
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // The receiver is removed first so no broadcast can re-route output after the saved
        // settings are restored below.
        if (wiredHeadsetReceiver != null) {
            context.unregisterReceiver(wiredHeadsetReceiver);
            wiredHeadsetReceiver = null;
        }
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(focusChangeListener);
        listener = null;
        // Reset to NONE so the next start sees a change and writes the speakerphone setting again.
        selectedAudioDevice = AudioDevice.NONE;
    }

    /**
     * 调高通话音量。
     */
    public void adjustRaiseStreamVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 调低通话音量。
     */
    public void adjustLowerStreamVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
    }

    public Set<AudioDevice> getAudioDevices() {
        // Returns a copy, so updates that later replace audioDevices do not show through to the
        // caller.
        return Collections.unmodifiableSet(new HashSet<AudioDevice>(audioDevices));
    }

    /**
     * 有线耳机插入时用耳机，否则对讲默认用扬声器。
     */
    private void updateAudioDeviceState() {
        // With a headset the set is just {WIRED_HEADSET}; without one it is {SPEAKER_PHONE,
        // EARPIECE} and the speaker is chosen. BLUETOOTH is never added, and EARPIECE is listed
        // but never selected.
        Set<AudioDevice> newAudioDevices = new HashSet<AudioDevice>();
        if (hasWiredHeadset) {
            newAudioDevices.add(AudioDevice.WIRED_HEADSET);
        } else {
            newAudioDevices.add(AudioDevice.SPEAKER_PHONE);
            newAudioDevices.add(AudioDevice.EARPIECE);
        }
        AudioDevice newDevice = hasWiredHeadset ? AudioDevice.WIRED_HEADSET : AudioDevice.SPEAKER_PHONE;
        // Computed before audioDevices is replaced, so the old set is compared. Example: an unplug
        // turns {WIRED_HEADSET} into {SPEAKER_PHONE, EARPIECE} and WIRED_HEADSET into
        // SPEAKER_PHONE, so the speaker is switched on and the listener is told once.
        boolean changed = !audioDevices.equals(newAudioDevices) || newDevice != selectedAudioDevice;
        audioDevices = newAudioDevices;
        // The speakerphone flag is written only when the chosen device changes, so repeated
        // broadcasts with the same state leave audio settings alone.
        if (newDevice != selectedAudioDevice) {
            audioManager.setSpeakerphoneOn(newDevice == AudioDevice.SPEAKER_PHONE);
            selectedAudioDevice = newDevice;
        }
        if (changed && listener != null) {
            listener.onAudioDeviceChanged(selectedAudioDevice, getAudioDevices());
        }
    }
}
