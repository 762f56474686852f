/*
 * Stand-in for the Bat ad SDK's store of click records: kept in memory by campaign.
 */
package com.obrivio.impl.util.db;

import android.content.Context;

import com.obrivio.impl.model.AdRecord;

import java.util.HashMap;
import java.util.Map;

public final class AdRecordDatabase {
    private static final AdRecordDatabase sInstance = new AdRecordDatabase();
    private final Map<String, AdRecord> records = new HashMap<>();

    public static AdRecordDatabase getInstance(Context context) {
        return sInstance;
    }

    public AdRecord findByCampId(String campId) {
        return records.get(campId);
    }

    public void insert(AdRecord record) {
        records.put(record.campId, record);
    }
}
