package sg.bigo.game.autosize.api;

/**
 * AutoSize尺寸适配的配置接口。
 */
public interface SizeAdaptConfig {

    /**
     * 是否启用适配
     * @return true 启用，否则 false
     */
    boolean isAdaptEnabled();

    /**
     * 获取做适配参考的基准尺寸。
     *
     * @return 适配基准尺寸值
     */
    float getBaseSize();
}
