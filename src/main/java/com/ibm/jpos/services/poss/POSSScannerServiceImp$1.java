/*
 * An empty package-private class with no fields, constructors or methods.
 */
package com.ibm.jpos.services.poss;

class POSSScannerServiceImp$1 {}
