/*
 * Page contract for a pager: build a page's View, then bind one item to it.
 */
package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.view.View;

public interface ViewPagerHolder<T> {
    //初始化View
    View createView(Context context);

    //绑定数据
    void onBind(Context context, int position, T data);
}
