/*
 * Single callback that delivers an untyped result Object and has no failure method.
 */
package com.garleno.zzwcamera.iface;

public interface VoiceResponse {

    void resultSuccess(Object data);
}
