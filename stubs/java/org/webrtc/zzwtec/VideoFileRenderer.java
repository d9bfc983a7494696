// Stand-in for the WebRTC Android SDK's VideoFileRenderer (org.webrtc.zzwtec build): writes the y4m header and one frame marker per frame, no pixels.
package org.webrtc.zzwtec;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class VideoFileRenderer implements VideoSink {
    private final FileOutputStream videoOutFile;
    private final int outputFileWidth;
    private final int outputFileHeight;
    private int frameCount;

    public VideoFileRenderer(String outputFile, int outputFileWidth, int outputFileHeight,
                             EglBase.Context sharedContext) throws IOException {
        if ((outputFileWidth % 2) == 1 || (outputFileHeight % 2) == 1) {
            throw new IllegalArgumentException("Does not support uneven width or height");
        }
        this.outputFileWidth = outputFileWidth;
        this.outputFileHeight = outputFileHeight;
        videoOutFile = new FileOutputStream(outputFile);
        videoOutFile.write(("YUV4MPEG2 C420 W" + outputFileWidth + " H" + outputFileHeight
                + " Ip F30:1 A1:1\n").getBytes(Charset.forName("US-ASCII")));
    }

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        try {
            videoOutFile.write("FRAME\n".getBytes(Charset.forName("US-ASCII")));
            frameCount++;
        } catch (IOException e) {
            throw new RuntimeException("Error writing video to disk", e);
        }
    }

    public synchronized void release() {
        try {
            videoOutFile.close();
        } catch (IOException e) {
            throw new RuntimeException("Error closing output file", e);
        }
    }
}
