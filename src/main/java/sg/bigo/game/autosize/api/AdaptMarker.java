package sg.bigo.game.autosize.api;

/**
 * 标记接口。
 */
public interface AdaptMarker {
}
