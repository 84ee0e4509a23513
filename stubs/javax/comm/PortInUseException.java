package javax.comm;

/**
 * Stand-in for the Java Communications API (javax.comm), not the real one: thrown when a port
 * stays open by another owner for the whole timeout.
 */
public class PortInUseException extends Exception {
}
