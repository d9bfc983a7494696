/*
 * Decodes VP8 or H.264 frames with Android's MediaCodec and renders them to a SurfaceView it
 * creates. Encoded frames enter a locked queue through pushBuffer. Once start configures the
 * codec, a looper thread handles a DECODE message every 5 ms. Each tick collects free input slots,
 * copies queued frames into them, collects finished output slots and releases them to the surface
 * when their presentation time arrives. Presentation times map to wall-clock time through an
 * offset fixed by the first output frame checked, and dispose stops the thread before releasing
 * the codec.
 */
package org.zenrelix.mediaengine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

class MediaCodecVideoDecoder {

	/**
	 * Queued compressed frame; timestampUs is the caller's millisecond time converted to
	 * microseconds.
	 */
	class Frame {
		public ByteBuffer buffer;
		public long timestampUs;

		Frame(ByteBuffer buffer, long timestampUs) {
			this.buffer = buffer;
			this.timestampUs = timestampUs;
		}
	}

	public static final int DECODE = 0;

	private static String TAG = "SAPENGINE";

	private Context context;

	MediaCodec codec;

	MediaFormat format;

	private SurfaceView surfaceView;

	private DecodeHandler handler;

	private Thread looperThread;

	/**
	 * Indexed by the slot numbers the codec hands out; the output array is refreshed when the
	 * codec reports its output buffers changed.
	 */
	private ByteBuffer[] codecInputBuffers;

	private ByteBuffer[] codecOutputBuffers;

	private LinkedList<Integer> availableInputBufferIndices;

	/**
	 * Output slots and their BufferInfo entries are kept in parallel lists, and every add or
	 * remove touches both together.
	 */
	private LinkedList<Integer> availableOutputBufferIndices;

	private LinkedList<BufferInfo> availableOutputBufferInfos;

	/**
	 * Every access locks on the list itself.
	 */
	private LinkedList<Frame> frameQueue;

	/**
	 * Offset that turns a presentation time into wall-clock microseconds; -1 means not yet set,
	 * and start resets it.
	 */
	private long deltaTimeUs;

	private enum CodecName {
		ON2_VP8, GOOGLE_VPX, EXYNOX_VP8, H264
	}

	public MediaCodecVideoDecoder(Context context) {
		this.context = context;
		surfaceView = new SurfaceView(context);
		frameQueue = new LinkedList<Frame>();
		availableInputBufferIndices = new LinkedList<Integer>();
		availableOutputBufferIndices = new LinkedList<Integer>();
		availableOutputBufferInfos = new LinkedList<BufferInfo>();
	}

	/**
	 * Returns at once when the condition holds; otherwise it logs, shows a dialog and lets the
	 * caller carry on.
	 */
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

	private void decodePendingBuffers() {

		// Add an available input buffer index to our input buffer queue.
		int index = codec.dequeueInputBuffer(0);
		// The zero timeout makes this non-blocking, and at most one input slot is gained per tick,
		// so free slots build up while frames are scarce.
		if (index != MediaCodec.INFO_TRY_AGAIN_LATER) {
			availableInputBufferIndices.add(index);
		}

		// Decode as many pending frames as possible.
		while (feedInputBuffer());

		// Add an available output buffer to our output buffers queue.
		BufferInfo info = new BufferInfo();
		// At most one output slot is collected per tick; negative codes other than a buffer
		// change, such as a format change, are ignored.
		int outputIndex = codec.dequeueOutputBuffer(info, 0);
		if (outputIndex >= 0) {
			availableOutputBufferIndices.add(outputIndex);
			availableOutputBufferInfos.add(info);
		}
		if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
			codecOutputBuffers = codec.getOutputBuffers();
		}

