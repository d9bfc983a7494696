/*
 * Drives PicSocketPresenter against a snapshot-room server started for each test, whose address
 * reaches the app through the "captureroom.url" system property. Every view callback is turned
 * into a short "name:value" string and queued. Each test then takes the events in arrival order
 * with a bounded wait, so callbacks from other threads are seen without sleeping. Teardown closes
 * the presenter's socket before the property is cleared and the server stopped.
 */
package com.torrovia.doorbellphone.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrovia.doorbellphone.callback.PicSocketCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.CaptureRoomServer;

/**
 * Opening the door from the incoming-call screen before the snapshot room is up is reported as
 * failed (the screen then tells the user to open another way), and no door opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PicSocketPresenterTest {
    /**
     * Blocking queue so callbacks from any thread can be awaited with a timeout in next().
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private PicSocketPresenter presenter;

    private final PicSocketCallback view = new PicSocketCallback() {
        @Override
        public void setUpPicWebScoketStateCallBack(boolean state) {
            events.add("setUp:" + state);
        }

        @Override
        public void clickOpendoorStateCallback(boolean state) {
            events.add("click:" + state);
        }

        @Override
        public void picOpendoorStateCallBack(boolean state) {
            events.add("open:" + state);
        }

        @Override
        public void backPicUrlCallback(String picUrl) {
            events.add("url:" + picUrl);
        }

        @Override
        public void closedPicWebSocket() {
            events.add("closed");
        }
    };

    @Before
    public void setUp() throws Exception {
        // The property must be set before the presenter is built so it can find the server.
        System.setProperty("captureroom.url", CaptureRoomServer.start(0, 0));
        presenter = new PicSocketPresenter(view);
    }

    @After
    public void tearDown() throws Exception {
        // Closing the socket first means no connection is left on a server that is about to stop.
        presenter.requestCloseWebSocket();
        System.clearProperty("captureroom.url");
        CaptureRoomServer.stop();
    }

    @Test
    public void openDoorWithoutSnapshotRoomFails() throws Exception {
        // No setUpPicWebSocket call came first, so no room is open when the door request is made.
        presenter.requestPicOpendoor();

        assertEquals("click:false", next());
        // The server's record of opened doors stays empty, so the failure is real and not only
        // reported.
        assertTrue(CaptureRoomServer.openedDoors().isEmpty());
    }

    @Test
    public void secondSetUpOfOpenRoomReportsUp() throws Exception {
        presenter.setUpPicWebSocket("2-0001-8889");
        assertEquals("setUp:true", next());

        // The same room id a second time must still answer true rather than stay silent or report
        // false.
        presenter.setUpPicWebSocket("2-0001-8889");
        assertEquals("setUp:true", next());
    }

    @Test
    public void answerAfterScreenClosedIsDropped() throws Exception {
        // After detaching, the presenter has no view to call, so the door request below must add
        // nothing to the queue.
        presenter.detachView();

        presenter.requestPicOpendoor();

        assertTrue(events.isEmpty());
    }

    private String next() throws InterruptedException {
        // Waits at most 15 seconds; poll returns null on timeout, and that becomes a failed
        // assertion with a readable message.
        String event = events.poll(15, TimeUnit.SECONDS);
        if (event == null) {
            throw new AssertionError("no answer from the snapshot room");
        }
        return event;
    }
}
