// Stand-in for the Pangle ad SDK's TTImage (not served): an ad's image; none is ever filled.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
