// Stand-in for the native libraries libJNIHelper, libLANCommunication, libIPCSearch and libSoundConfig (not available): Robolectric shadows that skip the library loading; their natives keep Robolectric's defaults, so searches and sound configs start and find nothing.
package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class ShadowNorvivikLibraries {

    @Implements(className = "com.norvivik.base.JNIHelper", isInAndroidSdk = false)
    public static class ShadowJNIHelper {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(className = "com.norvivik.base.LANCommunication", isInAndroidSdk = false)
    public static class ShadowLANCommunication {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(className = "com.norvivik.base.IPCSearch", isInAndroidSdk = false)
    public static class ShadowIPCSearch {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(className = "com.norvivik.base.SoundConfig", isInAndroidSdk = false)
    public static class ShadowSoundConfig {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }
}
