/*
 * Declares an empty package-private class with no members of its own.
 */
package com.ibm.jpos.services;

class POSPrinter4610$1
{
}
