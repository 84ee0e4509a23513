/*
 * Declares an empty package-private class that has no fields, methods or behaviour.
 */
package com.ibm.jpos.services;

class Scale4698$1
{
}
