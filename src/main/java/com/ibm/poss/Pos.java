package com.ibm.poss;

/**
 * Core POS native method wrappers
 */
class Pos
{
    /**
     * default constructor
     */
    private Pos()
    {
    }


    /**
     * forwarding method
     */
    static int close(int descriptor)
    {
        return Native.close(descriptor);

    } // end - close


    /**
     * forwarding method
     */
    static int errno()
    {
        return Native.errno();

    } // end - errno


    /**
     * convenience override of native initialize method
     */
    static int initialize(String logicalName, String appName)
    {
        // A null array with a count of 0 means no arguments are passed.
        return Native.initialize(logicalName, appName, null, 0);

    } // end - initialize


    /**
     * convenience override of native initialize method
     */
    static int initialize(String logicalName,
                          String appName,
                          PosArg [] args)
    {
        // args must not be null here, because args.length is read. Use the two-argument form when
        // there are no arguments.
        return Native.initialize(logicalName, appName, args, args.length);

    } // end - initialize


    /**
     * forwarding method with an explicit argument count
     */
    static int initialize(String logicalName,
                          String appName,
                          PosArg [] args,
                          int cnt)
    {
        return Native.initialize(logicalName, appName, args, cnt);

    } // end - initialize


    /**
     * forwarding method with an explicit argument count
     */
    static int ioctl(int descriptor,
                     int command,
                     PosArg [] args,
                     int cnt)
    {
        return Native.ioctl(descriptor, command, args, cnt);

    } // end - ioctl


    /**
     * convenience override of native ioctl method
     */
    static int ioctl(int descriptor,
                     int command)
    {
        return Native.ioctl(descriptor, command, null, 0);

    } // end - ioctl


    /**
     * convenience override of native ioctl method
     */
    static int ioctl(int descriptor,
                     int command,
                     PosArg [] args)
    {
        // args must not be null here; use the two-argument form when there are no arguments.
        return Native.ioctl(descriptor, command, args, args.length);

    } // end - ioctl


    /**
     * opens a device, masking any device number argument to a single byte
     */
    static int open(String logicalName,
                    String mode,
                    PosArg [] args,
                    int cnt)
    {
        // This loop changes the caller's PosArg objects in place, so the masked value stays in
        // them after the call. Only the first cnt entries are checked.
        for (int i = 0; i < cnt; i++)
        {
            // A deviceNumber value that is not an Integer will throw ClassCastException on the
            // cast below.
            if (args[i].getName().equals("deviceNumber"))
            {
                // Masking keeps the low byte only: 300 becomes 44 and -1 becomes 255.
                int i2 = (((Integer)args[i].getValue()).intValue())&0xff; //0-255
                args[i].setValue(i2);
            }
        }

        return Native.open(logicalName, mode, args, cnt);

    } // end - open


    /**
     * convenience override of native open method
     */
    static int open(String logicalName,
                    String mode,
                    PosArg [] args)
    {
        return open(logicalName, mode, args, args.length);

    } // end - open


    /**
     * convenience override of native open method
     */
    static int open(String logicalName,
                    String mode)
    {
        // A null array with a count of 0 skips the masking loop entirely.
        return open(logicalName, mode, null, 0);

    } // end - open


    /**
     * forwarding method
     */
    static int read(int descriptor,
                    byte [] raw)
    {
        return Native.read(descriptor, raw);

    } // end - read


    /**
     * additional read method for reading PosQMsg objects
     */
    static int read(PosQMsg msg)
    {
        // The buffer is sized to the message, and the message is filled only when the native layer
        // returns exactly that many bytes.
        byte [] raw = new byte[msg.length()];

        int ret = Native.read(0, raw);

        // On a short or failed read, msg keeps its previous contents while ret still reports the
        // count or error.
        if (ret == raw.length)
        {
            msg.init(raw, 0);
        }

        return ret;

    } // end - read


    /**
     * additional read method for reading PosScaleData objects
     */
    static int read(int descriptor, PosScaleData scaleData)
    {
        byte [] raw = new byte[scaleData.length()];

        int ret = Native.read(descriptor, raw);

        // As with the message read, scaleData is filled only on a full-length read.
        if (ret == raw.length)
        {
            scaleData.init(raw);
        }

        return ret;

    } // end - read


    /**
     * forwarding method
     */
    static int term()
    {
        return Native.term();

    } // end - term


    /**
     * forwarding method
     */
    static int version(int [] versions)
    {
        return Native.version(versions);

    } // end - version


    /**
     * forwarding method
     */
    static int write(int descriptor,
                     byte [] raw,
                     int cnt)
    {
        return Native.write(descriptor, raw, cnt);

    } // end - write


    /**
     * write convenience method
     */
    static int write(int descriptor,
                     String s)
    {
        //use 8-bit bytes instead of default 16-bit Java Unicode characters
        byte [] raw = new byte[s.length()];
        for (int i = 0; i < s.length(); i++)
        {
            raw[i] = (byte)s.charAt(i);
        }

	return Native.write(descriptor, raw, raw.length);
    }


    /**
     * write convenience method
     */
    static int write(int descriptor,
                     byte [] raw)
    {
        return Native.write(descriptor, raw, raw.length);

    } // end - write

} // end - class Pos
