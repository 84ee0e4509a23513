package com.ibm.jpos.util;

public interface IBMJavaPOSConfig
{
	/**
	 * singleton logger used to log  all IBM java javapos events
	 */
  final public Logger IBMJAVAPOS_LOGGER = Logger.getInstance();
   																				
    
}
