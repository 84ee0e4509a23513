package com.ibm.jpos.util;

import jpos.events.JposEvent;

/**
 * The JposEventContainer is an interface defining wrapping the JposEvent 
 * that must meet the requirements in getJposEvent() and doneFiring() methods.
 * <p>
 */
public interface JposEventContainer
{
    /**
     * Returns the JposEvent wrapped in this container.
     * 
     * @return JposEvent the wrapped JposEvent
     */
    abstract JposEvent getJposEvent();

    /**
     * Method called just before firing of the wrapped JposEvent
     */
    abstract void prepareToFire();

    /**
     * Method called just after firing of the wrapped JposEvent
     *
     */
    abstract void doneFiring();
}
