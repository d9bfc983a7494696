package com.norvivik.base;

import android.content.Context;
import android.media.AudioManager;

/**
 * Java front for the native player, downloader and recorder. Handles returned by Play and
 * DownloadStart key every later call.
 */
@SuppressWarnings("unused")
public class MediaSDK {

    private Context _context;
    private AudioManager audioManager;

    public interface Callback {

        /** It will be call when playing.
         *
         * @param handle
         * @param status
         */
        void onStatusChanged(int handle, int status);

        /** It will be call when playing.
         *
         * @param handle
         * @param width
         * @param height
         */
        void onResolutionChanged(int handle, int width, int height);

        /** It will be call when downloading.
         *
         * @param handle
         * @param pos
         */
        void onDownloadPlayPosChanged(int handle, int pos);

        /** It will be call when downloading complete.
         *
         * @param handle
         * @param result
         */
        void onNetStatus(int handle, int result);

        /** It will be call only network play.
         *
         * @param handle
         * @param bitrate
         */
        void onBitrateChanged(int handle, int bitrate);

        /** It will be call when async operation(Play,Download,Record...) complete .
         *
         * @param handle
         * @param result
         */
        void onResult(int handle, int result);

        /** Callback the position of play
         *
         * @param handle
         * @param position   when stopped,position is -1.
         */
        void onPosChanged(int handle, int position);
    }

    /** Status code in callback's parameter int
     *
     */
    public static final class StatusCode {
        /**
         * FILE_END is 0, so it cannot be found with a bitwise test. Compare it for equality
         * instead.
         */
        public final static int MEDIASDK_PLAY_STATUS_FILE_END     = 0;
        public final static int MEDIASDK_PLAY_STATUS_START        = 0x00000001;
        public final static int MEDIASDK_PLAY_STATUS_START_DISPLAY= 0x00000002;
        public final static int MEDIASDK_PLAY_STATUS_START_SOUND  = 0x00000004;
        /**
         * REPLAYING shares 0x2 with START_DISPLAY, and PAUSE shares 0x4 with START_SOUND. The
         * value alone does not tell them apart, so its meaning depends on which callback or query
         * produced it.
         */
        public final static int MEDIASDK_PLAY_STATUS_REPLAYING    = 0x00000002;
        public final static int MEDIASDK_PLAY_STATUS_PAUSE        = 0x00000004;
        public final static int MEDIASDK_PLAY_STATUS_NEED_REPLAY  = 0x00000008;
        public final static int MEDIASDK_DOWNLOAD_COMPLETE        = 0x00000010;
        public final static int MEDIASDK_DOWNLOAD_INTERRUPTED     = 0x00000020;

        /** Overflow playing speed limit state
         *
         */
        public final static int MediaSDK_RateControlStatus_Slowest = 1;  //too slow,should return to normal speed as soon as possible
        public final static int MediaSDK_RateControlStatus_Fastest = 2;  //too fast,should return to normal speed as soon as possible
    }

    /** MediaSDK error code. You can get error message by GetErrorMsg
     *
     */
    public static final class ErrorCode {
        public final static int MediaSDK_NoError                    = 0;
        /**
         * As ints, these are small negatives: 0xFFFFFFFF is -1, 0xFFFFFFFE is -2, down to
         * 0xFFFFFFF9, which is -7. 0xFFFFFF92 is -110. A negative result from Play or
         * DownloadStart is one of these codes.
         */
        public final static int MediaSDK_InvalidHandle               = 0xFFFFFFFF;
        public final static int MediaSDK_NullResource                = 0xFFFFFFFE;
        public final static int MediaSDK_Exception                   = 0xFFFFFFFD;
        public final static int MediaSDK_InvalidParameter            = 0xFFFFFFFC;
        public final static int MediaSDK_ResourceAllocFailed         = 0xFFFFFFFB;
        public final static int MediaSDK_OperationInterrupted        = 0xFFFFFFFA;
        public final static int MediaSDK_VideoSwitchOff              = 0xFFFFFFF9;
        public final static int MediaSDK_ConnectionTimedOut          = 0xFFFFFF92;
        public final static int MediaSDK_StreamNotFound              = -1381258232;
        public final static int MediaSDK_404StreamNotFound           = -875574520;
        public final static int MediaSDK_401Unauthorized             = -825242872;
    }

