// Stand-in for the Pangle ad SDK's AdSlot (not served): what an ad request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private boolean supportDeepLink;
    private int adCount;
    private float expressViewWidth;
    private float expressViewHeight;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
