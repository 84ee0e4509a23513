package com.ibm.jpos.services.ibmprinter;

/** Flag added to the print queue to indicate the beginning of Transaction Mode
 * 
 */
class TransactionModeStartFlag
{
}
