package com.welrovan.theme.store.config;

import android.content.Context;
import android.content.Intent;

import com.p.launcher.util.ServerSetting;
import com.welrovan.theme.store.ThemeActions;
import com.welrovan.theme.store.store.ErrorLogger;
import com.welrovan.theme.store.store.ThemeFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The theme store's config: {"themes":[{theme_name, theme_id, theme_like, theme_preview[],
 * category_name[], new_hot_tag, zip_url}], "third_party_themes":{package: status}}. It is fetched
 * from the store's server into a file, and the pages are told when it arrives.
 */
public final class ThemeConfigService {
    static final String CONFIG_URL = "http://203.0.113.10:8010/theme/config.json";

    /**
     * Returns null when no config has been fetched yet; a failed read throws.
     */
    public static String getConfig() throws IOException {
        File file = new File(ThemeFileUtil.themeDir + "config.json");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /**
     * The application context is used because the thread outlives the caller and sends the
     * broadcast with it.
     */
    public static void requestConfig(Context context) {
        fetch(context.getApplicationContext(), CONFIG_URL, new File(ThemeFileUtil.themeDir + "config.json"),
                ThemeActions.installedThemeAction);
    }

    /**
     * Each call starts its own thread. The broadcast goes out only after the file is fully in
     * place.
     */
    static void fetch(final Context context, final String url, final File file, final String action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(ServerSetting.url(url)).openStream()) {
                    // The parent folder is made first because Files.copy fails when it is missing.
                    file.getParentFile().mkdirs();
                    // Written beside it and moved in, so a page never reads half a config.
                    File part = new File(file.getPath() + ".part");
                    Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.ATOMIC_MOVE);
                    // setPackage keeps the broadcast inside this app.
                    context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
                } catch (IOException e) {
                    // On any IO failure the previous config, if any, stays and no broadcast is
                    // sent.
                    ErrorLogger.log(e);
                }
            }
        }).start();
    }
}
