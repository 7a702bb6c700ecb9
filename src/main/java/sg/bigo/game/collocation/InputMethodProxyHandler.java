/*
 * Invocation handler behind the input method service proxy: every call, whatever the method, is
 * forwarded to the original service through invokeOrDefault, so a throwing call yields a default
 * value instead of an exception.
 */
package sg.bigo.game.collocation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import sg.bigo.game.collocation.CrashProtection.InputMethodFix;

class InputMethodProxyHandler implements InvocationHandler {
    final InputMethodFix owner;
    /**
     * The real service object; calls run on it, not on the proxy.
     */
    final Object target;

    InputMethodProxyHandler(InputMethodFix owner, Object target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return CrashProtection.invokeOrDefault(method, target, args);
    }
}
