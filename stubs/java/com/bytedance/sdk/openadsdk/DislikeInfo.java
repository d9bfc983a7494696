// Stand-in for the Pangle ad SDK's DislikeInfo (not served).
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {
    List<FilterWord> getFilterWords();
}
