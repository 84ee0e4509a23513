/*
 * Declares an empty package-private class that has no fields, constructors or methods.
 */
package com.ibm.jpos.services.jcomm;

class IBM4610SSTToneIndicatorImp$1 {}
