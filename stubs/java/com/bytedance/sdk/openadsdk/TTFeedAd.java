// Stand-in for the Pangle ad SDK's TTFeedAd (not served); none is ever filled.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
