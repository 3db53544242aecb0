/*
 * Presenter for ResidenceFragment that adds nothing to BaseFragmentPresenter; its constructor only
 * passes the fragment up.
 */
package cn.aldevia.workgo.modules.Residence;

import cn.aldevia.workgo.base.presenter.BaseFragmentPresenter;

public class ResidencePresenter extends BaseFragmentPresenter<ResidenceFragment> {
    public ResidencePresenter(ResidenceFragment fragment) {
        super(fragment);
    }
}