    /** Control code in MediaControl's parameter int
     *
     */
    public static final class ControlCode {
        /**
         * Codes run 0 to 12 without gaps. param is read only by the codes that set a value, such
         * as SetPlayPos.
         */
        public final static int MediaControl_Pause              = 0;
        public final static int MediaControl_Resume             = 1;
        public final static int MediaControl_Fast               = 2;
        public final static int MediaControl_Slow               = 3;
        public final static int MediaControl_GetPlayPos         = 4;
        public final static int MediaControl_SetPlayPos         = 5;
        public final static int MediaControl_GetBufferPos       = 6;
        public final static int MediaControl_GetWidth           = 7;
        public final static int MediaControl_GetHeight          = 8;
        public final static int MediaControl_GetPlayStatus      = 9;
        public final static int MediaControl_GetBitrate         = 10;
        public final static int MediaControl_GetTotalTime       = 11;
        public final static int MediaControl_GetCurrentTime     = 12;
    }

    /** Constructor.
     *
     * * @param context   Context to retrieve assets.
     */
    public MediaSDK(Context context) {
        super();
        this._context = context;
        // Fetched once from the given context. Play and DownloadStart change this manager's mode.
        audioManager = (AudioManager)(context.getSystemService(Context.AUDIO_SERVICE));
    }

    public String GetErrorMsg(int errorCode){
        // Turns any code returned by this class into text. Both the negative codes in ErrorCode
        // and other failures apply.
        return GetErrorMsgJNI(errorCode);
    }

    /** Set debug level
     * <p>detail:
     * <p>    -level = 0  means dump error information
     * <p>    -level = 1  means dump depurative information and error information
     * <p>    -level = MediaSDK_OperationInterrupted   means no information out put
     * @param level
     */
    public void SetDebugLevel(int level) {
        // MediaSDK_OperationInterrupted is 0xFFFFFFFA, which is -6 as an int.
        SetDebugLevelJNI(level);
    }

    /** Set sdk read assets bins path.
     *
     * @param rootPath The package bins path.
     * @return
     */
    public int SetRootPath(String rootPath) {
        // Returns the native result code unchanged. 0 means success, as for the other int calls.
        return SetRootPathJNI(rootPath);
    }

    public void SetHWAccelEnable(boolean enable) {
        SetHWAccelEnableJNI(enable);
    }

    /** Start play a uri addr.
     *
     * Local file: 'c:\test.h264'  'test.mp4'
     * Network live  stream:  'http://203.0.113.10:822/EZ003EEA.flv'
     * Network file  stream: ''http://203.0.113.10:822/test.ts''
     * @param uri    Content uri, include file and stream address
     * @param video  Video display window.
     * @param callback  Callback of play.
     * @return Return >0 is successful, video stream handle number,otherwise fails,the return number is error code.
     */
    public int Play(String uri, Object video, Callback callback) {
        // Defaults: muted, buffer type 1, a 200 ms minimum buffer, no saved file, no snapshot
        // directory, and renderType true.
        return Play(uri, video, true, 1, 200, "", "", true ,callback);
    }

    /** Start play a uri addr.
     *
     * @param uri    Content uri, include file and stream address
     * @param video  Video display window.
     * @param mute   Is mute.
     * @param bufferType   1: limit Minimum buffer
     *                     2: unlimited large buffer
     * @param minBufferMs   Minimum play buffer of MS,Must < 5000
     * @param savedUri   If play a live stream uri,should downloaded the stream to the saved uri file.
     * @param snapShots  snapshotDir,look av_dump.h SDK_AV_FLAG_
     * @param callback   Callback of play.
     * @return Return >0 is successful, video stream handle number,otherwise fails,the return number is error code. */

