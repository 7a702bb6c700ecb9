package sg.bigo.core.component.wrapper;

/**
 * 该接口用于包裹{@link sg.bigo.core.component.ComponentHost}
 */
public interface Wrapper {

}
