/*
 * Holds an analytics event id and optional label in public fields; the one-argument constructor
 * leaves the label null.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 基本Ument事件
 */
public class BaseUMentEvent {
    public String eventId;
    public String label;

    public BaseUMentEvent() {
    }

    public BaseUMentEvent(String eventId) {
        this(eventId, null);
    }

    public BaseUMentEvent(String eventId, String label) {
        this.eventId = eventId;
        this.label = label;
    }
}
