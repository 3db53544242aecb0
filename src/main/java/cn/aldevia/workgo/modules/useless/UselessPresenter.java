/*
 * Presenter for UselessFragment that adds nothing to BaseFragmentPresenter; its constructor only
 * passes the fragment up.
 */
package cn.aldevia.workgo.modules.useless;

import cn.aldevia.workgo.base.presenter.BaseFragmentPresenter;

public class UselessPresenter extends BaseFragmentPresenter<UselessFragment> {
    public UselessPresenter(UselessFragment fragment) {
        super(fragment);
    }
}
