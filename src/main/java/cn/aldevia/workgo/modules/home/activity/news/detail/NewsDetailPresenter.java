/*
 * Presenter for the news detail screen that only binds the base presenter to NewsDetailActivity.
 */
package cn.aldevia.workgo.modules.home.activity.news.detail;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;

public class NewsDetailPresenter extends BaseActivityPresenter<NewsDetailActivity> {

    public NewsDetailPresenter(NewsDetailActivity activity) {
        super(activity);
    }


}
