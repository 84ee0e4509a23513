package javax.comm;

import java.util.EventListener;

/**
 * Stand-in for the Java Communications API (javax.comm), not the real one.
 */
public interface SerialPortEventListener extends EventListener {
    void serialEvent(SerialPortEvent event);
}
