package sg.bigo.game.autosize;

import android.app.Activity;

/**
 * 适配策略
 */
public interface AutoAdaptStrategy {

    /**
     * 执行适配
     *
     * @param target   目标
     * @param activity 上下文
     */
    void adapt(Object target, Activity activity);

}
