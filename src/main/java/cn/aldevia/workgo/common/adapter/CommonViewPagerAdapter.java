package cn.aldevia.workgo.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.aldevia.workgo.common.widget.ViewPagerHolder;
import cn.aldevia.workgo.common.widget.ViewPagerHolderCreator;

/**
 * One page per data item; each page's view comes from a fresh holder of the creator.
 */
public class CommonViewPagerAdapter<T> extends PagerAdapter {

    private final List<T> dataList;
    private final ViewPagerHolderCreator creator;

    public CommonViewPagerAdapter(List<T> dataList, ViewPagerHolderCreator creator) {
        this.dataList = dataList;
        this.creator = creator;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPagerHolder<T> holder = creator.createViewPagerHolder();
        View view = holder.createView(container.getContext());
        holder.onBind(container.getContext(), position, dataList.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** The tab strip needs a title: a text item is its own title, otherwise the page number. */
    @Override
    public CharSequence getPageTitle(int position) {
        T data = dataList.get(position);
        return data instanceof CharSequence ? (CharSequence) data : String.valueOf(position + 1);
    }
}
