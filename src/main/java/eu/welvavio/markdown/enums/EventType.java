/*
 * Kinds of event an entity can report; only images are defined.
 */
package eu.welvavio.markdown.enums;

public enum EventType {
    IMAGE
}
