/*
 * Shares one open POS subsystem descriptor among the PosDevice clients that open the same device
 * number, slot and port, when the device is marked composite or shareable. The static open method
 * waits for the device to come online, then either reuses a matching connection from the static
 * list or opens a new descriptor and registers that connection's event listener, and finally adds
 * the client. close removes the client and closes the descriptor once the last client has left.
 * Acquire, lock, unlock and release are tracked per client through flags on PosDevice, and a
 * hardware request is sent only when no other client's flags conflict. The listener tracks online
 * state, restores the acquire and lock state when the device comes back, and forwards every event
 * to all clients.
 */
package com.ibm.poss;

import java.util.Enumeration;
import java.util.Vector;

class DeviceConnection implements Device, Errno, PosDef
{
    private static boolean trace        = false;
    private static boolean debug        = false;

    private static final boolean assert_ = true;

    static {
        // Any property value other than the exact string "false" turns tracing on, so "FALSE" or
        // "0" also enable it.
        if (!System.getProperty("TracePosSubsystem", "false").equals("false"))
            trace = true;
        // The debug property also forces trace on, so setting only DebugPosSubsystem still prints
        // the entry and exit lines.
        if (!System.getProperty("DebugPosSubsystem", "false").equals("false")) {
            debug = true;
            trace = true;
        }

        if (trace) System.err.println("--> Entry: DeviceConnection.static");
        if (trace) System.err.println("<-- Exit : DeviceConnection.static");
        // Static initializers run in textual order, and the declaration below has no initializer,
        // so this assignment stands; adding an initializer to that declaration would replace the
        // list created here.
        deviceConnectionVector = new Vector();
    }

    /**
     * Every live connection is held here from its creation in open until its last client closes
     * it; open and close both hold this list's monitor while they read or change it.
     */
    static private Vector deviceConnectionVector;      // List of all DeviceConnections


    /**
     * Any nonzero flag argument counts as true. The code page is read from the device right away,
     * so if that ioctl fails the constructor throws. online starts true because open only
     * constructs a connection after it has seen the device online.
     */
    DeviceConnection(int fd,
                     int deviceNumber, int slotNumber, int portNumber,
                     int compositeDevice, int lockableDevice, int shareableDevice)
        throws PosException
    {
        this.fd              = fd;
        posNdeviceNumber     = deviceNumber;
        posNslotNumber       = slotNumber;
        posNportNumber       = portNumber;
        posNcompositeDevice  = (compositeDevice != 0);
        posNlockableDevice   = (lockableDevice != 0);
        posNshareableDevice  = (shareableDevice != 0);
        defaultCodePage      = getCodePage(fd);
        online               = true;
    }

    /**
     * Returns the value captured by the constructor and never re-reads it, so it can differ from
     * getCodePage() after a setCodePage call.
     */
    synchronized int getDefaultCodePage()
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.getDefaultCodePage");
        if (trace) System.err.println("<-- Exit : DeviceConnection.getDefaultCodePage");

