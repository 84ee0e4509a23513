/*
 * Declares an empty package-private class that has no fields, methods or behaviour.
 */
package com.ibm.jpos.services;

class Scanner4686_3_4$1
{
}
