/* Stand-in for the Google Mobile Ads SDK, which is not served here: no ad is ever served. */
package com.google.android.gms.ads;

public abstract class VideoController {

    /** Whether the ad has video content. */
    public abstract boolean b();

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract static class VideoLifecycleCallbacks {

        public void a() {
        }
    }
}
