/*
 * Feeds a ViewPager one fragment per list entry through FragmentPagerAdapter, which keeps the
 * fragments it has created in the FragmentManager; each tab title is taken from titles by the same
 * index.
 */
package cn.aldevia.workgo.common.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment, titled from titles (an empty title where it runs short).
 */
public class CommonViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public CommonViewPagerFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles array, or one shorter than the list, gives an empty title: 3 fragments
        // with 2 titles leave the third tab blank.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
