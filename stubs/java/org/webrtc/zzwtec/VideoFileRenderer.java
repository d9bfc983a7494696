// Plain stand-in for the recorder of the org.webrtc.zzwtec WebRTC build that saves the far side's video: no video reaches this host, so it only creates the file it is given, which stays empty, and closes it on release().
package org.webrtc.zzwtec;

import java.io.FileOutputStream;
import java.io.IOException;

public class VideoFileRenderer implements VideoSink {
    private final FileOutputStream file;

    /** Throws IOException when the file can't be created. */
    public VideoFileRenderer(String outputFile, int outputFileWidth, int outputFileHeight,
                             EglBase.Context sharedContext) throws IOException {
        file = new FileOutputStream(outputFile);
    }

    @Override
    public void onFrame(VideoFrame frame) {
    }

    public void release() {
        try {
            file.close();
        } catch (IOException e) {
            // the recording is empty either way
        }
    }
}
