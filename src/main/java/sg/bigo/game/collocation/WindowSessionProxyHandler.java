/*
 * Invocation handler behind the window session proxy; every call goes to the original session
 * object through invokeOrDefault, which turns thrown exceptions into default return values.
 */
package sg.bigo.game.collocation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import sg.bigo.game.collocation.CrashProtection.WindowSessionFix;

class WindowSessionProxyHandler implements InvocationHandler {
    final WindowSessionFix owner;
    /**
     * The original session, captured before the static field was replaced.
     */
    final Object target;

    WindowSessionProxyHandler(WindowSessionFix owner, Object target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return CrashProtection.invokeOrDefault(method, target, args);
    }
}
