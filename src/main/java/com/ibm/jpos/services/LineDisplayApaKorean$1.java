/*
 * Declares an empty package-private class with no members.
 */
package com.ibm.jpos.services;

class LineDisplayApaKorean$1
{
}
