package org.zenrelix.mediaengine;

/**
 * 视频编码信息，由原生媒体引擎填写后通过 VideoDecodeEncodeObserver.incomingCodecChanged 传给 Java 层。
 */
public class VideoCodecInst {
}
