package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class TournamentTest {
    private static final int PLAYER = 3;

    // Plays the player's matches with the given outcomes (0 lost, 2 won), the other matches
    // ending 0, 0, 2, 2, ... (0: the second team of the match wins), and the tournament saved and
    // read back after each match. Logs the opponents, the teams of each new stage and the end.
    private static String play(int[] outcomes) {
        Game.random = new Random() {
            private int calls;

            public int nextInt() {
                return calls++ & 2;
            }
        };
        Game.playerTeam = PLAYER;
        PuzzleState tournament = new PuzzleState();
        tournament.setType(0);
        assertEquals(-1, tournament.currentNode().firstGroup);
        StringBuffer log = new StringBuffer();
        int opponent = tournament.nextOpponent();
        for (int i = 0; opponent >= 0; i++) {
            log.append('v').append(opponent).append(' ');
            int type = tournament.getType();
            opponent = tournament.finishMatch(opponent, outcomes[i]);
            GameCanvasBase.outBuffer = new byte[2048];
            GameCanvasBase.writePos = 0;
            tournament.write();
            GameCanvasBase.inBuffer = GameCanvasBase.outBuffer;
            GameCanvasBase.readPos = 0;
            tournament = new PuzzleState();
            tournament.read();
            if (tournament.getType() != type && tournament.getType() < 4) {
                boolean[] teams = new boolean[12];
                for (int j = 0; j < tournament.getGroupCount(); j++) {
                    teams[tournament.copyGroups()[j].id] = true;
                }
                log.append('[');
                for (int team = 0; team < 12; team++) {
                    log.append(teams[team] ? team + " " : "");
                }
                log.append("] ");
            }
        }
        return log.append(tournament.getType() == 4 ? "won" : tournament.hasTeam(PLAYER) ? "lost" : "out").toString();
    }

    @Test
    public void theTopTwoOfEachGroupGoThroughToTheFinal() {
        // Groups: A 2 (4 points) 0 (2), B 5 (4) 3 (2), C 7 (4) 8 (2), D 10 (4) 9 (2). Second round,
        // groups 2 9 0 10 and 3 7 5 8: 0 and 10, 3 and 8 (4 points each) go through.
        assertEquals("v5 v4 [0 2 3 5 7 8 9 10 ] v5 v7 v8 [0 3 8 10 ] v0 [3 10 ] v10 won",
                play(new int[] { 0, 2, 2, 2, 0, 2, 2 }));
        assertEquals("v5 v4 [0 2 3 5 7 8 9 10 ] v5 v7 v8 [0 3 8 10 ] v0 [3 10 ] v10 lost",
                play(new int[] { 0, 2, 2, 2, 0, 2, 0 }));
        // Lost both group matches: 5 and 4 go through from group B.
        assertEquals("v5 v4 [0 2 4 5 7 8 9 10 ] out", play(new int[] { 0, 0 }));
    }
}
