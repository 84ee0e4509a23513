/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ibm.jpos.services.poss;

class POSSPOSKeyboardServiceImp$1 {
}
