/*
 * Holds the push start-up settings as an immutable snapshot built through the nested Builder:
 * callers chain the setters, then build() fills in a blank DeviceInfo when none was given and
 * copies the builder's flags into the final fields. By default debug is off and every init flag is
 * on.
 */
package com.torrovia.smarthouse.zzw.commonlib.push;

/**
 * PUSH BUILD CONFIG
 *
 */
public class PushConfig {

    public final boolean debugModel;
    public final boolean initZZWPush;
    public final boolean initJPush;
    /**
     * Never null after build(). It is the same DeviceInfo object the builder held, so later setter
     * calls on that object stay visible through this config.
     */
    public final PushConfig.Builder.DeviceInfo deviceInfo;

    public static class Builder {
        //是否调试状态
        private boolean debugModel = false;
        //初始化ZZW自己的PUSH
        private boolean initZZWPush = true;
        private boolean initPresence = true;
        private boolean initJPush = true;
        //设备信息
        private DeviceInfo deviceInfo;

        public Builder setDebugModle(boolean debugModel) {
            this.debugModel = debugModel;
            return this;
        }

        public Builder setInitZZWPush(boolean init) {
            this.initZZWPush = init;
            return this;
        }

        public Builder setInitPresence(boolean initPresence) {
            this.initPresence = initPresence;
            return this;
        }

        public Builder setInitJPush(boolean initJPush) {
            this.initJPush = initJPush;
            return this;
        }

        public Builder setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        /**
         * A mutable pair of community id and device name. Either may be null if passed so; only
         * the builder default uses empty strings.
         */
        public static class DeviceInfo {
            private String communityId;
            private String deviceName;

            public DeviceInfo(String communityId, String deviceName) {
                this.communityId = communityId;
                this.deviceName = deviceName;
            }

            public String getCommunityId() {
                return communityId;
            }

            public String getDevice_name() {
                return deviceName;
            }

            public void setCommunityId(String communityId) {
                this.communityId = communityId;
            }

            public void setDevice_name(String device_name) {
                this.deviceName = device_name;
            }
        }

        /**
         * Runs only from build(). Without it, a config built without setDeviceInfo would carry a
         * null deviceInfo.
         */
        private void ensureDeviceInfo() {
            if (deviceInfo == null) {
                deviceInfo = new DeviceInfo("", "");
            }
        }

        public PushConfig build() {
            ensureDeviceInfo();
            return new PushConfig(this);
        }

    }

    /**
     * Private, so instances come only from Builder.build(), which ensures deviceInfo is set before
     * the copy.
     */
    private PushConfig(Builder builder) {
        this.debugModel = builder.debugModel;
        this.initJPush = builder.initJPush;
        this.initZZWPush = builder.initZZWPush;
        this.deviceInfo = builder.deviceInfo;
    }
}
