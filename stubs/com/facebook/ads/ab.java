/*
 * Stand-in for the ad network's native ad (obfuscated name ab): the network is not served, so an
 * ad is only what a run hands over, with the icon address it is given.
 */
package com.facebook.ads;

public class ab {
    private final Image mIcon;

    public ab(String iconUrl) {
        mIcon = new Image(iconUrl);
    }

    /** The ad's icon. */
    public Image e() {
        return mIcon;
    }

    /** An image of the ad. */
    public static class Image {
        private final String mUrl;

        Image(String url) {
            mUrl = url;
        }

        /** The image's address. */
        public String a() {
            return mUrl;
        }
    }
}
