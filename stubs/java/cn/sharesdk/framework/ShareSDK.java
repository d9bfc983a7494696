// Stand-in for ShareSDK's entry class (not served): hands out plain platforms that report every share as not done.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
