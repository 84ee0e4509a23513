/*
 * Empty marker where a sideways job begins; slip lines are inserted right after it.
 */
package com.ibm.jpos.services.ibmprinter;

class RotateSidewaysModeStartFlag
{

}
