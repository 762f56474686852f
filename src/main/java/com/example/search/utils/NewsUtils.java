package com.example.search.utils;

import android.text.TextUtils;

import com.example.search.model.HotWordInfo;
import com.example.search.model.NewsItem;
import com.example.search.model.OneWordItem;
import com.example.search.model.SourceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the search servers' answers. The sentence is plain text; hot words, top sites and news
 * are JSON arrays of objects, and hot words and news carry the country they belong to. A feed that
 * does not parse gives an empty list.
 */
public final class NewsUtils {
    /**
     * Stories per page.
     */
    private static final int PAGE_SIZE = 6;

    public static OneWordItem parseOneWord(String text) {
        return new OneWordItem(text.trim());
    }

    public static List<HotWordInfo> parseHotWords(String text) {
        List<HotWordInfo> words = new ArrayList<>();
        for (JSONObject item : objects(text)) {
            words.add(new HotWordInfo(item.optString("word")));
        }
        return words;
    }

    public static List<SourceItem> parseTopSites(String text) {
        List<SourceItem> sites = new ArrayList<>();
        for (JSONObject item : objects(text)) {
            sites.add(new SourceItem(item.optString("name"), item.optString("icon"), item.optString("url")));
        }
        return sites;
    }

    public static List<NewsItem> parseNews(String text, String country) {
        List<NewsItem> news = new ArrayList<>();
        for (JSONObject item : objects(text)) {
            // optString never returns null, so a null country matches no story.
            if (TextUtils.equals(country, item.optString("country"))) {
                news.add(new NewsItem(item.optString("title"), item.optString("source"), item.optString("url"),
                        item.isNull("image") ? null : item.optString("image"), item.optString("time")));
            }
        }
        return news;
    }

    public static int countByCountry(String text, String country) {
        // Parses the whole feed just to count it.
        return parseNews(text, country).size();
    }

    /** Page 1 is the first six stories of the country. */
    public static List<NewsItem> getPage(String text, String country, int page) {
        List<NewsItem> news = parseNews(text, country);
        // Page 2 gives start 6 and stories 6 to 11. A page of 0 or below clamps to 0 and acts as
        // page 1.
        int start = Math.max(0, (page - 1) * PAGE_SIZE);
        // Both ends are clamped, so a page past the end is empty. The result is copied rather than
        // left as a view of the parsed list.
        return new ArrayList<>(news.subList(Math.min(start, news.size()), Math.min(start + PAGE_SIZE, news.size())));
    }

    private static List<JSONObject> objects(String text) {
        List<JSONObject> objects = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                objects.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            // One element that is not an object drops the whole feed, not just that item.
            objects.clear();
        }
        return objects;
    }
}
