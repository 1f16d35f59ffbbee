/*
 * Runs the game as the MIDlet entry point. startApp goes straight to startMainApp once the
 * external startMainApp flag is set; before that it builds a config table once and shows the
 * start-up manager. startMainApp creates the game canvas on its first call only, turns application
 * properties into static flags, and shows the canvas. pauseApp forwards only after the flag is
 * set, and destroyApp, also only after it, hands off to destroyMainApp, which stops the match,
 * may save session state and moves the canvas to state 3.
 */
package Default;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvasBase;
import unnamed.GameController;
import unnamed.Game;
import unnamed.GameSession;

public class CricketMidlet extends MIDlet {
	/**
	 * Set only in constructorMainApp; LeaderboardClient reads application properties through it.
	 */
	public static CricketMidlet instance = null;
	public static GameCanvasBase mainCanvas;
	public boolean paused;
	public static boolean logoEnabled;
	public static String moreGamesString;
	public static boolean upsellActive;
	public static String upsellUrl;
	private int wapType;
	private boolean upsellEnabled;
	static Hashtable configHashTable;
	static boolean isStartInstanceRunning;

	public static CricketMidlet getInstance() {
		return instance;
	}

	public void startMainApp() {
		// Setup runs once; later calls, such as resumes, only clear the paused flags below.
		if (mainCanvas == null) {
			mainCanvas = new GameController(this);
			String hiscore = getAppProperty("Enable-High-Score");
			if (hiscore == null || hiscore.equals("") || hiscore.equals("false")) {
				Game.highScoreEnabled = false;
			} else if (hiscore.equals("true")) {
				Game.highScoreEnabled = true;
			}
			String gluLogo = getAppProperty("Glu-Logo-Enabled");
			if (gluLogo == null) {
				gluLogo = "";
			}
			if (gluLogo.equals("true") || gluLogo.equals("TRUE")) {
				logoEnabled = true;
			}
			moreGamesString = getAppProperty("More-Games-String");
			if (moreGamesString == null) {
				moreGamesString = "";
			}

			// The prefixed property wins and the unprefixed name is the fallback; with neither,
			// wapType stays 0.
			String wapTypeStr = getAppProperty("Glu-Wap-Type");
			if (wapTypeStr == null) {
				wapTypeStr = getAppProperty("Wap-Type");
			}

			if (wapTypeStr != null) {
				wapType = Integer
						.parseInt(wapTypeStr.trim());
			} else {
				wapType = 0;
			}
			String tempUpsell = getAppProperty("Glu-Upsell-Enabled");
			if (tempUpsell == null) {
				tempUpsell = getAppProperty("Upsell-Enabled");
			}

			if (tempUpsell!= null && tempUpsell.equals("true")) {
				upsellEnabled = true;
			}

			upsellUrl = null;
			upsellUrl = getAppProperty("Glu-Upsell-URL");
			if (upsellUrl == null) {
				upsellUrl = getAppProperty("Upsell-URL");
			}

			// Upsell turns on only for wap type 2 with upsell enabled and a URL longer than one
			// character; if the first three hold but the URL is empty or one character long,
			// upsellActive keeps its previous value.
			if (wapType == 2 && upsellEnabled
					&& upsellUrl != null) {
				if (upsellUrl.length() > 1) {
					upsellActive = true;
				}
			} else {
				upsellActive = false;
			}

			Display.getDisplay(this).setCurrent(mainCanvas);
		}
		Game.paused = false;
		paused = false;
	}

	public void pauseMainApp() {
		Game.paused = true;
		GameController.getCanvas().resetInput();
		if (GameController.started) {
			Game.frameTimer.stop();
			GameSession.currentMatch.stop();
		}
		// The first pause only marks the app as paused; a repeated pause, or one at load step 0 after loading, destroys it
		if (!paused && (!Game.loaded || Game.loadStep != 0)) {
			paused = true;
			return;
		}
		destroyApp(true);
	}

	public void destroyMainApp(boolean unconditional) {
        // Exceptions from closing the data store are swallowed so the rest of the shutdown still
        // runs.
        try{
                
        	Game.dataStore.close();
              
        }catch(Exception e){}
		GameController.getCanvas().resetInput();
		Game.paused = true;
		Game.transitioning = false;
		if (GameController.started && GameSession.currentMatch != null) {
			GameSession.currentMatch.stop();
		}
		// The match screen teardown and the save are skipped only when loading has finished at
		// step 0; the save is also skipped while screenId is 2.
		if (!Game.loaded || Game.loadStep != 0) {
			Game.screenBusy = true;
			if (GameController.game.matchScreen != null) {
				GameSession matchScreen = GameController.game.matchScreen;
				matchScreen.setActive(false);
				GameSession.activeScreen = null;
				matchScreen.teamNames = Game.disposeStrings(matchScreen.teamNames);
				GameController.game.matchScreen = null;
			}
			if (Game.screenId != 2) {
				GameController.game.saveState();
			}
		}
		mainCanvas.setState(3);
	}

	/**
	 * Pause events that arrive before the start flag is set are ignored.
	 */
	public void pauseApp() {
		if (!VservManager.startMainApp) {
			return;
		} else {
			pauseMainApp();
		}
	}

	/**
	 * Like pause events, destroy events that arrive before the start flag is set are ignored.
	 */
	public void destroyApp(boolean unconditional) {
		if (VservManager.startMainApp) {
			destroyMainApp(unconditional);
		}
	}

	public void constructorMainApp() {
		paused = false;
		wapType = 0;
		upsellEnabled = false;
		instance = this;
	}

	protected void startApp() {
		if (VservManager.startMainApp) {
			startMainApp();
		} else {
			// Stops a second config table and manager from being built if startApp is called again
			// before the start flag is set.
			if (isStartInstanceRunning) {
				return;
			} else {
				isStartInstanceRunning = true;
				configHashTable = new Hashtable();
				configHashTable.put("showAt", "both");
				configHashTable.put("appId", "YOUR_APP_ID");
				configHashTable.put("vservParam", "sf=Ovi");
				configHashTable.put("viewMandatory", "true");
				configHashTable.put("categoryId", "19");

				new VservManager(this, configHashTable).showAtStart();
			}
		}
	}
}
