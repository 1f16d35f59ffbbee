package unnamed;

/*
 * The match: its settings (the two teams and flags), the two team lists, the score of both
 * innings ball by ball, the batsmen at the crease, and its clock. The player's team bats first
 * for overs overs of six balls or ten wickets; each ball is bowled after a pause, reaches the
 * bat ARRIVE ms after it is bowled and is past it at PASSED. The player swings; the computer
 * bats the second innings (flag 2048 set while the player's side fields) and chases the
 * target. The clock runs only between start() and stop().
 */
public final class InfoState {
    public static final int OUT = -2;
    public static final int DOT = -1;
    public static final int WAITING = 0;
    public static final int BOWLING = 1;
    public static final int FINISHED = 2;
    public static final int PAUSE = 1000;
    public static final int ARRIVE = 1000;
    public static final int PASSED = 1300;
    // Per timing quality (miss, edge, good, perfect): the chance limits and the results they give.
    private static final int[][] LIMITS = { { 40, 999 }, { 20, 70, 100, 999 }, { 8, 25, 55, 80, 999 },
            { 3, 15, 35, 85, 999 } };
    private static final int[][] RESULTS = { { OUT, 0 }, { OUT, 0, 1, 2 }, { OUT, 0, 1, 2, 4 }, { OUT, 1, 2, 4, 6 } };

    public Settings settings = new Settings();
    public PatternLoader teams = new PatternLoader();
    public int overs;
    public int innings;
    public int[] runs = new int[2];
    public int[] wickets = new int[2];
    public int[] balls = new int[2];
    // Each innings' balls: runs, DOT or OUT.
    public byte[][] results = new byte[2][0];
    public int striker;
    public int nonStriker;
    public int nextBatsman;
    public int phase;
    public int lastResult;
    public long time;
    public int ballTime;
    public int swing = -1;
    public byte shot;
    public boolean running;

    public static final class Settings {
        public int playerTeam;
        public int opponentTeam;
        public int flags;

        public final boolean hasFlag(int flag) {
            return (flags & flag) == flag;
        }
    }

    // side 0 is the player's team, 1 the opponent.
    public final void setTeam(int side, int team) {
        if (side == 0) {
            settings.playerTeam = team;
        } else {
            settings.opponentTeam = team;
        }
    }

    // A new match of the given overs: the player's team bats.
    public final void begin(int overs) {
        this.overs = overs;
        results = new byte[2][overs * 6];
        for (int i = 0; i < 2; i++) {
            runs[i] = 0;
            wickets[i] = 0;
            balls[i] = 0;
        }
        innings = 0;
        lastResult = DOT;
        settings.flags &= ~2048;
        openInnings();
    }

    private void openInnings() {
        striker = 0;
        nonStriker = 1;
        nextBatsman = 2;
        phase = WAITING;
        ballTime = 0;
        swing = -1;
    }

    public final void start() {
        running = true;
    }

    public final void stop() {
        running = false;
    }

    // Moves the clock on; true when a ball was played.
    public final boolean update(int delta) {
        if (!running) {
            return false;
        }
        time += delta;
        ballTime += delta;
        if (phase == FINISHED) {
            return false;
        }
        if (phase == WAITING) {
            if (ballTime >= PAUSE) {
                phase = BOWLING;
                ballTime = 0;
                swing = -1;
            }
            return false;
        }
        if (innings == 0) {
            if (swing >= 0 && ballTime >= ARRIVE) {
                play(swingResult(Math.abs(swing - ARRIVE), teams.tables[0].scoreA, Game.randomInt(100)));
                return true;
            }
            if (ballTime >= PASSED) {
                play(DOT);
                return true;
            }
        } else if (ballTime >= ARRIVE) {
            play(computerResult(teams.tables[1].scoreA, teams.tables[0].scoreB, runs[0] + 1 - runs[1],
                    overs * 6 - balls[1], Game.randomInt(100)));
            return true;
        }
        return false;
    }

    // The player swings at the ball in flight; false when there is none to swing at.
    public final boolean swing(byte direction) {
        if (!running || innings != 0 || phase != BOWLING || swing >= 0) {
            return false;
        }
        swing = ballTime;
        shot = direction;
        return true;
    }

