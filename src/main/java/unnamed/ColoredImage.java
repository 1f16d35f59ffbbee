/*
 * Loads images and, for some image ids, recolors the image palette before decoding them.
 * loadImage decodes directly. loadRecoloredImage picks one of twelve palettes from game state,
 * swaps every palette color that matches the reference palette for the chosen palette's color at
 * the same position, and builds the image from the edited bytes. Width and height are cached as
 * shorts after each successful load and reset to 0 by clear.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ColoredImage {

    public Image image;
    /**
     * Cached from the last image; both stay 0 after clear.
     */
    short width;
    short height;

    public ColoredImage() {
        clear();
    }

    public final void clear()
    {
        this.image = null;
        this.width = 0;
        this.height = 0;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * Returns false when the loader returns null, and leaves the previous width and height
     * untouched.
     */
    public final boolean loadImage(int id) {
        this.image = ImageLoader.loadImage(id);
        if (image != null) {
            this.width = (short)image.getWidth();
            this.height = (short)image.getHeight();
            return true;
        }
        return false;
    }

    public final void loadRecoloredImage(int id) {
        int teamIndex = 0;
        // Clearing first means a failed createImage leaves the image null and both sizes 0.
        clear();
        // Ids that are not listed keep palette index 0.
        switch (id) {
        case 7170:
            if (CricketMenu.screenId == 9) {
                teamIndex = Game.playerTeam;
            } else {
                teamIndex = Game.opponentTeam;
            }
            break;
        // These ids use the opponent team index when settings flag 2048 is set and the player's
        // otherwise; the next group does the reverse.
        case 19462:
        case 19466:
        case 19467:
            if (GameSession.currentMatch.settings.hasFlag(2048)) {
                teamIndex = GameSession.currentMatch.settings.opponentTeam;
            } else {
                teamIndex = GameSession.currentMatch.settings.playerTeam;
            }
            break;
        case 19463:
        case 19464:
        case 19465:
            if (GameSession.currentMatch.settings.hasFlag(2048)) {
                teamIndex = GameSession.currentMatch.settings.playerTeam;
            } else {
                teamIndex = GameSession.currentMatch.settings.opponentTeam;
            }
            break;
        case 25602:
            teamIndex = Game.playerTeam;
            break;
        case 52224:
            teamIndex = Game.opponentTeam;
            break;
        }

        final int[] defaultColors = new int[]{16777215, 2244904, 13421568, 664850, 13070, 615969, 1146153, 2987843, 2987843, 4681810, 6457708, 9671475};
        final int[] blueColors = new int[]{16777215, 2311466, 7509628, 9460480, 12087040, 15115278, 16367412, 16633199, 1256992, 2444093, 4630122, 11053115};
        final int[] redColors = new int[]{16777215, 16757504, 16776960, 922948, 1974894, 4080831, 5857790, 8159994, 2104893, 5786990, 8092320, 7559272};
        final int[] blackColors = new int[]{16777215, 11451066, 15330543, 1185823, 1713455, 2637137, 4674915, 6122360, 1250067, 5131854, 7171437, 5723991};
        final int[] violetColors = new int[]{16777215, 1983015, 16776203, 997912, 23337, 33860, 45433, 640139, 1389339, 2245930, 4681810, 9671475};
        final int[] greenColors = new int[]{16777215, 13517568, 13758459, 5707, 141423, 1263517, 3043031, 6398969, 529210, 2770053, 3897522, 7503183};
        final int[] yellowColors = new int[]{16777215, 3060993, 16763904, 5641762, 7411222, 9708336, 12402528, 13393280, 2820109, 8656951, 12793511, 8140987};
        final int[] perColors = new int[]{16777215, 15663104, 13421772, 591927, 1185864, 1976434, 3554727, 5599198, 1249344, 4275323, 5920147, 4735874};
        final int[] cyanColors = new int[]{16777215, 920074, 2696485, 6357506, 9110018, 14024707, 16723778, 16467012, 1976864, 4279358, 10274749, 4692847};
        final int[] orangeColors = new int[]{16777215, 1966091, 14079702, 10880267, 11665444, 13828909, 15598643, 16648335, 8327451, 11016229, 15467366, 13379125};
        final int[] iceColors = new int[]{16777215, 14344759, 16645978, 9481, 12812, 540438, 2979646, 5483880, 2444093, 3701574, 10732636, 8034623};
        final int[] darkColors = new int[]{16777215, 12322561, 12179160, 738339, 1539907, 2472804, 2805872, 3335036, 2444093, 3701574, 16641937, 11053115};
        final int[] lightColors = new int[]{16777215, 12026421, 15842157, 1065026, 1466467, 1801344, 1946038, 1300960, 2444093, 8565098, 16641937, 11053115};
        final int[] spareColors = new int[]{16777215, 4277870, 14540253, 14894357, 14510896, 15824692, 15895113, 16495764, 11809293, 14503719, 12674667, 16620356};
        final int[] greenAltColors = new int[]{16777215, 13517568, 13758459, 5707, 141423, 1263517, 3043031, 6398969, 9441289, 14491402, 3897522, 7503183};

        // teamIndex must be 0 to 11. The order in this array, not the array names, decides which
        // palette an index picks. For example, index 3 picks blueColors, the reference set, so the
        // bytes come out unchanged.
        int[] currentColorSet = (new int[][]{perColors, greenColors, greenAltColors, blueColors, yellowColors,
                lightColors, redColors, violetColors, cyanColors, defaultColors, blackColors, iceColors})[teamIndex];

        byte[] imageData = ImageLoader.loadBytes(id);
        // The match position rpoint indexes both sets, so entry i in blueColors becomes entry i of
        // the chosen set. For example, 2311466 becomes 13517568 when index 1 (greenColors) is
        // chosen.
        int[] refColorSet = blueColors;
        // Scanning steps by 3 from offset 0 and stops before the last four bytes, so bpoint + 2
        // stays in range; for example, 10 bytes give triples at 0 and 3 only.
        final int endpoint = imageData.length - 4;

        // Swap every reference palette color found in the RGB triplets for the selected palette's color
        for (int bpoint = 0; bpoint < endpoint; bpoint += 3) {
            int rpoint = 0;
            int maxIter = refColorSet.length;
            int rRefVal = 0;
            int gRefVal = 0;
            int bRefVal = 0;
            while (rpoint < maxIter) {
                int paletteColor = refColorSet[rpoint];
                rRefVal = (paletteColor >> 16) & 0xFF;
                gRefVal = (paletteColor >> 8) & 0xFF;
                bRefVal = paletteColor & 0xFF;
                // Bytes are masked with 0xFF because Java bytes are signed, so values above 127
                // compare correctly with the shifted palette parts.
                if (rRefVal == (imageData[bpoint] & 0xFF) &&
                    gRefVal == (imageData[bpoint + 1] & 0xFF) &&
                    bRefVal == (imageData[bpoint + 2] & 0xFF)) {
                    paletteColor = currentColorSet[rpoint];
                    rRefVal = (paletteColor >> 16) & 0xFF;
                    gRefVal = (paletteColor >> 8) & 0xFF;
                    bRefVal = paletteColor & 0xFF;
                    imageData[bpoint] = (byte) rRefVal;
                    imageData[bpoint + 1] = (byte) gRefVal;
                    imageData[bpoint + 2] = (byte) bRefVal;
                    // The first matching reference entry wins, so a palette entry is rewritten at most
                    // once.
                    break;
                }
                rpoint++;
            }
        }

        GameCanvasBase.writeCrc(imageData);
        image = ImageLoader.createImage(id, imageData);
        if (image != null) {
            this.width = (short)image.getWidth();
            this.height = (short)image.getHeight();
        }
    }

}
