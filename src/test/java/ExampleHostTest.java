import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The example host program's exit status on its error paths (example/JposExample.java). */
public class ExampleHostTest
{
    @Test
    public void errorPathsGiveNonZeroStatus()
    {
        // The two expected statuses differ only by argument count: two arguments give 1, one gives
        // 2.
        assertEquals(1, JposExample.run(new String[] { "NoSuchExampleDevice", "0" }));
        assertEquals(2, JposExample.run(new String[] { "NoSuchExampleDevice" }));
    }
}
