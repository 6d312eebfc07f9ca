/*
 * Shows the app's home screen: a bottom navigation bar switches among five pages from
 * DataGenerator inside home_container, and a two-tab pager shows the hot product and hot album
 * lists. Page switching hides the current fragment and adds or shows the next one. mContent tracks
 * which page is visible. During setup the activity also starts a background fetch of the font list
 * and downloads each font file that is not yet stored locally. A static flag lets other screens
 * ask it to jump to the make page the next time it resumes.
 */
package com.minenia.emojifactory;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.minenia.emojifactory.activity.SearchActivity;
import com.minenia.emojifactory.base.BaseActivity;
import com.minenia.emojifactory.custom.Utils;
import com.minenia.emojifactory.custom.utils.AESUtil;
import com.minenia.emojifactory.custom.utils.DownloadUtil;
import com.minenia.emojifactory.fragment.DataGenerator;
import com.minenia.emojifactory.fragment.hot.HotAlbumFragment;
import com.minenia.emojifactory.fragment.hot.HotProductFragment;
import com.minenia.emojifactory.network.FontListBean;
import com.minenia.emojifactory.network.NetWorkHttp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private BottomNavigationView bottomNavigationView;
    /**
     * Bottom-navigation pages, indexed 0 to 4 by the menu listener; mContent is the one currently
     * shown in home_container.
     */
    private Fragment[] mFragmensts;
    private Fragment mContent;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Texts for the two pager tabs, applied by index, so this array must not be longer than the
     * number of tabs added in initTab.
     */
    private String[] titles = {"热门单品", "热门专辑"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Set from outside; onResume checks and clears it so the jump to the make page happens once
     * per request.
     */
    public static boolean isGoMake;
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static MainActivity mainActivity;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mainActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before selecting the item. setSelectedItemId runs the navigation
        // listener, which switches to page 3.
        if (isGoMake){
            isGoMake = false;
            bottomNavigationView.setSelectedItemId(R.id.navigation_make);
        }

    }

    private void initView() {
        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        mFragmensts = DataGenerator.getFragments("TabLayout Tab");
        mContent = mFragmensts[0];
        onTabItemSelected(0);

        initTab();

        findViewById(R.id.search_rlt).setOnClickListener(this);

        downloadTtf();
    }

    private void initTab() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        fragments.add(HotProductFragment.newInstance(""));
        tabLayout.addTab(tabLayout.newTab());
        fragments.add(HotAlbumFragment.newInstance(""));
        tabLayout.addTab(tabLayout.newTab());

        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // The adapter does not override getPageTitle, so the texts are set on the tabs after they
        // are linked to the pager.
        for (int i = 0; i <titles.length ; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        // Selecting page 1 and then page 0 leaves the first tab selected after the pager has moved
        // through both.
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);

    }

    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments come from the list built in initTab. Each one gets its position as a
            // string "id" argument; for example, position 1 gives "1".
            Fragment fragment = fragments.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", position + "");
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
            return fragment;
        }

        /**
         * Pages are hidden instead of removed, and instantiateItem shows them again, so the
         * pager's fragments stay attached to the activity.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Fragment fragment = fragments.get(position);
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Maps the five menu ids to indices 0 to 4 of mFragmensts, which therefore needs at
            // least five entries. Any other id returns false, so that item is not selected.
            switch (item.getItemId()) {
                case R.id.navigation_hot:
                    onTabItemSelected(0);
                    return true;
                case R.id.navigation_product:
                    onTabItemSelected(1);
                    return true;
                case R.id.navigation_album:
                    onTabItemSelected(2);
                    return true;
                case R.id.navigation_make:
                    onTabItemSelected(3);
                    return true;
                case R.id.navigation_mine:
                    onTabItemSelected(4);
                    return true;
            }
            return false;
        }

    };

    public void onTabItemSelected(int position) {
        Fragment fragment = mFragmensts[position];

        switchContent(fragment);
    }

    private void switchContent(Fragment fragment) {
        // Does nothing when the requested page is already current. Otherwise it hides the current
        // page, adds the new one to home_container on first use or shows it later, and records it
        // as current.
        if (mContent != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.home_container, fragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(fragment).commit(); // 隐藏当前的fragment，显示下一个
            }
            mContent = fragment;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_rlt:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    /**
     * 获取字体列表
     */
    private void downloadTtf(){
        // For each entry in the font list, decrypts its file URL with AESUtil and downloads it as
        // name + ".ttf" into DownloadUtil.destFileDir. An entry is skipped when that name resolves
        // outside the directory or the file already exists. A failed list request is ignored.
        NetWorkHttp.get().getFontList(new HttpProtocol.Callback<FontListBean>() {
            @Override
            public void onSuccess(FontListBean bean) {
                ArrayList<FontListBean.DataBean> data = bean.getData();
                if(data != null && data.size() > 0){
                    for (int i = 0; i < data.size(); i++) {
                        // Each entry has its own try, so an error in decrypting, checking the path
                        // or starting the download skips only that font.
                        try {
                            String url = AESUtil.decryptData(data.get(i).getTtf_file());
                            String name = data.get(i).getTtf_name();

                            if (!isInsideDir(DownloadUtil.destFileDir, name + ".ttf")) {
                                continue;
                            }

                            if (!DownloadUtil.fileIsExists(DownloadUtil.destFileDir + name + ".ttf")){
                                Log.i("downloadtest", "下载网址 "+url);
                                // Copied into a final local so the listener callbacks can log
                                // which entry finished.
                                final int finalI = i;
                                DownloadUtil.get().download(url, DownloadUtil.destFileDir, name + ".ttf",
                                        new DownloadUtil.OnDownloadListener() {
                                            @Override
                                            public void onDownloadSuccess(File file) {
                                                Log.i("downloadtest", "下载成功"+data.get(finalI).getTtf_name());
                                            }

                                            @Override
                                            public void onDownloading(int progress) {

                                            }

                                            @Override
                                            public void onDownloadFailed(Exception e) {
                                                Log.i("downloadtest", "下载失败"+ e.getLocalizedMessage()+
                                                        data.get(finalI).getTtf_name());
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {

            }
        }, Utils.signCustom(Arrays.asList("")));
    }

    /**
     * Resolves both dir + fileName and File(dir, fileName) to canonical paths. It returns true
     * only if each path starts with the canonical directory plus a separator. For dir
     * "/data/fonts/" and name "../x.ttf" the target is "/data/x.ttf", so it returns false. The
     * trailing separator stops a sibling such as "/data/fonts2" from matching. Any IOException is
     * caught by the per-entry catch in downloadTtf.
     */
    private static boolean isInsideDir(String dir, String fileName) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(dir + fileName).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix)
                && new File(new File(dir), fileName).getCanonicalPath().startsWith(prefix);
    }

}
