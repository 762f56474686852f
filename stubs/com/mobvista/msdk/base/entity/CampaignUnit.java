/*
 * Stand-in for the Mobvista SDK's answer to a native-ad request: its campaigns ("ads", each with
 * appName, appDesc, adCall, iconUrl and imageUrl) and frames ("frames").
 */
package com.mobvista.msdk.base.entity;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a unit from JSON, giving null for null input; each "ads" entry becomes a Campaign, and
 * each "frames" entry only an empty Frame.
 */
public class CampaignUnit {
    private final List<Campaign> ads = new ArrayList<>();
    private final List<Frame> frames = new ArrayList<>();

    public static CampaignUnit parseCampaignUnit(JSONObject data) {
        if (data == null) {
            return null;
        }
        CampaignUnit unit = new CampaignUnit();
        JSONArray ads = data.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            unit.ads.add(new Campaign(ad.optString("appName"), ad.optString("appDesc"), ad.optString("adCall"),
                    ad.optString("iconUrl"), ad.optString("imageUrl")));
        }
        JSONArray frames = data.optJSONArray("frames");
        for (int i = 0; frames != null && i < frames.length(); i++) {
            unit.frames.add(new Frame());
        }
        return unit;
    }

    public List<Campaign> getAds() {
        return ads;
    }

    public List<Frame> getListFrames() {
        return frames;
    }
}
