// Stand-in for the native libVoiceControllerJni (two-way RTP audio, not available): a Robolectric shadow; a talk session "starts" when it is given a relay host and port, and no audio moves.
package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.norvivik.base.VoiceControllerJni", isInAndroidSdk = false)
public class ShadowVoiceControllerJni {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected boolean startVoiceTalkJniJNI(String ipID, int threadType, int renderBlockSize) {
        return ipID != null && ipID.length() > 0 && threadType > 0;
    }

    @Implementation
    protected boolean stopVoiceTalkJniJNI() {
        return true;
    }
}
