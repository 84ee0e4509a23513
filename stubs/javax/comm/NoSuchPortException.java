package javax.comm;

/**
 * Stand-in for the Java Communications API (javax.comm), not the real one: thrown for a port name
 * that the javax.comm.ports system property does not map.
 */
public class NoSuchPortException extends Exception {
}
