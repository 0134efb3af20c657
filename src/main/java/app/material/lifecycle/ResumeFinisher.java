/*
 * RxJava Action that finishes the resume pre-activity it was built with, usable as a stream
 * completion callback.
 */
package app.material.lifecycle;

import com.dorvitec.business.func.material.resume.WKBaseResumePreActivity;

import io.reactivex.functions.Action;

public final class ResumeFinisher implements Action {

    public final WKBaseResumePreActivity activity;

    @Override
    public final void run() {
        activity.finish();
    }

    public ResumeFinisher(WKBaseResumePreActivity activity) {
        this.activity = activity;
    }

}
