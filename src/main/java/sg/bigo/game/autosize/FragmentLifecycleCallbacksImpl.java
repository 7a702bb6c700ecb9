/*
 * Runs the adaptation strategy on each fragment when its manager reports it created, passing the
 * fragment as target and its host activity as context. The strategy can be replaced through the
 * setter, and a null strategy turns adaptation off.
 */
package sg.bigo.game.autosize;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragment生命周期回调,在 Fragment 创建时执行适配
 */

public class FragmentLifecycleCallbacksImpl extends FragmentManager.FragmentLifecycleCallbacks {


    private AutoAdaptStrategy mAutoAdaptStrategy;

    public FragmentLifecycleCallbacksImpl(AutoAdaptStrategy autoAdaptStrategy) {
        mAutoAdaptStrategy = autoAdaptStrategy;
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        // The field is read at each callback, so a strategy set later applies to fragments created
        // after that.
        if (mAutoAdaptStrategy != null) mAutoAdaptStrategy.adapt(f, f.getActivity());
    }

    public void setAutoAdaptStrategy(AutoAdaptStrategy autoAdaptStrategy) {
        mAutoAdaptStrategy = autoAdaptStrategy;
    }
}
