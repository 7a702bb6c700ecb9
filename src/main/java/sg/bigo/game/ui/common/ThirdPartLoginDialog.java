/*
 * Abstract BaseDialog base that, after the superclass handles an activity result, passes the same
 * request code, result code and data to the FacebookManager singleton.
 */
package sg.bigo.game.ui.common;

import android.content.Intent;

import sg.bigo.core.mvp.presenter.IBasePresenter;
import sg.bigo.thirdpartlib.FacebookManager;

public abstract class ThirdPartLoginDialog<T extends IBasePresenter> extends BaseDialog<T> {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
