package org.zenrelix.mediaengine;

/**
 * 
 * 视频发送模块的监视器<br>
 * 用于通知当前程序发送视频编码信息，视频发送码率和视频发送帧率等信息。
 * 
 *
 */
public interface VideoDecodeEncodeObserver {

	/**
	 * Incoming rate
	 * 
	 * @param channel
	 *            The channel receiving the video.
	 * @param framerate
	 *            The framerate of the incoming video stream.
	 * @param bitrate
	 *            The bitrate of the incoming video stream
	 */
	void incomingRate(int channel, int framerate, int bitrate);

	/**
	 * Outgoing rate
	 * 
	 * @param channel
	 *            The channel.
	 * @param framerate
	 *            The framerate of the outgoing video stream
	 * @param bitrate
	 *            The bitrate of the outgoing video stream.
	 */
	void outgoingRate(int channel, int framerate, int bitrate);

	/**
	 * New Key frame
	 * 
	 * @param channel
	 *            The channel.
	 */
	void requestNewKeyFrame(int channel);

	/**
	 * Incoming codec
	 * 
	 * @param channel
	 *            The channel.
	 * @param info
	 *            Codec info.
	 */
	void incomingCodecChanged(int channel, VideoCodecInst info);
}
