/*
 * Factory that supplies a new ViewPagerHolder whenever a page needs one.
 */
package cn.aldevia.workgo.common.widget;

public interface ViewPagerHolderCreator<VH extends ViewPagerHolder> {
    //创建Holder
    VH createViewPagerHolder();
}
