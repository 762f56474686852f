package com.welrovan.theme.store.item;

import java.io.Serializable;

/**
 * A theme of the store: the fields the icon-theme engine reads for its votes.
 */
public class ThemeInfo implements Serializable {
    public String packageName;
    public String title;
    public String storeUrl;
}
