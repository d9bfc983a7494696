// Stand-in for the game SDK's MembershipCallbacks (the SDK is not served): who hears the membership state.
package com.cmcm.cmgame.membership;

import java.util.ArrayList;
import java.util.List;

public class MembershipCallbacks {
    private static final List<MembershipListener> LISTENERS = new ArrayList<>();

    public static class MembershipListener {
        public void onVipState(boolean isVip) {
        }
    }

    public static synchronized void register(MembershipListener listener) {
        LISTENERS.add(listener);
    }

    static synchronized void notifyVipState(boolean isVip) {
        for (MembershipListener listener : new ArrayList<>(LISTENERS)) {
            listener.onVipState(isVip);
        }
        LISTENERS.clear();
    }
}
