/*
 * Empty marker that the queue thread reads as the end of a sideways batch.
 */
package com.ibm.jpos.services.ibmprinter;

class RotateSidewaysModeEndFlag
{

}
