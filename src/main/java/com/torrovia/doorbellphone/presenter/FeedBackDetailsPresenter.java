/*
 * Connects the feedback details screen to FeedbackRequest, reporting each outcome to a
 * FeedbackCallback. Each public method gets the activity from a weak reference and passes it, with
 * the token and feedback id, to the request object. If the activity has already been collected, no
 * request is made and the callback gets the failure result at once: null or false. Only getData
 * passes a bean on; the other two methods report just true or false.
 */
package com.torrovia.doorbellphone.presenter;

import com.torrovia.doorbellphone.ActivityFeedBackDetails;
import com.torrovia.doorbellphone.ad.request.FeedbackRequest;
import com.torrovia.doorbellphone.callback.FeedbackCallback;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.lang.ref.WeakReference;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

public class FeedBackDetailsPresenter {
    private FeedbackCallback view = null;
    /**
     * Held weakly so a pending request does not keep a finished activity from being collected,
     * while the callback view is held strongly.
     */
    private WeakReference<ActivityFeedBackDetails> detailsRef = null;
    private FeedbackRequest model = null;
    public FeedBackDetailsPresenter(ActivityFeedBackDetails details , FeedbackCallback view){
        this.view = view;
        this.detailsRef = new WeakReference<>(details);
        this.model = new FeedbackRequest();
    }

    public void getData(String token , String feedbackId){
        ActivityFeedBackDetails details = detailsRef.get();
        if(details != null){
            // Both outcomes go through getDataBack, so a null argument is the only way the view
            // can tell a failed load from a loaded bean.
            model.getData(details, token, feedbackId, new HttpResultCallback() {
                @Override
                public void faile() {
                    view.getDataBack(null);
                }

                @Override
                public void success(CommonBean bean) {
                    view.getDataBack(bean);
                }
            });
        }else {
            view.getDataBack(null);
        }
    }

    public void confirmEvaluate(String token , String feedbackId , int result ,String content ){
        ActivityFeedBackDetails details = detailsRef.get();
        if(details != null){
            // result and content are passed on unchanged; the response bean is dropped and only
            // success or failure reaches the view.
            model.contentFeedback(details, token, feedbackId, result, content, new HttpResultCallback() {
                @Override
                public void faile() {
                    view.contentFeedbackCallBack(false);
                }

                @Override
                public void success(CommonBean bean) {
                    view.contentFeedbackCallBack(true);
                }
            });
        }else {
            view.contentFeedbackCallBack(false);
        }
    }

    public void updateFeedBackState(String token , String feedbackId , String state){
        ActivityFeedBackDetails details = detailsRef.get();
        if(details != null){
            // state is sent as given; as with the other methods, a collected activity yields false
            // without any request.
            model.updateFeedbackState(details, token, feedbackId, state, new HttpResultCallback() {
                @Override
                public void faile() {
                    view.updateFeedBackCallBack(false);
                }

                @Override
                public void success(CommonBean bean) {
                    view.updateFeedBackCallBack(true);
                }
            });
        }else {
            view.updateFeedBackCallBack(false);
        }

    }
}