    public int Play(String uri, Object video, boolean mute, int bufferType, int minBufferMs, String savedUri, String snapShots, boolean renderType, Callback callback) {
        // Same as the full form with dropLag false.
        return Play(uri, video, mute, bufferType, minBufferMs, savedUri, snapShots, renderType, false, callback);
    }

    /** Start play a uri addr.
     *
     * @param uri    Content uri, include file and stream address
     * @param video  Video display window.
     * @param mute   Is mute.
     * @param bufferType   1: limit Minimum buffer
     *                     2: unlimited large buffer
     * @param minBufferMs   Minimum play buffer of MS,Must < 5000
     * @param savedUri   If play a live stream uri,should downloaded the stream to the saved uri file.
     * @param snapShots  snapshotDir,look av_dump.h SDK_AV_FLAG_
     * @param callback   Callback of play.
     * @param renderType   1: 2D Normal render
     *                     4: VR render
     *                     others: HW render
     * @return Return >0 is successful, video stream handle number,otherwise fails,the return number is error code. */
    public int Play(String uri, Object video, boolean mute, int bufferType, int minBufferMs, String savedUri, String snapShots, boolean renderType, boolean dropLag, Callback callback) {

        // Plain substring match, case-sensitive. "clip.MP4" does not switch the mode, but ".mp4"
        // anywhere in the uri, such as in a query, does. The mode is set before playback starts,
        // and nothing in this class sets it back.
        if(uri.contains(".mp4") || uri.contains(".3gp")) {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
        }
        // forceNotUseHw is always false from Java.
        return PlayJNI(uri, video, mute, bufferType, minBufferMs, savedUri, snapShots, renderType, dropLag, false, callback);
    }

    /** Stop play or download.
     *
     * @param handle Playing media source handle
     * @return Return 0 successful, otherwise fails,the return number is error code. */
    public int Stop(int handle) {
        return StopJNI(handle);
    }

    /** Set play or download Callback.
     *
     * @param handle Playing media source handle
     * @param callback Callback of playing
     * @return Return 0 successful, otherwise fails,the return number is error code.
     */
    public int SetCallback(int handle, Callback callback) {
        return SetCallbackJNI(handle, callback);
    }

    public int SetPlayWindow(int handle, Object wnd,boolean mute)
    {
        // renderType defaults to false here, unlike the short Play overload, which passes true.
        return SetPlayWindow(handle, wnd, mute, false);
    }

    /** Set play window.
     *
     * @param handle Playing media source handle
     * @param wnd    new display surfeceView.
     * @param mute   is mute
     * @param renderType   1: 2D Normal render
     *                     4: VR render
     *                     others: HW render
     * @return Return 0 successful, otherwise fails,the return number is error code. */
    public int SetPlayWindow(int handle, Object wnd, boolean mute, boolean renderType) {
        // Moves a running handle to another surface without restarting it. mute and renderType are
        // applied along with the new window.
        return SetPlayWindowJNI(handle, wnd, mute, renderType);
    }

    /** Set play background image.
     *
     * @param backgroundImagePath    Null or "" use default background to clear else set to set a new file
     * @param wnd       Video display window
     * @param enable    true:enable ,false:disable.
     * @param higher     Higher the image to show.
     *
     * @return Return 0 successful, otherwise fails,the return number is error code. */
    public int SetBackgroundImage(String backgroundImagePath, Object wnd, boolean enable, boolean higher) {
        // Forwards with emptyImageAlpha false and dropLag false.
        return SetBackgroundImage(backgroundImagePath, wnd, enable, higher, false);
    }

