/*
 * Declares the JNI entry points into the native aipjni library that the Pos and PS2Keyboard
 * wrappers call. The library loads once, when the class is first initialised and before any native
 * method can run.
 */
package com.ibm.poss;

class Native
{
    // Load native XPOSS library
    static
    {
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the
        // class fails to initialise.
        System.loadLibrary("aipjni");
    }


    /* Constructor */
    private Native()
    {
    };


    static native int close(int descriptor);

    static native int errno();

    /**
     * initialize, ioctl and open are static synchronized, so they lock Native.class and never
     * overlap with one another, while read, write and the other calls take no lock.
     */
    static synchronized native int initialize(String logicalName,
                                              String appName,
                                              PosArg [] args,
                                              int cnt);

    static synchronized native int ioctl(int descriptor,
                                         int command,
                                         PosArg [] args,
                                         int cnt);

    static synchronized native int open(String logicalName,
                                        String mode,
                                        PosArg [] args,
                                        int cnt);

    static native int read(int descriptor,
                           byte [] raw);

    static native int term();

    static native int version(int [] versions);

    static native int write(int descriptor,
                            byte [] raw,
                            int cnt);


    static native int bytesToInt(byte [] raw,
                                 int index);

    static native short bytesToShort(byte [] raw,
                                     int index);

    static native int getPosNreadTimeout();



    static native boolean hookKeyboard(Object keyboardInstance, int [] vkcArray);

    static native boolean unhookKeyboard();


    static native boolean setCapsLock(boolean lockOn);


} // end - class Native
