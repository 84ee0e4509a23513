/*
 * Wraps the Pos layer behind static methods that turn a failed Pos call into a PosException, and
 * runs one background thread that reads queued messages from that layer and dispatches them.
 * Loading the class creates the single instance. That instance initializes the layer with retries,
 * registers a shutdown hook and starts the dispatch thread. Device online and offline messages go
 * first to matching device listeners, then to SystemEventListenerManager, which records them in
 * DeviceState and posts them to one SystemEventMessenger thread per system listener. Other
 * messages go to the first device listener whose descriptor matches. A failed read with error 337
 * takes every recorded device offline, notifies the listeners, terminates the layer and ends the
 * dispatch thread.
 */
package com.ibm.poss;

import java.util.Enumeration;
import java.util.Vector;

public class PosSubsystem extends Thread implements Errno, Device, PosDef {
    /**
     * Starts true and is only ever set to false: either when every initialize attempt fails, or
     * when the dispatch thread shuts down.
     */
    static private boolean systemAvailable = true;
    /**
     * Holds the error code of the final failed initialize once all retries are used, and stays 0
     * after a successful start. open checks it so that later failures are reported as code 317.
     */
    static private int posInitErrno = 0;
    /**
     * Guards every entry, exit and event print to System.err. It is fixed once the static
     * initializer has run.
     */
    static private boolean trace = false;
    static private boolean debug = false;
    static private final boolean assertEnabled = true;

    /**
     * Device listeners. Dispatch iterates this vector while holding its monitor. Vector's own add
     * and remove lock the same object, so a registration from another thread waits until the
     * current dispatch finishes.
     */
    static private Vector deviceEventListenerVector = new Vector();

    /**
     * Passed to initialize as the readTimeout argument. The constructor sets it to 0.
     */
    static private int posNreadTimeout = 0;


