/*
 * Queue element recording a rotation value for one station; it is never marked as having reversed
 * lines.
 */
package com.ibm.jpos.services.ibmprinter;

public class RotatePrintData extends PrintQueueData
{
    int rotation;

	public RotatePrintData( int station, int rotation, boolean asyncMode ) {
		super(station, asyncMode, false);
		this.rotation = rotation;
	}
	
	public int getRotation() {
		return rotation;
	}

}
