/*
 * Turns alarm and event codes into display text from the app's string resources. One overload
 * switches on the SDK's EAlarmType and the other on a plain int code. Each matching case loads one
 * resource through the passed context, and any code without a case takes the default, the
 * unkown_alarm string. Nothing is cached, so each call does a fresh lookup in the context's
 * current resources.
 */
package com.garleno.zzwteccamera.model;

import android.content.Context;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;

public class alarmTypeStr {

    /**
     * Every constant listed below maps to exactly one resource; a constant with no case label
     * yields unkown_alarm rather than an empty string.
     */
    public static String getTypeStr(Context context, SDKCommonDef.EAlarmType type) {
        // The empty initial value never survives, because every path through the switch assigns
        // str, including the default.
        String str = "";
        // Switching on a null type throws NullPointerException before any case is tried, so
        // callers must pass a value.
        switch (type) {
            case E_ALARM_CONTROLLER:
                str = context.getString(R.string.alarm_controller);
                break;
            case E_ALARM_NORMAL:
                str = context.getString(R.string.normal_alarm);
                break;
            // The default sits in the middle of the list, which Java allows. It still runs only
            // when no label matches, and its break stops it from falling into the
            // E_ALARM_IPC_OUTLINE case.
            default:
                str = context.getString(R.string.unkown_alarm);
                break;
            // Each case ends in break; dropping one would let the next case overwrite str and
            // return the following label's text instead.
            case E_ALARM_IPC_OUTLINE:
                str = context.getString(R.string.ipc_outline);
                break;
            case E_ALARM_IPC_ONLINE:
                str = context.getString(R.string.ipc_online);
                break;
            case E_ALARM_IPC_UPDATE_FAIL:
                str = context.getString(R.string.ipc_upgrade_fail);
                break;
            case E_ALARM_IPC_UPDATE_SUCCEED:
                str = context.getString(R.string.ipc_update_succeed);
                break;
            case E_ALARM_SENSOR_REMIND:
                str = context.getString(R.string.alarm_sensor_remind);
                break;
            case E_ALARM_REPEATER:
                str = context.getString(R.string.repeater);
                break;
            case E_ALARM_EMERGENCY_BUTTON:
                str = context.getString(R.string.emerfency_alarm);
                break;
            case E_ALARM_CURTAIN:
                str = context.getString(R.string.curtain_alarm);
                break;
            case E_ALARM_INFRARED_DETECTOR:
                str = context.getString(R.string.infrared_detector);
                break;
            case E_ALARM_MAGNETIC_DOOR:
                str = context.getString(R.string.magnetic_alarm);
                break;
            case E_ALARM_SMOKE_DETECTOR:
                str = context.getString(R.string.smoke_alarm);
                break;
            case E_ALARM_GAS_DETECTOR:
                str = context.getString(R.string.gas_alarm);
                break;
            case E_ALARM_HELP_BUTTON:
                str = context.getString(R.string.help_alarm);
                break;
            case E_ALARM_DURESS_BUTTON:
                str = context.getString(R.string.duress_alarm);
                break;
            case E_ALARM_CONTROLPANEL:
                str = context.getString(R.string.control_panel_alarm);
                break;
            case E_ALARM_SERSOR_HARDWARE_EXCEPTION:
                str = context.getString(R.string.hardware_exception);
                break;
            case E_ALARM_ALARM_RECORDER:
                str = context.getString(R.string.recordder_alarm);
                break;
            // E_ALARM_ALL is a case like any other here; it gives all_alarm, not a combination of
            // the other strings.
            case E_ALARM_ALL:
                str = context.getString(R.string.all_alarm);
                break;
            case E_ALARM_WARNING:
                str = context.getString(R.string.warning_alarm);
                break;
            case E_ALARM_MOTION_DECTCH:
                str = context.getString(R.string.motion_alarm);
                break;
            case E_ALARM_SHELTER:
                str = context.getString(R.string.shelter_alarm);
                break;
            case E_ALARM_VIDEO_LOST:
                str = context.getString(R.string.video_lost_alarm);
                break;
            case E_ALARM_GLASS_BREAK_DETECTOR:
                str = context.getString(R.string.glass_alarm);
                break;
            case E_ALARM_PREVENT_DEMOLITION:
                str = context.getString(R.string.alarm_prevent_demolition);
                break;
            case E_ALARM_LOW_VOLTAGE:
                str = context.getString(R.string.low_voltage_alarm);
                break;
            case E_ALARM_LOST:
                str = context.getString(R.string.alarm_lost);
                break;
            case E_ALARM_LEAKING:
                str = context.getString(R.string.alarm_leaking);
                break;
            // The door and lock events from here through E_ALARM_DURESS_OPENLOCK each map to a
            // resource of their own.
            case E_ALARM_DOOR_STATUS:
                str = context.getString(R.string.alarm_door_status);
                break;
            case E_ALARM_LATCHBOLT_ABNORMAL:
                str = context.getString(R.string.alarm_latchbolt_abnormal);
                break;
            case E_ALARM_HANDLEBAR_OPEN_DOOR:
                str = context.getString(R.string.alarm_handlebar_open_door);
                break;
            case E_ALARM_REMOTE_OPEN_DOOR:
                str = context.getString(R.string.alarm_remote_open_door);
                break;

            case E_ALARM_DOOR_PICKED:
                str = context.getString(R.string.alarm_door_picked);
                break;

            case E_ALARM_DOOR_LOCKED:
                str = context.getString(R.string.alarm_door_locked);
                break;

            case E_ALARM_FINGERPRINT_OPEN:
                str = context.getString(R.string.fingerprint_open);
                break;

            case E_ALARM_PASS_OPEN:
                str = context.getString(R.string.pass_open);
                break;

            case E_ALARM_RF_OPEN:
                str = context.getString(R.string.alarm_rf_open);
                break;

            case E_ALARM_CONOPENLOCK_FAILED:
                str = context.getString(R.string.alarm_conopenlock_failed);
                break;

            case E_ALARM_MACHINE_OPEN:
                str = context.getString(R.string.alarm_machine_open);
                break;

            case E_ALARM_DURESS_OPENLOCK:
                str = context.getString(R.string.alarm_duress_openlock);
                break;
            case E_ALARM_SENSOR_ONLINE:
                str = context.getString(R.string.sensor_online);
                break;
            case E_ALARM_SENSOR_OUTLINE:
                str = context.getString(R.string.sensor_outline);
                break;
            // The E_PLUG_ constants share this switch, so plug load and voltage events are
            // labelled by the same method as alarms.
            case E_PLUG_PAYLOAD_HIGH:
                str = context.getString(R.string.plug_payload_high);
                break;
            case E_PLUG_VOLTAGE_HIGH:
                str = context.getString(R.string.plug_voltage_high);
                break;

            case E_PLUG_PAYLOAD_GROW:
                str = context.getString(R.string.plug_payload_grow);
                break;

            case E_PLUG_PAYLOAD_DECREASE:
                str = context.getString(R.string.plug_payload_decrease);
                break;

            // The four gateway cases are split by audio or no-audio gateway and by online or
            // offline, one resource each.
            case E_ALARM_CONTROLLER_AUDIO_GATEWAY_ONLINE:
                str = context.getString(R.string.alarm_controller_audio_gateway_online);
                break;

            case E_ALARM_CONTROLLER_AUDIO_GATEWAY_OFFLINE:
                str = context.getString(R.string.alarm_controller_audio_gateway_offline);
                break;

            case E_ALARM_CONTROLLER_NOAUDIO_GATEWAY_ONLINE:
                str = context.getString(R.string.alarm_controller_noaudio_gateway_online);
                break;

            case E_ALARM_CONTROLLER_NOAUDIO_GATEWAY_OFFLINE:
                str = context.getString(R.string.alarm_controller_noaudio_gateway_offline);
                break;
        }
        // The text is in the language set by the context's resources configuration.
        return str;

    }

