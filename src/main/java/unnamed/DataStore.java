package unnamed;

/*
 * The game's one persistent record (record store "1"): the sound and hint settings, and a saved
 * game per mode (0 quick match, 1 tournament) with the flags that say it exists. save writes it
 * through GameCanvasBase's buffer helpers, load reads it back at start-up; close writes what
 * changed since the last save.
 */
public final class DataStore {
    public static final int RECORD = 1;
    public static boolean firstPackLocked;
    public static boolean secondPackLocked;
    public static byte[][] savedGames = new byte[2][];
    private boolean dirty;

    // A saved game exists for the mode being chosen (Game.gameMode).
    public static boolean isAvailable() {
        switch (Game.gameMode) {
        case 0:
            return firstPackLocked && savedGames[0] != null;
        case 1:
            return secondPackLocked && savedGames[1] != null;
        default:
            return false;
        }
    }

    public static void setSavedGame(int mode, byte[] game) {
        savedGames[mode] = game;
        if (mode == 0) {
            firstPackLocked = game != null;
        } else {
            secondPackLocked = game != null;
        }
        Game.dataStore.dirty = true;
    }

    public final void save() {
        int size = 16;
        for (int i = 0; i < 2; i++) {
            size += 4 + (savedGames[i] == null ? 0 : savedGames[i].length);
        }
        GameCanvasBase.outBuffer = new byte[size];
        GameCanvasBase.writePos = 0;
        GameCanvasBase.writeInt(Game.soundChoice);
        GameCanvasBase.writeInt(Game.hintsOption);
        GameCanvasBase.writeBoolean(firstPackLocked);
        GameCanvasBase.writeBoolean(secondPackLocked);
        for (int i = 0; i < 2; i++) {
            byte[] game = savedGames[i];
            GameCanvasBase.writeInt(game == null ? -1 : game.length);
            for (int j = 0; game != null && j < game.length; j++) {
                GameCanvasBase.writeByte(game[j]);
            }
        }
        byte[] record = new byte[GameCanvasBase.writePos];
        System.arraycopy(GameCanvasBase.outBuffer, 0, record, 0, record.length);
        GameCanvasBase.saveRecordStore(RECORD, record);
        dirty = false;
    }

    public final boolean load() {
        byte[] record = GameCanvasBase.readRecordStore(RECORD);
        if (record == null || record.length < 10) {
            return false;
        }
        GameCanvasBase.inBuffer = record;
        GameCanvasBase.readPos = 0;
        Game.soundChoice = GameCanvasBase.readInt();
        Game.hintsOption = GameCanvasBase.readInt();
        SoundSettings.enabled = Game.soundChoice == 14;
        firstPackLocked = GameCanvasBase.readBoolean();
        secondPackLocked = GameCanvasBase.readBoolean();
        for (int i = 0; i < 2; i++) {
            int length = GameCanvasBase.readInt();
            savedGames[i] = length < 0 ? null : new byte[length];
            for (int j = 0; j < length; j++) {
                savedGames[i][j] = GameCanvasBase.readByte();
            }
        }
        return true;
    }

    public final void close() {
        if (dirty) {
            save();
        }
    }
}
