package com.cyroza.engine.pingback;

/**
 * Pingbacks waiting to be sent, oldest first. An event stays until removeEvent.
 */
public interface PingBackEventCache {

    /** The oldest event, still queued; null when there is none. */
    PingBackEvent pollEvent();

    /**
     * Call once the event was sent; until then pollEvent returns it again.
     */
    void removeEvent(PingBackEvent event);

    void offerEvent(PingBackEvent event);

    void release();
}