    static {
        // An unset property defaults to "false". Any other value, such as "true" or "1", turns
        // tracing on.
        if (!System.getProperty("TracePosSubsystem", "false").equals("false")) {
            trace = true;
        }
        // DebugPosSubsystem forces trace on as well, so debug always implies tracing.
        if (!System.getProperty("DebugPosSubsystem", "false").equals("false")) {
            debug = true;
            trace = true;
        }
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.static");
        }
        // Creating the instance here runs the whole startup the first time the class is loaded.
        // The reference is not kept. On success, the started thread and the shutdown hook keep the
        // instance reachable.
        PosSubsystem singleton = new PosSubsystem();
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.static");
        }
    }

    ////////////////////////////////////////////////////////
    //
    // Constructor
    //
    ////////////////////////////////////////////////////////
    private PosSubsystem() {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.PosSubsystem");
        }
        // Four retries after the first attempt. That allows up to five initialize calls, 500 ms
        // apart, so about two seconds pass before startup gives up.
        int retryCount = 4;
        posNreadTimeout = 0;

        PosArg posArgs[] = new PosArg[1];
        // The only startup argument is readTimeout, set to 0 here.
        posArgs[0] = new PosArg("readTimeout", posNreadTimeout);

        while (true) {
            try {
                initialize("PosSubsystem", "-", posArgs);
            }
            catch (PosException e) {
                // On the fifth failure the error code is kept for open, and the constructor
                // returns early. In that case no shutdown hook is registered and the dispatch
                // thread is never started.
                if (retryCount == 0) {
                    posInitErrno = e.getErrorCode();
                    systemAvailable = false;
                    return;
                }
                else {
                    try {
                        Thread.sleep(500); // retry every 1/2 second
                    }
                    catch (Exception e1) {}
                    // Counts down 4, 3, 2, 1, 0. The attempt made when the count is 0 is the last
                    // one.
                    --retryCount;
                    continue;
                }
            }
            // Reached only when initialize returned without throwing.
            break;
        }

        // A shutdown hook runs finalize(), and through it Pos.term(), at exit.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try { finalize(); } catch (Throwable t) {}
        }));

        setName("PosSubsystem");
        // The dispatch thread starts last, after the shutdown hook is in place.
        start();

        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.PosSubsystem");
        }
    }


    ////////////////////////////////////////////////////////
    //
    // finalize
    //
    ////////////////////////////////////////////////////////
    protected void finalize() throws Throwable {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.finalize");
        }
        // Runs whenever finalize is called, including from the shutdown hook. It can therefore run
        // after the dispatch thread has already called Pos.term during its own shutdown.
        Pos.term();
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.finalize");
        }
    }


    ////////////////////////////////////////////////////////
    //
    // systemAvailable
    //
    ////////////////////////////////////////////////////////
    static public boolean isSystemAvailable() {
        // Reports only whole-subsystem state, not individual devices. It becomes false after a
        // failed startup or once the dispatch thread has processed a shutdown.
        return systemAvailable;
    }


    ////////////////////////////////////////////////////////
    //
    // addSystemEventListener
    //
    ////////////////////////////////////////////////////////
    static public void addSystemEventListener(SystemEventListener listener) {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.addSystemEventListener");
        }
        // The new listener gets its own messenger thread. That thread is immediately fed an online
        // message for each device currently recorded as online.
        SystemEventListenerManager.addSystemEventListener(listener);
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.addSystemEventListener");
        }
    }


    ////////////////////////////////////////////////////////
    //
    // removeSystemEventListener
    //
    ////////////////////////////////////////////////////////
    static public void removeSystemEventListener(SystemEventListener listener) {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.removeSystemEventListener");
        }
        // Only the first registration holding this exact listener reference is removed. Messages
        // still queued for it are discarded.
        SystemEventListenerManager.removeSystemEventListener(listener);
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.removeSystemEventListener");
        }
    }


    ////////////////////////////////////////////////////////
    //
    // isDeviceOnline
    //
    ////////////////////////////////////////////////////////
    static public boolean isDeviceOnline(int posNdeviceNumber,
                                    int posNslotNumber,
                                    int posNportNumber) {
        boolean tf;
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.isDeviceOnline");
        }
        // Answers from the DeviceState records built from past online and offline messages; no
        // device is queried. A device, slot and port triple never reported online gives false.
        tf = DeviceState.isOnline(posNdeviceNumber, posNslotNumber, posNportNumber);
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.isDeviceOnline == "+
                                                        (tf ? "true" : "false"));
        }
        return tf;
    }


    ////////////////////////////////////////////////////////
    //
    // run
    //
    ////////////////////////////////////////////////////////
    public void run() {
        PosQMsg msg;
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.run");
        }
        for (;;) {                          //infinite loop
            // A successful read overwrites this with the message kind. It stays -1 only when the
            // catch block below chooses shutdown.
            int posNmsg = -1;
            // A fresh message is made on every pass. The previous one may still be held by
            // listeners or by messenger queues, so it cannot be refilled.
            msg = new PosQMsg();
            try {
                // read(PosQMsg) throws unless a full message was read. It passes the raw errno
                // without remapping, which is why code 337 can be seen in the catch block below.
                read(msg);
                posNmsg = msg.getMsg();
            }
            catch(PosException e) {
                try {
                	Thread.sleep(100); // wait a tenth of a second
                }
                catch (InterruptedException e1) {}
                // Every failure pauses 100 ms first. Any error other than 337 therefore becomes a
                // retry loop of about ten reads per second until a read succeeds.
                switch(e.getErrorCode()) {
                    case 337:
                        // treated like the poison cookie: shut the subsystem down
                        posNmsg = -1;
                        break;
                    default:
                        // Retry
                    	continue;
                }
            }
            // Prints only the message name. This block has no effect on dispatch.
            if (trace) {
                System.err.print("\tPosSubsystem.run: event occurred: ");
                switch(posNmsg) {
                    case -1:
                        System.err.println("Poison Cookie! AHHHHHHHH!!!!");
                        break;
                    case POSM_KBD_STATUS_CHANGE:
                        System.err.println("POSM_KBD_STATUS_CHANGE");
                        break;
                    case POSM_KBD_WM_CHAR:
                        System.err.println("POSM_KBD_WM_CHAR");
                        break;
                    case POSM_MSR_DATA_AVAIL:
                        System.err.println("POSM_MSR_DATA_AVAIL");
                        break;
                    case POSM_PRN_CHASE_COMPLETE:
                        System.err.println("POSM_PRN_CHASE_COMPLETE");
                        break;
                    case POSM_PRN_PRINTER_ERROR:
                        System.err.println("POSM_PRN_PRINTER_ERROR");
                        break;
                    case POSM_PRN_STATUS_CHANGE:
                        System.err.println("POSM_PRN_STATUS_CHANGE");
                        break;
                    case POSM_RS232_BREAK_DETECTED:
                        System.err.println("POSM_RS232_BREAK_DETECTED");
                        break;
                    case POSM_RS232_DATA_AVAIL:
                        System.err.println("POSM_RS232_DATA_AVAIL");
                        break;
                    case POSM_RS232_XMIT_ABORT:
                        System.err.println("POSM_RS232_XMIT_ABORT");
                        break;
                    case POSM_RS232_XMIT_COMPLETE:
                        System.err.println("POSM_RS232_XMIT_COMPLETE");
                        break;
                    case POSM_SCAN_DATA_AVAIL:
                        System.err.println("POSM_SCAN_DATA_AVAIL");
                        break;
                    case POSM_SYS_DEVICE_OFFLINE:
                        System.err.println("POSM_SYS_DEVICE_OFFLINE");
                        break;
                    case POSM_SYS_DEVICE_ONLINE:
                        System.err.println("POSM_SYS_DEVICE_ONLINE");
                        break;
                    case POSM_TILL_CLOSED:
                        System.err.println("POSM_TILL_CLOSED");
                        break;
                    case POSM_TILL_OPENED:
                        System.err.println("POSM_TILL_OPENED");
                        break;
                    case POSM_PRN_DATA_AVAIL:
                        System.err.println("POSM_PRN_DATA_AVAIL");
                        break;
                    case POSM_PRN_FISCAL_ERROR:
                        System.err.println("POSM_PRN_FISCAL_ERROR");
                        break;
                    case POSM_PRN_FISCAL_STATUS:
                        System.err.println("POSM_PRN_FISCAL_STATUS");
                        break;
                    case POSM_SYS_DEVICE_RELEASED:
                        System.err.println("POSM_SYS_DEVICE_RELEASED");
                        break;
                    case POSM_TOUCH_DATA:
                        System.err.println("POSM_TOUCH_DATA");
                        break;
                    default:
                        System.err.println(posNmsg+"???");
                        break;
                }
            }
            switch(posNmsg) {
                case -1: {
                    // Cleared before the notifications below, so a listener that checks
                    // isSystemAvailable during its callback already sees false.
                    systemAvailable = false;
                    // synthesize "device offline" messages for all known devices
                    Enumeration enumeration = DeviceState.takeAllDevicesOffline();
                    while (enumeration.hasMoreElements()) {
                        PosQMsg msg2 = (PosQMsg)enumeration.nextElement();
                        // The first message parameter packs the address: the middle-bottom byte is
                        // the device, the top byte the slot and the middle-top byte the port.
                        // Masking turns a byte like 0xFF into 255 rather than -1 before it is
                        // compared with the listener's int values.
                        int posNdeviceNumber = (int)(msg2.getMp1MiddleBottomByte() & 0xFF);
                        int posNslotNumber   = (int)(msg2.getMp1TopByte()          & 0xFF);
                        int posNportNumber   = (int)(msg2.getMp1MiddleTopByte()    & 0xFF);
                        synchronized(deviceEventListenerVector) {
                            Enumeration listeners = deviceEventListenerVector.elements();
                            while (listeners.hasMoreElements()) {
                                DeviceEventListener listener = (DeviceEventListener)listeners.nextElement();
                                // A device listener matches only on all three of device, slot and
                                // port.
                                if (listener.getPosNdeviceNumber() == posNdeviceNumber &&
                                            listener.getPosNslotNumber() == posNslotNumber &&
                                            listener.getPosNportNumber() == posNportNumber) {
                                    try {
                                        listener.deviceEventOccurred(msg2);
                                    }
                                    catch (Exception e) {
                                        // swallow any listener exceptions
                                    }
                                }
                            }
                        }
                        // Each synthesized offline message also goes through the system path. That
                        // path updates DeviceState again, though the device is already offline,
                        // and queues the message for every system listener thread.
                        SystemEventListenerManager.systemEventOccurred(msg2);
                    }
                    // The layer is terminated and the thread ends. No further messages are read,
                    // and nothing restarts the loop.
                    Pos.term();
                    return;
                }
                case POSM_SYS_DEVICE_OFFLINE:
                case POSM_SYS_DEVICE_ONLINE: {
                    // Uses the same byte layout as the messages DeviceState builds: top byte is
                    // slot, middle-top is port, middle-bottom is device.
                    int posNdeviceNumber = (int)(msg.getMp1MiddleBottomByte() & 0xFF);
                    int posNslotNumber   = (int)(msg.getMp1TopByte()          & 0xFF);
                    int posNportNumber   = (int)(msg.getMp1MiddleTopByte()    & 0xFF);
                    if (trace) {
                        System.err.println("\t\tPosNdeviceNumber : 0x"+Integer.toHexString(posNdeviceNumber));
                        System.err.println("\t\tPosNslotNumber   : 0x"+Integer.toHexString(posNslotNumber));
                        System.err.println("\t\tPosNportNumber   : 0x"+Integer.toHexString(posNportNumber));
                    }
                    // Device listeners run before DeviceState is updated by the
                    // systemEventOccurred call below. A listener that calls isDeviceOnline inside
                    // its callback therefore still sees the device's previous state.
                    synchronized(deviceEventListenerVector) {
                        Enumeration enumeration = deviceEventListenerVector.elements();
                        while (enumeration.hasMoreElements()) {
                            DeviceEventListener listener = (DeviceEventListener)enumeration.nextElement();
                            if (listener.getPosNdeviceNumber() == posNdeviceNumber &&
                                        listener.getPosNslotNumber() == posNslotNumber &&
                                        listener.getPosNportNumber() == posNportNumber) {
                                try {
                                    listener.deviceEventOccurred(msg);
                                }
                                catch (Exception e) {
                                    // swallow any listener exceptions
                                }
                            }
                        }
                    }
                    // Records the new state, then hands the message to each system listener's own
                    // thread. Those deliveries happen later, not within this loop.
                    SystemEventListenerManager.systemEventOccurred(msg);
                }   break;
                default: {
                    // For every other message kind, the bottom byte of the first parameter selects
                    // a listener by descriptor. For online and offline messages, the same byte
                    // holds the device type instead.
                    int descriptor = msg.getMp1BottomByte() & 0xFF;
                    synchronized(deviceEventListenerVector) {
                        Enumeration enumeration = deviceEventListenerVector.elements();
                        while (enumeration.hasMoreElements()) {
                            DeviceEventListener listener = (DeviceEventListener)enumeration.nextElement();
                            // Only the first listener with a matching descriptor receives the
                            // message. With no match, the message is dropped.
                            if (listener.getDescriptor() == descriptor) {
                                listener.deviceEventOccurred(msg);
                                break;
                            }
                        } // end while
                    }
                }
            } // end switch(posNmsg)
            // Gives other threads a turn between messages before the next read.
            Thread.yield();
        } // end for (;;) infinite loop
    } // end run()


    /**
     * The ints are cast to bytes before lookup, so 0x1FF matches device 0xFF. The result is null
     * unless the triple is recorded as online.
     */
    static PosQMsg getOnlinePosQMsg(int     posNdeviceNumber,
                                    int     posNslotNumber,
                                    int     posNportNumber) {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.getOnlinePosQMsg");
            System.err.println("<-- Exit : PosSubsystem.getOnlinePosQMsg");
        }
        return DeviceState.getOnlinePosQMsg((byte)posNdeviceNumber, (byte)posNslotNumber, (byte)posNportNumber);
    }


    /**
     * There is no duplicate check. A listener added twice is called twice for each online or
     * offline message. For other messages only the first copy is reached, because the descriptor
     * search stops at the first match.
     */
    static void addDeviceEventListener(DeviceEventListener deviceEventListener) {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.addDeviceEventListener");
        }
        deviceEventListenerVector.addElement(deviceEventListener);
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.addDeviceEventListener");
        }
    }

    /**
     * Vector.removeElement removes only the first element equal to the argument.
     */
    static void removeDeviceEventListener(DeviceEventListener deviceEventListener) {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.removeDeviceEventListener");
        }
        deviceEventListenerVector.removeElement(deviceEventListener);
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.removeDeviceEventListener");
        }
    }

    /**
     * Every Pos wrapper below is static synchronized on the class, so only one runs at a time.
     * This includes the dispatch thread's message read, which holds the same lock for its whole
     * call.
     */
    static synchronized void close(int posfd) throws PosException {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.close");
        }
        // A -1 result is the failure signal. The error code is then fetched from Pos.errno and
        // remapped.
        int rv = Pos.close(posfd);
        if (rv == -1) {
            int posNerrno = remapErrno(Pos.errno());
            throw new PosException(posNerrno,
                                "PosClose == -1, errno == "+posNerrno);
        }
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.close");
        }
    }

    static synchronized void initialize(String portName,
                                        String mode,
                                        PosArg[] posArgs)
                                        throws PosException {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.initialize");
        }
        // Unlike the other wrappers, initialize reports Pos.errno unchanged, with no remapping.
        int rv = Pos.initialize(portName, mode, posArgs);
        if (rv == -1) {
            throw new PosException(Pos.errno(),
                                "PosInitialize == -1, errno == "+Pos.errno());
        }
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.initialize");
        }
    }

    static synchronized void ioctl(int posfd,
                                   int posNrequest,
                                   PosArg[] posArgs,
                                   int posNargs)
                                   throws PosException {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.ioctl");
        }
        // posNargs is passed to Pos.ioctl unchanged, together with the array.
        int rv = Pos.ioctl(posfd, posNrequest, posArgs, posNargs);
        if (rv == -1) {
            int posNerrno = remapErrno(Pos.errno());
            throw new PosException(posNerrno,
                                "PosIOCtl == -1, errno == "+posNerrno);
        }
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.ioctl");
        }
    }

    static synchronized int open(String deviceName,
                                 String mode,
                                 PosArg[] posArgs)
                                 throws PosException {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.open");
        }
        if (trace) {
            System.err.println("\tPosSubsystem.open: PosArgs:");
            // When tracing, each argument is printed by name. Integer values are shown in hex, so
            // 255 appears as 0xff.
            for (int i=0; i < posArgs.length; i++) {
                System.err.print("\t\t"+posArgs[i].getName()+": ");
                Object posArgvalue = posArgs[i].getValue();
                if (posArgvalue instanceof Integer) {
                    System.err.println("0x"+Integer.toHexString(((Integer)posArgvalue).intValue()));
                }
                else {
                    System.err.print(posArgvalue);
                }
            }
        }
        int rv = Pos.open(deviceName, mode, posArgs);
        if (rv == -1) {
            // After a failed startup, every failed open reports 317 and names the startup error in
            // its message, whatever Pos.errno says now.
            if (posInitErrno != 0) {
                throw new PosException(317,
                                    "PosInitialize == -1, errno == "+posInitErrno);
            }
            int posNerrno = remapErrno(Pos.errno());
            throw new PosException(posNerrno,
                                "PosOpen == -1, errno == "+posNerrno);
        }
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.open");
        }
        return rv;
    }

    static synchronized int read(int posfd, byte[] data) throws PosException {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.read");
        }
        // Returns the count from Pos.read. Only -1 is an error, so a count of 0 is returned
        // normally.
        int nread = Pos.read(posfd, data);
        if (nread == -1) {
            int posNerrno = remapErrno(Pos.errno());
            throw new PosException(posNerrno,
                                "PosRead == -1, errno == "+posNerrno);
        }
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.read");
        }
        return nread;
    }

    static synchronized int  read(PosQMsg qmsg) throws PosException {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.read");
        }
        int nread = Pos.read(qmsg);
        // Success here means exactly qmsg.length() was read. A short read throws just as -1 does,
        // and its errno is passed through unmapped.
        if (nread != qmsg.length()) {
            int posNerrno = Pos.errno();
            throw new PosException(posNerrno,
                                "PosRead == -1, errno == "+posNerrno);
        }
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.read");
        }
        return nread;
    }

    static synchronized int read(int posfd, PosScaleData ssd) throws PosException {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.read");
        }
        // Same -1 check and errno remapping as the byte-array read, with the result filled into
        // the scale data object.
        int nread = Pos.read(posfd, ssd);
        if (nread == -1) {
            int posNerrno = remapErrno(Pos.errno());
            throw new PosException(posNerrno,
                                "PosRead == -1, errno == "+posNerrno);
        }
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.read");
        }
        return nread;
    }

    static synchronized void term() throws PosException {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.term");
        }
        // Unlike the other wrappers, term checks no result and never throws a PosException itself.
        Pos.term();
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.term");
        }
    }

    static synchronized int write(int posfd, byte[] data, int len) throws PosException {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.write");
        }
        // Writes len bytes from data. Only a -1 result is treated as failure.
        int nwrite = Pos.write(posfd, data, len);
        if (nwrite == -1) {
            int posNerrno = remapErrno(Pos.errno());
            throw new PosException(posNerrno,
                                "PosWrite == -1, errno == "+posNerrno);
        }
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.write");
        }
        return nwrite;
    }

    static synchronized int write(int posfd, String data) throws PosException {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.write");
        }
        // Same -1 check for the string form of Pos.write.
        int nwrite = Pos.write(posfd, data);
        if (nwrite == -1) {
            int posNerrno = remapErrno(Pos.errno());
            throw new PosException(posNerrno,
                                "PosWrite == -1, errno == "+posNerrno);
        }
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.write");
        }
        return nwrite;
    }

    static synchronized int write(int posfd, byte[] data) throws PosException {
        if (trace) {
            System.err.println("--> Entry: PosSubsystem.write");
        }
        // Same -1 check for the whole-array form of Pos.write.
        int nwrite = Pos.write(posfd, data);
        if (nwrite == -1) {
            int posNerrno = remapErrno(Pos.errno());
            throw new PosException(posNerrno,
                                "PosWrite == -1, errno == "+posNerrno);
        }
        if (trace) {
            System.err.println("<-- Exit : PosSubsystem.write");
        }
        return nwrite;
    }

    /**
     * Only code 337 is changed, and it becomes 317. For example, 337 returns 317, while 5 and 317
     * come back unchanged.
     */
    static private int remapErrno(int posNerrno) {
        switch(posNerrno) {
            case 337:
                // native error 337 is reported as 317
                posNerrno = 317;
                break;
        }
        return posNerrno;
    }

    /**
     * Holds only static members and is abstract, so it is never instantiated.
     */
    static private abstract class SystemEventListenerManager {
        /**
         * One messenger per registration. Its monitor also serializes adding, removing and
         * posting, so none of these interleave.
         */
        static private Vector messengerVector = new Vector();

        static void addSystemEventListener(SystemEventListener listener) {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$SystemEventListenerManager.addSystemEventListener");
            }
            // The new messenger is fed a synthesized online message for each device already
            // online, so a late listener still learns the current state. It is made and added
            // under the lock that systemEventOccurred posts under, so no message falls between.
            synchronized(messengerVector) {
                SystemEventMessenger messenger = new SystemEventMessenger(listener);
                messengerVector.addElement(messenger);
            }
            if (trace) {
                System.err.println("<-- Exit : PosSubsystem$SystemEventListenerManager.addSystemEventListener");
            }
        }


        static void removeSystemEventListener(SystemEventListener listener) {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$SystemEventListenerManager.removeSystemEventListener");
            }
            SystemEventMessenger pointer = null;
            synchronized(messengerVector) {
                Enumeration enumeration = messengerVector.elements();
                while (enumeration.hasMoreElements()) {
                    pointer = (SystemEventMessenger)enumeration.nextElement();
                    // Compares listener references, not equals. The break is needed both because
                    // the vector was just modified during this enumeration and because only one
                    // registration is meant to go.
                    if (pointer.getListener() == listener) {
                        messengerVector.removeElement(pointer);
                        // Killed after removal, so posts made after this point no longer reach it.
                        pointer.kill();
                        break;
                    }
                }
            }
            if (trace) {
                System.err.println("<-- Exit : PosSubsystem$SystemEventListenerManager.removeSystemEventListener");
            }
        }


        static void systemEventOccurred(PosQMsg msg) {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$SystemEventListenerManager.systemEventOccurred");
            }
            // DeviceState is updated before any messenger is posted to. Non-device messages leave
            // the state unchanged.
            DeviceState.update(msg);
            synchronized(messengerVector) {
                Enumeration enumeration = messengerVector.elements();
                while (enumeration.hasMoreElements()) {
                    SystemEventMessenger messenger = (SystemEventMessenger)enumeration.nextElement();
                    // post never blocks on a full queue: it drops the message, so one slow
                    // listener cannot stall this loop.
                    messenger.post(msg);
                }
            }
            if (trace) {
                System.err.println("<-- Exit : PosSubsystem$SystemEventListenerManager.systemEventOccurred");
            }
        }
    }

    /**
     * One entry per device, slot and port triple ever reported online. Entries are never removed;
     * going offline only clears the flag.
     */
    static private class DeviceState implements PosDef {
        /**
         * All entries. Its monitor guards every lookup, update and snapshot.
         */
        static private Vector deviceStateVector = new Vector();
        private byte deviceNumber;
        private byte slotNumber;
        private byte portNumber;
        private byte type;
        private byte subtype;
        /**
         * True by default, because an entry is only created in response to an online message.
         */
        private boolean online = true;

        private DeviceState(byte deviceNumber,
                            byte slotNumber,
                            byte portNumber,
                            byte type,
                            byte subtype) {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$DeviceState.DeviceState");
            }
            this.deviceNumber = deviceNumber;
            this.slotNumber = slotNumber;
            this.portNumber = portNumber;
            this.type = type;
            this.subtype = subtype;
            // The entry registers itself. The one caller, update, holds the deviceStateVector lock
            // at this point.
            deviceStateVector.addElement(this);
            if (trace) {
                System.err.println("<-- Exit : PosSubsystem$DeviceState.DeviceState");
            }
        }


        static boolean isOnline(int posNdeviceNumber,
                                int posNslotNumber,
                                int posNportNumber) {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$DeviceState.isOnline");
            }
            DeviceState pointer = null;
            boolean tf = false;
            // Truncating to byte means 256 looks up slot 0 and 0x1FF looks up 0xFF.
            byte deviceNumber = (byte)posNdeviceNumber;
            byte slotNumber = (byte)posNslotNumber;
            byte portNumber = (byte)posNportNumber;
            synchronized(deviceStateVector) {
                Enumeration enumeration = deviceStateVector.elements();
                while (enumeration.hasMoreElements()) {
                    pointer = (DeviceState)enumeration.nextElement();
                    if (pointer.deviceNumber == deviceNumber &&
                            pointer.slotNumber == slotNumber &&
                            pointer.portNumber == portNumber) {
                        // The first matching entry decides; later entries are not examined.
                        tf = pointer.online;
                        break;
                    }
                    pointer = null;
                }
            }
            if (trace) {
                System.err.println("<-- Exit : PosSubsystem$DeviceState.isOnline");
            }
            return tf;
        }


        static PosQMsg getOnlinePosQMsg(byte deviceNumber,
                                        byte slotNumber,
                                        byte portNumber) {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$DeviceState.getOnlinePosQMsg");
            }
            DeviceState pointer = null;
            PosQMsg qMsg = null;
            synchronized(deviceStateVector) {
                Enumeration enumeration = deviceStateVector.elements();
                while (enumeration.hasMoreElements()) {
                    pointer = (DeviceState)enumeration.nextElement();
                    if (pointer.deviceNumber == deviceNumber &&
                                pointer.slotNumber   == slotNumber   &&
                                pointer.portNumber   == portNumber   &&
                                pointer.online) {
                        // Builds a message in the same layout as a received online message: top
                        // byte is slot, middle-top is port, middle-bottom is device, bottom is
                        // type, and mp2's bottom byte is subtype.
                        qMsg = new PosQMsg(POSM_SYS_DEVICE_ONLINE);
                        qMsg.setMp1TopByte(pointer.slotNumber);
                        qMsg.setMp1MiddleTopByte(pointer.portNumber);
                        qMsg.setMp1MiddleBottomByte(pointer.deviceNumber);
                        qMsg.setMp1BottomByte(pointer.type);
                        qMsg.setMp2BottomByte(pointer.subtype);
                        break;
                    }
                    pointer = null;
                }
            }
            if (trace) {
                System.err.println("<-- Exit : PosSubsystem$DeviceState.getOnlinePosQMsg");
            }
            return qMsg;
        }

        static Enumeration getOnlinePosQMsgs() {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$DeviceState.getOnlinePosQMsgs");
            }
            // Collects copies into a separate vector, so the caller can enumerate them without
            // holding the deviceStateVector lock.
            Vector v = new Vector();
            DeviceState pointer = null;
            PosQMsg qMsg = null;
            synchronized(deviceStateVector) {
                Enumeration enumeration = deviceStateVector.elements();
                while (enumeration.hasMoreElements()) {
                    pointer = (DeviceState)enumeration.nextElement();
                    if (pointer.online) {
                        qMsg = new PosQMsg(POSM_SYS_DEVICE_ONLINE);
                        qMsg.setMp1TopByte(pointer.slotNumber);
                        qMsg.setMp1MiddleTopByte(pointer.portNumber);
                        qMsg.setMp1MiddleBottomByte(pointer.deviceNumber);
                        qMsg.setMp1BottomByte(pointer.type);
                        qMsg.setMp2BottomByte(pointer.subtype);
                        v.addElement(qMsg);
                        if (trace) {
                            System.err.println("\t"+
                                "Synthesized an online msg for d/s/p 0x"+
                                Integer.toHexString((int)(pointer.deviceNumber & 0xFF))+
                                "/0x"+
                                Integer.toHexString((int)(pointer.slotNumber & 0xFF))+
                                "/0x"+
                                Integer.toHexString((int)(pointer.portNumber & 0xFF))+
                                " type=0x"+
                                Integer.toHexString((int)(pointer.type & 0xFF))+
                                " subtype=0x"+
                                Integer.toHexString((int)(pointer.subtype & 0xFF))
                                );
                            System.err.println("\t"+
                                "verifying PosQMsg: d/s/p 0x"+
                                Integer.toHexString((int)(qMsg.getMp1MiddleBottomByte() & 0xFF))+
                                "/0x"+
                                Integer.toHexString((int)(qMsg.getMp1TopByte() & 0xFF))+
                                "/0x"+
                                Integer.toHexString((int)(qMsg.getMp1MiddleTopByte() & 0xFF))+
                                " type=0x"+
                                Integer.toHexString((int)(qMsg.getMp1BottomByte()))+
                                " subtype=0x"+
                                Integer.toHexString((int)(qMsg.getMp2BottomByte()))
                                );
                        }
                    }
                }
            }
            if (trace) {
                System.err.println("<-- Exit : PosSubsystem$DeviceState.getOnlinePosQMsgs");
            }
            return v.elements();
        }


        static void update(PosQMsg qMsg) {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$DeviceState.update");
            }
            DeviceState pointer = null;
            int posNmsg = qMsg.getMsg();
            // Messages other than online and offline change nothing here.
            if (posNmsg == POSM_SYS_DEVICE_OFFLINE ||
                    posNmsg == POSM_SYS_DEVICE_ONLINE) {

                byte deviceNumber = qMsg.getMp1MiddleBottomByte();
                byte slotNumber   = qMsg.getMp1TopByte();
                byte portNumber   = qMsg.getMp1MiddleTopByte();
                byte type         = qMsg.getMp1BottomByte();
                byte subtype      = qMsg.getMp2BottomByte();
                boolean online = (posNmsg == POSM_SYS_DEVICE_ONLINE ? true : false);

                if (trace) {
                    System.err.println("\tdeviceNumber: 0x"+
                                            Integer.toHexString(deviceNumber&0xFF));
                    System.err.println("\tslotNumber:   0x"+
                                            Integer.toHexString(slotNumber  &0xFF));
                    System.err.println("\tportNumber:   0x"+
                                            Integer.toHexString(portNumber  &0xFF));
                    System.err.println("\tonline:      "+(online ? "true" : "false"));
                }

                synchronized(deviceStateVector) {
                    pointer = null;
                    Enumeration enumeration = deviceStateVector.elements();
                    while (enumeration.hasMoreElements()) {
                        pointer = (DeviceState)enumeration.nextElement();
                        if (pointer.deviceNumber == deviceNumber &&
                                pointer.slotNumber == slotNumber &&
                                pointer.portNumber == portNumber) {
                            // Only the flag changes. Type and subtype keep the values from the
                            // first online message, even if a later one reports different ones.
                            pointer.online = online;
                            break;
                        }
                        // Reset after each mismatch, so a null pointer after the loop means no
                        // entry matched.
                        pointer = null;
                    }
                    // An offline message for an unknown triple is ignored. An online message for
                    // one creates a new entry.
                    if (pointer == null && online) {
                        pointer = new DeviceState(deviceNumber,
                                                slotNumber,
                                                portNumber,
                                                type,
                                                subtype);
                    }
                }
            }
            if (trace) {
                System.err.println("<-- Exit : PosSubsystem$DeviceState.update");
            }
        }


        static Enumeration takeAllDevicesOffline() {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$DeviceState.takeAllDevicesOffline");
            }
            Vector v = new Vector();
            DeviceState pointer = null;
            PosQMsg qMsg = null;
            synchronized(deviceStateVector) {
                Enumeration enumeration = deviceStateVector.elements();
                while (enumeration.hasMoreElements()) {
                    pointer = (DeviceState)enumeration.nextElement();
                    // Marks every entry offline and makes a message for each, whatever its
                    // previous state. A device that was already offline still gets another offline
                    // message.
                    pointer.online = false;
                    qMsg = new PosQMsg(POSM_SYS_DEVICE_OFFLINE);
                    qMsg.setMp1TopByte(pointer.slotNumber);
                    qMsg.setMp1MiddleTopByte(pointer.portNumber);
                    qMsg.setMp1MiddleBottomByte(pointer.deviceNumber);
                    qMsg.setMp1BottomByte(pointer.type);
                    qMsg.setMp2BottomByte(pointer.subtype);
                    v.addElement(qMsg);
                    if (trace) {
                        System.err.println("\t"+
                            "Synthesized an offline msg for d/s/p 0x"+
                            Integer.toHexString((int)(pointer.deviceNumber & 0xFF))+
                            "/0x"+
                            Integer.toHexString((int)(pointer.slotNumber & 0xFF))+
                            "/0x"+
                            Integer.toHexString((int)(pointer.portNumber & 0xFF))+
                            " type=0x"+
                            Integer.toHexString((int)(pointer.type & 0xFF))+
                            " subtype=0x"+
                            Integer.toHexString((int)(pointer.subtype & 0xFF))
                            );
                        System.err.println("\t"+
                            "verifying PosQMsg: d/s/p 0x"+
                            Integer.toHexString((int)(qMsg.getMp1MiddleBottomByte() & 0xFF))+
                            "/0x"+
                            Integer.toHexString((int)(qMsg.getMp1TopByte() & 0xFF))+
                            "/0x"+
                            Integer.toHexString((int)(qMsg.getMp1MiddleTopByte() & 0xFF))+
                            " type=0x"+
                            Integer.toHexString((int)(qMsg.getMp1BottomByte()))+
                            " subtype=0x"+
                            Integer.toHexString((int)(qMsg.getMp2BottomByte()))
                            );
                    }
                    pointer = null;
                }
            }
            if (trace) {
                System.err.println("<-- Exit : PosSubsystem$DeviceState.takeAllDevicesOffline");
            }
            // Returns a snapshot of the messages taken under the lock, so callers can dispatch
            // them without holding it.
            return v.elements();
        }
    }

    /**
     * One thread per registered system listener. Each thread hands queued online and offline
     * messages to its listener one at a time, so a slow listener delays only itself.
     */
    static private class SystemEventMessenger extends Thread implements PosDef {
        /**
         * Pending messages for this listener. post and kill fill it, and run drains it.
         */
        private Queue        queue         = new Queue();
        private SystemEventListener listener      = null;

        SystemEventMessenger(SystemEventListener listener) {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$SystemEventMessenger.SystemEventMessenger");
            }
            this.listener = listener;
            // The thread is started before the initial messages are posted.
            start();                //start the thread
            // Feeds an online message for each device already recorded online, so a newly added
            // listener learns the current state.
            Enumeration enumeration = DeviceState.getOnlinePosQMsgs();
            while (enumeration.hasMoreElements()) {
                post((PosQMsg)enumeration.nextElement());
            }
            if (trace) {
                System.err.println("<-- Exit : PosSubsystem$SystemEventMessenger.SystemEventMessenger");
            }
        }

        SystemEventListener getListener() {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$SystemEventMessenger.getListener");
                System.err.println("<-- Exit : PosSubsystem$SystemEventMessenger.getListener");
            }
            return listener;
        }

        /*
         * Put an asynchronous event onto the queue for delivery
         */
        void post(PosQMsg pp) {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$SystemEventMessenger.post");
            }
            // Caps the queue at 200 entries. For example, at 199 a post is accepted and the size
            // becomes 200; every later post is dropped until run takes one out.
            if (queue.size() < 200) // dont create big queue > 200 entries
                queue.write(pp);
            if (trace) {
                System.err.println("<-- Exit : PosSubsystem$SystemEventMessenger.post");
            }
        }


        /*
         * Kills the SystemEventMessenger thread
         */
        private void kill() {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$SystemEventMessenger.kill");
            }
            // Discards undelivered messages. The shutdown message is written directly, bypassing
            // the cap in post, so kill works even on a full queue.
            queue.clear();
            queue.write(new PosQMsg(-1)); // poison cookie
            if (trace) {
                System.err.println("<-- Exit : PosSubsystem$SystemEventMessenger.kill");
            }
        }

        public void run() {
            if (trace) {
                System.err.println("--> Entry: PosSubsystem$SystemEventMessenger.run");
            }
            PosQMsg qMsg = null;
            for (;;) {                          //infinite loop
                // Takes the next message from the queue. The byte fields are decoded below before
                // the message kind is checked.
                qMsg = (PosQMsg)queue.read();
                // Masked to 0..255 so listeners receive, for example, 255 rather than -1 for a
                // 0xFF device number.
                int posNdeviceNumber = (int)(qMsg.getMp1MiddleBottomByte() & 0xFF);
                int posNslotNumber   = (int)(qMsg.getMp1TopByte()          & 0xFF);
                int posNportNumber   = (int)(qMsg.getMp1MiddleTopByte()    & 0xFF);
                // Type and subtype are passed as signed bytes, without masking.
                byte type            = qMsg.getMp1BottomByte();
                byte subtype         = qMsg.getMp2BottomByte();
                switch(qMsg.getMsg()) {
                    case -1: {// Poison Cookie
                        // Drops the listener reference and ends the thread. Nothing else is read
                        // from the queue afterwards.
                        listener = null;
                        if (trace) {
                            System.err.println("<-- Exit : PosSubsystem$SystemEventMessenger.run");
                        }
                        return;
                    }
                    case POSM_SYS_DEVICE_OFFLINE: {
                        if (trace) {
                            System.err.println("*** SystemEventMessenger.run: calling listener.posmSysDeviceOffline( 0x"+
                                Integer.toHexString(posNdeviceNumber)+", 0x"+
                                Integer.toHexString(posNslotNumber)+", 0x"+
                                Integer.toHexString(posNportNumber)+")");
                        }
                        try {
                            // Delivers the offline state with the decoded device, slot, port, type
                            // and subtype.
                            listener.posmSysDeviceOffline(
                                posNdeviceNumber,
                                posNslotNumber,
                                posNportNumber,
                                type,
                                subtype);
                        }
                        catch (Exception e) {
                            if (trace) {
                                System.err.println("*** SystemEventMessenger.run: listener threw exception:");
                                e.printStackTrace();
                            }
                            // swallow any listener exceptions
                        }
                    }   break;
                    case POSM_SYS_DEVICE_ONLINE: {
                        if (trace) {
                            System.err.println("*** SystemEventMessenger.run: calling listener.posmSysDeviceOnline( 0x"+
                                Integer.toHexString(posNdeviceNumber)+", 0x"+
                                Integer.toHexString(posNslotNumber)+", 0x"+
                                Integer.toHexString(posNportNumber));
                        }
                        try {
                            // Delivers the online state with the same decoded values. Message
                            // kinds other than online, offline and -1 match no case and are
                            // skipped.
                            listener.posmSysDeviceOnline(
                                posNdeviceNumber,
                                posNslotNumber,
                                posNportNumber,
                                type,
                                subtype);
                        }
                        catch (Exception e) {
                            if (trace) {
                                System.err.println("*** SystemEventMessenger.run: listener threw exception:");
                                e.printStackTrace();
                            }
                            // swallow any listener exceptions
                        }
                    }   break;
                } // end switch(qMsg.getMsg())
            } // end infinite loop
        } // end run()
    } // end class SystemEventMessenger extends Thread implements PosDef

} // end class PosSubsystem
