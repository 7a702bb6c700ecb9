package sg.bigo.game.autosize.external;

import java.util.List;
import java.util.Map;

import sg.bigo.common.Preconditions;

/**
 * 外部（第三方库）适配信息注册表。
 */
public class ExternalAdaptRegistry {

    private boolean enabled;

    private List<String> classNames;

    private Map<String, ExternalAdaptInfo> adaptInfos;

    /**
     * 是否注册了指定的类
     *
     * @param targetClass 等待适配的类
     * @return true 注册了指定的类，否则 false
     */
    public synchronized boolean isRegistered(Class<?> targetClass) {
        Preconditions.requireNonNull(targetClass);
        return classNames != null && classNames.contains(targetClass.getCanonicalName());
    }

    /**
     * 获取指定类的适配信息
     *
     * @param targetClass 等待适配的类
     * @return 指定类对应的适配信息实例，未注册时为 null
     */
    public synchronized ExternalAdaptInfo getAdaptInfo(Class<?> targetClass) {
        Preconditions.requireNonNull(targetClass);
        return adaptInfos == null ? null : adaptInfos.get(targetClass.getCanonicalName());
    }

    /**
     * 外部适配是否可用
     *
     * @return true 可用，否则 false
     */
    public boolean isEnabled() {
        return this.enabled;
    }

}
