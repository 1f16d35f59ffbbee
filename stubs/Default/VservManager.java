/* Stand-in for the ad SDK that the MIDlet starts through: it shows no ad. */
package Default;

import java.util.Hashtable;

/*
 * showAtStart sets startMainApp and hands the start to the MIDlet (constructorMainApp, then
 * startMainApp), as the SDK does after its ad; showAtEnd ends the MIDlet.
 */
public class VservManager {
    public static boolean startMainApp;
    private final CricketMidlet midlet;

    public VservManager(Object midlet, Hashtable config) {
        this.midlet = (CricketMidlet) midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        midlet.constructorMainApp();
        midlet.startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
