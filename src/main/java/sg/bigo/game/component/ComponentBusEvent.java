/*
 * Events that components exchange on the component bus; each component lists the ones it handles
 * in getEvents.
 */
package sg.bigo.game.component;

import sg.bigo.core.component.bus.Event;

public enum ComponentBusEvent implements Event {
    EVENT_LOCALE_CHANGE,
    EVENT_UPDATE_USER_INFO_FROM_PROFILE,
    EVENT_REFRESH_USER_PROFILE,
    EVENT_PUBLIC_CHAT_SERVER_MSG_ARRIVED,
    EVENT_PUBLIC_CHAT_LOCAL_MSG_ARRIVED,
}
