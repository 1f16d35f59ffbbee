package unnamed;

/*
 * The match screen (Game screen 2). show(false) loads the match one step a frame: the match
 * (new, or the saved game of the mode on Continue; in the tournament against the next opponent
 * of Game.tournament), the two team lists, the ball and its path, the batsman, and the kit
 * images recoloured for the batting and fielding sides. paint runs the match clock and draws
 * the field, the players, the score and the last ball; a direction or fire key swings, the
 * right soft key leaves with the match saved, and after the result a key returns to the menu.
 * The struck ball flies in the shot's direction (FixedMath) and the fielder nearest to where it
 * lands runs to it (the four fielders are an ObjectBuffer).
 */
public final class GameSession {
    public static final int BATSMAN = 19456;
    public static final int PATH = 19457;
    public static final int BALL = 19458;
    private static final int[] KITS = { 19463, 19464, 19465, 19466, 19467, 25602, 52224 };
    private static final int[] ANGLES = { 275, 300, 200, 330, 20 };
    // How far the struck ball flies for each result (OUT, DOT, then 0 to 6 runs).
    private static final int[] DISTANCES = { 20, 0, 10, 40, 60, 70, 140, 140, 200 };
    private static final int[] SPOTS = { 110, 44, 150, 96, 104, 132, 6, 96 };
    private static final int BAT_X = 44;
    private static final int BAT_Y = 145;

    public static String[] texts = new String[64];
    public static InfoState currentMatch;
    public static GameSession activeScreen;
    public String[] teamNames;
    private BallPhysics ball = new BallPhysics();
    private BatsmanSprite batsman = new BatsmanSprite();
    private ColoredImage[] kits = new ColoredImage[KITS.length];
    private ObjectBuffer fielders = new ObjectBuffer();
    private Point stand = new Point();
    private int lastPhase;
    private int flight;
    private int flightAngle;
    private int landX;
    private int landY;
    // The tournament's next opponent, -1 once it is over for the player.
    private int next = -1;

    public GameSession() {
        for (int i = 0; i < kits.length; i++) {
            kits[i] = new ColoredImage();
        }
        stand.set(26, 118);
    }

    public final void show(boolean suspend) {
        // After a pause the match waits, stopped, for a key.
        if (suspend) {
            return;
        }
        if (Game.loadStep == -1) {
            GameController.game.soundSettings.stop();
            Game.loadStep = 0;
        }
        InfoState match = currentMatch;
        switch (Game.loadStep) {
        case 0:
            currentMatch = Game.match;
            open();
            break;
        case 1:
            match.teams.loadTable(0, match.settings.playerTeam);
            break;
        case 2:
            match.teams.loadTable(1, match.settings.opponentTeam);
            teamNames = new String[] { new String(match.teams.tables[0].teamName), new String(match.teams.tables[1].teamName) };
            break;
        case 3:
            ball.pathCurve.loadFrames(PATH, BALL);
            ball.pathCurve.reset();
            ball.reset();
            break;
        case 4:
            batsman.animation.loadFrames(BATSMAN, 19462);
            stance();
            break;
        case 5:
            loadKits();
            fielders.reset();
            for (int i = 0; i < 4; i++) {
                fielders.widgets[i].set(SPOTS[i * 2], SPOTS[i * 2 + 1]);
            }
            fielders.count = 4;
            break;
        default:
            ImageLoader.finish();
            Game.loadStep = -1;
            GameController.loading = false;
            lastPhase = match.phase;
            flight = 0;
            setActive(true);
            return;
        }
        Game.loadStep++;
    }

    // The match to play: the saved one on Continue, else a new one. The menu opens at its main
    // screen afterwards unless this match ends in a score to submit (leave).
    private void open() {
        InfoState match = currentMatch;
        Game.startScreen = 0;
        byte[] saved = GameController.game.restorePurchase ? DataStore.savedGames[Game.gameMode] : null;
        boolean playing = false;
        if (saved != null) {
            GameCanvasBase.inBuffer = saved;
            GameCanvasBase.readPos = 0;
            Game.playerTeam = GameCanvasBase.readInt();
            Game.opponentTeam = GameCanvasBase.readInt();
            Game.overs = GameCanvasBase.readInt();
            playing = GameCanvasBase.readBoolean();
            if (playing) {
                match.read();
            }
            if (Game.gameMode == 1) {
                Game.tournament.read();
            }
        } else if (Game.gameMode == 1) {
            Game.opponentTeam = Game.tournament.nextOpponent();
        }
        if (!playing) {
            match.setTeam(0, Game.playerTeam);
            match.setTeam(1, Game.opponentTeam);
            match.begin(Game.overs);
        }
        next = -1;
    }

