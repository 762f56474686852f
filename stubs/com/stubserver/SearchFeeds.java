/*
 * Stand-in for the search servers' computed answers (hot words and news of a country, the top
 * sites): each data file holds a JSON array with one object a line, and the answer is the array
 * of the lines whose "country" is the request's, or the whole file. "{server}" in a file becomes
 * the stand-in server's own address.
 */
package com.stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class SearchFeeds implements StubServer.Handler {
    private final String file;
    private final String base;
    private final boolean byCountry;

    private SearchFeeds(String file, String base, boolean byCountry) {
        this.file = file;
        this.base = base;
        this.byCountry = byCountry;
    }

    public static void install(StubServer server) {
        server.handle("/hotword/hotword.php", new SearchFeeds("hotword/hotword.json", server.base(), true));
        server.handle("/hotsites/get_hotsites.php", new SearchFeeds("hotsites/hotsites.json", server.base(), false));
        server.handle("/news/news.php", new SearchFeeds("news/news.json", server.base(), true));
    }

    @Override
    public byte[] answer(StubServer.Request request, File data) throws IOException {
        String key = "\"country\":\"" + request.params.get("country") + "\"";
        List<String> items = new ArrayList<>();
        for (String line : Files.readAllLines(new File(data, file).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.startsWith("{") && (!byCountry || line.contains(key))) {
                items.add(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
            }
        }
        return ("[" + String.join(",\n", items) + "]").replace("{server}", base).getBytes(StandardCharsets.UTF_8);
    }
}
