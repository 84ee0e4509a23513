/*
 * Switchable wrapper around System.err: every print, println and flush overload writes only while
 * the flag is on. on() and off() return the previous setting, so a caller can switch output
 * temporarily and restore it afterwards. A new instance starts off unless constructed with true.
 */
package com.ibm.jpos.util;

/** 
 * This class is a tool for turning debug on and off easily to manage debug statements within the code.
 *
**/
public class Debug
{
    private boolean on;
    
    public Debug() { this.on = false; }
    
    public Debug(boolean on) { this.on = on; }
    
    public boolean isOn() { return this.on; }
    
    public boolean isOff() { return !this.on; }
    
    /**
     * Returning the old value allows restoring it, e.g. boolean was = d.on(); ...; if(!was)
     * d.off(); leaves the state as it found it.
     */
    public boolean on()
    {
	boolean old = this.on;
	this.on = true;
	return old;
    }
    
    public boolean off()
    {
	boolean old = this.on;
	this.on = false;
	return old;
    }
    
    /**
     * When off, even a flush is skipped, so text printed while on but not yet flushed may stay
     * buffered.
     */
    public void flush() { if(this.on) System.err.flush(); } 
    
    public void print(boolean b) { if(this.on) System.err.print(b); }
    
    public void print(char c) { if(this.on) System.err.print(c); }
    
    public void print(int i) { if(this.on) System.err.print(i); }
    
    public void print(long l) { if(this.on) System.err.print(l); }
    
    public void print(float f) { if(this.on) System.err.print(f); }
    
    public void print(double d) { if(this.on) System.err.print(d); }
    
    /**
     * A separate char[] overload makes the characters print as text instead of going through
     * print(Object) and showing the array reference.
     */
    public void print(char cs[]) { if(this.on) System.err.print(cs); }
    
    public void print(String s) { if(this.on) System.err.print(s); }
    
    public void print(Object o) { if(this.on) System.err.print(o); }
    
    public void println(boolean b) { if(this.on) System.err.println(b); }
    
    public void println(char c) { if(this.on) System.err.println(c); }
    
    public void println(int i) { if(this.on) System.err.println(i); }
    
    public void println(long l) { if(this.on) System.err.println(l); }
    
    public void println(float f) { if(this.on) System.err.println(f); }
    
    public void println(double d) { if(this.on) System.err.println(d); }
    
    public void println(char cs[]) { if(this.on) System.err.println(cs); }
    
    public void println(String s) { if(this.on) System.err.println(s); }
    
    public void println(Object o) { if(this.on) System.err.println(o); }
}