    /**
     * Codes 10 to 13, 20, 21 and 30 to 34 each pick one string resource; any other value, such as
     * 14, 22 or -1, takes unkown_alarm.
     */
    public static String getTypeStr(Context context, int i) {
        // Starts null but is always assigned, because the default covers every value that no case
        // names.
        String str = null;
        // An int cannot be null, so unlike the enum overload this switch cannot throw on its
        // argument.
        switch (i) {
            case 10:
                str = context.getString(R.string.defend_success);
                break;

            case 11:
                str = context.getString(R.string.defend_fail);
                break;

            case 12:
                str = context.getString(R.string.undefend_success);
                break;

            case 13:
                str = context.getString(R.string.undefend_fail);
                break;

            case 30:
                str = context.getString(R.string.add_ipc);
                break;
            case 31:
                str = context.getString(R.string.del_ipc);
                break;
            case 32:
                str = context.getString(R.string.ipc_upgrade);
                break;
            // Placed between 32 and 33, the default still applies only to unmatched values; its
            // break keeps it out of case 33.
            default:
                str = context.getString(R.string.unkown_alarm);
                break;

            case 33:
                str = context.getString(R.string.cloud_no_store_space);
                break;
            case 34:
                str = context.getString(R.string.stroe_space80);
                break;
            // Cases 20 and 21 come after 30 to 34; label order has no effect on matching.
            case 20:
                str = context.getString(R.string.add_shop);
                break;
            case 21:
                str = context.getString(R.string.del_shop);
                break;
        }
        return str;
    }
}
