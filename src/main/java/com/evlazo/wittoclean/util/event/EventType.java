package com.evlazo.wittoclean.util.event;

/**
 * Names of the events logged through EventLogger.logEvent.
 */
public class EventType {
    public static final String BOOST_SHORTCUT = "Boost Shortcut";
}
