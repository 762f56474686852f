/*
 * Robolectric tests of the search screen and the screens it opens. Static helpers install
 * launchable fake apps, send real touch events, and poll the main looper until results from worker
 * threads arrive. startWithFeeds starts a local StubServer loaded by SearchFeeds, grants storage
 * permissions, and waits until the activity's news, top sites, hot words and sentence are all
 * filled. The @After method stops any server a test started, so each test gets its own.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.search.adapter.NewsAdapter;
import com.example.search.model.NewsItem;
import com.stubserver.SearchFeeds;
import com.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Set only by tests that need feeds or that capture requests, and null otherwise.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds, for answers that come from worker threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Allows at most ten seconds of wall time. The condition is checked first, so one that
        // already holds returns at once. Each round sleeps 20 ms so worker threads can run, then
        // advances the main looper by 20 ms to deliver what they posted.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** A finger tap in the middle of a view, then time for its ripple. */
    public static void tap(View view) {
        // Both events share the same down time, and the up event is stamped 50 ms later at the
        // view's center. The second of looper time lets the click, which the view posts on
        // release, actually run.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Installs a user app with one launcher activity, named label, installed at the given time. */
    public static void installApp(String packageName, String label, long installTime) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.firstInstallTime = installTime;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        ActivityInfo main = new ActivityInfo();
        main.packageName = packageName;
        main.name = packageName + ".Main";
        // nonLocalizedLabel sets the label directly, without a string resource.
        main.nonLocalizedLabel = label;
        main.applicationInfo = app.applicationInfo;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(app);
        packages.addOrUpdateActivity(main);
        // The MAIN and LAUNCHER filter is what makes a query for launcher activities return this
        // activity.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(new ComponentName(packageName, main.name), launcher);
    }

    private SearchActivity startWithFeeds() throws Exception {
        server = StubServer.start();
        SearchFeeds.install(server);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        // Waits until all four are filled, so tests may read any of them.
        await(() -> activity.newsList.size() > 0 && activity.topSites.size() > 0 && activity.hotWords.size() > 0
                && activity.oneWordText.length() > 0);
        return activity;
    }

    @Test
    public void typingShowsMatchingAppsByNameOrPinyinAndTapLaunches() {
        installApp("com.example.mail", "Mail Box", 0);
        installApp("com.tencent.mm", "微信", 0);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        EditText input = activity.findViewById(R.id.search_input);
        RecyclerView results = activity.findViewById(R.id.search_results_list);

        // "box" matches part of the label Mail Box. Below, "wx" must match 微信 through the initials
        // of its pinyin.
        input.setText("box");
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_results).getVisibility());
        input.setText("wx");
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.getAdapter().getItemCount());
        View result = results.getChildAt(0);
        assertEquals("微信", ((TextView) result.findViewById(R.id.N)).getText().toString());

        // A click on the result's child j must launch the app's .Main activity.
        result.findViewById(R.id.j).performClick();
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.Main", launched.getComponent().getClassName());
    }

    @Test
    public void goSearchesWithTheChosenEngineAndPostsTheTerm() throws Exception {
        server = StubServer.start();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        // Opens the engine picker and chooses the engine_bing option before entering the term.
        activity.findViewById(R.id.search_engine_icon).performClick();
        activity.findViewById(R.id.engine_bing).performClick();
        ((EditText) activity.findViewById(R.id.search_input)).setText("red shoes");
        activity.findViewById(R.id.search_go).performClick();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The space in the term is encoded as %20 in the query.
        assertEquals("http://bing.com/search?q=red%20shoes", browser.getDataString());
        // The term is also posted to the server off the main thread, so the test waits for the
        // first request. That request must carry a non-empty gaid.
        await(() -> !server.requests().isEmpty());
        StubServer.Request post = server.requests().get(0);
        assertEquals("/search/str.php", post.path);
        assertEquals("red shoes", post.params.get("search_key"));
        assertFalse(post.params.get("gaid").isEmpty());
    }

    @Test
    public void hotWordsTopSitesNewsAndSentenceComeFromTheServer() throws Exception {
        SearchActivity activity = startWithFeeds();

        // The counts and first items are the ones SearchFeeds installs, and the news request must
        // carry the country us.
        assertEquals(6, activity.hotWords.size());
        assertEquals("weather", activity.hotWords.get(0).getWord());
        assertEquals(3, activity.topSites.size());
        assertEquals(12, activity.newsAdapter.getItemCount());
        assertEquals("US story 1", activity.newsList.get(0).getTitle());
        assertEquals("The journey of a thousand miles begins with one step.", activity.oneWordText.getText().toString());
        assertEquals("us", server.requests().stream().filter(r -> r.path.equals("/news/news.php")).findFirst().get().params.get("country"));
    }

    @Test
    public void aStoryWithAnEmptyImageAddressShowsWithoutAPicture() {
        Application app = RuntimeEnvironment.getApplication();
        List<NewsItem> news = new ArrayList<>();
        // The fourth argument, the image address, is left blank, and binding must set view r to
        // GONE.
        news.add(new NewsItem("Story", "Daily", "http://example.com/1", "", "2020-05-03 14:30:00"));
        NewsAdapter adapter = new NewsAdapter(app, news, "us");
        // The holder is created and bound by hand with a FrameLayout parent, so no RecyclerView or
        // layout pass is needed.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.r).getVisibility());
    }

    @Test
    public void cardManagerHidesACardAndTheSearchScreenLacksIt() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        ViewGroup cards = search.findViewById(R.id.cards_container);
        View news = search.findViewById(R.id.news_card);
        // The news card starts inside the cards container.
        assertEquals(cards, news.getParent());

        tap(search.findViewById(R.id.card_manage));
        Intent open = shadowOf(search).getNextStartedActivity();
        CardManager manager = Robolectric.buildActivity(CardManager.class, open).setup().visible().get();
        RecyclerView rows = manager.findViewById(R.id.card_list);
        // Clicking row 3 hides a card. Finishing the manager and feeding its result intent back
        // delivers the change as RESULT_OK.
        rows.getChildAt(3).performClick();
        manager.finish();
        shadowOf(search).receiveResult(open, Activity.RESULT_OK, shadowOf(manager).getResultIntent());

        // The news view leaves the container while the top-sites card stays. A new search activity
        // has no news card, and the reopened manager still lists News at index 3, so the hidden
        // state is kept across activities.
        assertNull(news.getParent());
        assertEquals(cards, search.findViewById(R.id.top_sites_card).getParent());
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertNull(again.findViewById(R.id.news_card));
        tap(again.findViewById(R.id.card_manage));
        CardManager reopened = Robolectric.buildActivity(CardManager.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("News", reopened.labels.get(3));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void moreNewsPagesThroughTheFeed() throws Exception {
        SearchActivity search = startWithFeeds();
        tap(search.findViewById(R.id.more_news));
        MoreNewsActivity more = Robolectric.buildActivity(MoreNewsActivity.class, shadowOf(search).getNextStartedActivity())
                .setup().visible().get();
        RecyclerView list = more.findViewById(R.id.news_list);
        // Six stories plus one extra row at the end of the list.
        assertEquals(6 + 1, list.getAdapter().getItemCount());

        list.smoothScrollToPosition(6);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Scrolling to position 6 loads the next page, giving 12 stories plus the extra row.
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(12);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Stories 7 to 12 sit at adapter positions 6 to 11. After the last page hasMore is false,
        // and child aa of the final row must be visible.
        for (int i = 7; i <= 12; i++) {
            TextView title = list.findViewHolderForAdapterPosition(i - 1).itemView.findViewById(R.id.s);
            assertEquals("US story " + i, title.getText().toString());
        }
        assertFalse(more.hasMore);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.aa).getVisibility());
    }
}
