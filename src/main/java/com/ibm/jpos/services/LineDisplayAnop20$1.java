package com.ibm.jpos.services;

/**
 * Declares an empty package-private class with no members.
 */
class LineDisplayAnop20$1
{
}
