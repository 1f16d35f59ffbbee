package unnamed;

import Default.CricketMidlet;

/*
 * Asks the platform, off the game thread, to open the more-games page (CricketMidlet.upsellUrl).
 */
public final class MoreGamesRunner implements Runnable {
    public final void run() {
        GameController.getCanvas().openUrl(CricketMidlet.upsellUrl);
    }
}
