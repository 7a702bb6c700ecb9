package sg.bigo.framework.process;

import android.app.Service;

import sg.bigo.core.binder.BinderHelper;

/**
 * Base <code>Service</code> holding a binder helper.
 */
public abstract class AbstractBinderService extends Service {
    /**
     * Each service instance gets its own helper, created with the service.
     */
    private final BinderHelper binderHelper = new BinderHelper();
}
