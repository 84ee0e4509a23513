/*
 * Declares an empty package-private class with no members.
 */
package com.ibm.jpos.services;

class LineDisplayApa$1
{
}
