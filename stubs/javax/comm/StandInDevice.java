package javax.comm;

/**
 * Stand-in for the devices behind the simulated serial ports (see CommPortIdentifier), not real
 * devices. A device sees every write to its port as one unit and answers by queueing input on
 * the port, which delivers it on its own thread.
 *
 * A drawer opened by a command closes again by itself after the time in the system property
 * javax.comm.drawerOpenMs (default 1000 ms), as if the cashier pushed it shut.
 */
abstract class StandInDevice {
    /** The device for a type of the javax.comm.ports property; null: nothing answers. */
    static StandInDevice create(String type) {
        if(type.equals("4610"))
            return new Printer4610();
        if(type.equals("4840"))
            return new Display4840();
        return null;
    }

    abstract void written(StandInPort port,byte[] data);

    /** Called by the port's thread about every 100 ms. */
    abstract void idle(StandInPort port);

    static long closeTime() {
        return System.currentTimeMillis() + Long.getLong("javax.comm.drawerOpenMs",1000).longValue();
    }

    static boolean is(byte[] data,int b0,int b1) {
        return (b1 < 0) ? (data.length == 1 && data[0] == b0) : (data.length == 2 && data[0] == b0 && data[1] == b1);
    }

    /**
     * 4610 printer with MICR and a cash drawer. It answers every write with one status frame
     * "00 LEN S1..S8 data" (LEN = 10 + data): the first with the printer ID (S5 0x01, data
     * 30 00 01 00 00: 0x01 = MICR present), the others with the MCT answer "SS" (S5 0x08).
     * The buffer is always empty (S2 0x40, no slip: S2 0x07), each command done (S3 0x80);
     * S7 0x08 while the drawer is open (a write starting with ESC p opens it). When the drawer
     * closes it sends a frame unasked.
     */
    static class Printer4610 extends StandInDevice {
        private boolean idSent = false;
        private long drawerCloseTime = 0;

        synchronized void written(StandInPort port,byte[] data) {
            if(data.length >= 2 && data[0] == 0x1B && data[1] == 'p')
                drawerCloseTime = closeTime();
            if(!idSent) {
                idSent = true;
                port.receive(frame(0x01,new byte[] {0x30,0x00,0x01,0x00,0x00}));
            } else {
                port.receive(frame(0x08,new byte[] {0x53,0x53}));
            }
        }

        synchronized void idle(StandInPort port) {
            if(drawerCloseTime != 0 && System.currentTimeMillis() >= drawerCloseTime) {
                drawerCloseTime = 0;
                port.receive(frame(0x00,new byte[0]));
            }
        }

        private byte[] frame(int status5,byte[] data) {
            byte[] frame = new byte[10 + data.length];
            frame[1] = (byte) frame.length;
            frame[3] = 0x47;                                  // S2
            frame[4] = (byte) 0x80;                           // S3
            frame[6] = (byte) status5;                        // S5
            frame[8] = (byte) (drawerCloseTime != 0 ? 0x08 : 0x00);   // S7
            System.arraycopy(data,0,frame,10,data.length);
            return frame;
        }
    }

    /**
     * 4840 display with two cash drawers (COM4). Display data is only logged. Commands, each
     * written alone: 06 asks for the status byte (0x10/0x08 drawer 1/2 present, 0x40/0x20 drawer
     * 1/2 open, 0x04 unsolicited status on); 1B 06 toggles unsolicited status, under which every
     * drawer change sends the status byte; 07 / 1B 07 open drawer 1 / 2.
     */
    static class Display4840 extends StandInDevice {
        private boolean unsolicited = false;
        private long[] drawerCloseTime = new long[2];

        synchronized void written(StandInPort port,byte[] data) {
            if(is(data,0x06,-1))
                port.receive(new byte[] {status()});
            else if(is(data,0x1B,0x06))
                unsolicited = !unsolicited;
            else if(is(data,0x07,-1))
                open(port,0);
            else if(is(data,0x1B,0x07))
                open(port,1);
        }

        private void open(StandInPort port,int drawer) {
            boolean wasOpen = drawerCloseTime[drawer] != 0;
            drawerCloseTime[drawer] = closeTime();
            if(!wasOpen && unsolicited)
                port.receive(new byte[] {status()});
        }

        synchronized void idle(StandInPort port) {
            for(int i = 0;i < 2;i++) {
                if(drawerCloseTime[i] != 0 && System.currentTimeMillis() >= drawerCloseTime[i]) {
                    drawerCloseTime[i] = 0;
                    if(unsolicited)
                        port.receive(new byte[] {status()});
                }
            }
        }

        private byte status() {
            return (byte) (0x18 | (unsolicited ? 0x04 : 0) | (drawerCloseTime[0] != 0 ? 0x40 : 0)
                    | (drawerCloseTime[1] != 0 ? 0x20 : 0));
        }
    }
}
