/*
 * Encodes raw frames to H.264 with Android's MediaCodec, one blocking call per frame. start
 * configures an encoder from the size, bit rate, frame rate and key-frame interval. Each
 * offerEncoder call feeds one frame, copies every output buffer ready at that moment into the
 * caller's array and returns the byte count. The first output buffer is kept as configuration data
 * and prepended to later key frames, which isKeyFrame then reports. dispose releases the codec and
 * drops the saved data.
 */
package org.zenrelix.mediaengine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

class MediaCodecVideoEncoder {

	private static String TAG = "SAPENGINE";
	
    public static final int ENCODE = 1;

	private Context context;

	MediaCodec codec = null;
	
	MediaFormat format;
	
	/**
	 * Configuration bytes saved from the first output buffer; null before that and after dispose.
	 */
	byte[] m_info = null;
	
	/**
	 * Describes the frame returned by the latest offerEncoder call; reset at the start of each
	 * call.
	 */
	boolean m_key_frame = false;

	private enum CodecName {
		ON2_VP8, GOOGLE_VPX, EXYNOX_VP8, H264
	}


	public MediaCodecVideoEncoder(Context context) {
		this.context = context;
	}

	private void check(boolean condition, String msg) {
		if (condition) {
			return;
		}

		Log.e("ENGINE-CHECK", msg);

		AlertDialog ad = new AlertDialog.Builder(context).create();
		ad.setTitle("ENGINE Error");
		ad.setMessage(msg);
		ad.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		ad.show();
	}

	private boolean setCodecState(int frameWidth, int frameHeight,
			CodecName codecName, int bitrate, int framerate, int keyframeinterval) {

		// The format is created as video/avc; only the ON2_VP8 case overrides its MIME type.
		format = MediaFormat.createVideoFormat("video/avc", frameWidth, frameHeight);
		format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
        // Input frames must use semi-planar YUV 4:2:0 layout to match this setting.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, keyframeinterval);
        
		try {
			switch (codecName) {
			case ON2_VP8:
				format.setString(MediaFormat.KEY_MIME, "video/x-vnd.on2.vp8");
				codec = MediaCodec.createEncoderByType("video/x-vnd.on2.vp8");
				break;
			case GOOGLE_VPX:
				codec = MediaCodec.createByCodecName("OMX.google.vpx.decoder");
				break;
			case EXYNOX_VP8:
				codec = MediaCodec.createByCodecName("OMX.Exynos.VP8.Decoder");
				break;
			case H264:
				codec = MediaCodec.createEncoderByType("video/avc");
				break;
			default:
				return false;
			}
		} catch (Exception e) {
			// An IOException during creation returns false and other exceptions are rethrown,
			// while configure failures below return false.
			if (e instanceof IOException) {
				Log.e(TAG, "Failed to create MediaCodec.", e);
				return false;
			} else {
				throw new RuntimeException(e);
			}
		}
		
		try {
			codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			codec.start();
		} catch (Exception e) {
			Log.e(TAG, "Failed to configure MediaCodec.", e);
			return false;
		}
		return true;
	}

	private boolean start(int width, int height, int bitrate, int framerate, int keyframeinterval) {
		Log.d(TAG, "enter codec start");
		// Only the H264 path is used here.
		if (!setCodecState(width, height, CodecName.H264, bitrate, framerate, keyframeinterval))
			return false;
		return true;
	}

	/**
	 * Swaps the two chroma planes, assuming stride equals width: for 640 by 480, ySize is 307,200
	 * and each chroma plane 76,800, so the plane at 384,000 moves to 307,200 and vice versa.
	 */
	private void swapYV12toI420(byte[] yv12bytes, byte[] i420bytes, int width, int height) {
		final int stride = width;
		final int ySize = stride * height;
		System.arraycopy(yv12bytes, 0, i420bytes, 0, ySize); // Y
		System.arraycopy(yv12bytes, ySize + ySize / 4, i420bytes, ySize, ySize / 4); // U
		System.arraycopy(yv12bytes, ySize, i420bytes, ySize + ySize / 4, ySize / 4); // V
	}
	
	
	public void dispose() {
		try {
			if (codec != null) {
				codec.stop();
				codec.release();
				codec = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed to dispose encode codec.", e);
		}
		m_info = null;
	}

	public boolean isKeyFrame()
	{
		return this.m_key_frame;
	}

	public int offerEncoder(ByteBuffer videoBufferInfo, ByteBuffer videoBufferData) {
		Log.d(TAG, "offer encode");
		// Both buffers must be array-backed; input holds one whole raw frame, and output must fit
		// the encoded result.
		byte[] input = videoBufferInfo.array();
		byte[] output = videoBufferData.array();
		int pos = 0;
		m_key_frame = false;
		try {
			ByteBuffer[] inputBuffers = codec.getInputBuffers();
			ByteBuffer[] outputBuffers = codec.getOutputBuffers();
			// A timeout of -1 blocks until an input slot frees up; every frame is queued with
			// presentation time 0.
			int inputBufferIndex = codec.dequeueInputBuffer(-1);
			if (inputBufferIndex >= 0) {
				ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
				inputBuffer.clear();
				inputBuffer.put(input);
				codec.queueInputBuffer(inputBufferIndex, 0, input.length, 0, 0);
			}

			BufferInfo bufferInfo = new BufferInfo();
			// Non-blocking, so only finished output is collected and a frame's data may arrive in
			// a later call.
			int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo,0);

			while (outputBufferIndex >= 0) {
				ByteBuffer tempbuffer = outputBuffers[outputBufferIndex];
				byte[] outData = new byte[bufferInfo.size];

				tempbuffer.get(outData);
				if (m_info != null) {
					System.arraycopy(outData, 0, output, pos, outData.length);
					pos += outData.length;
				} else {// savePPS_SPS
					// The first output must start with the four-byte start code 00 00 00 01;
					// otherwise it is not stored and -1 is returned.
					if (ByteBuffer.wrap(outData).getInt() != 0x00000001) {
						codec.releaseOutputBuffer(outputBufferIndex, false);
						return -1;
					}
					// The saved buffer is not copied to output, so the call that stores it returns
					// 0 unless more buffers follow.
					m_info = new byte[outData.length];
					System.arraycopy(outData, 0, m_info, 0, outData.length);
				}
				codec.releaseOutputBuffer(outputBufferIndex, false);

				outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
			}

			// Tests the byte after the four-byte start code at the front of output.
			if (pos > 4 && output[4] == 0x65) { // key frame 编码器生成关键帧时只有 00 00 00 01 65 没有pps sps+
				// 要加上 pps sps
				System.arraycopy(output, 0, input, 0, pos);
				System.arraycopy(m_info, 0, output, 0, m_info.length);
				System.arraycopy(input, 0, output, m_info.length, pos);
				pos += m_info.length;
				m_key_frame = true;
			}

		} catch (Throwable t) {
			// Errors are only printed, and the byte count reached so far is returned.
			t.printStackTrace();
		}

		return pos;
	}

}
