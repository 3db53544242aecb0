/*
 * Presenter for NewsDetailActivity that only holds the view; the activity loads its data itself.
 */
package cn.aldevia.workgo.modules.home.activity.news;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;

public class NewsDetailPresenter extends BaseActivityPresenter<NewsDetailActivity> {
    public NewsDetailPresenter(NewsDetailActivity view) {
        super(view);
    }
}
