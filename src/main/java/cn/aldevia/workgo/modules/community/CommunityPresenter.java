/*
 * Presenter for the community fragment that adds nothing to the base fragment presenter.
 */
package cn.aldevia.workgo.modules.community;

import cn.aldevia.workgo.base.presenter.BaseFragmentPresenter;

public class CommunityPresenter extends BaseFragmentPresenter<CommunityFragment> {
    public CommunityPresenter(CommunityFragment fragment) {
        super(fragment);
    }
}