    // The kit images of both sides; flag 2048 (the player's side fields) decides which is which.
    private void loadKits() {
        for (int i = 0; i < kits.length; i++) {
            kits[i].loadRecoloredImage(KITS[i]);
        }
        batsman.animation.load(19462);
    }

    private void stance() {
        batsman.reset();
        batsman.update((byte) -1, stand, (byte) 0);
    }

    private void swingBat(byte shot) {
        batsman.facing = shot == 2 ? 1 : 0;
        batsman.update(shot, stand, (byte) 1);
    }

    public final void paint() {
        InfoState match = currentMatch;
        if (match == null) {
            return;
        }
        Game.frameTimer.tick();
        int delta = Game.frameTimer.delta;
        int side = match.innings;
        if (match.update(delta)) {
            played(side);
            if (match.innings != side) {
                loadKits();
            }
            if (match.phase == InfoState.FINISHED) {
                end();
            }
        }
        if (match.phase == InfoState.BOWLING && lastPhase != InfoState.BOWLING) {
            ball.pathCurve.reset();
            ball.reset();
            stance();
            flight = 0;
            fielders.currentIndex = -1;
        }
        lastPhase = match.phase;
        if (match.phase == InfoState.BOWLING) {
            ball.update(match.time);
            moveBall(ball.position.x + ball.velocity.x, ball.position.y + ball.velocity.y);
        } else if (flight > 0) {
            int distance = flight * Math.min(match.ballTime, 600) / 600;
            moveBall(BAT_X + along(FixedMath.cos(flightAngle), distance), BAT_Y + along(FixedMath.sin(flightAngle), distance));
        }
        batsman.addTime(delta, match.time);
        drawField(match);
        drawScore(match);
        if (match.phase == InfoState.FINISHED) {
            drawResult(match);
            Game.drawSoftKeys(2, -1);
        } else if (!match.running) {
            box(Game.screenHeight / 2 - 12, 24);
            text(texts[17], 0, Game.screenHeight / 2 - 6, 32);
            Game.drawSoftKeys(5, 6);
        } else {
            Game.drawSoftKeys(-1, 6);
        }
    }

    private static int along(int unit, int distance) {
        return FixedMath.fixedToInt(FixedMath.multiply(unit, FixedMath.intToFixed(distance)));
    }

    private void moveBall(int x, int y) {
        ball.pathCurve.setPosition(0, x, y, (byte) 0);
    }

    // After a ball: the shot's flight (the computer's batsman swings now) and the chasing fielder.
    private void played(int side) {
        InfoState match = currentMatch;
        flight = DISTANCES[match.lastResult + 2];
        if (flight == 0) {
            return;
        }
        byte shot = match.shot;
        if (side == 1) {
            shot = (byte) Game.randomInt(ANGLES.length);
            swingBat(shot);
        }
        flightAngle = FixedMath.intToFixed(ANGLES[shot]);
        landX = BAT_X + along(FixedMath.cos(flightAngle), flight);
        landY = BAT_Y + along(FixedMath.sin(flightAngle), flight);
        int nearest = Integer.MAX_VALUE;
        for (int i = 0; i < fielders.count; i++) {
            Point spot = fielders.widgets[i];
            int distance = (spot.x - landX) * (spot.x - landX) + (spot.y - landY) * (spot.y - landY);
            if (distance < nearest) {
                nearest = distance;
                fielders.currentIndex = (byte) i;
            }
        }
    }

    // The match is over: in the tournament its result goes to Game.tournament; the saved game
    // then holds what is left to play.
    private void end() {
        if (Game.gameMode == 1) {
            next = Game.tournament.finishMatch(currentMatch.settings.opponentTeam, currentMatch.outcome());
            if (next >= 0) {
                Game.opponentTeam = next;
            }
        }
        save();
    }

