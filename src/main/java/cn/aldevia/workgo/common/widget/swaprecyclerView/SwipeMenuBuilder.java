/*
 * Factory whose create() supplies the SwipeMenuView for a swipe menu.
 */
package cn.aldevia.workgo.common.widget.swaprecyclerView;

import cn.aldevia.workgo.common.widget.swaprecyclerView.view.SwipeMenuView;

public interface SwipeMenuBuilder {
    //抽象方法 使用public类型
    SwipeMenuView create();
}
