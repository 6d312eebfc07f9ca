/*
 * Robolectric tests of the product, album, album detail and search grids against the stub server.
 * The server's data file can be swapped for an edited copy. page switches the bottom navigation
 * and returns the chosen fragment's grid, and data passes stubs/server/data.txt through a change
 * into a temp file. twoPages adds albums so that both album lists pass one page of 30, and pullUp
 * drags at the end of a grid to load more. Ad rows show as view type 4 after every six items, but
 * not when flow_show is 1 or the data has no ad lines.
 */
package com.minenia.emojifactory;

import static com.minenia.emojifactory.TestSupport.await;
import static com.minenia.emojifactory.TestSupport.click;
import static com.minenia.emojifactory.TestSupport.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.minenia.emojifactory.activity.AlbumDetailActivity;
import com.minenia.emojifactory.activity.SearchActivity;
import com.minenia.emojifactory.custom.utils.SpUtil;
import com.minenia.emojifactory.fragment.AlbumFragment;
import com.minenia.emojifactory.fragment.ProductFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The product, album, album detail and search grids, their ad rows, scrolling and paging. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server with the default data; tests that need other data start it again with
        // a path.
        TestSupport.server();
    }

    private static RecyclerView page(MainActivity main, int item, Class<? extends Fragment> type) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        // Lets the fragment switch and its view creation run on the main looper before the grid is
        // looked up.
        TestSupport.idle(100);
        return fragment(main, type).getView().findViewById(R.id.recyclerView);
    }

    /** The stub server's data file with these changes, as a new file. */
    private static Path data(Consumer<List<String>> change) throws Exception {
        // Only reads the original file; each change goes into a new temp file, so the shared stub
        // data stays as it is.
        List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get("stubs/server/data.txt")));
        change.accept(lines);
        return Files.write(Files.createTempFile("data", ".txt"), lines);
    }

    /** The stub server's data and 29 more albums of 36 emojis each: more than a page of 30 of both. */
    private static Path twoPages() throws Exception {
        // Repeating these twelve ids three times gives each added album 36 emojis.
        String emojis = "1,2,3,4,5,6,7,8,9,10,11,12";
        return data(lines -> {
            // Ids 5 to 33 are 29 albums. Together with the stub's four albums this makes 33, which
            // fills page 1 with 30 and leaves 3 for page 2.
            for (int id = 5; id <= 33; id++) {
                lines.add("album\t" + id + "\t专辑" + id + "\t0\tcircle #26A69A\t" + emojis + "," + emojis + "," + emojis);
            }
        });
    }

    /** Scrolls the grid to its end and pulls up there. */
    private static void pullUp(RecyclerView grid) throws Exception {
        // Scrolling to the last row first puts the list at its end, where the refresh layout
        // treats an upward drag as a load-more.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        TestSupport.idle(100);
        TestSupport.drag(grid, -400);
    }

    @Test
    public void productPageShowsEveryEmojiWithAnAdRowAfterEachSix() throws Exception {
        RecyclerView grid = page(TestSupport.launch(), R.id.navigation_product, ProductFragment.class);

        // 12 emojis plus two ad rows: one at index 6 after the first six, and one at index 13
        // after the next six.
        await(() -> grid.getAdapter().getItemCount() == 14);
        for (int i = 0; i < 14; i++) {
            assertEquals("row " + i, i == 6 || i == 13 ? 4 : 0, grid.getAdapter().getItemViewType(i));
        }
        // The ad row at index 6 is drawn as the express ad view, with a single child that holds
        // its label.
        await(() -> grid.getChildAt(6).getId() == R.id.iv_listitem_express && ((ViewGroup) grid.getChildAt(6)).getChildCount() == 1);
        assertEquals("广告", ((TextView) ((ViewGroup) grid.getChildAt(6)).getChildAt(0)).getText().toString());
        // A negative distance drags upward, and the grid must really scroll.
        TestSupport.drag(grid, -400);
        assertTrue(grid.computeVerticalScrollOffset() > 0);
    }

    @Test
    public void flowShowOneLeavesTheGridsWithoutAdRows() throws Exception {
        TestSupport.server(twoPages());
        MainActivity main = TestSupport.launch();
        RecyclerView albums = page(main, R.id.navigation_album, AlbumFragment.class);
        // 35 items are 30 albums plus 5 ad rows, one after each sixth album.
        await(() -> albums.getAdapter().getItemCount() == 35);
        // Pulled down after flow_show turns 1, the album page shows its albums in place of the ad rows.
        SpUtil.put(main, "flow_show", 1);
        // A downward drag of 800 refreshes the page, which now reads flow_show as 1.
        TestSupport.drag(albums, 800);
        await(() -> albums.getAdapter().getItemCount() == 30);
        // With no ad rows the albums sit in order, so index 7 holds album 8.
        await(() -> "专辑8".equals(((TextView) albums.getChildAt(7).findViewById(R.id.name_tv)).getText().toString()));

        RecyclerView grid = page(main, R.id.navigation_product, ProductFragment.class);
        // The product grid must show only its 12 emojis. The idle and the second check make sure
        // that no ad rows arrive late.
        await(() -> grid.getAdapter().getItemCount() == 12);
        TestSupport.idle(300);
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    public void withoutTheServersAdControlTheGridsShowNoAdRows() throws Exception {
        // Every line beginning with "ad\t" is removed, which takes away the server's ad control.
        TestSupport.server(data(lines -> lines.removeIf(line -> line.startsWith("ad\t"))));
        RecyclerView grid = page(TestSupport.launch(), R.id.navigation_product, ProductFragment.class);

        await(() -> grid.getAdapter().getItemCount() == 12 && grid.getChildCount() > 0);
    }

    @Test
    public void albumPageLoadsMoreWhenPulledUpRefreshesAndOpensAnAlbum() throws Exception {
        Path data = twoPages();
        TestSupport.server(data);
        MainActivity main = TestSupport.launch();
        RecyclerView grid = page(main, R.id.navigation_album, AlbumFragment.class);
        SmartRefreshLayout refresh = fragment(main, AlbumFragment.class).getView().findViewById(R.id.refreshLayout);

        // Ad rows included: one after every six albums.
        await(() -> grid.getAdapter().getItemCount() == 35);
        // A load that fails leaves page 2 to the next one.
        TestSupport.down();
        pullUp(grid);
        // The failed load still brings the refresh layout back to its idle state.
        await(() -> refresh.getState() == RefreshState.None);
        // Restarting the server with the same data lets the next pull fetch page 2.
        TestSupport.server(data);
        pullUp(grid);
        // 38 items are 33 albums plus 5 ad rows; the next ad row would come only after a 36th
        // album.
        await(() -> grid.getAdapter().getItemCount() == 38 && refresh.getState() == RefreshState.None);
        grid.scrollToPosition(0);
        TestSupport.idle(100);
        TestSupport.drag(grid, 800);
        // Refreshing from the top drops page 2 and brings back the 35 items of page 1.
        await(() -> grid.getAdapter().getItemCount() == 35);

        // Index 3 is the fourth album, id 4, so opening it passes id 4.
        assertEquals("鼓励", ((TextView) grid.getChildAt(3).findViewById(R.id.name_tv)).getText().toString());
        click(grid.getChildAt(3));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, opened.getIntExtra("id", 0));
    }

    @Test
    public void albumDetailShowsThatAlbumsEmojisAndLoadsMoreWhenPulledUp() throws Exception {
        TestSupport.server(twoPages());
        MainActivity main = TestSupport.launch();
        RecyclerView albums = page(main, R.id.navigation_album, AlbumFragment.class);
        await(() -> albums.getChildCount() > 4);
        // Index 4 is album 5, the first of the added albums with 36 emojis.
        click(albums.getChildAt(4));
        AlbumDetailActivity album = TestSupport.follow(main);
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = album.findViewById(R.id.refreshLayout);

        // Album 5 holds 36 emojis: 30 and five ad rows, then page 2 brings all 36 and six.
        await(() -> grid.getAdapter().getItemCount() == 35);
        pullUp(grid);
        await(() -> grid.getAdapter().getItemCount() == 42 && refresh.getState() == RefreshState.None);
    }

    @Test
    public void searchShowsHotWordsFindsByNameAndRefusesAnEmptyWord() throws Exception {
        MainActivity main = TestSupport.launch();
        click(main.findViewById(R.id.search_rlt));
        SearchActivity search = TestSupport.follow(main);
        TagFlowLayout words = search.findViewById(R.id.hot_flowlayout);
        RecyclerView grid = search.findViewById(R.id.recyclerView);

        click(search.findViewById(R.id.search_tv));
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());

        // The hot words arrive asynchronously; five are expected, and the third is tapped.
        await(() -> words.getChildCount() == 5);
        assertEquals("晚安", ((TextView) words.getChildAt(2)).getText().toString());
        click(words.getChildAt(2));
        // Tapping a hot word searches for it at once and finds one emoji.
        await(() -> grid.getAdapter().getItemCount() == 1);

        ((EditText) search.findViewById(R.id.search_et)).setText("安");
        click(search.findViewById(R.id.search_tv));
        // The typed character matches two emojis, because the search returns every name that holds
        // the word.
        await(() -> grid.getAdapter().getItemCount() == 2);
    }
}