		// Drain the output buffer queue for rendering.
		while (drainOutputBuffer());
	}

    /**
     * Callers must first see hasFrame return true, because removeFirst throws on an empty queue.
     */
    private Frame dequeueFrame() {
        synchronized (frameQueue) {
            return frameQueue.removeFirst();
        }
    }

	private boolean drainOutputBuffer() {

		if (availableOutputBufferIndices.isEmpty()) {
			return false;
		}

		int index = availableOutputBufferIndices.peekFirst();
		BufferInfo info = availableOutputBufferInfos.peekFirst();

		// End of stream shows the dialog and stops draining without releasing the slot.
		if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
			check(false, "Saw output end of stream.");
			return false;
		}

		// How much time until we should render this frame
		long renderTimeUs = mediaTimeToSystemTime(info.presentationTimeUs);
		// Times are in microseconds: with render time 1,000,000, a clock of 985,000 gives -15,000
		// and the frame waits; 1,020,000 gives 20,000 and it renders; 1,040,000 gives 40,000 and
		// the slot is released unrendered.
		long lateByUs = System.currentTimeMillis() * 1000 - renderTimeUs;
		if (lateByUs < -10000) {
			return false; // Frame should not be rendered, too early.
		}
		boolean render = lateByUs <= 30000; // Allow 30ms of delay.
		if (!render) {
			Log.d(TAG, "video late by " + lateByUs + " us. Skipping...");
		}
		// Both outcomes return the slot to the codec; the flag only decides whether the frame
		// reaches the surface.
		codec.releaseOutputBuffer(index, render);
		availableOutputBufferIndices.removeFirst();
		availableOutputBufferInfos.removeFirst();
		return true;
	}

	/**
	 * Returns true after consuming a frame, even if it was dropped or queueing failed, so the
	 * caller's loop runs until slots or frames run out.
	 */
	private boolean feedInputBuffer()  {
		if (availableInputBufferIndices.isEmpty()) {
			return false;
		}
		if (!hasFrame()) {
			return false;
		}

        Frame frame = dequeueFrame();
        ByteBuffer encoded = frame.buffer;

		int index = availableInputBufferIndices.pollFirst();
		ByteBuffer inputBuffer = codecInputBuffers[index];
		// check only logs and shows a dialog. A frame larger than the input buffer is dropped
		// below.
		check(inputBuffer.capacity() >= encoded.capacity(),
				"Buffer is too small to copy a frame.");
		if (inputBuffer.capacity() < encoded.capacity()) {
			// The frame cannot fit, so it is dropped and the input index is kept for the next frame.
			availableInputBufferIndices.addFirst(index);
			return true;
		}
		// Rewinding both buffers makes put copy the whole frame into the start of the slot.
		encoded.rewind();
		inputBuffer.rewind();
		inputBuffer.put(encoded);
		try {
			// The frame's length is taken as its buffer's full capacity, not its limit.
			codec.queueInputBuffer(index, 0, encoded.capacity(),
					frame.timestampUs, 0);
		} catch (MediaCodec.CryptoException e) {
			// On this failure, the slot index is not put back on the free list.
			check(false, "CryptoException w/ errorCode " + e.getErrorCode()
					+ ", '" + e.getMessage() + "'");
		}

		return true;
	}

	/**
	 * Clears the slot bookkeeping along with the codec, since slot indices from before a flush no
	 * longer apply.
	 */
	private void flush() {
		availableInputBufferIndices.clear();
		availableOutputBufferIndices.clear();
		availableOutputBufferInfos.clear();
		codec.flush();
	}

	private boolean hasFrame() {
        synchronized (frameQueue) {
            return !frameQueue.isEmpty();
        }
    }

	private long mediaTimeToSystemTime(long mediaTimeUs) {
		// The first call fixes the offset so that frame maps to now: clock 5,000,000 and media
		// time 200,000 give 4,800,000, so media time 233,000 later maps to 5,033,000.
		if (deltaTimeUs == -1) {
			long nowUs = System.currentTimeMillis() * 1000;
			deltaTimeUs = nowUs - mediaTimeUs;
		}
		return deltaTimeUs + mediaTimeUs;
	}

	private void pushBuffer(ByteBuffer buffer, long timeMs) {
		// The buffer is queued as given, with no copy made.
		long timestampUs = timeMs * 1000;

        try {
			synchronized (frameQueue) {
				frameQueue.add(new Frame(buffer, timestampUs));
			}
        } catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean setCodecState(int frameWidth, int frameHeight,
			CodecName codecName) {

		format = new MediaFormat();
		format.setInteger(MediaFormat.KEY_WIDTH, frameWidth);
		format.setInteger(MediaFormat.KEY_HEIGHT, frameHeight);

		try {
			// The three VP8 cases share one MIME type and differ only in whether the component is
			// picked by type or by a fixed component name.
			switch (codecName) {
			case ON2_VP8:
				format.setString(MediaFormat.KEY_MIME, "video/x-vnd.on2.vp8");
				codec = MediaCodec.createDecoderByType("video/x-vnd.on2.vp8");
				break;
			case GOOGLE_VPX:
				format.setString(MediaFormat.KEY_MIME, "video/x-vnd.on2.vp8");
				codec = MediaCodec.createByCodecName("OMX.google.vpx.decoder");
				break;
			case EXYNOX_VP8:
				format.setString(MediaFormat.KEY_MIME, "video/x-vnd.on2.vp8");
				codec = MediaCodec.createByCodecName("OMX.Exynos.VP8.Decoder");
				break;
			case H264:
				format.setString(MediaFormat.KEY_MIME, "video/avc");
				codec = MediaCodec.createDecoderByType("video/avc");
				break;
			default:
				return false;
			}
		} catch (Exception e) {
			// An IOException during creation returns false; any other exception is rethrown
			// unchecked.
			if (e instanceof IOException) {
				Log.e(TAG, "Failed to create MediaCodec for " + CodecName.H264
						+ ".", e);
				return false;
			} else {
				throw new RuntimeException(e);
			}
		}

		Surface surface = surfaceView.getHolder().getSurface();

		// Passing the view's surface makes the codec render there whenever drainOutputBuffer
		// releases a slot with rendering on.
		codec.configure(format, surface, null, 0);
		codec.start();

		// Fetched after start, from the running codec.
		codecInputBuffers = codec.getInputBuffers();
		codecOutputBuffers = codec.getOutputBuffers();

		return true;
	}

	private boolean start(int width, int height) {

		// Reset before decoding, so the first frame of this session sets a fresh offset.
		deltaTimeUs = -1;

		// Always uses the ON2_VP8 path.
		if (!setCodecState(width, height, CodecName.ON2_VP8))
			return false;

		startLooperThread();

		// The first DECODE message starts the self-repeating tick.
		handler.sendMessage(handler.obtainMessage(DECODE));
		return true;
	}

	private void startLooperThread() {

		// Cleared so the wait below blocks until the new thread has created its handler.
		handler = null;
		looperThread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				handler = new DecodeHandler();
				// Notifies under the lock so the waiting caller wakes after handler is set.
				synchronized (MediaCodecVideoDecoder.this) {
					MediaCodecVideoDecoder.this.notify();
				}
				Looper.loop();
			}
			
		};
		looperThread.start();

		synchronized (this) {
			try {
				// The loop covers a notify that happens before wait, and spurious wake-ups.
				while (handler == null) {
					wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void dispose() {
		try {
			if (handler != null) {
				// The looper quits and the thread is joined before the codec stops, so no tick
				// touches the codec while it is released.
				handler.getLooper().quit();
			}
			if (looperThread != null) {
				looperThread.join();
			}
			if (codec != null) {
				codec.stop();
				codec.release();
				codec = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed to dispose decode codec.", e);
		}
	}

	public SurfaceView getView() {
		return surfaceView;
	}

	/**
	 * Runs on the looper thread, so every codec call in decodePendingBuffers happens on that one
	 * thread.
	 */
	class DecodeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MediaCodecVideoDecoder.DECODE:
					// The next tick is posted first, so a codec error in this one does not stop the
					// polling loop.
					handler.sendMessageDelayed(
							handler.obtainMessage(MediaCodecVideoDecoder.DECODE), 5);
					decodePendingBuffers();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
