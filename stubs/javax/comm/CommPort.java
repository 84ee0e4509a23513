package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Java Communications API (javax.comm), not the real one: it has only the
 * members that com.ibm.jpos.services.jcomm calls. The ports are simulated (StandInPort), and so
 * are the devices behind them (StandInDevice).
 */
public abstract class CommPort {
    public abstract void close();

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;
}