    /** Set play background image.
     *
     * @param backgroundImagePath    Null or "" use default background to clear else set to set a new file
     * @param wnd       Video display window
     * @param enable    true:enable ,false:disable.
     * @param higher     Higher the image to show.
     * @param emptyImageAlpha 1:show the image,0:hide the image
     *
     * @return Return 0 successful, otherwise fails,the return number is error code. */
    public int SetBackgroundImage(String backgroundImagePath, Object wnd, boolean enable, boolean higher, boolean emptyImageAlpha) {
        // Forwards with dropLag false.
        return SetBackgroundImage(backgroundImagePath, wnd, enable, higher, emptyImageAlpha, false);
    }

    /** Set play background image.
     *
     * @param backgroundImagePath  Null or "" use default background to clear else set to set a new file
     * @param wnd       Video display window
     * @param enable    true:enable ,false:disable.
     * @param higher     Higher the image to show.
     * @param emptyImageAlpha 1:show the image,0:hide the image
     * @param dropLag
     * @return Return 0 successful, otherwise fails,the return number is error code. */
    public int SetBackgroundImage(String backgroundImagePath, Object wnd, boolean enable, boolean higher, boolean emptyImageAlpha, boolean dropLag) {
        return SetBackgroundImageJNI(backgroundImagePath, wnd, enable, higher, emptyImageAlpha, dropLag);
    }

    /** Control media play progress,buffered changed more than 300ms,it will callback.
     * @param handle Playing media source handle
     * @param ctrlCode Look ControlCode.
     * @param param Control parameter.
     * @return Return 0 successful, otherwise fails,the return number is error code. */
    public int MediaControl(int handle, int ctrlCode, int param) {
        // The meaning and range of param depend on ctrlCode. Unknown codes are handled by the
        // native side.
        return MediaControlJNI(handle, ctrlCode, param);
    }

    /** Start record play's animation and sound.
     *
     * @param handle Playing media source handle.
     * @param filePath Record file name,suffix is .mp4 or mov.
     * @return Return 0 successful, otherwise fails,the return number is error code. */
    public int RecordStart(int handle, String filePath) {
        // Recording is tied to an open play handle. Stop it with RecordStop on that same handle.
        return RecordStartJNI(handle, filePath);
    }

    /** Stop record play's animation and sound.
     *
     * @param handle Playing media source handle
     * @return Return 0 successful, otherwise fails,the return number is error code. */
    public int RecordStop(int handle) {
        return RecordStopJNI(handle);
    }

    /** Save playing animation to single picture file.
     *
     * @param handle Playing media source handle
     * @param filePath Video snapshot file name , png format.
     * @return Return 0 successful, otherwise fails,the return number is error code.
     */
    public int Snapshot(int handle, String filePath) {
        return SnapshotJNI(handle, filePath);
    }

    /**
     * Clear some window
     * @param wnd               surface view
     * @return                  0 successful, <0 fails, Error Code, 2 is not exist
     */
    public int ClearWindow(Object wnd) {
        // A return of 2 means the window is not known. That is not a negative error code.
        return ClearWindowJNI(wnd);
    }

    /**
     * Create a thumbnail file for record file
     * @param recordFileName    record file name
     * @return Return 0 successful, otherwise fails,the return number is error code.
     */
    public int DumpRecordFileThumbnail(String recordFileName) {
        return DumpRecordFileThumbnailJNI(recordFileName);
    }

    /** Download media stream file.
     *
     * @param url
     * @param speed  0:max download speed.
     * @param start  0:start playing after download complete. >0 start download 10 seconds after playing
     * @param filePath  Download record file name
     * @param renderType   1: 2D Normal render
     *                     4: VR render
     *                     others: HW render
     * @param callback  Callback of play.
     * @return  Return >0 is successful, download task handle number,otherwise fails,the return number is error code.
     */
    public int DownloadStart(String url, float speed, int start, String filePath, Object window, boolean renderType, Callback callback) {
        // Forwards with dropLag false.
        return DownloadStart(url, speed, start, filePath, window, renderType, false, callback);
    }

