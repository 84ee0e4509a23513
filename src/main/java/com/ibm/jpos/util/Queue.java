/*
 * A first-in, first-out queue over one Vector: enqueue appends at the tail, dequeue takes from
 * index 0, and enqueueInFront puts an element where the next dequeue takes it.
 */
package com.ibm.jpos.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A simple queue backed by a java.util.Vector.
 */
public class Queue
{

	public void enqueue(Object element)
	{
		getVector().addElement(element);
	}

  public void enqueueInFront(Object element)
	{
		getVector().insertElementAt(element,0);
	}

	/**
	 * Returns null when the queue is empty, which a caller cannot tell apart from a null element
	 * that was enqueued.
	 */
	public Object dequeue()
	{
		Object element = null;
		if(!isEmpty())
		{
			element = getVector().firstElement();
			getVector().removeElementAt(0);
		}
		return element;
	}

	public boolean isEmpty()
	{
		return getVector().isEmpty();
	}

	public int size()
	{
		return getVector().size();
	}

	public Enumeration elements()
	{
		return getVector().elements();
	}

  public void remove(Object element)
  {
    getVector().removeElement(element);
  }

  public void removeAll()
  {
    getVector().removeAllElements();
  }

	protected Vector getVector()
	{
		return vector;
	}

	private Vector vector = new Vector();
}
