/*
 * Downloads the news feed on a background thread and shows it once done. doInBackground builds the
 * request URL from its first argument and the container's countryArgs, sends a no-cache GET, and
 * writes the whole response body through AppUtils.writeToFile. onPostExecute then reads News.txt
 * through AppUtils.readFile, parses it for the current country and hands the list to mainAdapter.
 */
package com.welrovan.sidebar;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.search.utils.AppUtils;
import com.example.search.utils.NewsUtils;
import com.p.launcher.util.ServerSetting;
import com.welrovan.sidebar.utils.IoUtils;
import com.welrovan.sidebar.utils.UrlUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

final class NewsLoadTask extends AsyncTask {
    final SidebarContainerView container;

    NewsLoadTask(SidebarContainerView sidebarContainerView) {
        this.container = sidebarContainerView;
    }

    private Void loadNews(String... strArr) {
        HttpURLConnection httpURLConnection = null;
        URL url = null;
        try {
            // Every countryArgs key becomes a query parameter, in key-set order, with its value
            // URL-encoded. For example, base "b" with country=de gives "b?country=de" before
            // ServerSetting.url. An empty Bundle adds no "?" at all.
            if (this.container.countryArgs != null) {
                String baseUrl = strArr[0];
                Bundle bundle = this.container.countryArgs;
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(baseUrl);
                Iterator<String> it = bundle.keySet().iterator();
                if (it.hasNext()) {
                    stringBuffer.append("?");
                }
                while (it.hasNext()) {
                    String key = it.next();
                    stringBuffer.append(key);
                    stringBuffer.append("=");
                    String value = bundle.getString(key);
                    // A key whose value is missing or not a String still appears as "key=" with
                    // nothing after it.
                    if (value != null) {
                        stringBuffer.append(UrlUtils.encode(value));
                    }
                    if (it.hasNext()) {
                        stringBuffer.append("&");
                    }
                }
                url = new URL(ServerSetting.url(stringBuffer.toString()));
            } else {
                url = new URL(ServerSetting.url(strArr[0]));
            }
        } catch (Exception e) {
        }
        BufferedReader bufferedReader = null;
        InputStream inputStream = null;
        try {
            // If building the URL threw, url is still null here, so this call throws and the catch
            // below ends the task without writing anything.
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Times are in milliseconds: 12 seconds to connect and 10 to read.
            httpURLConnection.setConnectTimeout(12000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
            httpURLConnection.addRequestProperty("Pragma", "no-cache");
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();
            inputStream = httpURLConnection.getInputStream();
            StringBuffer stringBuffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            // readLine drops line breaks, so the stored text is all lines joined together.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            AppUtils.writeToFile(new String(stringBuffer), "/KKSearch/", "News.txt");
        } catch (Exception e) {
            // A failed download leaves the cached news file untouched
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(bufferedReader);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return loadNews((String) objArr[0]);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        String news = AppUtils.readFile("News.txt");
        // An empty or missing file leaves the list and the adapter, including its loading state,
        // as they were.
        if (!TextUtils.isEmpty(news)) {
            // This clears the old list object, which the adapter may still hold until setNewsList
            // below gives it the new one.
            this.container.newsList.clear();
            String country = this.container.countryArgs != null ? this.container.countryArgs.getString("country") : "";
            this.container.newsList = NewsUtils.parseNews(news, country);
            this.container.mainAdapter.setLoading(false);
            this.container.mainAdapter.setNewsList(this.container.newsList);
            this.container.mainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
