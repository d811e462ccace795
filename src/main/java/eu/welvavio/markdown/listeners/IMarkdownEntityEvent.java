package eu.welvavio.markdown.listeners;

import android.view.View;

import eu.welvavio.markdown.entities.MarkDownEntity;
import eu.welvavio.markdown.enums.EventType;

/**
 * IMarkdownEntityEvent
 */
public interface IMarkdownEntityEvent {
    /**
     * onEntityEvent sent when an event happened on an entity
     *
     * @param type       type of the event
     * @param view       view which sent the event
     * @param display    display entity linked with the event
     */
    void onEntityEvent(EventType type, View view, MarkDownEntity display);
}