    // Moves the computer's innings on to the next ball's end.
    public final void skip() {
        if (running && innings == 1 && phase != FINISHED) {
            ballTime = phase == WAITING ? PAUSE : ARRIVE;
        }
    }

    public final void play(int result) {
        int side = innings;
        results[side][balls[side]++] = (byte) result;
        lastResult = result;
        if (result == OUT) {
            wickets[side]++;
            striker = nextBatsman++;
        } else if (result > 0) {
            runs[side] += result;
        }
        if (result > 0 && (result & 1) == 1) {
            swapBatsmen();
        }
        if (balls[side] % 6 == 0) {
            swapBatsmen();
        }
        phase = WAITING;
        ballTime = 0;
        swing = -1;
        if (balls[side] == overs * 6 || wickets[side] == 10 || (side == 1 && runs[1] > runs[0])) {
            if (side == 0) {
                innings = 1;
                settings.flags |= 2048;
                openInnings();
            } else {
                phase = FINISHED;
            }
        }
    }

    private void swapBatsmen() {
        int batsman = striker;
        striker = nonStriker;
        nonStriker = batsman;
    }

    // 2 the player's team won, 1 a tie, 0 it lost (PuzzleState.applyMatch's outcome).
    public final int outcome() {
        return runs[0] > runs[1] ? 2 : runs[0] == runs[1] ? 1 : 0;
    }

    // The result of a swing error ms away from the ball's arrival, for a batting strength of 0 to
    // 100 and a chance roll of 0 to 99.
    public static int swingResult(int error, int strength, int roll) {
        int quality = error < 90 ? 3 : error < 180 ? 2 : error < 300 ? 1 : 0;
        int luck = roll + strength / 5;
        int i = 0;
        while (luck >= LIMITS[quality][i]) {
            i++;
        }
        return RESULTS[quality][i];
    }

    // The computer's ball: batting against bowling strength (0 to 100), riskier when more than
    // nine runs an over are needed.
    public static int computerResult(int batting, int bowling, int need, int ballsLeft, int roll) {
        int luck = roll + (batting - bowling) / 4;
        if (need * 6 > ballsLeft * 9) {
            return luck < 12 ? OUT : luck < 35 ? 0 : luck < 55 ? 1 : luck < 65 ? 2 : luck < 88 ? 4 : 6;
        }
        return luck < 6 ? OUT : luck < 40 ? 0 : luck < 70 ? 1 : luck < 82 ? 2 : luck < 95 ? 4 : 6;
    }

    // Writes the match with GameCanvasBase's buffer helpers; read takes it back.
    public final void write() {
        GameCanvasBase.writeInt(settings.playerTeam);
        GameCanvasBase.writeInt(settings.opponentTeam);
        GameCanvasBase.writeInt(settings.flags);
        GameCanvasBase.writeInt(overs);
        GameCanvasBase.writeInt(innings);
        GameCanvasBase.writeInt(striker);
        GameCanvasBase.writeInt(nonStriker);
        GameCanvasBase.writeInt(nextBatsman);
        for (int side = 0; side < 2; side++) {
            GameCanvasBase.writeInt(balls[side]);
            for (int i = 0; i < balls[side]; i++) {
                GameCanvasBase.writeByte(results[side][i]);
            }
        }
    }

    public final void read() {
        settings.playerTeam = GameCanvasBase.readInt();
        settings.opponentTeam = GameCanvasBase.readInt();
        int flags = GameCanvasBase.readInt();
        begin(GameCanvasBase.readInt());
        settings.flags = flags;
        innings = GameCanvasBase.readInt();
        striker = GameCanvasBase.readInt();
        nonStriker = GameCanvasBase.readInt();
        nextBatsman = GameCanvasBase.readInt();
        for (int side = 0; side < 2; side++) {
            balls[side] = GameCanvasBase.readInt();
            for (int i = 0; i < balls[side]; i++) {
                int result = results[side][i] = GameCanvasBase.readByte();
                if (result == OUT) {
                    wickets[side]++;
                } else if (result > 0) {
                    runs[side] += result;
                }
            }
        }
    }
}
