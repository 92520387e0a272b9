/* Stand-in for the Facebook Audience Network SDK, which is not served here: no ad is ever served. */
package com.facebook.ads;

public class AdError {

    public String getErrorMessage() {
        return null;
    }
}
