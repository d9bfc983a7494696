// Stand-in for the Pangle ad SDK's FilterWord (not served): a "not interested" reason of an ad; none is ever filled.
package com.bytedance.sdk.openadsdk;

public interface FilterWord {
    String getName();
}
