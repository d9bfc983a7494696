/*
 * Connects a PicSocketCallback view to a PicWebSocketClient. The request methods forward to the
 * client, which is built with this presenter as its PicSocketView. Each PicSocketView callback is
 * passed on to the view only while the view is still reachable. detachView drops the view so later
 * callbacks are discarded, but it does not close the client, so requestCloseWebSocket is a
 * separate call.
 */
package com.torrovia.doorbellphone.presenter;

import com.torrovia.doorbellphone.ad.request.PicWebSocketClient;
import com.torrovia.doorbellphone.callback.PicSocketCallback;

import java.lang.ref.WeakReference;

public class PicSocketPresenter implements PicSocketView {
    /**
     * Held weakly so a lingering socket client does not keep the view alive.
     */
    private WeakReference<PicSocketCallback> viewRef = null;
    private PicWebSocketClient model = null;
    public PicSocketPresenter(PicSocketCallback view){
        viewRef = new WeakReference<>(view);
        model = new PicWebSocketClient(this);
    }

    public void setUpPicWebSocket(String url){
        model.setUpPicWebSocket(url);
    }

    public void requestPicOpendoor(){
        model.sendPicOpendoor();
    }

    public void requestGetPicUrl(){
        model.reuqestGetPicUrl();
    }

    public void requestCloseWebSocket(){
        model.closeWebSocket();
    }



    /**
     * Returns null both after detachView and after the view has been collected, which is why every
     * callback checks the result before using it.
     */
    private PicSocketCallback getView(){
        WeakReference<PicSocketCallback> ref = viewRef;
        return ref == null ? null : ref.get();
    }

    /**
     * Clearing and then nulling the reference turns later callbacks into no-ops; a second call is
     * harmless because the null check skips it.
     */
    public void detachView(){
        if(viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }



    @Override
    public void setUpPicWebSocketStateCallback(boolean result) {
        PicSocketCallback view = getView();
        if (view != null) view.setUpPicWebScoketStateCallBack(result);
    }

    @Override
    public void picOpendoorStateCallback(boolean result) {
        PicSocketCallback view = getView();
        if (view != null) view.picOpendoorStateCallBack(result);
    }

    @Override
    public void closedPicWebSocket() {
        PicSocketCallback view = getView();
        if (view != null) view.closedPicWebSocket();
    }

    @Override
    public void clickOpendoorStateCallback(boolean result) {
        PicSocketCallback view = getView();
        if (view != null) view.clickOpendoorStateCallback(result);
    }

    @Override
    public void backPicUrlCallback(String value) {
        PicSocketCallback view = getView();
        if (view != null) view.backPicUrlCallback(value);
    }
}
