package com.ibm.jpos.services.ibmprinter;

import java.util.Vector;

/**
 * @see Vector
 */
public class PrintNormalDataVector extends Vector
{

}
