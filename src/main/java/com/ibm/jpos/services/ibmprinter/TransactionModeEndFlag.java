package com.ibm.jpos.services.ibmprinter;

/**
 * Flag added to the print queue to indicate the end of Transaction Mode
 */
class TransactionModeEndFlag
{
}
