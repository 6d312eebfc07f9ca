package com.minenia.emojifactory;

import static com.minenia.emojifactory.TestSupport.await;
import static com.minenia.emojifactory.TestSupport.click;
import static com.minenia.emojifactory.TestSupport.fragment;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.minenia.emojifactory.activity.AlbumDetailActivity;
import com.minenia.emojifactory.activity.SearchActivity;
import com.minenia.emojifactory.custom.Utils;
import com.minenia.emojifactory.custom.utils.SpUtil;
import com.minenia.emojifactory.fragment.AlbumFragment;
import com.minenia.emojifactory.fragment.ProductFragment;
import com.minenia.emojifactory.network.IndexListBean;
import com.minenia.emojifactory.network.NetWorkHttp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The product, album, album detail and search grids, their ad rows, and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    private static RecyclerView page(MainActivity main, int item, Class<? extends Fragment> type) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        TestSupport.idle(100);
        return fragment(main, type).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void productPageShowsEveryEmojiWithAnAdRowAfterEachSix() throws Exception {
        RecyclerView grid = page(TestSupport.launch(), R.id.navigation_product, ProductFragment.class);

        await(() -> grid.getAdapter().getItemCount() == 14);
        for (int i = 0; i < 14; i++) {
            assertEquals("row " + i, i == 6 || i == 13 ? 4 : 0, grid.getAdapter().getItemViewType(i));
        }
        await(() -> grid.getChildAt(6).getId() == R.id.iv_listitem_express && ((ViewGroup) grid.getChildAt(6)).getChildCount() == 1);
        assertEquals("广告", ((TextView) ((ViewGroup) grid.getChildAt(6)).getChildAt(0)).getText().toString());
    }

    @Test
    public void flowShowOneLeavesTheGridsWithoutAdRows() throws Exception {
        MainActivity main = TestSupport.launch();
        SpUtil.put(main, "flow_show", 1);
        RecyclerView grid = page(main, R.id.navigation_product, ProductFragment.class);

        await(() -> grid.getAdapter().getItemCount() == 12);
        TestSupport.idle(300);
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    public void albumPageRefreshesLoadsMoreAndOpensAnAlbum() throws Exception {
        MainActivity main = TestSupport.launch();
        RecyclerView grid = page(main, R.id.navigation_album, AlbumFragment.class);
        SmartRefreshLayout refresh = fragment(main, AlbumFragment.class).getView().findViewById(R.id.refreshLayout);

        await(() -> grid.getAdapter().getItemCount() == 4);
        refresh.autoLoadMore();
        await(() -> refresh.getState() == RefreshState.None);
        assertEquals(4, grid.getAdapter().getItemCount());
        refresh.autoRefresh();
        await(() -> refresh.getState() == RefreshState.None);
        assertEquals(4, grid.getAdapter().getItemCount());

        assertEquals("鼓励", ((TextView) grid.getChildAt(3).findViewById(R.id.name_tv)).getText().toString());
        click(grid.getChildAt(3));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, opened.getIntExtra("id", 0));
    }

    @Test
    public void albumDetailShowsThatAlbumsEmojis() throws Exception {
        MainActivity main = TestSupport.launch();
        RecyclerView albums = page(main, R.id.navigation_album, AlbumFragment.class);
        await(() -> albums.getChildCount() == 4);
        click(albums.getChildAt(2));
        RecyclerView grid = TestSupport.follow(main).findViewById(R.id.recyclerView);

        // Album 3 holds emojis 9, 10 and 12.
        await(() -> grid.getAdapter().getItemCount() == 3);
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

        await(() -> words.getChildCount() == 5);
        assertEquals("晚安", ((TextView) words.getChildAt(2)).getText().toString());
        click(words.getChildAt(2));
        await(() -> grid.getAdapter().getItemCount() == 1);

        ((EditText) search.findViewById(R.id.search_et)).setText("安");
        click(search.findViewById(R.id.search_tv));
        await(() -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aReplyThatIsNotStatusOneIsAFailureWithTheServersMessage() throws Exception {
        Object[] failure = new Object[2];
        NetWorkHttp.get().getIndexList(new HttpProtocol.Callback<IndexListBean>() {
            @Override
            public void onSuccess(IndexListBean bean) {
                failure[0] = "success";
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                failure[0] = code;
                failure[1] = e.getMessage();
            }
        }, 1, Utils.signCustom(Arrays.asList("2")));

        await(() -> failure[0] != null);
        assertEquals(0, failure[0]);
        assertEquals("签名错误", failure[1]);
    }
}
