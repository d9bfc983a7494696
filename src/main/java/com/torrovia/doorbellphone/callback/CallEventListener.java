package com.torrovia.doorbellphone.callback;

/**
 * What the call control panel reports to its host activity.
 */
public interface CallEventListener {
    /**
     * @param isVideoCall video or audio only
     * @param isCalling   the call was answered from the incoming screen
     */
    void inCallStar(boolean isVideoCall, boolean isCalling);

    void fullBusyToClose();
}
