/*
 * Holds a fixed set of BLE startup options: the context, develop mode, and whether to set up
 * scanning and advertising. They are filled in through the nested Builder, whose setters return
 * the same builder so calls can be chained. build copies the builder's current values into a new
 * config whose fields are final. Flags that are never set stay false, and the context stays null.
 */
package com.garleno.blelib.model.core;

import android.content.Context;

public class BLEBuildConfig {
    /**
     * 上下文对象
     */
    final Context context;
    /**
     * 开发模式:
     * true :开启开发模式
     * false:关闭开发模式
     */
    final   boolean   developMode;
    /**
     * 初始化扫描
     */
    final   boolean   initScan;
    /**
     * 初始化广播
     */
    final   boolean   initAdvertise;

    /**
     * 构造函数---传入一个Builder对象
     * @param builder
     */
    private BLEBuildConfig(Builder builder) {
        // Each builder field is copied once, so changing the builder after build does not affect
        // this config.
        this.context = builder.context;
        this.developMode = builder.developMode;
        this.initScan = builder.initScan;
        this.initAdvertise = builder.initAdvertise;
    }

    /**
     * BLEBuildConfig的构建者模式类
     */
    public static class Builder {
        /**
         * 上下文对象
         */
        private Context context;
        /**
         * 开发模式
         */
        private boolean developMode = false;

        /**
         * 初始化扫描
         */
        private boolean initScan = false;
        /**
         * 初始化广播
         */
        private boolean initAdvertise = false;

        /**
         * 构造者模式------->设置默认值并创建配置
         */
        public BLEBuildConfig build() {
            // setDefaultValue has an empty body, so build copies exactly what the setters stored.
            setDefaultValue();
            return new BLEBuildConfig(this);
        }

        /**
         * 设置上下文对象
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }


        /**
         * 设置是否开启调试模式
         */
        public Builder setDevelopMode(boolean developMode) {
            this.developMode = developMode;
            return this;
        }

        /**
         * 设置是否初始化广播事件
         */
        public Builder setInitAdvertise(boolean initAdvertise) {
            this.initAdvertise = initAdvertise;
            return this;
        }

        /**
         * 设置是否初始化扫描事件
         */
        public Builder setInitScan(boolean initScan) {
            this.initScan = initScan;
            return this;
        }

        /**
         * 设置默认值
         */
        private void setDefaultValue() {

        }
    }

}
