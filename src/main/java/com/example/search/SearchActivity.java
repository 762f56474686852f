/*
 * Runs a search home screen: a text box that filters a list of apps as the user types and can send
 * the query to a chosen web search engine, above a column of cards (apps, hot words, top sites,
 * news and others) whose order and visibility come from stored "index|flag" strings. onCreate
 * wires every view and restores the card order, engine choice, hot-word offset and notification
 * toggle. Once storage permission is held, it posts a delayed loader. The static load methods take
 * this activity and fill its shared lists from cache files or HTTP callbacks, handing UI work to
 * the main thread through runnables. The integer viewState, changed by clicks, typing and Back,
 * decides which containers updateViews shows.
 */
package com.example.search;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.analytics.agent.AnalyticsAgent;
import com.charging.util.DeviceIds;
import com.example.search.adapter.HotWordAdapter;
import com.example.search.adapter.NewsAdapter;
import com.example.search.adapter.ShareAdapter;
import com.example.search.adapter.SourceAdapter;
import com.example.search.adapter.TabAdapter;
import com.example.search.model.SearchAppInfo;
import com.example.search.model.HotWordInfo;
import com.example.search.model.NewsItem;
import com.example.search.model.OneWordItem;
import com.example.search.model.SourceItem;
import com.example.search.utils.AppUtils;
import com.example.search.utils.FullyGridLayoutManager;
import com.example.search.utils.HttpUtils;
import com.example.search.utils.NewsUtils;
import com.example.search.view.RippleClickListener;
import com.example.search.view.RippleView;
import com.lib.lib.UpvoteClient;
import com.liblauncher.TextTransliterator;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class SearchActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, TextWatcher, View.OnClickListener, RippleClickListener {
    /**
     * Request code for the card manager; onActivityResult reads the reordered list back under it.
     * It shares the value 1 with STORAGE_PERMISSION_REQUEST, but activity results and permission
     * results arrive through different callbacks, so the two never meet.
     */
    private static final int REQUEST_TO_CARDS = 1;
    private static final int REQUEST_TO_MORENEWS = 11;
    /**
     * Marker tested on the second field of a card entry: any flag starting with it, such as "GONE"
     * in "3|GONE", makes updateCards remove that card instead of showing it.
     */
    public static final String SHOW_GOOGLE = "G";
    private static final int STORAGE_PERMISSION_REQUEST = 1;
    private static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * States for viewState, switched on by updateViews: VIEW_MAIN shows the cards, VIEW_URL_BAR
     * shows the engine picker panel, and VIEW_SEARCH_AREA hides that panel and leaves the results
     * to the text callbacks.
     */
    private static final int VIEW_MAIN = 1;
    private static final int VIEW_SEARCH_AREA = 3;
    private static final int VIEW_URL_BAR = 2;
    /**
     * Separators between query terms: any run of whitespace or Java space characters. Inside a
     * character class the '|' is literal, so a pipe also splits, and the trailing '+' makes a run
     * of separators count as one.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");
    private View hotWordsContainer;
    private RadioGroup engineGroup;
    CheckBox notificationCheckBox;
    private ImageView clearButton;
    TextView oneWordText;
    ImageView moreNewsButton;
    private TextView cardManageText;
    private LinearLayout searchResultsContainer;
    ImageView searchIcon;
    private EditText searchInput;
    /**
     * Index into allHotWords where the next batch of six hot words starts; restored from
     * preferences in onCreate, advanced by refreshHotWords and saved again in onStop.
     */
    private int hotWordOffset;
    private ObjectAnimator refreshRotation;
    ObjectAnimator hotWordSpinner;
    ObjectAnimator newsSpinner;
    Bundle countryBundle;
    /**
     * Shared and reassigned: onCreate points it at the "card" file, then restoreSearchEngine and
     * the search button point it at "engine_style". loadOneWord reads "downTime" from whichever
     * file was assigned last, which after onCreate is the engine file.
     */
    SharedPreferences prefs;
    private RippleView cardRipple;
    AppSearchApplication searchApp;
    private LinearLayout cardsContainer;
    private ScrollView scrollView;
    private LinearLayout mainContainer;
    private LinearLayout drawerContainer;
    private View searchButtonView;
    /**
     * Left false, so the list dump at the start of updateCards stays off.
     */
    private boolean debugLogging = false;
    /**
     * One entry per ordered card, "index" or "index|flag", where index points into cardViews. The
     * list is sent to the card manager and replaced by the list it returns.
     */
    private ArrayList<String> cardList = new ArrayList<>();
    Context context = null;
    private boolean searchOpen = false;
    boolean hotWordsLoaded = false;
    /**
     * hotWords is the batch of up to six that hotWordAdapter is built with; refreshHotWords fills
     * this same list object before notifying the adapter. allHotWords is the full pool the batches
     * are cut from.
     */
    List<HotWordInfo> hotWords = new ArrayList();
    List<HotWordInfo> allHotWords = new ArrayList();
    List<SourceItem> topSites = new ArrayList();
    /**
     * loadNews replaces this list with a freshly parsed one and passes the new list to
     * newsAdapter.setItems.
     */
    List<NewsItem> newsList = new ArrayList();
    private NetworkChangeReceiver networkReceiver = null;
    /**
     * Filled in onCreate in a fixed order, so indexes 0 to 5 are apps, hot words, top sites, news,
     * other and footer. Indexes in cardList refer to this order, and updateCards treats the last
     * element as the footer.
     */
    private ArrayList<View> cardViews = new ArrayList();
    private boolean withNews = true;
    /**
     * Starts at VIEW_MAIN (1).
     */
    private int viewState = 1;
    private ArrayList<SearchAppInfo> allApps = new ArrayList();
    private RecyclerView resultsRecycler;
    private LinearLayout appsContainer;
    private RecyclerView appsRecycler;
    private ShareAdapter appAdapter;
    LinearLayout newsContainer;
    private RecyclerView hotWordsRecycler;
    private HotWordAdapter hotWordAdapter;
    ImageButton refreshButton;
    ImageView refreshIcon;
    LinearLayout topSitesContainer;
    private RecyclerView topSitesRecycler;
    TabAdapter topSitesAdapter;
    LinearLayout newsListContainer;
    ImageView newsIcon;
    private RecyclerView newsRecycler;
    NewsAdapter newsAdapter;

    public SearchActivity() {
        // Keeps the activity itself as the Context that listeners and analytics calls use.
        context = this;
    }

    /**
     * Rebuilds cardsContainer from the list of entries, so list order becomes on-screen order.
     * Example: ["1","0","2","3|GONE","4"] appends hot words, apps, top sites and other, removes
     * the news card by tag, and finally appends the footer.
     */
    private void updateCards(ArrayList<String> arrayList) {
        String[] strArr;
        if (debugLogging) {
            for (int i = 0; i < arrayList.size(); i++) {
                Log.e(TAG, new StringBuilder().append("_____________").append(arrayList.get(i)).append("\n").toString());
            }
        }
        // Starts at 1, so child 0 of the container is never removed by this loop.
        for (int i2 = 1; i2 < cardsContainer.getChildCount(); i2++) {
            cardsContainer.getChildAt(i2).getTag();
            Log.e(TAG, new StringBuilder().append("").append(cardsContainer.getChildAt(i2).getTag()).toString());
            cardsContainer.removeViewAt(i2);
        }
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            // split takes a regex, so the pipe is escaped: "3|GONE" gives ["3","GONE"] and "2"
            // gives ["2"], which has no flag and is shown.
            strArr = arrayList.get(i2).split("\\|");
            if (strArr.length < 2 || !strArr[1].startsWith(SHOW_GOOGLE)) {
                // A View can have only one parent, and addView throws IllegalStateException on an
                // attached view, so the card is detached first and then appended at the end.
                View view = cardViews.get(Integer.parseInt(strArr[0]));
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                cardsContainer.addView(view);
            } else {
                // Hidden entry: every child whose tag equals this card's tag is removed from the
                // container.
                View cardView = cardViews.get(Integer.parseInt(strArr[0]));
                for (int i = 0; i < cardsContainer.getChildCount(); i++) {
                    if (cardsContainer.getChildAt(i).getTag() != null && cardView.getTag().equals(cardsContainer.getChildAt(i).getTag())) {
                        cardsContainer.removeViewAt(i);
                    }
                }
            }
        }
        // The footer is detached and re-appended after all entries, so it always ends up as the
        // last child.
        if (cardViews.get(cardViews.size() - 1).getParent() != null) {
            ((ViewGroup) cardViews.get(cardViews.size() - 1).getParent()).removeView(cardViews.get(cardViews.size() - 1));
        }
        cardsContainer.addView(cardViews.get(cardViews.size() - 1));
    }

    private boolean hasStoragePermissions() {
        // Both read and write must be granted. This is checked before loading on API 23 and above,
        // and again after the permission result.
        boolean readGranted = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        boolean writeGranted = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        return readGranted && writeGranted;
    }

    /**
     * True as soon as any one term matches, so terms are OR-ed. An empty title gives false, and so
     * does any exception, which the catch swallows. Terms are expected in lower case, as
     * afterTextChanged supplies them. Each term is tried against the lower-case title and its
     * transliteration, with and without spaces.
     */
    private static boolean matchesQuery(SearchAppInfo app, String[] strArr) {
        boolean result;
        if (TextUtils.isEmpty(app.title)) {
            result = false;
        } else {
            try {
                String lowerCase = app.title.toLowerCase();
                String toLowerCase = TextTransliterator.getInstance().transliterate(lowerCase).toLowerCase();
                String replaceAll = lowerCase.trim().replaceAll(" ", "");
                String replaceAll2 = toLowerCase.trim().replaceAll(" ", "");
                for (int i4 = 0; i4 < strArr.length; i4++) {
                    boolean matched = false;
                    String term = strArr[i4];
                    // Quick checks come first: the title or its transliteration starts with the
                    // term, the space-free title contains it anywhere, or the space-free
                    // transliteration starts with it. For "photo editor", the term "toed" matches
                    // here through "photoeditor".
                    if (!lowerCase.startsWith(term) && !toLowerCase.startsWith(term) && !replaceAll.contains(term) && !replaceAll2.startsWith(term)) {
                        String[] nameWords = lowerCase.split(" ");
                        String[] split = toLowerCase.split(" ");
                        // One index runs across both word arrays. Below nameWords.length it reads
                        // nameWords, and above that it reads split at the offset. With two words
                        // in each, i5 = 2 reads split[0].
                        int length = nameWords.length + split.length;
                        boolean found = false;
                        // any word of the name or of its transliteration
                        for (int i5 = 0; i5 < length; i5++) {
                            if (i5 < nameWords.length) {
                                if (nameWords[i5].startsWith(term)) {
                                    matched = true;
                                    found = true;
                                    break;
                                }
                            } else if (split[i5 - nameWords.length].startsWith(term)) {
                                matched = true;
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            // initials of the transliterated words
                            String initials = "";
                            // Joins the first letter of each transliterated word, and contains
                            // (not startsWith) is used on the result. "photo editor" gives "pe",
                            // so "pe" or "e" both match.
                            for (int i3 = 0; i3 < split.length; i3++) {
                                initials = new StringBuilder().append(initials).append(split[i3].substring(0, 1)).toString();
                            }
                            if (initials.contains(term)) {
                                matched = true;
                                found = true;
                            }
                        }
                        if (!found) {
                            // transliterated name without spaces, starting at a later word
                            int last = split.length - 1;
                            String rest = replaceAll2;
                            // Drops one leading word at a time from the space-free transliteration
                            // and tests the prefix. It stops before the last word, which the word
                            // check already covered. For words ["ab","cd","ef"], rest becomes
                            // "cdef" and then "ef", so "cde" matches. Zero-length words are
                            // skipped because removing them would change nothing.
                            for (int i3 = 0; i3 < last; i3++) {
                                int wordLength = split[i3].length();
                                if (wordLength > 0) {
                                    rest = rest.substring(wordLength, rest.length());
                                    if (rest.startsWith(term)) {
                                        matched = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        matched = true;
                    }
                    // The first term that matches returns at once. If no term matches, control
                    // falls through to false, and an empty term array also gives false.
                    if (matched) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
            result = false;
        }
        return result;
    }

    final void startLoading() {
        // Handler() binds to the calling thread's Looper. From onCreate or the permission callback
        // that is the main thread, and LoadContentRunnable runs there 100 ms later.
        new Handler().postDelayed(new LoadContentRunnable(this), 100L);
    }

    /**
     * Does nothing while the pool is empty. The refresh icon's visibility picks the mode: while
     * the loading icon is shown (first display after a load), its spinner stops and it is swapped
     * for the refresh button. Otherwise the button turns once and the shown batch is cleared
     * before six new words are taken.
     */
    final void refreshHotWords() {
        boolean shuffled = false;
        if (allHotWords.size() > 0) {
            if (refreshIcon.getVisibility() == View.VISIBLE) {
                newsSpinner.cancel();
                refreshIcon.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
            } else {
                refreshRotation.start();
                hotWords.clear();
            }
            int last = 0;
            // Takes six words from hotWordOffset, wrapping modulo the pool size and shuffling the
            // pool once at the first wrap. Pool of 10, offset 7: indexes 7, 8 and 9, then index 0
            // (the shuffle follows), then 1 and 2 from the shuffled order, leaving last = 2. With
            // fewer than six words in the pool, the batch repeats entries.
            for (int i = 0; i < 6; i++) {
                if (hotWordOffset + i < allHotWords.size()) {
                    hotWords.add(allHotWords.get(hotWordOffset + i));
                    last = hotWordOffset + i;
                } else {
                    hotWords.add(allHotWords.get((hotWordOffset + i) % allHotWords.size()));
                    last = (hotWordOffset + i) % allHotWords.size();
                    if (!shuffled) {
                        Collections.shuffle(allHotWords);
                        shuffled = true;
                    }
                }
            }
            // The next refresh starts at the index taken last; onStop persists this value.
            hotWordOffset = last;
            hotWordAdapter.notifyDataSetChanged();
        }
    }

    final void onNewsLoadFailed() {
        // Callable from any thread, since the UI change is posted through runOnUiThread.
        runOnUiThread(new NewsLoadFailedRunnable(this));
    }

    /**
     * Checks the radio button that matches the stored engine, with "google" as the default. An
     * unknown stored value leaves the group as it is. As a side effect, prefs now points at the
     * "engine_style" file.
     */
    private void restoreSearchEngine() {
        this.prefs = getSharedPreferences("engine_style", Context.MODE_PRIVATE);
        if (this.prefs.getString("engine_style", "google").equals("google")) {
            this.engineGroup.check(R.id.engine_google);
        } else if (this.prefs.getString("engine_style", "google").equals("bing")) {
            this.engineGroup.check(R.id.engine_bing);
        } else if (this.prefs.getString("engine_style", "google").equals("yahoo")) {
            this.engineGroup.check(R.id.engine_yahoo);
        }
    }

    /**
     * hotWordsContainer holds the engine panel view. VIEW_MAIN fades the scroll view in and hides
     * the panel and the results. VIEW_URL_BAR hides the cards and shows the panel.
     * VIEW_SEARCH_AREA only hides the panel and leaves cards and results to the text callbacks.
     */
    private void updateViews() {
        ObjectAnimator ofFloat;
        switch (viewState) {
            case VIEW_MAIN /*1*/:
                mainContainer.setVisibility(View.VISIBLE);
                // Alpha is forced to 0 before getAlpha is read, so the 300 ms fade always runs
                // from 0 to 1.
                scrollView.setAlpha(0.0f);
                hotWordsContainer.setVisibility(View.GONE);
                searchResultsContainer.setVisibility(View.GONE);
                ofFloat = ObjectAnimator.ofFloat(scrollView, ViewAnimator.ALPHA, new float[]{scrollView.getAlpha(), 1.0f});
                ofFloat.setDuration(300);
                ofFloat.start();
                cardsContainer.setVisibility(View.VISIBLE);
                break;
            case VIEW_URL_BAR /*2*/:
                cardsContainer.setVisibility(View.GONE);
                mainContainer.setVisibility(View.VISIBLE);
                hotWordsContainer.setVisibility(View.VISIBLE);
                searchResultsContainer.setVisibility(View.GONE);
                break;
            case VIEW_SEARCH_AREA /*3*/:
                mainContainer.setVisibility(View.VISIBLE);
                hotWordsContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The cache counts as fresh only when the stored "downTime" string equals today's date
     * formatted as yyyy-MM-dd and the cache file is not empty. In that case it is parsed and
     * posted for display. Otherwise a request is made and the cached text is handed to the
     * callback. An IOException is only printed, and nothing is shown.
     */
    static void loadOneWord(SearchActivity activity) {
        String string = activity.prefs.getString("downTime", "2017-01-01");
        String cached = AppUtils.readCacheFile("OneWord.txt");
        Date date = new Date(System.currentTimeMillis());
        // SimpleDateFormat uses the default locale and time zone. The test is exact string
        // equality, so the stored value must use the same pattern.
        if (new SimpleDateFormat("yyyy-MM-dd").format(date).equals(string) && !TextUtils.isEmpty(cached)) {
            OneWordItem oneWordItem = NewsUtils.parseOneWord(cached);
            activity.runOnUiThread(new ShowOneWordRunnable(activity, oneWordItem));
        } else {
            try {
                HttpUtils.request(activity, new OneWordCallback(activity, cached),
                        "http://203.0.113.10:8002/sentence/sentence.txt", new Bundle());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Proceeds when there is no country bundle or its country code is non-empty, so an empty
     * locale country skips loading. A non-empty, unexpired cache fills allHotWords and posts the
     * display. Otherwise the loading state is posted and a request is sent with the country bundle
     * as parameters.
     */
    static void loadHotWords(SearchActivity activity) {
        if (activity.countryBundle == null || !TextUtils.isEmpty(activity.countryBundle.getString("country"))) {
            String cached = AppUtils.readCacheFile("HotWord.txt");
            if (!TextUtils.isEmpty(cached) && !AppUtils.isHotWordCacheExpired(activity)) {
                activity.allHotWords = NewsUtils.parseHotWords(cached);
                activity.runOnUiThread(new ShowHotWordsRunnable(activity));
            } else {
                try {
                    activity.runOnUiThread(new HotWordsLoadingRunnable(activity));
                    HttpUtils.request(activity, new HotWordsCallback(activity),
                            "http://203.0.113.10:8002/hotword/hotword.php", activity.countryBundle);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike hot words and news, any non-empty cache is used with no expiry check, and only an
     * empty cache triggers a request.
     */
    static void loadTopSites(SearchActivity activity) {
        try {
            String cached = AppUtils.readCacheFile("TopSites.txt");
            if (!TextUtils.isEmpty(cached)) {
                activity.topSites = NewsUtils.parseTopSites(cached);
                activity.runOnUiThread(new ShowTopSitesRunnable(activity));
            } else {
                HttpUtils.request(activity, new TopSitesCallback(activity),
                        "http://203.0.113.10:8002/hotsites/get_hotsites.php", new Bundle());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same country guard as loadHotWords. The cached branch replaces newsList and updates the
     * adapter directly on the calling thread instead of posting, so the caller must be on a thread
     * where views may change. Any exception in that branch reports failure through
     * onNewsLoadFailed.
     */
    static void loadNews(SearchActivity activity) {
        if (activity.countryBundle == null || !TextUtils.isEmpty(activity.countryBundle.getString("country"))) {
            try {
                String cached = AppUtils.readCacheFile("News.txt");
                if (!TextUtils.isEmpty(cached) && !AppUtils.isNewsCacheExpired(activity)) {
                    activity.newsList.clear();
                    // Parsing is filtered by the lower-case country code stored in onCreate.
                    activity.newsList = NewsUtils.parseNews(cached, activity.countryBundle.getString("country"));
                    activity.newsAdapter.setItems(activity.newsList);
                    activity.newsAdapter.notifyDataSetChanged();
                } else {
                    try {
                        activity.runOnUiThread(new NewsLoadingRunnable(activity));
                        HttpUtils.request(activity, new NewsCallback(activity),
                                "http://203.0.113.10:8002/news/news.php", activity.countryBundle);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                activity.onNewsLoadFailed();
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onRippleClick(RippleView rippleView) {
        if (rippleView.getId() == R.id.card_manage) {
            Intent intent = new Intent(this, CardManager.class);
            intent.putStringArrayListExtra("list", cardList);
            startActivityForResult(intent, REQUEST_TO_CARDS);
            AnalyticsAgent.onEvent(context, "search_homepage_cardmanage");
        }
        if (rippleView.getId() == R.id.more_news) {
            Intent intent = new Intent(getApplicationContext(), MoreNewsActivity.class);
            intent.putExtra(new StringBuilder().append(getPackageName()).append(".country").toString(), countryBundle);
            startActivityForResult(intent, REQUEST_TO_MORENEWS);
        }
    }

    public final void saveTimestamp(String id) {
        // Stores the current local time as "yyyy-MM-dd HH:mm:ss" under the given key. commit
        // writes synchronously and blocks until the file is written.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(id, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()))).commit();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String query = editable.toString();
        if (!TextUtils.isEmpty(query)) {
            String toLowerCase = query.toLowerCase();
            String[] split = WHITESPACE_PATTERN.split(toLowerCase);
            ArrayList<SearchAppInfo> arrayList = new ArrayList<>();
            for (SearchAppInfo app : allApps) {
                if (arrayList.size() < 12 && matchesQuery(app, split)) {
                    arrayList.add(app);
                }
            }
            if (arrayList.size() > 0) {
                this.resultsRecycler.setLayoutManager(new FullyGridLayoutManager(this.context, 4));
                this.resultsRecycler.setAdapter(new SourceAdapter(arrayList, this.context));
                this.searchResultsContainer.setVisibility(View.VISIBLE);
            } else {
                this.searchResultsContainer.setVisibility(View.GONE);
            }
            this.viewState = VIEW_SEARCH_AREA;
            updateViews();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_TO_CARDS /*1*/:
                if (resultCode == RESULT_OK) {
                    this.cardList = intent.getStringArrayListExtra("list");
                    updateCards(this.cardList);
                }
            default:
        }
    }

    @Override
    public void onBackPressed() {
        if (viewState == VIEW_URL_BAR || searchResultsContainer.getVisibility() == View.VISIBLE) {
            if (!(this.searchInput == null || TextUtils.isEmpty(this.searchInput.getText()))) {
                String searchKey = this.searchInput.getText().toString();
                String a = DeviceIds.getAdvertisingId(this.context);
                Bundle bundle = new Bundle();
                bundle.putString("search_key", searchKey);
                bundle.putString("gaid", a);
                bundle.putString("time", "" + System.currentTimeMillis());
                UpvoteClient.send("http://203.0.113.20:8002/search/str.php", bundle);
                this.searchInput.setText("");
            }
            this.viewState = VIEW_MAIN;
            updateViews();
            return;
        }
        if (this.viewState == VIEW_SEARCH_AREA && this.searchInput != null) {
            this.searchInput.setText("");
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.hotword_refresh) {
            AnalyticsAgent.onEvent(this.context, "search_homepage_hwrefresh");
            refreshHotWords();
        } else if (id != R.id.card_manage_text) {
            if (id == R.id.search_engine_icon) {
                this.viewState = VIEW_URL_BAR;
                updateViews();
                restoreSearchEngine();
                AnalyticsAgent.onEvent(this.context, "search_homepage_SE");
            } else if (id == R.id.search_go) {
                // The engine choice is read at click time, with "google" as the default. An
                // unrecognised value opens no page but still sends the query report. Both
                // analytics events are logged even when the input is empty.
                this.prefs = getSharedPreferences("engine_style", Context.MODE_PRIVATE);
                if (!TextUtils.isEmpty(this.searchInput.getText())) {
                    String query = this.searchInput.getText().toString();
                    String string = this.prefs.getString("engine_style", "google");
                    if (string != null && string.equals("google")) {
                        // Uri.encode percent-encodes the query, so "a b&c" becomes "a%20b%26c" and
                        // cannot break the query string.
                        AppUtils.openUrl(this, new StringBuilder().append("http://www.google.com/search?q=").append(Uri.encode(query)).toString());
                    } else if (string != null && string.equals("bing")) {
                        AppUtils.openUrl(this, new StringBuilder().append("http://bing.com/search?q=").append(Uri.encode(query)).toString());
                    } else if (string != null && string.equals("yahoo")) {
                        AppUtils.openUrl(this, new StringBuilder().append("https://search.yahoo.com/search?p=").append(Uri.encode(query)).toString());
                    }
                    String a = DeviceIds.getAdvertisingId(this.context);
                    Bundle bundle = new Bundle();
                    bundle.putString("search_key", query);
                    bundle.putString("gaid", a);
                    bundle.putString("time", "" + System.currentTimeMillis());
                    UpvoteClient.send("http://203.0.113.20:8002/search/str.php", bundle);
                }
                AnalyticsAgent.onEvent(this.context, "new_click_search_go_search");
                AnalyticsAgent.onEvent(this.context, "search_click_searchpic");
            } else if (id != R.id.search_input) {
                if (id == R.id.search_bar) {
                    this.searchInput.requestFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    this.viewState = VIEW_SEARCH_AREA;
                    updateViews();
                    AnalyticsAgent.onEvent(this.context, "search_homepage_search");
                } else if (id == R.id.more_news_icon) {
                    AnalyticsAgent.onEvent(this.context, "search_click_picture");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true. False changes only the news card's default entry below.
            this.withNews = intent.getBooleanExtra("extra_with_news", true);
        }
        View findViewById = findViewById(R.id.card_other);
        View findViewById2 = findViewById(R.id.hot_words_card);
        View findViewById3 = findViewById(R.id.top_sites_card);
        View findViewById4 = findViewById(R.id.news_card);
        View findViewById5 = findViewById(R.id.card_footer);
        View findViewById6 = findViewById(R.id.apps_card);
        this.cardViews.add(findViewById6);
        this.cardViews.add(findViewById2);
        this.cardViews.add(findViewById3);
        this.cardViews.add(findViewById4);
        this.cardViews.add(findViewById);
        // The footer is added last and has no stored entry; updateCards always re-appends it.
        this.cardViews.add(findViewById5);
        this.prefs = getSharedPreferences("card", Context.MODE_PRIVATE);
        String string = this.prefs.getString("v1", "0");
        String string1 = this.prefs.getString("v2", "1");
        String string2 = this.prefs.getString("v3", "2");
        // Defaults for v1 to v5 are "0" to "4", except that v4 becomes "3|GONE" without news,
        // which hides the news card. Stored values override either default.
        String string3 = this.prefs.getString("v4", this.withNews ? "3" : "3|GONE");
        String string4 = this.prefs.getString("v5", "4");
        this.cardList.add(string);
        this.cardList.add(string1);
        this.cardList.add(string2);
        this.cardList.add(string3);
        this.cardList.add(string4);
        AppUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.search_status_bar));
        this.cardRipple = findViewById(R.id.card_manage);
        this.cardRipple.setRippleClickListener(this);
        this.searchButtonView = findViewById(R.id.search_bar);
        this.searchButtonView.setOnClickListener(this);
        this.countryBundle = new Bundle();
        String country = getResources().getConfiguration().locale.getCountry();
        // The country code is lower-cased, so "US" becomes "us". It is sent as a request parameter
        // and given to the news adapter.
        this.countryBundle.putString("country", country.toLowerCase());
        this.scrollView = findViewById(R.id.scroll_view);
        this.searchResultsContainer = findViewById(R.id.search_results);
        this.resultsRecycler = findViewById(R.id.search_results_list);
        this.drawerContainer = findViewById(R.id.drawer_container);
        this.mainContainer = findViewById(R.id.main_container);
        this.moreNewsButton = findViewById(R.id.more_news_icon);
        this.moreNewsButton.setOnClickListener(this);
        this.oneWordText = findViewById(R.id.one_word_text);
        this.cardManageText = findViewById(R.id.card_manage_text);
        this.cardManageText.setOnClickListener(this);
        this.cardsContainer = findViewById(R.id.cards_container);
        ((RelativeLayout) findViewById(R.id.header_layout)).setVisibility(View.GONE);
        this.searchIcon = findViewById(R.id.search_engine_icon);
        this.searchIcon.setOnClickListener(this);
        this.searchInput = findViewById(R.id.search_input);
        this.searchInput.addTextChangedListener(this);
        this.searchInput.setOnClickListener(this);
        // Despite the field name, this is the search_go view, whose click runs the web search in
        // onClick.
        this.clearButton = findViewById(R.id.search_go);
        this.clearButton.setOnClickListener(this);
        this.hotWordsContainer = findViewById(R.id.engine_panel);
        this.engineGroup = this.hotWordsContainer.findViewById(R.id.engine_group);
        this.notificationCheckBox = findViewById(R.id.notification_toggle);
        // Two preferences are read in turn, and the checkbox ends up following
        // "pref_enable_notification_toolbar" because that check runs last.
        if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_set_notification", false)){
            notificationCheckBox.setChecked(true);
        }else {
            notificationCheckBox.setChecked(false);
        }
        if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enable_notification_toolbar", false)){
            notificationCheckBox.setChecked(true);
        }else {
            notificationCheckBox.setChecked(false);
        }

        notificationCheckBox.setOnClickListener(new NotificationCheckListener(this));

        this.engineGroup.setOnCheckedChangeListener(new EngineCheckedListener(this));
        // Called after prefs was pointed at "card", so prefs is left on the engine file for later
        // readers such as loadOneWord.
        restoreSearchEngine();
        this.topSitesContainer = findViewById(R.id.top_sites_card);
        this.topSitesRecycler = findViewById(R.id.top_sites_list);
        this.topSitesRecycler.setLayoutManager(new FullyGridLayoutManager(this, 5));
        this.topSitesRecycler.setNestedScrollingEnabled(false);
        this.topSitesAdapter = new TabAdapter(this, this.topSites);
        this.topSitesRecycler.setAdapter(this.topSitesAdapter);
        this.topSitesAdapter.setListener(new TopSiteClickListener(this));
        this.newsListContainer = findViewById(R.id.news_card);
        this.newsIcon = findViewById(R.id.news_loading_icon);
        this.newsRecycler = findViewById(R.id.news_list);
        this.newsRecycler.setNestedScrollingEnabled(false);
        this.newsAdapter = new NewsAdapter(this, this.newsList, this.countryBundle.getString("country"));
        this.newsRecycler.setAdapter(this.newsAdapter);
        this.newsRecycler.setLayoutManager(new FullyGridLayoutManager(this, 1));
        this.newsContainer = findViewById(R.id.hot_words_card);
        ((FrameLayout) findViewById(R.id.hotword_refresh)).setOnClickListener(this);
        this.refreshButton = findViewById(R.id.hotword_refresh_button);
        this.refreshIcon = findViewById(R.id.hotword_loading_icon);
        this.hotWordsRecycler = findViewById(R.id.hot_words_list);
        this.hotWordsRecycler.setNestedScrollingEnabled(false);
        this.hotWordsRecycler.setLayoutManager(new FullyGridLayoutManager(this, 2));
        this.hotWordAdapter = new HotWordAdapter(this, this.hotWords);
        this.hotWordsRecycler.setAdapter(this.hotWordAdapter);
        this.hotWordAdapter.setListener(new HotWordClickListener(this));
        this.hotWordsLoaded = true;
        this.networkReceiver = new NetworkChangeReceiver(this, (byte) 0);
        // The receiver registered here is unregistered in onDestroy. Without that pairing, Android
        // reports a leaked receiver.
        registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // Restores the offset saved in onStop, falling back to a resource integer.
        this.hotWordOffset = PreferenceManager.getDefaultSharedPreferences(this).getInt("count_hotwords", getResources().getInteger(R.integer.hotword_start_index));
        // refreshRotation turns the refresh button once in 400 ms per refresh. The other two
        // animators spin forever (repeat count -1 means infinite) at constant speed:
        // hotWordSpinner turns newsIcon and newsSpinner turns refreshIcon.
        this.refreshRotation = ObjectAnimator.ofFloat(this.refreshButton, "rotation", new float[]{0.0f, 360.0f});
        this.refreshRotation.setDuration(400);
        this.hotWordSpinner = ObjectAnimator.ofFloat(this.newsIcon, "rotation", new float[]{0.0f, 360.0f});
        this.hotWordSpinner.setDuration(500);
        this.hotWordSpinner.setRepeatCount(-1);
        this.hotWordSpinner.setInterpolator(new LinearInterpolator());
        this.newsSpinner = ObjectAnimator.ofFloat(this.refreshIcon, "rotation", new float[]{0.0f, 360.0f});
        this.newsSpinner.setDuration(500);
        this.newsSpinner.setRepeatCount(-1);
        this.newsSpinner.setInterpolator(new LinearInterpolator());
        // Runtime permissions exist only from API 23, so older devices load at once. Newer ones
        // without both grants ask first, and loading resumes in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 23 || hasStoragePermissions()) {
            startLoading();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, STORAGE_PERMISSION_REQUEST);
        }
        // With AppSearchApplication, allApps comes from it and is used only for search filtering,
        // while the adapter gets null. Otherwise the adapter gets an empty list. In both cases the
        // apps card is hidden below.
        ArrayList<SearchAppInfo> arrayList = new ArrayList<>();
        if (getApplication() instanceof AppSearchApplication) {
            if (!this.allApps.isEmpty()) {
                this.allApps.clear();
            }
            this.searchApp = (AppSearchApplication) getApplication();
            this.allApps = this.searchApp.getAllApps();
            arrayList = null;
        }
        this.appsContainer = findViewById(R.id.apps_card);
        this.appsRecycler = findViewById(R.id.apps_list);
        this.appsRecycler.setLayoutManager(new FullyGridLayoutManager(this.context, 4));
        this.appAdapter = new ShareAdapter(this, arrayList);
        this.appsRecycler.setAdapter(this.appAdapter);
        if (arrayList == null || arrayList.size() == 0) {
            this.appsContainer.setVisibility(View.GONE);
        }
        ((RippleView) findViewById(R.id.more_news)).setRippleClickListener(this);
        Intent intent2 = getIntent();
        // When opened with the drawer flag, the input is focused and the keyboard is forced open.
        if (intent2 != null && intent2.getBooleanExtra("extra_drawer_open", false)) {
            this.searchInput.requestFocus();
            ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        updateCards(this.cardList);
        if (getIntent() != null && getIntent().getBooleanExtra("GUIDE_TO_SHOW_SEARCH", false)) {
            // The search guide is shown 1500 ms after creation when the intent asks for it.
            new Handler().postDelayed(new ShowSearchGuideRunnable(this), 1500);
        }

    }

    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver from onCreate; the null check covers a receiver that was
        // never created.
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Request code 1 is STORAGE_PERMISSION_REQUEST. Only the first result is inspected (0 is
        // PERMISSION_GRANTED), then both permissions are rechecked before loading. A denial shows
        // a toast and nothing is loaded or asked again here.
        if (i == 1) {
            if (iArr.length <= 0 || iArr[0] != 0) {
                Toast.makeText(this, "Please allow permission for search!", Toast.LENGTH_LONG).show();
            } else if (hasStoragePermissions()) {
                startLoading();
            }
        }
    }

    @Override
    protected void onStop() {
        // Saves the hot-word offset on every stop so the next launch continues the rotation.
        // commit writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("count_hotwords", this.hotWordOffset).commit();
        super.onStop();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs before afterTextChanged for the same edit. Empty text shows the cards and hides the
        // results, since afterTextChanged ignores empty text. Any other text hides the cards so
        // the results can take their place.
        if (TextUtils.isEmpty(charSequence)) {
            this.cardsContainer.setVisibility(View.VISIBLE);
            this.searchResultsContainer.setVisibility(View.GONE);
            return;
        }
        this.cardsContainer.setVisibility(View.GONE);
    }
}
