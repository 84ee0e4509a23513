/*
 * Growable byte array in the style of StringBuffer: byteCount marks how much of byteArray is in
 * use. When an append does not fit, the array is replaced by one sized to the exact need plus
 * capacityIncrement and the used prefix is copied over. getBytes returns a trimmed copy of the
 * used part.
 */
package com.ibm.jpos.util;

/** 
 * Utility class to provide a "string buffer" for bytes.
**/
public class ByteBuffer
{
    protected byte[] byteArray;
    protected int byteCount;
    /**
     * Extra slack added on each append-driven growth; for example, with 20 bytes in a 32-byte
     * array and an increment of 16, appending 20 bytes needs 40, so a 56-byte array is allocated.
     */
    protected int capacityIncrement;
    
    public ByteBuffer(int initialCapacity, int capacityIncrement)
    {
	this.byteArray = new byte[initialCapacity];
	this.byteCount = 0;
	this.capacityIncrement = capacityIncrement;
    }
    
    public ByteBuffer(int initialCapacity)
    { 
	this(initialCapacity, 16);
    }
    
    public ByteBuffer()
    {
	this(16, 16);
    }
    
    /**
     * Growing allocates exactly count bytes with no slack and zero-fills the new tail; shrinking
     * keeps the array and only lowers the count, so later growth re-zeroes the old bytes.
     */
    public void setByteCount(int count)
    {
	if(count > this.byteArray.length)
	{
	    byte[] tempArray = new byte[count];
	    System.arraycopy(this.byteArray, 0, tempArray, 0, this.byteCount);
	    this.byteArray = tempArray; // store the new array
	}
	// zero any newly exposed bytes
	for(int i=this.byteCount; i<count; i++)
	{
	    this.byteArray[i] = (byte)0;
	}
	// store the new byte count.
	this.byteCount = count;	
    }
    
    public int getByteCount()
    { 
	return this.byteCount; 
    }
    
    public ByteBuffer append(byte[] value)
    {
	if((this.byteCount+value.length) > byteArray.length)
	{
	    byte[] tempArray = new byte[this.byteCount+value.length+this.capacityIncrement];
	    System.arraycopy(this.byteArray, 0, tempArray, 0, this.byteCount);
	    this.byteArray = tempArray;
	}
	System.arraycopy(value, 0, this.byteArray, this.byteCount, value.length);
	this.byteCount += value.length;
	return this;
    }
    
    public ByteBuffer append(byte[] value, int start, int len)
    {
	if((this.byteCount+len) > byteArray.length)
	{
	    byte[] tempArray = new byte[this.byteCount+len+this.capacityIncrement];
	    System.arraycopy(this.byteArray, 0, tempArray, 0, this.byteCount);
	    this.byteArray = tempArray;
	}
	System.arraycopy(value, start, this.byteArray, this.byteCount, len);
	this.byteCount += len;
	return this;
    }
    
    public ByteBuffer append(int value)
    {
	// Only the low 8 bits are kept, so 0x1FF is stored as 0xFF.
	this.append((byte)value);
	return this;
    }
    
    public ByteBuffer append(byte value)
    {
	if((this.byteCount+1) > this.byteArray.length)
	{
	    byte[] tempArray = new byte[this.byteCount+1+this.capacityIncrement];
	    System.arraycopy(this.byteArray, 0, tempArray, 0, this.byteCount);
	    this.byteArray = tempArray;
	}
	this.byteArray[this.byteCount++] = value;
	return this;
    }
    
    public ByteBuffer append(ByteBuffer value)
    {
	if((this.byteCount + value.getByteCount()) > byteArray.length)
	{
	    byte[] tempArray = new byte[this.byteCount+value.getByteCount()+this.capacityIncrement];
	    System.arraycopy(this.byteArray, 0, tempArray, 0, this.byteCount);
	    this.byteArray = tempArray;
	}
	// Reads the other buffer's array directly, but copies only its first getByteCount bytes and
	// ignores any unused capacity.
	System.arraycopy(value.byteArray, 0, this.byteArray, this.byteCount, value.getByteCount());
	this.byteCount += value.getByteCount();
	return this;
    }
    
    public byte[] getBytes()
    {
	byte[] tempArray = new byte[this.byteCount];
	System.arraycopy(this.byteArray, 0, tempArray, 0, this.byteCount);
	return tempArray;
    }
    
    public byte byteAt(int i)
    {
	// Only the upper bound is checked here; a negative index still throws
	// ArrayIndexOutOfBoundsException, but from the array access itself.
	if( i < this.byteCount)
	    return this.byteArray[i];
	else
	    throw new ArrayIndexOutOfBoundsException();
    }
}
