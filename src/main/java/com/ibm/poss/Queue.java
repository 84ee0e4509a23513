/*
 * Hands items between threads in first-in, first-out order: write appends an item and wakes one
 * waiting reader, and read blocks until an item exists, then removes the oldest.
 */
package com.ibm.poss;

import java.util.Vector;

class Queue {
  private Vector v = new Vector();
  public synchronized Object read() {
    // Rechecking in a loop means read returns only once an item is present, even after an ignored
    // interrupt.
    while (v.isEmpty()) {
      try {
        this.wait();
      }
      catch (InterruptedException iexcep) {
      }
    }
    Object item = null;
    item = v.elementAt(0);
    v.removeElementAt(0);
    return item;
  }

  public synchronized void write(Object item) {
    v.addElement(item);
    this.notify();
  }

  public final synchronized void clear() {
    v.removeAllElements();
  }

  public final int size() {
    return v.size();
  }
}
