/*
 * Stand-in for the charging module's offer: the advertised package and its image.
 */
package com.charging.model;

public class OfferInfo {
    public String packageName;
    public String imageUrl;
}