    /** Download media stream file.
     *
     * @param url
     * @param speed  0:max download speed.
     * @param start  0:start playing after download complete. >0 start download 10 seconds after playing
     * @param filePath  Download record file name
     * @param callback  Callback of play.
     * @return  Return >0 is successful, download task handle number,otherwise fails,the return number is error code. */
    public int DownloadStart(String url, float speed, int start, String filePath, Object window, boolean renderType, boolean dropLag, Callback callback) {
        // Unlike Play, this sets MODE_RINGTONE for every url, whatever its suffix.
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        return DownloadStartJNI(url, speed, start, filePath, window, renderType, dropLag, callback);
    }

    /** Stop download media stream.
     *
     * @param downloadTaskHandle      The download task handle which is located in callback
     * @param playDownloadedFile      1: it will pause to switch window
     *                                -1:if there has play it will stop play,if (not exist play) error
     *                                0: the same behavior as SetBackgroundImage
     * @return  Return 0 is successful,otherwise fails,the return number is error code. */
    public int DownloadStop(int downloadTaskHandle, boolean playDownloadedFile) {
        // The handle is the one DownloadStart returned, not a play handle.
        return DownloadStopJNI(downloadTaskHandle, playDownloadedFile);
    }

    /** Get some record file's total time.
     *
     * @param handle        Handle corresponding to the file
     * @return              Record file total seconds
     */
    public float GetFileTotalTime(int handle) {
        // Seconds as a float, so fractional durations survive.
        return GetFileTotalTimeJNI(handle);
    }

    /** Get some record file's playing marked point
     *
     * @param handle        Handle corresponding to the file
     * @return              Record file current seconds
     */
    public float GetFileCurrentTime(int handle) {
        // Seconds as a float, taken at the moment of the call.
        return GetFileCurrentTimeJNI(handle);
    }

    private native void SetDebugLevelJNI(int level);
    private native String GetErrorMsgJNI(int errorCode);
    private native int SetRootPathJNI(String rootPath);
    private native void SetHWAccelEnableJNI(boolean enable);
    private native int PlayJNI(String uri, Object wnd, boolean mute, int bufferType, int minBufferMs, String savedUri, String snapshootDir, boolean renderType, boolean dropLag, boolean forceNotUseHw, Callback callback);

    private native int StopJNI(int handle);
    private native int SetCallbackJNI(int handle, Callback callback);
    private native int SetPlayWindowJNI(int handle, Object wnd, boolean mute, boolean renderType);
    private native int SetBackgroundImageJNI(String backgroundImagePath, Object wnd, boolean enable, boolean higher, boolean emptyImageAlpha, boolean dropLag);
    private native int MediaControlJNI(int handle, int ctrlCode, int param);
    private native int RecordStartJNI(int handle, String fileName);
    private native int RecordStopJNI(int handle);
    private native int DumpRecordFileThumbnailJNI(String recordFilePath);
    private native int SnapshotJNI(int handle, String filePath);
    private native int ClearWindowJNI(Object wnd);

    private native int DownloadStartJNI(String url, float speed, int start, String filePath, Object window, boolean renderType, boolean dropLag, Callback callback);
    private native int DownloadStopJNI(int downloadTaskHandle, boolean playDownloadedFile);

    private native float GetFileTotalTimeJNI(int handle);
    private native float GetFileCurrentTimeJNI(int handle);
    private native int OpenSoundJNI(int handle);   //If there has some play and recording media source，It will open sound,otherwise,it will return fail.
    public int OpenSound(int handle) {
        return OpenSoundJNI(handle);
    }

    private native int CloseSoundJNI(int handle);  //If there has some play and recording media source，It will Close sound,otherwise,it will return fail.
    public int CloseSound(int handle) {
        return CloseSoundJNI(handle);
    }
}
