package sg.bigo.core.component.bus;

/**
 * an application scope event, which can let all instances{@link sg.bigo.core.component.AbstractComponent} received<br/>
 * we can post a message to all {@link sg.bigo.core.component.AbstractComponent} or register a component to
 * receive a message
 */
public interface Event {
}
