/*
 * Drives the launched app through its first screens against the stub server that setUp starts
 * before each test. Each test starts from TestSupport.launch(), which follows the launcher
 * activity into MainActivity. The tests then check four things: the ad settings stored at start,
 * the font files fetched in the background, which fragment the bottom navigation leaves visible,
 * and the hot and mine pages with the activities they start. Waits go through TestSupport.await
 * and idle, which run the main looper so that replies, fragment transactions and clicks take
 * effect before anything is asserted.
 */
package com.minenia.emojifactory;

import static com.minenia.emojifactory.TestSupport.await;
import static com.minenia.emojifactory.TestSupport.click;
import static com.minenia.emojifactory.TestSupport.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.minenia.emojifactory.activity.FeedbackActivity;
import com.minenia.emojifactory.activity.SearchActivity;
import com.minenia.emojifactory.custom.utils.DownloadUtil;
import com.minenia.emojifactory.custom.utils.SpUtil;
import com.minenia.emojifactory.fragment.AlbumFragment;
import com.minenia.emojifactory.fragment.MakeFragment;
import com.minenia.emojifactory.fragment.MineFragment;
import com.minenia.emojifactory.fragment.ProductFragment;
import com.minenia.emojifactory.fragment.hot.HotAlbumFragment;
import com.minenia.emojifactory.fragment.hot.HotFragment;
import com.minenia.emojifactory.fragment.hot.HotProductFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Start, bottom navigation, hot page and mine page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Before
    public void setUp() throws Exception {
        // Runs before launch so that the system property naming the server is set by the time the
        // app reads it; the server restarts only when another data file was served.
        TestSupport.server();
    }

    @Test
    public void launcherKeepsAdControlThenMainDownloadsTheFonts() throws Exception {
        MainActivity main = TestSupport.launch();

        // The defaults passed here (0 and -1) differ from the expected values, so both asserts
        // fail if the values were never stored.
        assertEquals(2, SpUtil.get(main, "info_flow", 0));
        assertEquals(0, SpUtil.get(main, "flow_show", -1));
        for (String font : new String[]{"sans", "sans-bold", "serif", "serif-bold", "mono", "mono-bold"}) {
            // Each font is awaited separately, with up to 15 s per file, because the downloads
            // finish in no fixed order.
            await(() -> DownloadUtil.fileIsExists(DownloadUtil.destFileDir + font + ".ttf"));
        }
        // Existence alone would also pass for an empty or cut-off file, so the size check makes
        // sure mono.ttf arrived in full.
        assertTrue(new File(DownloadUtil.destFileDir + "mono.ttf").length() > 100000);
    }

    @Test
    public void bottomNavigationShowsOnePageAndHidesTheOthers() throws Exception {
        MainActivity main = TestSupport.launch();
        BottomNavigationView navigation = main.findViewById(R.id.bottomNavigationView);
        int[] items = {R.id.navigation_product, R.id.navigation_album, R.id.navigation_make, R.id.navigation_mine, R.id.navigation_hot};
        // Items and pages are matched by index; item i must select pages[i].
        Class<? extends Fragment>[] pages = new Class[]{ProductFragment.class, AlbumFragment.class, MakeFragment.class, MineFragment.class, HotFragment.class};

        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            // Without this idle the fragment transaction for the new selection has not run yet,
            // and isHidden still shows the old state.
            TestSupport.idle(100);
            // HotFragment has no view: the hot section beneath shows when every other page is hidden.
            for (int j = 0; j < pages.length - 1 && j <= i; j++) {
                Fragment page = fragment(main, pages[j]);
                // The message names the page and the item just selected, so a failure shows which
                // switch went wrong.
                assertEquals(page + " after " + pages[i].getSimpleName(), i != j, page.isHidden());
            }
        }
    }

    @Test
    public void hotPageShowsItsTabsTheHotGridsAndOpensSearch() throws Exception {
        MainActivity main = TestSupport.launch();
        XTabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals("热门单品", tabs.getTabAt(0).getText().toString());
        assertEquals("热门专辑", tabs.getTabAt(1).getText().toString());

        RecyclerView emojis = fragment(main, HotProductFragment.class).getView().findViewById(R.id.recyclerView);
        RecyclerView albums = fragment(main, HotAlbumFragment.class).getView().findViewById(R.id.recyclerView);
        // Nine hot emojis and one ad row after the sixth (info_flow 2); three hot albums.
        await(() -> emojis.getAdapter().getItemCount() == 10 && albums.getAdapter().getItemCount() == 3);
        // Position 6 is the seventh slot, right after the six emojis at positions 0 to 5.
        assertEquals(4, emojis.getAdapter().getItemViewType(6));
        // The album tab must be selected and laid out before its grid has children to read.
        tabs.getTabAt(1).select();
        TestSupport.idle(200);
        // Child 1 is the second album row on the screen.
        assertEquals("情绪", ((TextView) albums.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());

        click(main.findViewById(R.id.search_rlt));
        // getNextStartedActivity takes the intent off the shadow's queue, so only the activity
        // started by this click is checked.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void minePageOpensFeedback() throws Exception {
        MainActivity main = TestSupport.launch();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigation_mine);
        // Without this wait the mine fragment would have no view yet, and fragment(...).getView()
        // would find nothing.
        TestSupport.idle(100);

        click(fragment(main, MineFragment.class).getView().findViewById(R.id.feedback_rlt));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
