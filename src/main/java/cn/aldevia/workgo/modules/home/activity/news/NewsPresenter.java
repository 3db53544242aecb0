/*
 * Presenter for NewsActivity holding just the view; the activity reads messages itself.
 */
package cn.aldevia.workgo.modules.home.activity.news;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;

public class NewsPresenter extends BaseActivityPresenter<NewsActivity> {
    public NewsPresenter(NewsActivity view) {
        super(view);
    }
}