    private void drawField(InfoState match) {
        ball.render();
        javax.microedition.lcdui.Graphics g = Game.fillGraphics;
        g.setColor(0xd8e8a0);
        g.drawRect(30, 46, 26, 114);
        g.setColor(0xffffff);
        g.drawLine(30, 58, 56, 58);
        g.drawLine(30, 148, 56, 148);
        for (int i = 0; i < 3; i++) {
            g.drawLine(40 + i * 3, 150, 40 + i * 3, 158);
            g.drawLine(40 + i * 3, 44, 40 + i * 3, 52);
        }
        draw(kits[0], 32, 26);
        draw(kits[3], 56, 30);
        draw(kits[1], 34, 160);
        for (int i = 0; i < fielders.count; i++) {
            Point spot = fielders.widgets[i];
            int x = spot.x;
            int y = spot.y;
            if (i == fielders.currentIndex && match.phase != InfoState.BOWLING) {
                int step = Math.min(match.ballTime, 800);
                x += (landX - x) * step / 800;
                y += (landY - y) * step / 800;
            }
            draw(kits[2], x - 6, y - 9);
        }
        batsman.animation.draw(batsman.animIndex);
    }

    private static void draw(ColoredImage image, int x, int y) {
        if (image.image != null) {
            CanvasRenderer.drawImageRegion(image, x, y, 0, 0, image.getWidth(), image.getHeight(), 0);
        }
    }

    private void drawScore(InfoState match) {
        int side = match.innings;
        int line = TextRenderer.getGlyphHeight((byte) 0);
        Game.setClipRect(Game.textRenderer, Game.rectScratch);
        Game.setFontAndColor(Game.textRenderer, 0, -1);
        Game.fillGraphics.setColor(0x103010);
        Game.fillGraphics.fillRect(0, 0, Game.screenWidth, line * 2 + 2);
        draw(kits[4], 2, 2);
        text(teamNames[side] + " " + match.runs[side] + "/" + match.wickets[side], 16, 1, 8);
        text(match.balls[side] / 6 + "." + match.balls[side] % 6 + "/" + match.overs + texts[13], -2, 1, 16);
        if (side == 0) {
            text(texts[18] + teamNames[1], 16, 1 + line, 8);
        } else {
            int need = match.runs[0] + 1 - match.runs[1];
            text(texts[10] + (match.runs[0] + 1), 2, 1 + line, 8);
            if (need > 0) {
                text(texts[11] + need + texts[12] + (match.overs * 6 - match.balls[1]), -2, 1 + line, 16);
            }
        }
        int top = Game.screenHeight - Game.getSoftKeyHeight() - line * 2 - 2;
        Game.fillGraphics.setColor(0x103010);
        Game.fillGraphics.fillRect(0, top, Game.screenWidth, Game.screenHeight - top);
        text(new String(match.teams.tables[side].entries[Math.min(match.striker, 13)].text) + "*", 2, top + 1, 8);
        int result = match.lastResult;
        text(texts[result == InfoState.OUT ? 9 : result == InfoState.DOT ? 1 : 2 + result], -2, top + 1, 16);
        StringBuffer over = new StringBuffer(texts[26]);
        int balls = match.balls[side];
        for (int i = balls == 0 ? 0 : (balls - 1) / 6 * 6; i < balls; i++) {
            int ballResult = match.results[side][i];
            over.append(' ').append(ballResult == InfoState.OUT ? "W" : ballResult == InfoState.DOT ? "." : String.valueOf(ballResult));
        }
        text(over.toString(), 2, top + 1 + line, 8);
    }

    private void drawResult(InfoState match) {
        int line = TextRenderer.getGlyphHeight((byte) 0) + 2;
        int top = Game.screenHeight / 2 - line * 3;
        box(top - 4, line * 6 + 8);
        text(texts[16 - match.outcome()], 0, top, 32);
        for (int side = 0; side < 2; side++) {
            draw(kits[5 + side], 12, top + line * (side + 1) + 2);
            text(teamNames[side] + " " + match.runs[side] + "/" + match.wickets[side], 28, top + line * (side + 1), 8);
        }
        if (Game.gameMode == 1) {
            PuzzleState tournament = Game.tournament;
            String message = next >= 0 ? texts[19] + Game.strings[35 + next]
                    : texts[tournament.getType() == 4 ? 20 : tournament.hasTeam(Game.playerTeam) ? 24 : 20 + tournament.getType()];
            text(message, 0, top + line * 3, 32);
        }
        text(texts[25], 0, top + line * 5, 32);
    }

