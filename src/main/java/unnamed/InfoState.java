package unnamed;

/*
 * The match: its settings (the two teams and flags) and its clock.
 */
public final class InfoState {
    public Settings settings = new Settings();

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

    public final void stop() {
    }
}
