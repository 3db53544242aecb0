/*
 * Wraps a ViewPager and an MPagerSlidingTabStrip inflated from view_common_view_pager, and fills
 * the pager in one of two ways: setPages builds pages from a data list with a
 * ViewPagerHolderCreator, and setFragmentPages uses fragments with titles. Each setup call
 * replaces the pager's adapter, binds the tab strip to the pager and registers this view as the
 * strip's page-change listener; the callbacks of that listener do nothing.
 */
package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.adapter.CommonViewPagerAdapter;
import cn.aldevia.workgo.common.adapter.CommonViewPagerFragmentAdapter;

import java.util.List;

/**
 * Description: 自定义Page #已经设置适配器
 */
public class CommonViewPager<T> extends RelativeLayout implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;
    private CommonViewPagerAdapter adapter;
    private CommonViewPagerFragmentAdapter fragmentAdapter;
    private MPagerSlidingTabStrip tabStrip;

    private int tabBackgroundResId;  //标签容器背景

    public CommonViewPager(@Nullable Context context) {
        this(context, null);
    }

    public CommonViewPager(@Nullable Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonViewPager(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        inflate(context, R.layout.view_common_view_pager, this);
        tabStrip = findViewById(R.id.tabStrip);
        viewPager = findViewById(R.id.viewpager);
    }

    public void setPages(@Nullable List<T> dataList, @Nullable ViewPagerHolderCreator creator){
        adapter = new CommonViewPagerAdapter<>(dataList, creator);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
    }

    public void setFragmentPages(@Nullable FragmentManager fm, @Nullable List<Fragment> dataList, @Nullable String[] titles){
        fragmentAdapter = new CommonViewPagerFragmentAdapter(getContext(), fm, dataList, titles);
        viewPager.setAdapter(fragmentAdapter);
        // The offscreen limit equals the page count, so with 4 pages the pager keeps 4 on each
        // side and no fragment is destroyed once it is created. size() is called here, so dataList
        // must be non-null.
        viewPager.setOffscreenPageLimit(dataList.size());
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
