/*
 * Stand-in for the charging module's ad entry: an own offer or a Bat ad, with what a click needs.
 */
package com.charging.model;

import com.obrivio.Ad;

public class AdBean extends OfferInfo {
    public String title;
    public String iconUrl;
    public String pkgName;
    public String marketUrl;
    public String clickCallbackUrl;
    public String offerSource;
    public String pidHead;
    public long campId;
    public int adType;
    public Ad batAd;
}
