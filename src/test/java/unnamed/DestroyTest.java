package unnamed;

import org.junit.Test;

import Default.CricketMidlet;

/*
 * In a JVM of its own, before any game start: the platform ends the MIDlet while the ad SDK's
 * start-up screen would still show.
 */
public class DestroyTest {
    @Test
    public void destroyBeforeTheStartEndsQuietly() throws Exception {
        new CricketMidlet().destroyApp(true);
    }
}