        return defaultCodePage;
    }

    synchronized int getCodePage()
        throws PosException
    {
        return getCodePage(fd);
    }


    /**
     * Static synchronized, so this locks the class monitor, the same one held by open. It first
     * reads the "displayCodePage" attribute and maps the display index to a numeric code page. For
     * example, PosDSP_CP_HUNGARY (3) becomes 852.
     */
    private static synchronized int getCodePage(int fd)
        throws PosException
    {
        PosArg pos_arg[] = new PosArg[1];
        pos_arg[0] = new PosArg("displayCodePage", -1);

        // Request 302 carries a single argument. The result is taken from the value read back out
        // of pos_arg after the call, and -1 is its starting value.
        PosSubsystem.ioctl(fd, 302, pos_arg,  1);

        // If the value read back is not an Integer, this cast throws ClassCastException rather
        // than a PosException.
        int cp = (Integer) pos_arg[0].getValue();
        switch(cp) {
        case Display.PosDSP_CP_US_EUROPE:         cp = 437;   break;
        case Display.PosDSP_CP_KATAKANA:          cp = 897;   break;
        case Display.PosDSP_CP_MULTILINGUAL_INTL: cp = 858;   break;
        case Display.PosDSP_CP_HUNGARY:           cp = 852;   break;
        case Display.PosDSP_CP_CYRILLIC:          cp = 855;   break;
        case Display.PosDSP_CP_TURKEY:            cp = 857;   break;
        case Display.PosDSP_CP_ISRAEL:            cp = 862;   break;
        case Display.PosDSP_CP_CANADIAN_FRENCH:   cp = 863;   break;
        case Display.PosDSP_CP_ARABIC:            cp = 864;   break;
        case Display.PosDSP_CP_NORDIC:            cp = 865;   break;
        case Display.PosDSP_CP_RUSSIAN_CYRILLIC:  cp = 866;   break;
        case Display.PosDSP_CP_GREECE:            cp = 869;   break;
        // The four values 128, 144, 160 and 176 have no Display constant and are mapped by number
        // here. They are the inverse of the cases in setCodePage.
        case 128:                                 cp = 932;   break;
        case 144:                                 cp = 949;   break;
        case 160:                                 cp = 950;   break;
        case 176:                                 cp = 1381;  break;

            //
            // No display code page reported: fall back to the plain code page.
            //
        case -1:
            // If the value read back is still -1, the same PosArg is renamed to "codePage" and
            // queried again, and that raw value is returned without mapping. Any value that
            // matches no case is also returned unchanged, because the switch has no default.
            pos_arg[0].setName("codePage");
            PosSubsystem.ioctl(fd, 302, pos_arg,  1);
            cp = (Integer) pos_arg[0].getValue();
        }

        return cp;
    }


    synchronized void setCodePage(int codePage)
        throws PosException
    {
        PosArg pos_arg[] = new PosArg[1];
        pos_arg[0] = new PosArg("codePage", codePage);

        // The numeric code page is always written first, using request 305. The display code page
        // is written only afterwards, and only when the number can be mapped.
        PosSubsystem.ioctl(fd, 305, pos_arg,  1);

        int displayCodePage = -1;

        // Some numbers share one display value: 858 and 850 both give 2, 301 and 932 give 128, and
        // 949, 951 and 1088 give 144. So after setCodePage(850), a display readback of 2 makes
        // getCodePage report 858.
        switch(codePage) {
        case 437:      displayCodePage = Display.PosDSP_CP_US_EUROPE;         break;
        case 897:      displayCodePage = Display.PosDSP_CP_KATAKANA;          break;
        case 858:
        case 850:      displayCodePage = Display.PosDSP_CP_MULTILINGUAL_INTL; break;
        case 852:      displayCodePage = Display.PosDSP_CP_HUNGARY;           break;
        case 855:      displayCodePage = Display.PosDSP_CP_CYRILLIC;          break;
        case 857:      displayCodePage = Display.PosDSP_CP_TURKEY;            break;
        case 862:      displayCodePage = Display.PosDSP_CP_ISRAEL;            break;
        case 863:      displayCodePage = Display.PosDSP_CP_CANADIAN_FRENCH;   break;
        case 864:      displayCodePage = Display.PosDSP_CP_ARABIC;            break;
        case 865:      displayCodePage = Display.PosDSP_CP_NORDIC;            break;
        case 866:      displayCodePage = Display.PosDSP_CP_RUSSIAN_CYRILLIC;  break;
        case 869:      displayCodePage = Display.PosDSP_CP_GREECE;            break;
        case 301:
        case 932:      displayCodePage = 128;                                 break;
        case 949:
        case 951:
        case 1088:     displayCodePage = 144;                                 break;
        case 950:      displayCodePage = 160;                                 break;
        case 1381:     displayCodePage = 176;                                 break;
        }

        // An unmapped code page, for example 1252, leaves -1 here, so only the "codePage" write is
        // made.
        if (displayCodePage != -1) {
            pos_arg[0].setName("displayCodePage");
            pos_arg[0].setValue(displayCodePage);

            PosSubsystem.ioctl(fd, 305, pos_arg,  1);
        }
    }

    synchronized void close(PosDevice posDevice)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.close");

        // The list monitor is held for the whole removal, so open, which holds the same monitor
        // while it searches and adds clients, cannot pick this connection while it is being
        // retired.
        synchronized(deviceConnectionVector) {
            try {
                // Release errors are ignored so that removal always goes ahead. Release first
                // calls lockDevice, so it throws 315 for a client that never acquired the device.
                releaseDevice(posDevice);
            } catch (PosException posException) {
                // NOP
            }

            // The flag is cleared here again because releaseDevice may have thrown before it
            // reached its own setAcquired(false).
            posDevice.setAcquired(false);

            clientPosDeviceVector.removeElement(posDevice);
            // Only the last client leaving deregisters the listener, drops the connection from the
            // list and closes the descriptor. Errors from the close are ignored.
            if (clientPosDeviceVector.isEmpty()) {
                PosSubsystem.removeDeviceEventListener(deviceEventListener);
                deviceConnectionVector.removeElement(this);

                try {
                    PosSubsystem.close(fd);
                } catch (PosException posException) {
                    // NOP
                }
                // A descriptor of -1 marks the connection as retired, and the listener's
                // getDescriptor reports that value from then on.
                fd = -1;
            }
        }

        if (trace) System.err.println("<-- Exit : DeviceConnection.close");
    }

    /**
     * Acquire, unlock and every request not named here require the device to be online and throw
     * 317 otherwise. Lock and release run without that check.
     */
    synchronized void ioctl(PosDevice posDevice, int request, PosArg pos_arg[], int arg_len)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.ioctl");
        if (trace) System.err.print("\tDeviceConnection.ioctl: request == ");
        switch(request) {
        case POS_SYS_ACQUIRE_DEVICE:
            if (trace) System.err.println("POS_SYS_ACQUIRE_DEVICE");
            if (!online)
                throw new PosException(317,
                                       "PosIOCtl == -1, errno == 317");
            acquireDevice(posDevice);
            break;

        case POS_SYS_LOCK_DEVICE:
            if (trace) System.err.println("POS_SYS_LOCK_DEVICE");

            lockDevice(posDevice);

            break;

        case POS_SYS_RELEASE_DEVICE:
            if (trace) System.err.println("POS_SYS_RELEASE_DEVICE");
            releaseDevice(posDevice);

            break;

        case POS_SYS_UNLOCK_DEVICE:
            if (trace) System.err.println("POS_SYS_UNLOCK_DEVICE");
            if (!online)
                throw new PosException(317,
                                       "PosIOCtl == -1, errno == 317");

            unlockDevice(posDevice);

            break;

        default:
            if (trace) System.err.println(request);
            if (!online)
                throw new PosException(317,
                                       "PosIOCtl == -1, errno == 317");

            // Requests other than the four named above go straight to the subsystem with the
            // caller's arguments, and no per-client state is changed.
            PosSubsystem.ioctl(fd, request, pos_arg, arg_len);
        }

        if (trace) System.err.println("<-- Exit : DeviceConnection.ioctl");
    }

    /**
     * Static synchronized, so concurrent opens run one at a time on the class monitor. The
     * returned connection is either shared or new, and posDevice has been added to its client list
     * in both cases.
     */
    static synchronized DeviceConnection open(PosDevice posDevice,
                                              String device, String mode, PosArg pos_arg[])
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.open");
        //
        // Dig out attributes needed, if any.
        //
        int deviceNumber        = -1;
        int slotNumber          = -1;
        int portNumber          = -1;

        int shareableDevice     = 0;
        int compositeDevice     = 0;
        int lockableDevice      = 0;

        String name             = null;
        Object obj              = null;
        // Each recognised name must carry an Integer, and a wrong type raises that attribute's own
        // error code: 307, 326, 328, 399, 398 or 397. Unknown names are ignored, and a repeated
        // name keeps its last value.
        for (PosArg pa : pos_arg) {
            name = pa.getName();

            if (name.equals("deviceNumber")) {
                try {
                    deviceNumber = (Integer) pa.getValue();
                } catch (ClassCastException cce) {
                    throw new PosException(307,
                                           "PosOpen == -1, errno == 307");
                }
            } else if (name.equals("slotNumber")) {
                try {
                    slotNumber = (Integer) pa.getValue();
                } catch (ClassCastException cce) {
                    throw new PosException(326,
                                           "PosOpen == -1, errno == 326");
                }
            } else if (name.equals("portNumber")) {
                try {
                    portNumber = (Integer) pa.getValue();
                } catch (ClassCastException cce) {
                    throw new PosException(328,
                                           "PosOpen == -1, errno == 328");
                }
            } else if (name.equals("shareableDevice")) {
                try {
                    shareableDevice = (Integer) pa.getValue();
                } catch (ClassCastException cce) {
                    throw new PosException(399,
                                           "PosOpen == -1, errno == 399");
                }
            } else if (name.equals("compositeDevice")) {
                try {
                    compositeDevice = (Integer) pa.getValue();
                } catch (ClassCastException cce) {
                    throw new PosException(398,
                                           "PosOpen == -1, errno == 398");
                }
            } else if (name.equals("lockableDevice")) {
                try {
                    lockableDevice = (Integer) pa.getValue();
                } catch (ClassCastException cce) {
                    throw new PosException(397,
                                           "PosOpen == -1, errno == 397");
                }
            }
        } // for




        //
        // Check status, polling up to 16 times at 250 ms intervals.
        //
        if (trace) System.out.println("Checking online...");
        // Polls up to 16 times with a 250 ms wait between polls, so about 4 seconds at most. An
        // interrupted sleep shortens that wait but still counts as one poll.
        int xc = 16;
        while (xc > 0) {
            if (PosSubsystem.isDeviceOnline(deviceNumber, slotNumber, portNumber))
            {
                if (trace) System.out.println("Device is online");
                break;
            }

            if (trace) System.out.println("Device is offline");

            try {
                Thread.sleep(250);
            } catch (InterruptedException interruptedException) {
                // NOP
            }
            --xc;
        }

        // This check after the loop decides the result, so a device that comes online just after
        // the last poll is still accepted.
        if (!PosSubsystem.isDeviceOnline(deviceNumber, slotNumber, portNumber))
            throw new PosException(317,
                                   "PosOpen == -1, errno == 317");


        //
        // Check for already existing device.
        //
        DeviceConnection deviceConnection = null;

        // The list lock is held until the client is added, so close() cannot retire a connection
        // that has just been chosen for reuse.
        synchronized(deviceConnectionVector) {
        // The composite flag is checked before the shareable flag. A device flagged both ways
        // therefore matches only connections whose composite flag is set.
        if (compositeDevice != 0) { // It is a composite device...

            synchronized(deviceConnectionVector) {
                Enumeration e = deviceConnectionVector.elements();
                while (e.hasMoreElements()) {
                    deviceConnection = (DeviceConnection)e.nextElement();

                    if (deviceConnection.posNdeviceNumber == deviceNumber &&
                        deviceConnection.posNslotNumber   == slotNumber   &&
                        deviceConnection.posNportNumber   == portNumber   &&
                        deviceConnection.posNcompositeDevice)
                        break;

                    // The variable is reset after each mismatch, so if no connection matches the
                    // loop ends with null and a new descriptor is opened.
                    deviceConnection = null;
                }
            }
        } else if (shareableDevice != 0) { // It is a shareable device...

            synchronized(deviceConnectionVector) {
                Enumeration e = deviceConnectionVector.elements();
                while (e.hasMoreElements()) {
                    deviceConnection = (DeviceConnection)e.nextElement();

                    if (deviceConnection.posNdeviceNumber == deviceNumber &&
                        deviceConnection.posNslotNumber   == slotNumber   &&
                        deviceConnection.posNportNumber   == portNumber   &&
                        deviceConnection.posNshareableDevice)
                        break;

                    deviceConnection = null;
                }
            }
        }

        if (deviceConnection == null) {
            // The full attribute array is passed to the subsystem, including the names this method
            // has already read.
            int fd = PosSubsystem.open(device, mode, pos_arg);

            deviceConnection = new DeviceConnection(fd,
                                                    deviceNumber, slotNumber, portNumber,
                                                    compositeDevice, lockableDevice, shareableDevice);

            // The connection's listener is registered only when the connection is created, so it
            // is registered once even when several clients share it.
            deviceConnectionVector.addElement(deviceConnection);
            PosSubsystem.addDeviceEventListener(deviceConnection.deviceEventListener);
        }

        // Adding the client while the list monitor is held means close cannot find this connection
        // empty and retire it before the client is added.
        deviceConnection.clientPosDeviceVector.addElement(posDevice);
        }

        //
        // Issue then the queued message (if any) to give a last impression
        // to the newly created, being opened, device.
        //
        PosQMsg posQMsg = PosSubsystem.getOnlinePosQMsg(deviceNumber, slotNumber, portNumber);
        // A queued online message, if there is one, is delivered only to the client being opened,
        // and outside the list monitor.
        if (posQMsg != null)
            posDevice.deviceEventOccurred(posQMsg);

        if (trace) System.err.println("<-- Exit : DeviceConnection.open");

        return deviceConnection;
    }


    synchronized int read(PosDevice posDevice, byte buf[])
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.read");
        // Fails with 317 while the listener has marked the device offline. Otherwise it returns
        // whatever count the subsystem read returns.
        if (!online)
            throw new PosException(317,
                                   "PosRead == -1, errno == 317");

        int chars = PosSubsystem.read(fd, buf);
        if (trace) System.err.println("<-- Exit : DeviceConnection.read");
        return chars;
    }

    synchronized int read(PosDevice posDevice, PosScaleData posScaleData)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.read");
        // Same online check as the byte-buffer overload; the scale data is filled by the subsystem
        // using this connection's descriptor.
        if (!online)
            throw new PosException(317,
                                   "PosRead == -1, errno == 317");

        int chars = PosSubsystem.read(fd, posScaleData);
        if (trace) System.err.println("<-- Exit : DeviceConnection.read");
        return chars;
    }


    synchronized int write(PosDevice posDevice, byte buf[], int len)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.write");
        // Writes are refused with 317 while the device is offline. The returned count comes from
        // the subsystem.
        if (!online)
            throw new PosException(317,
                                   "PosWrite == -1, errno == 317");

        int chars = PosSubsystem.write(fd, buf, len);
        if (trace) System.err.println("<-- Exit : DeviceConnection.write");
        return chars;
    }

    synchronized int write(PosDevice posDevice, String string)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.write");
        // Same online rule as the byte-array write; the string is passed to the subsystem
        // unchanged.
        if (!online)
            throw new PosException(317,
                                   "PosWrite == -1, errno == 317");

        int chars = PosSubsystem.write(fd, string);
        if (trace) System.err.println("<-- Exit : DeviceConnection.write");
        return chars;
    }

    //
    //                           Private methods for  class
    //

    private void acquireDevice(PosDevice posDevice)
        throws PosException
    {
        // Throws 314 if this client already holds the device, and 317 if the subsystem reports it
        // offline. It ends by locking the device for this client.
        if (trace) System.err.println("--> Entry: DeviceConnection.acquireDevice");
        //
        // Pre-conditions.
        //
        if (posDevice.isAcquired())
            throw new PosException(314,
                                   "PosIOCtl == -1, errno == 314");

        //
        // CHECK STATUS BEFORE ACQUIRE
        //
        if (!PosSubsystem.isDeviceOnline(posNdeviceNumber, posNslotNumber, posNportNumber))
            throw new PosException(317,
                                   "PosIOCtl == -1, errno == 317");

        boolean      cannotAcquire = false;
        PosException posEx         = null;

        //
        // Check if anyone has already acquired the device.
        //
        synchronized(clientPosDeviceVector) {
            // Only the first client to acquire sends the hardware request. When client B acquires
            // while client A holds the device, B only has its flag set.
            Enumeration e = clientPosDeviceVector.elements();
            while(e.hasMoreElements()) {
                PosDevice _posDevice = (PosDevice)e.nextElement();
                if (_posDevice.isAcquired()) {
                    cannotAcquire = true;
                    break;
                }
            }
        }

        //
        // If the device was not acquired before, then acquire it now.
        //
        if (!cannotAcquire) {
            if (trace) System.err.println("\tDeviceConnection.acquireDevice: acquiring device");
            PosSubsystem.ioctl(fd, POS_SYS_ACQUIRE_DEVICE, null, 0);
        } else {
            if (trace) System.err.println("\tDeviceConnection.acquireDevice: device already acquired");
        }

        //
        // Post-condition: Must be acquired to be locked.
        //
        // Post-condition: Must be locked to be released/closed.
        //
        posDevice.setAcquired(true);

        // Acquiring also locks, so a newly acquired client starts out with isUnlocked() false.
        lockDevice(posDevice);
        if (trace) System.err.println("--> Exit : DeviceConnection.acquireDevice");
    }

    private void lockDevice(PosDevice posDevice)
        throws PosException
    {
        // Throws 315 if the client has not acquired the device. The client always ends up marked
        // locked, whether or not a hardware lock is sent.
        if (trace) System.err.println("--> Entry: DeviceConnection.lockDevice");
        //
        // Pre-condition: Must be acquired before locked.
        //
        if (!posDevice.isAcquired()) {
            throw new PosException(315,
                                   "PosIOCtl == -1, errno == 315");
        }

        if (posNlockableDevice) {
            boolean      cannotLock = false;
            //
            // Check if anyone has already locked (unlocked) the device.
            //
            PosException posEx      = null;
            PosDevice    _posDevice = null;
            Enumeration  e          = clientPosDeviceVector.elements();
            while(e.hasMoreElements()) {
                _posDevice        =         (PosDevice)e.nextElement();
                // If any other client has unlocked the device, no hardware lock is sent, but the
                // caller is still marked locked below.
                if (_posDevice != posDevice && _posDevice.isUnlocked()) {
                    cannotLock = true;
                    break;
                }
            }
            if (!cannotLock) {
                if (trace) System.err.println("\tDeviceConnection.lockDevice: locking device");		
                // Lock errors from the subsystem are ignored, so the client is marked locked even
                // when the request fails.
                try {
                    PosSubsystem.ioctl(fd, POS_SYS_LOCK_DEVICE, null, 0);
                } catch (PosException posEx2) {
                    // NOP
                }
            } else {
                if (trace) System.err.println("\tDeviceConnection.lockDevice: device already locked");
            }
        } else {
            // A device that cannot be locked gets only the per-client flag, with no subsystem
            // request.
            if (trace) System.err.println("\tDeviceConnection.lockDevice: virtual-only lock of non-lockable device");
        }

        //
        // Post-condition: Must be locked to be released/closed.
        //
        posDevice.setUnlocked(false);

        if (trace) System.err.println("<-- Exit : DeviceConnection.lockDevice");
    }

    private void unlockDevice(PosDevice posDevice)
        throws PosException
    {
        // Throws 315 if the client has not acquired the device. For a lockable device an error
        // code of 316 from the subsystem is tolerated, and any other code is rethrown before the
        // flag is set.
        if (trace) System.err.println("--> Entry: DeviceConnection.unlockDevice");
        //
        // Pre-condition: Must be acquired before unlocked.
        //
        if (!posDevice.isAcquired()) {
            throw new PosException(315,
                                   "PosIOCtl == -1, errno == 315");
        }

        if (posNlockableDevice) {
            try {
                if (trace) System.err.println("\tDeviceConnection.unlockDevice: unlocking device");
                PosSubsystem.ioctl(fd, POS_SYS_UNLOCK_DEVICE, null, 0);
            } catch (PosException posEx) {
                if (posEx.getErrorCode() != 316)
                    throw posEx;
            }
        } else {
            if (trace) System.err.println("\tDeviceConnection.unlockDevice: virtual-only unlock of non-lockable device");
        }

        // This flag is the one lockDevice and the listener check when they decide whether to send
        // a hardware lock or unlock.
        posDevice.setUnlocked(true);
        if (trace) System.err.println("<-- Exit : DeviceConnection.unlockDevice");
    }

    private void releaseDevice(PosDevice posDevice)
        throws PosException
    {
        // Throws 315 if the client has not acquired the device. It locks for this client before
        // releasing, so a client that was unlocked is relocked first.
        if (trace) System.err.println("--> Entry: DeviceConnection.releaseDevice");
        //
        // The following pre-condition is already checked by the lock method below, but
        // we make it more explicit by coding it.
        //
        PosException posEx = null;

        //
        // Pre-condition: Must be acquired before released.
        //
        if (!posDevice.isAcquired())
            throw new PosException(315,
                                   "PosIOCtl == -1, errno == 315");

        //
        // Pre-condition: Must be locked to be released/closed.
        //
        lockDevice(posDevice);


        // By this point lockDevice has cleared this client's unlocked flag and, for a lockable
        // device, may have sent a lock request.
        boolean cannotRelease = false;
        PosDevice _posDevice = null;

        //
        // Check if someone else has the device acquired anyway.
        //
        Enumeration e = clientPosDeviceVector.elements();
        while(e.hasMoreElements()) {
            _posDevice        =         (PosDevice)e.nextElement();
            // The hardware release is skipped while any other client still holds the device, so
            // the last holder to leave performs it.
            if (_posDevice != posDevice && _posDevice.isAcquired()) {
                cannotRelease = true;
                break;
            }
        }

        //
        // If no one else has it acquired, then release it from the shared resource pool before
        // leaving the building.
        //
        if (!cannotRelease) {
            if (trace) System.err.println("\tDeviceConnection.releaseDevice: releasing device");
            try {
                PosSubsystem.ioctl(fd, POS_SYS_RELEASE_DEVICE, null, 0);
            } catch (PosException posEx2) {
                // An error code of 317 from the release request is tolerated, and any other code
                // propagates before the acquired flag is cleared.
                if (posEx2.getErrorCode() != 317)
                    throw posEx2;
            }
        } else {
            if (trace) System.err.println("\tDeviceConnection.releaseDevice: device acquired by other(s), not releasing.");
        }

        posDevice.setAcquired(false);

        if (trace) System.err.println("<-- Exit : DeviceConnection.releaseDevice");
    }

    /**
     * The clients sharing this descriptor. Their acquired and unlocked flags decide which hardware
     * requests are sent.
     */
    private Vector clientPosDeviceVector = new Vector();

    /**
     * One listener per connection. It is registered with the subsystem in open and removed in
     * close.
     */
    private DeviceEventListener deviceEventListener = new DeviceEventListenerImpl();

    /**
     * Set once in the constructor from getCodePage(fd).
     */
    private int defaultCodePage     = -1;

    /**
     * The identity used to match connections in open. The -1 defaults are overwritten by the
     * constructor.
     */
    private int posNdeviceNumber    = -1;
    private int posNslotNumber      = -1;
    private int posNportNumber      = -1;

    private boolean posNcompositeDevice = false;
    private boolean posNlockableDevice  = false;
    private boolean posNshareableDevice = false;

    /**
     * Set to true at construction and afterwards changed only by the listener. read, write and
     * most ioctl requests check it.
     */
    private boolean online          = false;

    private int fd                  = -1;

    /**
     * Inner class, so it reads and writes the outer connection's fields directly.
     */
    private class DeviceEventListenerImpl implements DeviceEventListener
    {
        public void deviceEventOccurred(PosQMsg posQMsg)
        {
            if (trace) System.err.println("--> Entry: DeviceConnection$DeviceEventListenerImpl.deviceEventOccurred");
            //
            // Is this a relevant (online/offline) event?
            //
            int msg = posQMsg.getMsg();

            // Message 16909 sets online to true and 16908 sets it to false. Any other message
            // leaves online unchanged and is only forwarded.
            if (msg == 16909 || msg == 16908)
                online = (msg == 16909);

            if (msg == 16909) { // Device came back online: restore acquire/lock state

                // If no client holds the device when it comes back, a release is sent so the
                // hardware state matches the clients' flags. Errors are ignored.
                boolean mustReleaseDeviceAcquired = true;
                Enumeration e1 = clientPosDeviceVector.elements();
                while(e1.hasMoreElements()) {
                    if (((PosDevice)e1.nextElement()).isAcquired()) {
                        mustReleaseDeviceAcquired = false;
                        break;
                    }
                }
                if (mustReleaseDeviceAcquired) {
                    try {
                        PosSubsystem.ioctl(fd, POS_SYS_RELEASE_DEVICE, null, 0);
                    } catch (PosException posException0) {
                        // NOP
                    }
                }

                if (posNlockableDevice) {
                    try {
                        // This locks the listener instance, not the DeviceConnection, so it does
                        // not exclude the connection's synchronized methods.
                        synchronized(this) {
                            boolean mustUnlockDevice = false;
                            Enumeration e2 = clientPosDeviceVector.elements();
                            while (e2.hasMoreElements()) {
                                PosDevice posDevice = (PosDevice)e2.nextElement();
                                if (posDevice.isUnlocked()) {
                                    // If any client is unlocked the device is unlocked, otherwise
                                    // it is locked. A single request is sent either way.
                                    PosSubsystem.ioctl(fd, POS_SYS_UNLOCK_DEVICE, null, 0);
                                    mustUnlockDevice = true;
                                    break;
                                }
                            }
                            if (!mustUnlockDevice)
                                PosSubsystem.ioctl(fd, POS_SYS_LOCK_DEVICE, null, 0);
                        }
                    } catch (PosException posException) {
                        // NOP
                    }
                }
            }

            //
            // Forward the event to all client devices.
            //
            PosDevice posDevice = null;
            synchronized(clientPosDeviceVector) {
                Enumeration e3 = clientPosDeviceVector.elements();
                while(e3.hasMoreElements()) {
                    posDevice = (PosDevice)e3.nextElement();
                    try {
                        // Each client gets the event even if an earlier client throws, because
                        // every exception is caught per client.
                        posDevice.deviceEventOccurred(posQMsg);
                    } catch (Exception ex) {
                        // Must not stop the rest from being updated.
                    }
                }
            }

            if (trace) System.err.println("<-- Exit : DeviceConnection$DeviceEventListenerImpl.deviceEventOccurred");
        }

        /**
         * The getters return the outer connection's current fields, so getDescriptor returns -1
         * once close has retired the connection.
         */
        public int getPosNdeviceNumber()
            { if (trace) System.err.println("--> Entry: DeviceConnection$DeviceEventListenerImpl.getPosNdeviceNumber");
              if (trace) System.err.println("<-- Exit : DeviceConnection$DeviceEventListenerImpl.getPosNdeviceNumber");
              return posNdeviceNumber; }
        public int getPosNslotNumber()
            { if (trace) System.err.println("--> Entry: DeviceConnection$DeviceEventListenerImpl.getPosNslotNumber");
              if (trace)  System.err.println("<-- Exit : DeviceConnection$DeviceEventListenerImpl.getPosNslotNumber");
              return posNslotNumber;   }
        public int getPosNportNumber()
            { if (trace) System.err.println("--> Entry: DeviceConnection$DeviceEventListenerImpl.getPosNportNumber");
              if (trace) System.err.println("<-- Exit : DeviceConnection$DeviceEventListenerImpl.getPosNportNumber");
              return posNportNumber;   }
        public int getDescriptor()
            { if (trace) System.err.println("--> Entry: DeviceConnection$DeviceEventListenerImpl.getDescriptor");
              if (trace) System.err.println("<-- Exit : DeviceConnection$DeviceEventListenerImpl.getDescriptor");
              return fd;               }
    }

} // DeviceConnection