    private static void box(int top, int height) {
        Game.fillGraphics.setColor(0x103010);
        Game.fillGraphics.fillRect(4, top, Game.screenWidth - 8, height);
        Game.fillGraphics.setColor(0xffffff);
        Game.fillGraphics.drawRect(4, top, Game.screenWidth - 9, height - 1);
    }

    private static void text(String s, int x, int y, int align) {
        Game.textRenderer.drawTextAt(Game.fillGraphics, x, y, s.getBytes(), align);
    }

    public final void handleKey(int key) {
        InfoState match = currentMatch;
        if (activeScreen == null) {
            return;
        }
        boolean fire = key == 8 || key == 21;
        if (match.phase == InfoState.FINISHED) {
            // The result shows for a moment before a key (such as one that skipped the chase) takes
            // it away; after a pause, which stops that moment's clock, the next key does.
            if ((match.ballTime >= InfoState.PAUSE || !match.running) && (fire || key == 27 || key == 29)) {
                leave();
            }
            return;
        }
        if (key == 29) {
            save();
            GameController.game.setScreen(1);
        } else if (!match.running) {
            if (fire || key == 27) {
                match.start();
            }
        } else if (match.innings == 1) {
            if (fire) {
                match.skip();
            }
        } else {
            byte shot = (byte) (fire ? 0 : key == 1 || key == 18 ? 1 : key == 2 || key == 20 ? 2
                    : key == 5 || key == 22 ? 3 : key == 6 || key == 24 ? 4 : -1);
            if (shot >= 0 && match.swing(shot)) {
                swingBat(shot);
            }
        }
    }

    // Back to the menu after the result; a quick match's runs go to the leaderboard when it is on.
    private void leave() {
        if (Game.gameMode == 0 && Game.highScoreEnabled) {
            Game.startScreen = 19;
            ConnectingText.score = currentMatch.runs[0];
        }
        GameController.game.setScreen(1);
    }

    public final void hide(boolean suspend) {
        if (currentMatch != null) {
            currentMatch.stop();
        }
        if (suspend) {
            return;
        }
        setActive(false);
        ball.pathCurve.free();
        batsman.animation.free();
        for (int i = 0; i < kits.length; i++) {
            kits[i].clear();
        }
    }

    public final void setActive(boolean active) {
        activeScreen = active ? this : null;
        GameController.started = active;
        if (currentMatch != null) {
            if (active) {
                currentMatch.start();
            } else {
                currentMatch.stop();
            }
        }
    }

    // Keeps what is left to play as the saved game of Game.gameMode: the match (and in the
    // tournament the tournament) while the match screen is up. From the menu (a new game) it drops
    // that saved game, and a new tournament starts at its first stage.
    public static void save() {
        int mode = Game.gameMode;
        if (mode < 0) {
            return;
        }
        if (activeScreen == null && mode == 1) {
            Game.tournament.setType(0);
        }
        DataStore.setSavedGame(mode, activeScreen == null ? null : activeScreen.write());
        Game.dataStore.save();
    }

    private byte[] write() {
        InfoState match = currentMatch;
        boolean playing = match.phase != InfoState.FINISHED;
        if (!playing && (Game.gameMode == 0 || next < 0)) {
            return null;
        }
        GameCanvasBase.outBuffer = new byte[2048];
        GameCanvasBase.writePos = 0;
        GameCanvasBase.writeInt(Game.playerTeam);
        GameCanvasBase.writeInt(playing ? match.settings.opponentTeam : next);
        GameCanvasBase.writeInt(Game.overs);
        GameCanvasBase.writeBoolean(playing);
        if (playing) {
            match.write();
        }
        if (Game.gameMode == 1) {
            Game.tournament.write();
        }
        byte[] saved = new byte[GameCanvasBase.writePos];
        System.arraycopy(GameCanvasBase.outBuffer, 0, saved, 0, saved.length);
        return saved;
    }
}
