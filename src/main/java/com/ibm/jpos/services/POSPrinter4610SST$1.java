package com.ibm.jpos.services;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class POSPrinter4610SST$1 {

}
