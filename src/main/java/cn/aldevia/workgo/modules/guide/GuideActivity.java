/*
 * Shows a fixed set of full-screen pictures in a ViewPager and reveals the enter button only while
 * the final page is selected. showEnter runs once for the starting page and then on every page
 * change. Tapping the button hands off to LoginActivity, which receives this activity as its
 * source.
 */
package cn.aldevia.workgo.modules.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.modules.user.LoginActivity;

/**
 * First-launch guide: swipeable pages; the button on the last page goes on to login and closes the
 * guide. It runs without a presenter.
 */
public class GuideActivity extends AbsBaseActivity {

    /**
     * The order here is the swipe order. The enter button follows whichever entry is last, so
     * adding or removing pages needs no other change.
     */
    private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    private ViewPager vpGuide;
    private View btnEnter;

    /** Opens the guide; an Activity source (the splash) is finished. */
    public static void open(Context context) {
        IntentUtil.startActivity(context, GuideActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected boolean isDarkMode() {
        return true;
    }

    @Nullable
    @Override
    protected BaseActivityPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vpGuide = findViewById(R.id.vp_guide);
        btnEnter = findViewById(R.id.btn_guide_enter);
        vpGuide.setAdapter(new GuidePagerAdapter());
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showEnter(position);
            }
        });
        // onPageSelected does not fire for the initial page, so the button state is set once by
        // hand. Without this, the button would keep the visibility declared in the layout on page
        // 0.
        showEnter(vpGuide.getCurrentItem());
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.openFinishSource(GuideActivity.this);
            }
        });
    }

    private void showEnter(int position) {
        // With three pages, positions 0 and 1 hide the button and position 2 shows it.
        btnEnter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Static, so it keeps no reference to the activity; it reads only the PAGES array.
     */
    private static class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are plain ImageViews built in code and cropped to fill. The view itself is
            // returned as the key, which isViewFromObject relies on.
            ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setImageResource(PAGES[position]);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes each page the pager evicts, so only pages near the current one stay
            // attached.
            container.removeView((View) object);
        }
    }
}
