package com.ibm.jpos.util;

/**
 * First-In-First-Out queue whose dequeue waits until an element is available.
 */
public class WaitingQueue extends Queue {

/**
 * Adds an element to the end of the queue and wakes up waiting threads.
 * 
 * @param object java.lang.Object
 */
public synchronized void enqueue(Object object) {
	getVector().addElement(object);
	// Runs while holding this queue's monitor, since notifyAll and wait throw otherwise.
	notifyAll();
}

/**
 * Removes and returns the first element, waiting while the queue is empty.
 */
public synchronized Object dequeue() {
	// Loops rather than waiting once, so a wakeup with the queue still empty waits again;
	// interrupts are ignored and do not end the wait.
	while (isEmpty()) {
		try {
			wait();
		} catch (InterruptedException e) { }
	}
	Object retVal = getVector().firstElement();
	getVector().removeElementAt(0); 
	return retVal;
}
}
