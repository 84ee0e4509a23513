/*
 * Abstract key whose subclasses define equality, string form and service category.
 */
package com.ibm.jpos.services;

public abstract class ServiceKey
{
	public abstract boolean equals( Object object );
	public abstract String toString();
	public abstract String getServiceCategory();
}
