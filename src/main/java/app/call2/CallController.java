/*
 * Declares, with no implementation, the operations a call backend must provide. These cover
 * connecting with or without an Activity, preview, sending text to the other party, camera
 * switching, audio changes and disconnecting; subclasses decide threading and call order.
 */
package app.call2;

import android.app.Activity;

import app.call.WebSocketListener;

public abstract class CallController
{
    public abstract void setDelaultStateListener(WebSocketListener listener);

    public abstract void exeConnectOnly();

    public abstract void startPreviewOnly(Activity activity);

    public abstract void startConnect(Activity activity);

    public abstract void sendMessageToOther(String msg);

    public abstract void switchCamera();

    public abstract void disconnect();

    public abstract void raiseAudio();

    public abstract void lowAudio();

    public abstract void setAudioEnable(boolean enable);
}
