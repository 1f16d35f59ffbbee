/*
 * Runs the cricket game's front-end menus. It builds each numbered screen's items, title and
 * follow-on screens into one shared Menu. It turns key codes into cursor moves, selections and
 * back steps, and paints the screens, including the team-picker strips and the group table.
 * setScreen is the hub: handleKey, goBack and updateLoading all switch screens through it, and it
 * ends by sizing the hint box and showing the screen's hint. State is shared through statics, here
 * screenId and cheatFlags, and in Game fields such as gameMode, playerTeam, opponentTeam, overs
 * and loadStep. Images and sprites load in steps over several updateLoading calls and are dropped
 * again by cleanup.
 */
package unnamed;

import Default.CricketMidlet;

/**
 * One instance drives the whole menu session. The constructor takes the running game from
 * GameController, so that game must exist first.
 */
public final class CricketMenu
{
    
    /**
     * Number of the screen now shown, kept static so other code can read it. 0 is the main screen.
     * It is 19 when the game was started straight onto that screen, and -1 after a full cleanup.
     */
    public static int screenId;
    /**
     * Screen shown before the last setScreen call. showScreenHint reads it on screen 5 to leave
     * the hint in place when settings re-enter themselves.
     */
    private int previousScreenId;
    /**
     * Holds the setup, items and selection of every screen. release sets it to null, so no other
     * method may run after release.
     */
    Menu menu;   
    
    /**
     * Sprite of the player's team, reloaded with each left or right move on screen 9. Its bounds
     * set the size of the selector area and of the strips in paintTeamStrips.
     */
    private Panel leftSprite;
    /**
     * Sprite of the opponent's team, reloaded with each move on screen 12. It is drawn only while
     * screen 12 is shown.
     */
    private Panel rightSprite;
    /**
     * Drawn centred near the top on every painted screen except 8. It is loaded in the last
     * loading step.
     */
    private ColoredImage banner;
    /**
     * Holds three row graphics stacked vertically, so one row is a third of its height. They label
     * the three bars of each team.
     */
    private ColoredImage rowImage;
    /**
     * Divider graphic drawn on both sides of the selected flag. Its width is also the gap unit
     * between strip slots.
     */
    private ColoredImage leftStripImage;
    /**
     * Holds twelve badges side by side, one per team, so one badge is a twelfth of its width.
     */
    private ColoredImage rightStripImage;
    
    /**
     * The 45 strings loaded in the constructor. Only indices 30, 31, 40, 41 and 43 are read here,
     * and release disposes of them.
     */
    String[] labels;
    /**
     * Screen 9's selected position, saved while painting so that screen 12 can still draw the
     * player strip around the same pivot.
     */
    private int lastSelectedIndex = -1;
    /**
     * Pivot of the upper strip: the entry drawn in the fixed slot, with the others laid out after
     * it and wrapping around.
     */
    private int selectedIndex = -1;
    /**
     * Number of entries in the upper strip. It is the item count on screen 9 and fixed at 12 on
     * screen 12.
     */
    private int itemCount = -1;
    /**
     * Item ids of the upper strip. This keeps the reference captured on screen 9 even after
     * loadItemOrder reassigns itemOrder on screen 12.
     */
    private int selectedOrder[];
    /**
     * Item ids of the current team screen, fetched by loadItemOrder. Each id minus 35 is a team's
     * column in the flag and badge images.
     */
    private int itemOrder[];
    /**
     * Set when sound is switched on in settings. The rebuilt settings screen then plays the sound
     * once and clears the flag; going back also clears it.
     */
    private boolean soundPending;
    private Game host; 
    private ConnectingText connecting;
        
    /**
     * Label id of the main-screen entry that leads to screen 14. It is chosen in the constructor
     * from the midlet's "more games" text.
     */
    public static int moreGamesId;
    /**
     * Title label id for screen 14, chosen together with moreGamesId.
     */
    private static int backId;
    
    // last four keys pressed on screen 3
    private int[] cheatBuffer = new int[4];
    /**
     * Bit set of active cheats. Sequence row k (1 to 5) sets bit value 1 << (k - 1), and row 0
     * clears every bit. Only the bit with value 2 is read here: it forces a one-over match.
     */
    public static byte cheatFlags;
    /**
     * Each row is four key codes compared with cheatBuffer from oldest to newest, and the row
     * index picks the flag. For example, pressing 17, 21, 24, 17 on screen 3 matches row 2 and
     * sets value 2.
     */
    private int cheatSequences[][] = new int[][]{
            {17, 19, 24, 17},
            {17, 20, 24, 17},
            {17, 21, 24, 17},
            {17, 22, 24, 17},
            {17, 23, 24, 17},
            {17, 24, 24, 17}
        };
    
    // three bar values per team
    private static int teamBars[][] = new int[][]{
            {8, 8, 9},
            {7, 6, 5},
            {6, 6, 7},
            {8, 8, 7},
            {4, 5, 4},
            {6, 5, 4},
            {3, 2, 2},
            {9, 8, 8},
            {7, 8, 9},
            {8, 8, 7},
            {6, 5, 6},
            {5, 6, 5},
            {4, 5, 5},
            {3, 3, 4}};
    
    /**
     * Sets up empty image and sprite holders and loads the labels. It picks the start screen and
     * the "more games" label pair. Assets are not loaded here; updateLoading does that.
     */
    public CricketMenu()
    {   
        this.host = GameController.game;
        this.menu = new Menu();
        
        // Start on the first entry; updateLoading copies this into the start screen's selection
        // after building it.
        Game.startSelection = 0;         
        this.leftSprite = new Panel();
        this.rightSprite = new Panel();  
        this.rowImage = new ColoredImage();
        this.leftStripImage = new ColoredImage();
        this.rightStripImage = new ColoredImage();
        this.banner = new ColoredImage();
        
        this.labels = new String[45];
        // Fills the 45-slot array in place from the string resource.
        Game.loadStrings(18432, this.labels);  
            
        this.itemOrder = null;
        this.selectedOrder = null;
        this.soundPending = false;
        
        // Any start screen other than 19 is forced back to the main screen. Screen 19, like 18,
        // shows the connecting message and then the score table.
        if(Game.startScreen != 19 )
        {
            Game.startScreen = 0;
            CricketMenu.screenId = 0;
        }
        else
            CricketMenu.screenId = 19;
        
        this.previousScreenId = -1; // no previous screen
        
        // pick the label ids matching the "more games" entry text     
        if(CricketMidlet.moreGamesString.equals("MORE ACME GAMES") || CricketMidlet.moreGamesString.equals("More Acme Games"))
        {
            moreGamesId = 102;
            backId = 97;
        }        
        else if(CricketMidlet.moreGamesString.equals("MORE GAMES") || CricketMidlet.moreGamesString.equals("More Games"))
        {
            moreGamesId = 103;
            backId = 98;
        }
        else
        {
            moreGamesId = 101;
            backId = 96;
        }        
        
        // Drives the connecting animation on screens 18 and 19 and reports when it has finished.
        this.connecting = new ConnectingText(this.host);
    }
    

    /**
     * Frees the labels, then runs a full cleanup while menu is still set. cleanup clears and
     * disposes the menu's screens, so menu must be nulled only after it.
     */
    public final void release()
    {
        this.labels = Game.disposeStrings(this.labels);   
        this.cleanup(false);
        
        this.menu = null;
        this.leftSprite = null;
        this.rightSprite = null;    
    }
    
    /**
     * Call only after setItems on screen 9 or 12, so the ids match the entries just built;
     * paintTeamStrips reads them on every frame.
     */
    private void loadItemOrder()
    {
        if(this.itemOrder != null) this.itemOrder = null;
        this.itemOrder = this.menu.getItemIds();        
    }
    
    /**
     * Styles the shared text layer and puts the given text in it. boxed adds a margin of 6 and
     * fills with the menu's highlight colour; unboxed has no margin or fill. The callers pass a
     * width of 0x88 when boxed and 0xA2 when not.
     */
    private void showText(byte[] text, boolean boxed, int width)
    {
        // Start from the layer font's current style and override only the font, colours and text
        // area width.
        Game.layer.textFont.copyStyleTo(Game.textStyle);
        Game.textStyle.fontIndex = Menu.fontStyle;
        Game.textStyle.color = this.menu.textColor;
        Game.textStyle.shadowColor = this.menu.shadowColor;
        Game.textStyle.area.width = 0xA9;
        Game.layer.textFont.applyStyle(Game.textStyle);
        // The layer's widget style is read back first, so fields not set below keep their current
        // values when it is written back.
        Game.layer.readStyle(Game.widgetStyle);
        
        Game.widgetStyle.width = width;
        if(boxed)
        {
            Game.widgetStyle.margin = 0x06;
            Game.widgetStyle.fillColor = this.menu.highlightColor;
            Game.widgetStyle.borderColor = 0;
        }
        else
        {
            Game.widgetStyle.fillColor = 0;
            Game.widgetStyle.borderColor = 0;
            Game.widgetStyle.margin = 0;
        }
        Game.widgetStyle.scrollable = false;
        Game.widgetStyle.centered = false;
        Game.layer.writeStyle(Game.widgetStyle);
        Game.layer.setText(text);
    }
    
    /**
     * Switches to the given screen; -1 returns to the main screen.
     */
    private void setScreen(int screenId, boolean resetSelection)  
    {
        // -1 becomes the main screen with a selection reset. Because the static is set to 0 first,
        // previousScreenId also ends up as 0.
        if(screenId == -1)
        {
            this.previousScreenId = 0;
            screenId = 0;
            CricketMenu.screenId = 0;
            resetSelection = true;
        }
        // Record the old screen before overwriting the static, so showScreenHint can compare them.
        previousScreenId = CricketMenu.screenId;
        CricketMenu.screenId = screenId;
        
        // Every screen starts from default font, layer style, capacity, layout, scroll and visible
        // count. This stops screen 8's capacity of 10 or the team screens' layout 1 carrying over.
        Game.resetFont(Game.textRenderer);
        Game.applyDefaultLayerStyle(Game.layer);
        
        this.menu.setCapacity(Menu.defaultCapacity);        
        this.menu.setLayout(0);        
        Menu.setScroll((byte) 0x0, (byte) 0x0);
        this.menu.reset();
        
        // reset menu selection                    
        if(resetSelection) this.menu.screens[screenId].resetSelection();
        // Items are rebuilt on every entry. Without resetSelection the screen's saved selection is
        // kept, which restores the cursor when coming back.
        this.menu.clearItems();        
        this.menu.setVisibleCount(8);
        
        // Music stops on every screen but the main one, which restarts it itself when sound is
        // enabled.
        if(screenId != 0) 
            this.host.soundSettings.stop();
            
        // paint reads this to choose the soft keys shown while connecting: 6 for screen 18, 5 for
        // others.
        ConnectingText.screen = screenId;
                       
        switch(screenId)
        {                        
            // main screen
            case 0:
            {
                // Four layouts of the main screen. The extra entry 108 leads to screen 18 when
                // high scores are enabled, and moreGamesId leads to screen 14 while upsellActive
                // is set.
                if(!Game.highScoreEnabled)
                {
                    int[] values;
                    int[] nextScreens;
                    
                    if(!CricketMidlet.upsellActive)
                    {
                        // values and nextScreens are parallel: entry k leads to nextScreens[k].
                        // Entries 75 and 76 both lead to screen 6, but handleKey first sets
                        // gameMode to 0 or 1 from them.
                        values = new int[]{75, 76, 12, 13, 77, 78};
                        nextScreens = new int[]{6 ,6, 5, 2, 3, 4};
                    }
                    else
                    {
                        values = new int[]{75, 76, moreGamesId, 12, 13, 77, 78};
                        nextScreens = new int[]{6 ,6, 14, 5, 2, 3, 4};
                    }
                    
                    // The visible count equals the entry count, so every main entry fits without
                    // scrolling.
                    int count = values.length;                
                    this.menu.setVisibleCount(count);
                    // Landing on the main screen clears the game mode; a later select sets it
                    // again.
                    Game.gameMode = -1;
                    
                    this.menu.setup(screenId, values, nextScreens, 88, -1, count, -1, -1, 1, -1);
                    this.menu.setItems(screenId, values, count);
                    this.menu.setItemHeight(this.menu.getBodyRect().height);
                    
                    if(SoundSettings.enabled)
                        this.host.soundSettings.play((byte) 0x2);
                }
                else
                {
                    int[] values;
                    int[] nextScreens;
                    
                    if(!CricketMidlet.upsellActive)
                    {
                        values = new int[]{75, 76, 12, 108, 13, 77, 78};
                        nextScreens = new int[]{6 ,6, 5, 18, 2, 3, 4};
                    }
                    else
                    {
                        values = new int[]{75, 76, moreGamesId, 12, 108, 13, 77, 78};
                        nextScreens = new int[]{6 ,6, 14, 5, 18, 2, 3, 4};
                    }
                    
                    int count = values.length;
                    this.menu.setVisibleCount(count);
                    Game.gameMode = -1;
                    
                    this.menu.setup(screenId, values, nextScreens, 88, -1, count, -1, -1, 1, -1);
                    this.menu.setItems(screenId, values, count);
                    this.menu.setItemHeight(this.menu.getBodyRect().height);
                    
                    if(SoundSettings.enabled)
                        this.host.soundSettings.play((byte) 0x2);
                }
                break;                
            }                     
            // Shows one of two texts, chosen by the same high-score flag that changes the main
            // menu.
            case 2:
            {
                byte[] name; 
                
                if(!Game.highScoreEnabled)
                {
                    name = Game.strings[33].getBytes();
                }
                else
                {
                    name = Game.strings[32].getBytes();
                }
                
                showText(name, true, 0x88);
                
                Game.layer.setText(name);
                this.menu.setup(screenId, null, null, 58, -2,  0, -1, 0, -1, 6);
                break;
            }
            // version text
            case 3:
            {
                // The label strings 40 and 41 wrap the host's version. While this screen is shown,
                // handleKey also feeds each key to checkCheat.
                byte[] name = new StringBuffer()
                .append("ICC World Twenty20 2012\n")
                .append(this.labels[40]).append(host.version)
                .append(this.labels[41]).toString().getBytes();
            
                showText(name, true, 0x88);
                Game.layer.setText(name);        
                this.menu.setup(screenId, null, null, 90, -2,  0, -1, 0, -1, 6);
                break;                
            }               
            // The screen where select key 27 closes the application; other select keys fall
            // through to the generic next step.
            case 4:
            {
                byte[] name = Game.strings[22].getBytes();

                showText(name, false, 0xA2);
                this.menu.setup(screenId, null, null, 91, -2,  0, -1, 0, 3, 4);
                this.host.soundSettings.stop();
                break;
            }
            // settings
            case 5:
            {
                // Sound is stopped on entry. If sound was just enabled, it replays once here and
                // the pending flag is cleared, so later rebuilds stay quiet.
                this.host.soundSettings.stop();
                if(this.soundPending)
                {
                    this.host.soundSettings.play((byte) 0x1);
                    this.soundPending = false;
                }
                // Each entry shows the id of the current choice. handleKey swaps it: selecting 14
                // stores 15 and disables sound, 15 stores 14 and enables it, 16 stores 17 and 17
                // stores 16.
                int values[] = new int[]{Game.soundChoice, Game.hintsOption};                
                int count = values.length;
                
                // The seventh argument is 5, so a select re-enters settings. handleKey then passes
                // false for the reset because the target equals the current screen.
                this.menu.setup(screenId, values, null, 57, -1, count, 5, 0,1, 6);
                this.menu.setItems(screenId, values, count);                
                break;
            }
            case 6:
            {
                // Without the data store this screen is skipped. gameMode 0 goes straight to team
                // selection (9); gameMode 1 sets tournament type 0 and goes to screen 7. The
                // nested call builds the new screen, and this call then still runs the hint layout
                // below for the new static screenId.
                if(!DataStore.isAvailable())
                {
                    this.host.restorePurchase = false;
                    if(Game.gameMode == 0)
                        this.setScreen(9, true);
                    else if(Game.gameMode == 1)
                    {
                        Game.tournament.setType(0);
                        this.setScreen(7, true);
                    }
                }
                else
                {
                    int values[] = new int[]{79, 80};                                        
                    int count = values.length;
                    
                    if(!DataStore.isAvailable())
                        values[1] = -1;
                    
                    
                    // nextid follows the mode: 9 for gameMode 0 and 7 for gameMode 1. Any other
                    // mode keeps -1, as do the title ids 89 and 93.
                    int nextid = -1;
                    int titleId = -1;
                    this.host.restorePurchase = false;
                    if(Game.gameMode == 0)
                    {
                        nextid = 9;
                        titleId = 89;        
                    }
                    
                    else if(Game.gameMode == 1)
                    {
                        nextid = 7;
                        titleId = 93;
                    }                    
                    
                    this.menu.setup(screenId, values, null, titleId, -1, count, nextid, 0, 2, 6);
                    this.menu.setItems(screenId, values, count);
                }
                break;
            }
            case 7:
            {
                // When restorePurchase is set, this screen is replaced straight away by the
                // loading screen 17.
                byte[] name = this.labels[43].getBytes();
                
                showText(name, true, 0x88);
                Game.layer.setText(name);   
                
                if(!this.host.restorePurchase)
                {
                    // The eighth setup argument is 6 when the data store exists and screen 6 was
                    // shown before this one, and 0 otherwise.
                    int hint = 0;
                    if(DataStore.isAvailable())
                        hint = 6;
                    
                    this.menu.setup(screenId, null, null, 95, -2,  -1, 9, hint, 2, 6);                    
                }
                else
                {        
                    this.setScreen(17, false);
                }
                break;
            }
            // Reached from screen 6 entry 79. Its title follows the mode: 89 for gameMode 0 and 93
            // for anything else. A select with key 27 unlocks the mode's pack.
            case 13:
            {                
                int title;                
                
                if(Game.gameMode == 0)
                    title = 89;
                else
                    title = 93;
                
                byte[] name = this.labels[31].getBytes();
                
                showText(name, false, 0xA2);
                this.menu.setup(screenId, null, null, title, -2,  0, -1, 0, 3, 4);
                break;
            }
            case 8:
            {
                // Resets the team order to identity for all 14 slots, from index 13 down to 0.
                for(int i = 13; i >= 0; i--)
                    Game.teamOrder[i] = i;
                
                // Capacity and visible count of 10 apply only here; the next setScreen resets
                // them. paint draws the four team groups for this screen.
                this.menu.setCapacity(10);
                
                this.menu.setVisibleCount(10);  
                this.menu.setup(screenId, null, null, 94, -2,  0, 16, 9, 2, 6);
                break;
            }
            case 17:
            {
                // Sets the controller's loading flag so paint skips the menu. paint then waits on
                // frameTimer, which is reset here, before handing over to host screen 2.
                GameController.loading = true;
                GameController.loadingScreen = 0x3;
                
                // -1 tells updateLoading to stop sound and restart its steps from the beginning.
                Game.loadStep = -1;
                this.host.soundSettings.stop();
                Game.frameTimer.reset();                
                break;
            }
            case 19:
            case 18:
            {
                // Both screens share one setup. The connecting text starts here, and paint shows
                // it until it reports finished, then draws the table.
                menu.setup(screenId, null, null, 108, -2,  0, -1, 0, -1, 6);
                this.connecting.start();
                break;
            }      
            case 14:
            {
                // Its title is backId from the constructor. A select with key 27 starts
                // MoreGamesRunner on its own thread.
                byte[] name = this.labels[30].getBytes();
                
                showText(name, false, 0xA2);
                this.menu.setup(screenId, null, null, backId, -2,  0, 0, 0, 3, 4);
                this.host.soundSettings.stop();
                break;
            }
            // player team selection
            case 9:
            {
                // A pending restorePurchase skips team choice and goes straight to loading screen
                // 17.
                if(!this.host.restorePurchase)
                {
                    for(int i = 13; i >= 0; i--) Game.teamOrder[i] = i;

                    // The 12 team entries are ids 35 to 46. id - 35 gives the team index: for
                    // example, id 38 is team 3.
                    int values[] = new int[]{35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46};
                    int count = values.length;

                    int nextid = -1;
                    int titleId = -1;
                    
                    // gameMode 0 continues to opponent choice (12) and gameMode 1 to screen 8. The
                    // eighth argument is 6 only when the data store exists in gameMode 0, else 0
                    // for gameMode 0 and 7 for gameMode 1.
                    if (!DataStore.isAvailable())
                    {
                        if (Game.gameMode == 0)
                        {
                            nextid = 12;
                            titleId = 0;
                        }
                        else if (Game.gameMode == 1)
                        {
                            nextid = 8;
                            titleId = 7;
                        }
                        
                    }
                    else
                    {
                        if (Game.gameMode == 0)
                        {
                            nextid = 12;
                            titleId = 6;
                        }
                        else if (Game.gameMode == 1)
                        {
                            nextid = 8;
                            titleId = 7;
                        }
                    }
                    
                    // Layout 1 is used only by the two team screens; setScreen restores layout 0
                    // on the next switch.
                    this.menu.setLayout(1);            

                    Rect selectRect = this.leftSprite.getBounds();
                    Rect menuRect = new Rect();
                    menuRect.x = 0;
                    menuRect.width = Game.screenWidth;
                    menuRect.y = this.menu.footer.y;
                    // Selector height is two sprite heights plus an eighth of one. A 40-pixel
                    // sprite gives 80 + 5 = 85.
                    menuRect.height = (selectRect.height << 1) + (selectRect.height >> 3);

                    this.menu.setSelectorRect(menuRect);
                    this.menu.setup(screenId, values, null, 92, -1, count, nextid, titleId, 2, 6);
                    
                    this.menu.setItems(screenId, values, count);
                    this.loadItemOrder();
                    // The player's team is taken from the kept selection, so returning without a
                    // reset shows the same team.
                    Game.playerTeam = this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id - 35;
                    
                    // place the two team sprites around the header line
                    if(resetSelection)
                    {
                        // Sprites are placed only on a reset, so a return without a reset keeps
                        // their positions. The left sprite sits half a glyph above the header
                        // line, the right one a sprite height plus half a glyph below it.
                        int fontHeight = TextRenderer.getGlyphHeight((byte) 0x0);
                        int startX = selectRect.width >> 1;
                        int startY = this.menu.header.y - (fontHeight >> 1);
                        int alignment = 0x08;

                        this.leftSprite.setPosition(0, startX , startY + 2, (byte) alignment);
                        startY = this.menu.header.y + selectRect.height + (fontHeight >> 1);
                        this.rightSprite.setPosition(0, startX, startY + 2, (byte) alignment);
                    }
                    
                    // The resource index and group must be set before load, so the sprite frames
                    // come from this team's data.
                    Game.setResourceIndex(Game.playerTeam);
                    Game.setResourceGroup(6);
                    this.leftSprite.load(7170);
                    // Only the player sprite is active while the player chooses.
                    this.leftSprite.setActive(true);                
                    this.rightSprite.setActive(false);
                }
                else
                {
                    this.setScreen(17, false);
                }
                break;                
            }            
            // opponent team selection
            case 12:
            {
                // Same 12 entries as screen 9, but the player's team becomes -1. handleKey steps
                // over that entry, so both sides can't be the same team.
                for(int i = 13; i >= 0; i--) Game.teamOrder[i] = i;
                
                int values[] = new int[]{35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46};
                values[Game.playerTeam] = -1;
                int count = values.length;
                
                int nextid = -1;
                int titleId = -1;
                
                // Only gameMode 0 gets a next screen (16) and the eighth argument 9. Other modes
                // keep -1 for both.
                if(Game.gameMode == 0)
                {
                    nextid = 16;
                    titleId = 9;
                }
                
                this.menu.setLayout(1);
            
                Rect selectRect = this.leftSprite.getBounds();
                Rect menuRect = new Rect();
                menuRect.x = 0;
                menuRect.width = Game.screenWidth;
                menuRect.y = this.menu.footer.y;
                menuRect.height = (selectRect.height << 1) + (selectRect.height >> 3);
                
                this.menu.setSelectorRect(menuRect);
                this.menu.setup(screenId, values, null, 92, -1, count, nextid, titleId, 2, 6);
                
                this.menu.setItems(screenId, values, count);    
                this.loadItemOrder();
                // The opponent starts on the kept selection of this screen, and its sprite is
                // loaded and made the only active one.
                Game.opponentTeam = this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id - 35;
                                       
                Game.setResourceIndex(Game.opponentTeam);
                Game.setResourceGroup(6);
                this.rightSprite.load(7170);
                this.leftSprite.setActive(false);
                this.rightSprite.setActive(true);
                break;                
            }
            // overs selection
            case 16:
            {    
                // Four over counts, ids 81 to 84, both leading to loading screen 17. The eighth
                // argument follows the earlier screen: 12 for gameMode 0, 8 for gameMode 1.
                if(Game.gameMode == 0)
                {
                    int[] values = new int[]{81, 82, 83, 84};
                    int count = values.length;

                    this.menu.setup(screenId, values, null, 59, -1, count, 17, 12, 2, 6);
                    this.menu.setItems(screenId, values, count);
                }
                else if(Game.gameMode == 1)
                {
                    int[] values = new int[]{81, 82, 83, 84};
                    int count = values.length;

                    this.menu.setup(screenId, values, null, 59, -1, count, 17, 8, 2, 6);
                    this.menu.setItems(screenId, values, count);
                }                        

                break;
            }
            default:
            {
                break;
            }
        }        
        
        // The hint box sits at the bottom of the screen, above the soft keys, with the menu's hint
        // height. It is laid out after every screen switch.
        Game.hintBox.setArea(Game.screenHeight - this.menu.getHintHeight(), Game.screenWidth, Game.getSoftKeyHeight());    
        Game.hintBox.layout();
       
        this.showScreenHint(CricketMenu.screenId);
    }
    
    /**
     * Maps the screen, and on screens 0 and 6 the selected item id, to an index into
     * Game.hintTexts. With no hint the box is cleared. It is called at the end of every setScreen
     * and after up or down moves.
     */
    private void showScreenHint(int screenId)
    {        
        if(screenId == -1) return;
        
        boolean tutorialDone = false;
        int stringId = -1;        
        // Reads the selected item of the screen given, not of the static screen.
        int itemId = this.menu.items[ this.menu.screens[screenId].selected].id;
        
        switch(screenId)
        {
            case 0:
            {
                switch(itemId)
                {
                    case 12:
                        stringId = 3;
                        break;
                    case 13:
                        stringId = 4;
                        break;
                    case 75:
                        stringId = 1;
                        break;
                    case 76:
                        stringId = 2;
                        break;
                    case 77:
                        stringId = 5;
                        break;
                    case 78:
                        stringId = 6;
                        break;
                }
                break;
            }
            case 2:
            {
                stringId = 4;
                break;
            }
            case 3:
            {
                stringId = 5;
                break;
            }
            case 4:
            {
                stringId = 6;
                break;
            }
            // settings: no hint when staying on the first entry
            case 5: 
            {
                // Hint index stays -1 here. When settings re-enter themselves on the first entry,
                // the current hint is left untouched instead of being cleared.
                if(this.previousScreenId == 5)
                    if(0 == this.menu.screens[5].selected)
                        tutorialDone = true;    
                break;
            }
            case 6:
            {
                switch(itemId)
                {
                    case 79:
                        stringId = 47;
                        break;
                    case 80:
                        stringId = 48;                        
                }
                break;
            }
            case 9:
            {
                stringId = 7;
                break;
            }
            case 7:
            {
                stringId = 44;
                break;
            }
            case 8:
            {
                stringId = 57;
                break;
            }
            case 12:
            {
                stringId = 8;
                break;
            }
            case 16:
            {
                stringId = 9;
                break;
            }
            default:
                break;
        }
        // Clear before showing, so a screen with no hint never keeps the previous screen's text.
        if(!tutorialDone)
        {
            Game.hintBox.clear();
            if(stringId != -1)
            {
                Game.hintBox.setArea(Game.screenHeight - this.menu.getHintHeight(), Game.screenWidth, Game.getSoftKeyHeight());
                Game.hintBox.mode = 1;
                Game.hintBox.show(Game.hintTexts[stringId]);
            }            
        } 
    }
    
    /**
     * Key codes come in pairs per action: 1/18 up, 2/20 left, 5/22 right, 6/24 down, 8/21/27
     * select and 29 back. Left and right change teams only on screens 9 and 12.
     */
    public final void handleKey(int key)
    {
        // The cheat buffer sees every key on screen 3, before normal handling, including moves and
        // select.
        if(CricketMenu.screenId == 3)
            this.checkCheat(key);
        
        switch(key)
        {
            // up
            case 1:
            case 18:
            {
                boolean trigger = false;
                // On screens 18 and 19 up scrolls the host's table instead, stopping at row 0.
                if(CricketMenu.screenId != 18 && CricketMenu.screenId != 19)
                    this.menu.moveUp(CricketMenu.screenId);
                else if(this.host.firstVisible > 0)
                    this.host.firstVisible--;
                
                switch(CricketMenu.screenId)
                {
                    case 9:
                    case 12:
                    case 16:
                        trigger = true;
                        break;
                }
                
                // screens 9, 12 and 16 keep their hint
                if(!trigger && this.menu.getItemCount() > 0)
                {
                    this.showScreenHint(CricketMenu.screenId);
                    return;
                }
                break;
            }
            // left
            case 2:
            case 20:
            {
                this.menu.moveLeft(CricketMenu.screenId);
                switch(CricketMenu.screenId)
                {
                    case 9:
                    {
                        // skip the removed entry
                        if(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id == -1)
                            this.menu.moveLeft(CricketMenu.screenId);
                        // Recompute the team from the new selection and reload the left sprite
                        // with this team's resources.
                        Game.playerTeam = this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id - 35;
                        Game.setResourceIndex(Game.playerTeam);
                        Game.setResourceGroup(6);
                        this.leftSprite.load(7170);
                        return;
                    }
                    case 12:
                    {
                        // At most one entry on screen 12 is -1, so one extra move is enough to
                        // step over it.
                        if(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id == -1)
                            this.menu.moveLeft(CricketMenu.screenId);
                        Game.opponentTeam = this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id - 35;
                        Game.setResourceIndex(Game.opponentTeam);
                        Game.setResourceGroup(6);
                        // Only the right sprite changes while the opponent is chosen.
                        this.rightSprite.load(7170);
                        return;
                    }
                    default:
                        return;
                }
            }
            // right
            case 5:
            case 22:
            {
                // Mirrors the left branch with moveRight, including the single extra step over the
                // -1 entry.
                this.menu.moveRight(CricketMenu.screenId);
                switch(CricketMenu.screenId)
                {
                    case 9:
                    {
                        // skip the removed entry
                        if(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id == -1)
                            this.menu.moveRight(CricketMenu.screenId);
                        Game.playerTeam = this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id - 35;
                        Game.setResourceIndex(Game.playerTeam);
                        Game.setResourceGroup(6);
                        this.leftSprite.load(7170);
                        return;
                    }
                    case 12:
                    {
                        if(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id == -1)
                            this.menu.moveRight(CricketMenu.screenId);
                        Game.opponentTeam = this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id - 35;
                        Game.setResourceIndex(Game.opponentTeam);
                        Game.setResourceGroup(6);
                        this.rightSprite.load(7170);
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            // down
            case 6:
            case 24:
            {
                boolean trigger = false;
                // On screens 18 and 19 down scrolls the table as far as the last full page. For
                // example, 20 rows with 8 visible allows firstVisible up to 12.
                if(CricketMenu.screenId != 18 && CricketMenu.screenId != 19)
                    this.menu.moveDown(CricketMenu.screenId);
                else if(this.host.firstVisible < (LeaderboardClient.rowCount - this.host.visibleRows))
                    this.host.firstVisible++;
                
                switch(CricketMenu.screenId)
                {
                    case 9:
                    case 12:
                    case 16:
                        trigger = true;
                        break;
                }
                
                if(!trigger && this.menu.getItemCount() > 0)
                {
                    this.showScreenHint(CricketMenu.screenId);
                    return;
                }
                break;
            }
            // select
            case 8:
            case 21:
            case 27:
            {
                // Set when a case has already switched or closed the application, so the generic
                // next-screen step below must not run too.
                boolean customNext = false;
                switch(CricketMenu.screenId)
                {
                    case 6:
                    {
                        switch(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id)
                        {
                            case 79:
                                // Entry 79 goes to screen 13 with restorePurchase off; entry 80
                                // turns it on and goes to loading. In both cases only gameModes 0
                                // and 1 switch screens.
                                this.host.restorePurchase = false;
                                switch(Game.gameMode)
                                {
                                    case 0:
                                        this.setScreen(13, true);
                                        break;
                                    
                                    case 1:
                                        this.setScreen(13, true);
                                        break;
                                }
                                break;
                                
                            case 80:
                                this.host.restorePurchase = true;
                                switch(Game.gameMode)
                                {
                                    case 0:
                                        this.setScreen(17, true);
                                        break;
                                    
                                    case 1:
                                        this.setScreen(17, true);
                                        break;
                                }
                                
                                // Without the data store, the flag is turned off again once screen
                                // 17 is set up.
                                if(!DataStore.isAvailable())
                                    this.host.restorePurchase = false;
                                            
                                break;
                        }
                        break;
                    }
                    case 4:
                    {
                        // exit the application
                        if(key == 27)
                        {
                            customNext = true;
                            CricketMidlet.getInstance().destroyApp(false);
                        }                       
                        break;
                    }
                    case 0:
                    {                                                             
                        // The mode is set here before the generic step moves on. Entries 75 and 76
                        // go to screen 6 as gameMode 0 and 1, and any other entry leaves the mode
                        // at -1.
                        switch(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id)
                        {
                            case 75:
                                Game.gameMode = 0;
                                break;
                            
                            case 76:
                                Game.gameMode = 1;
                                break;
                            
                            default:
                                Game.gameMode = -1;
                        }
                        break;
                    }
                    case 5:
                    {
                        switch(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id)
                        {
                            // Each case stores the opposite choice id, so the rebuilt screen shows
                            // the other entry. The hint choices are also saved to the data store
                            // at once.
                            case 14:
                            {
                                Game.soundChoice = 0xF;
                                SoundSettings.enabled = false;
                                this.host.soundSettings.stop();
                                this.soundPending = false;                            
                                break;
                            }
                            case 15:
                            {
                                Game.soundChoice = 0xE;
                                SoundSettings.enabled = true;
                                this.soundPending = true;                            
                                this.host.soundSettings.play((byte) 0x1);
                                break;
                            }
                            case 16:
                            {
                                Game.hintsOption = 0x11;
                                Game.dataStore.save();
                                break;
                            }
                            case 17:
                            {
                                Game.hintsOption = 0x10;
                                Game.dataStore.save();
                                break;
                            }
                        }
                        break;                            
                    }
                    case 14:
                    {                                
                        // Keys 21 and 8 do nothing here and return early; only key 27 starts the
                        // runner and then goes on to the generic step.
                        if(key != 21 && key != 8)
                        {
                            new Thread(new MoreGamesRunner()).start();
                            break;
                        }
                        return;
                    }  
                    case 13:
                    {
                        // Key 27 unlocks the current mode's pack, saves the session, then opens
                        // team choice (9) or screen 7. Keys 21 and 8 return without any change.
                        if(key != 21 && key != 8)
                        {
                            customNext = true;
                            switch(Game.gameMode)
                            {
                                case 0:
                                    DataStore.firstPackLocked = false;
                                    break;
                                case 1:
                                    DataStore.secondPackLocked = false;
                                    break;                                
                            }
                            GameSession.save();

                            switch(Game.gameMode)
                            {
                                case 0:
                                    this.setScreen(9, true);
                                    break;
                                case 1:
                                    this.setScreen(7, true);
                                    break;
                            }
                        }
                        else
                            return;
                        break;
                    }
                    case 16:
                    {
                        // Entry 82 gives 10 overs, 83 gives 15 and 84 gives 20. 81 and any other
                        // id give 5. The cheat bit with value 2 overrides all of them with 1.
                        Game.overs = -1;
                        switch(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id)
                        {
                            case 82:
                            {
                                Game.overs = 10;
                                break;
                            }
                            case 83:
                            {
                                Game.overs = 15;
                                break;
                            }
                            case 84:
                            {
                                Game.overs = 20;
                                break;
                            }
                            default:
                            {
                                Game.overs = 5;
                                break;
                            }
                        }
                        // cheat: single over
                        if((cheatFlags & 2) == 2)
                            Game.overs = 1;
                        
                        // register player team
                        Game.match.setTeam(0, Game.playerTeam);
                        
                        // register opponent team
                        if(Game.gameMode == 0)
                            Game.match.setTeam(1, Game.opponentTeam);
                        break;
                    }
                }
                
                // Generic step: go to the screen the menu links from here. The selection resets
                // only when the target differs, so settings re-entering themselves keep the
                // cursor.
                if(!customNext && this.menu.hasNext(CricketMenu.screenId))
                {
                    int nextid = this.menu.getNext(CricketMenu.screenId);
                                    
                    boolean handleMenuSound;
                    if(nextid != CricketMenu.screenId) handleMenuSound = true;
                    else handleMenuSound = false;
                    
                    this.setScreen(nextid, handleMenuSound);                
                }            
                return;
            }
            // back
            case 29:
            {            
                this.goBack();
                return;
            }
            default:
                break;
        }
    }    
    
    /**
     * Shifts the key into the buffer and sets cheat flags on a matching sequence.
     */
    private void checkCheat(int key)
    {
        // Shift the four-key window left by one; the newest key lands in the last slot.
        for(int i = 0; i < (cheatBuffer.length - 1); i++)
            cheatBuffer[i] = cheatBuffer[i + 1];
        
        cheatBuffer[cheatBuffer.length - 1] = key;
        // Every sequence is checked against the same window, and the matching sequences' flags are
        // combined.
        for(int i = 0; i < cheatSequences.length; i++)
        {
            boolean matches = true;
            for(int j = 0; j < cheatBuffer.length; j++)
            {
                // matches stays false after the first mismatch; the decision is taken only once
                // the last position has been compared.
                if(cheatSequences[i][j] != cheatBuffer[j])
                    matches = false;
                    
                if(j == cheatBuffer.length - 1)
                {
                    if(matches)
                    {
                        // the first sequence clears all cheats
                        if(i == 0)
                            cheatFlags = 0;
                        else
                        {
                            int flag = 0;
                            switch(i)
                            {
                                case 1:
                                    flag |= 1;
                                    break;
                                case 2:
                                    flag |= 2;
                                    break;
                                case 3:
                                    flag |= 4;
                                    break;
                                case 4:
                                    flag |= 8;
                                    break;
                                case 5:
                                    flag |= 0x10;
                                    break;
                            }
                            // Flags accumulate, so several sequences can be active together until
                            // sequence 0 clears them.
                            cheatFlags |= flag;
                        }
                        System.out.println(new StringBuffer().append("cheatType....").append(cheatFlags).toString());                                                        
                    }    
                    break;
                }    
            }
        }           
    }
    
    /**
     * Advances the frame timer once per call. Unless loading, it draws the menu or the connecting
     * and table view, then the banner. After that it draws screen-specific content: team strips on
     * 9 and 12, the group table on 8, and the timed handover on 17.
     */
    public final void paint()
    {
        Game.frameTimer.tick();
        long realTick = Game.frameTimer.now;
                        
        // render menu screen
        if(!GameController.loading)
        {
            // Screens 18 and 19 get a fixed background colour and the title bar instead of the
            // normal menu paint.
            if(CricketMenu.screenId == 18 || CricketMenu.screenId == 19)
            {
                this.menu.backgroundColor = -12451838;
                Menu.drawBackground();
                Menu.drawTitleBar();
                this.menu.paintFrame(CricketMenu.screenId);
                if(!this.connecting.finished)
                {
                    // Fills the area from the header line down to the soft keys before drawing the
                    // message.
                    int top = this.menu.header.y;
                    try
                    {
                        Game.fillGraphics.setColor(-4049407);
                        Game.fillGraphics.fillRect(0, top, Game.screenWidth,
                            Game.screenHeight - Game.getSoftKeyHeight() - top);
                        
                        // animated dots
                        if(this.connecting.frame > 4)
                        {
                            this.connecting.frame = 0;
                            this.connecting.dots = ".";
                        }
                        // Centred on the width of "Connecting...." rather than the current text,
                        // so the start of the text stays put as dots grow. Vertically, with height
                        // 320, top 60, soft keys 30 and a line of 20: (320-60-30-20)>>1 = 105, so
                        // y = 165.
                        Game.textRenderer.drawTextAt(Game.fillGraphics, (Game.screenWidth >> 1) 
                            - (Game.textRenderer.measureLine("Connecting....".getBytes(), Menu.fontStyle) >> 1), 
                            top + (Game.screenHeight - top - Game.getSoftKeyHeight() 
                            - Game.textRenderer.getLineHeight() >> 1), 
                            "Connecting".concat(this.connecting.dots).getBytes(), 9);
                        this.connecting.frame++;
                        this.connecting.dots = this.connecting.dots.concat(".");
                        
                        if(ConnectingText.screen == 18)
                            Game.drawSoftKeys(-1, 6);
                        else
                            Game.drawSoftKeys(-1, 5);
                    }
                    catch(Exception e)
                    {
                        // drawing errors are ignored
                    }
                }
                else
                {
                    // Once connecting has finished, the host draws its table between the header
                    // line and the table title.
                    this.host.paintTable(Game.fillGraphics,
                        this.menu.header.y, this.menu.tableTitle.y);
                }                        
            }
            else
                this.menu.paint(CricketMenu.screenId);
            
            int x, y;
            if(this.banner != null)
            {
                // The banner sits an eighth of its own height from the top, centred horizontally.
                // A 200-wide banner on a 240-wide screen gives x = 20.
                y = this.banner.height >> 3;
                x = (Game.screenWidth >> 1) - (this.banner.width >> 1);
                if(CricketMenu.screenId != 8)
                {
                    CanvasRenderer.drawImageRegion(this.banner, x, y, 0x0, 0x0,
                    this.banner.width, this.banner.height, 0);
                }
            }            
        }
        
        // team selection
        if(CricketMenu.screenId == 9 || CricketMenu.screenId == 12)
        {
            // Runs whether or not the loading flag is set. Both sprites animate on the frame
            // timer, then the strips and bars are drawn over the menu.
            this.leftSprite.update(realTick, 0x0);
            this.rightSprite.update(realTick, 0x0);
            this.paintTeamStrips();
        }            
        // team list in four groups
        else if(CricketMenu.screenId == 8)
        {                  
            
            // Screen 8 shows two columns of two groups, each a header and three teams. ry centres
            // the eight lines in the body. With glyph height 14, the block is 8*20 - 6 = 154, so
            // with a body at y 40 and height 200: 40 + 100 - 77 = 63.
            Rect menuRect = this.menu.getBodyRect();
            Rect headerRect = this.menu.getHeaderRect();
            
            int headerFontHeight = TextRenderer.getGlyphHeight(Menu.fontStyle);
            int ry = (menuRect.height >> 1) + (-(((headerFontHeight + 6) << 3) - 6) >> 1) + menuRect.y;
            
            // The flag image holds twelve flags side by side, so one flag's width is a twelfth of
            // it.
            int wst = Game.flagsImage.width / 12;
            short hst = Game.flagsImage.height;  
            int rx1 = menuRect.x + 10;
            int rx = menuRect.x + 20 + wst;
            
            Rect groupRect = new Rect();
            Rect itemRect = new Rect();  
                        
            for(int j = 0; j < 2; j++)
            {                
                Game.setFontAndColor(Game.textRenderer, Menu.fontStyle, -1);
                groupRect.set(0, ry, Game.screenWidth, headerFontHeight);
                Game.canvasRenderer.drawBorder(groupRect, -16777216, true);
                // Group headers are strings 51 and 52 on the left and 53 and 54 on the right. Team
                // i uses string 35 + i and flag column i.
                Game.textRenderer.drawTextAt(Game.fillGraphics, rx, ry, Game.strings[j+51].getBytes(), 0x8);
                ry += headerFontHeight + 6;
                Game.setFontAndColor(Game.textRenderer, Menu.fontStyle, -1);
                for(int i = j*3; i < j*3 + 3; i++)
                {
                    itemRect.set(headerRect.x, ry, Game.screenWidth, headerFontHeight);
                    Game.canvasRenderer.drawBorder(itemRect, this.menu.highlightColor, true);
                                           
                    // mark the player's team
                    if(i == Game.playerTeam) 
                        Game.textRenderer.drawTextAt(Game.fillGraphics, rx, ry, new StringBuffer().append(Game.strings[i+35]).append("*").toString().getBytes(), 0x8);
                    else 
                        Game.textRenderer.drawTextAt(Game.fillGraphics, rx, ry, Game.strings[i+35].getBytes(), 8);
                    
                    CanvasRenderer.drawImageRegion(Game.flagsImage, rx1, ry, 
                        i*wst, 0, wst, hst, 0);                    
                    ry += headerFontHeight + 6;
                }
            }
            
            // The right column starts half a screen across and begins at the same height as the
            // left one.
            int rx3 = (Game.screenWidth >> 1) + 10;
            int rx2 = (Game.screenWidth >> 1) + 20 + wst - 2;
            int ry2 = (menuRect.height >> 1) + (-(((headerFontHeight + 6) << 3) - 6) >> 1) + menuRect.y;
            for(int j = 2; j < 4; j++)
            {                                
                Game.setFontAndColor(Game.textRenderer, Menu.fontStyle, -1);
                groupRect.set(0, ry2, Game.screenWidth, headerFontHeight);
                Game.textRenderer.drawTextAt(Game.fillGraphics, rx2, ry2, Game.strings[j+51].getBytes(), 0x8);                
                ry2 += headerFontHeight + 6;
                Game.setFontAndColor(Game.textRenderer, Menu.fontStyle, -1);
                for(int i = j*3; i < j*3 + 3; i++)
                {
                    itemRect.set(headerRect.x, ry2, Game.screenWidth, headerFontHeight);
                    
                    if(i == Game.playerTeam) 
                        Game.textRenderer.drawTextAt(Game.fillGraphics, rx2, ry2, new StringBuffer().append(Game.strings[i+35]).append("*").toString().getBytes(), 8);
                    else
                        Game.textRenderer.drawTextAt(Game.fillGraphics, rx2, ry2, Game.strings[i+35].getBytes(), 8);

                    CanvasRenderer.drawImageRegion(Game.flagsImage, rx3, ry2, 
                        i*wst, 0, wst, hst, 0);                    
                    ry2 += headerFontHeight + 6;
                }
            }
        }
        else if(CricketMenu.screenId == 17)
        {
            // Keeps the loading flag on. Once frameTimer.elapsed reaches 2048, the host switches
            // to its screen 2.
            GameController.loading = true;
            if(Game.frameTimer.elapsed >= 2048)
                this.host.setScreen(2);
        }
    }    
    
    // paint the player and opponent team selection strips
    private void paintTeamStrips()
    {
        int halfFontHeight = TextRenderer.getGlyphHeight((byte) 0x0) >> 1;
        Rect bgRect = new Rect();
        Rect bgRect2 = new Rect();
        Rect bgRect3 = new Rect();
        Rect slotRect = new Rect();
        Rect barRect = new Rect();
        Rect leftInfoRect = new Rect();
        
        // strip2i and strip2j are one flag's size; strip1i and strip1j are one badge's size. Each
        // image holds twelve columns.
        int strip2i = Game.flagsImage.getWidth() / 12;
        int strip2j = Game.flagsImage.getHeight();
        int strip1i = this.rightStripImage.getWidth() / 12;
        int strip1j = this.rightStripImage.getHeight();
        
        int divBannerH = this.leftStripImage.getWidth();
        int divBannerV = this.leftStripImage.getHeight();
        
        Rect spriteRect = this.leftSprite.getBounds();
        int selectWidth = spriteRect.width;
        int selectHeight = spriteRect.height;
        
        // rowImage holds three stacked rows, so one row is a third of its height.
        int rowHeight = this.rowImage.getHeight() / 3;
        int ry = this.menu.header.y;
                
        // header bg
        bgRect.x = 0;
        bgRect.y = ry;
        // The header area is two sprite heights tall and starts at the menu header line.
        bgRect.height = selectHeight << 1;
        bgRect.width = Game.screenWidth;

        // upper strip bg
        bgRect2.x = bgRect.x;
        bgRect2.height = selectHeight;
        bgRect2.width = Game.screenWidth;
        // The upper strip's bottom sits half a glyph above the middle of the header area. With
        // sprite height 40, half glyph 6 and header at 50: 50 + (40 - 46) = 44.
        bgRect2.y = bgRect.y + ((bgRect.height >> 1) - (bgRect2.height + halfFontHeight));

        // sprite bg
        bgRect3.x = bgRect2.x;
        bgRect3.y = bgRect2.y;
        bgRect3.height = selectHeight;
        // The sprite background is two sprite widths wide, and the strip starts one divider width
        // after it.
        bgRect3.width = selectWidth << 1;

        Game.canvasRenderer.drawBorder(bgRect, -1, true);
        Game.canvasRenderer.drawBorder(bgRect2, -4049407, true);
        Game.canvasRenderer.drawBorder(bgRect3, -11447983, true);

        this.leftSprite.draw(0);        

        // The selected flag sits between two dividers: at stripsX1 plus one divider width, with
        // the second divider one flag width further on.
        int stripsX1 = bgRect3.width + divBannerH;
        int stripsY1 = bgRect2.y;
        int flagX = stripsX1 + divBannerH;

        CanvasRenderer.drawImageRegion(this.leftStripImage, stripsX1, stripsY1, 0, 0,
            divBannerH, divBannerV, 0);                    
        int stripsX2 = stripsX1 + strip2i + divBannerH;
        CanvasRenderer.drawImageRegion(this.leftStripImage, stripsX2, stripsY1, 0, 0,
            divBannerH, divBannerV, 2);

        int flagY = bgRect2.y + (strip1j >> 2);
        // Each badge is centred under its flag horizontally and placed a quarter badge height
        // below it.
        int badgeX = flagX + ((strip2i - strip1i) >> 1);
        int badgeY = flagY + strip2j + (strip1j >> 2);

        // strip header border
        Rect borderRect = new Rect();
        borderRect.x = stripsX2 + divBannerH;
        borderRect.y = bgRect2.y;
        borderRect.width = Game.screenWidth - borderRect.x;
        borderRect.height = divBannerV;
        // Gap added between slots. Each slot step is a flag width plus two divider widths.
        int strip2headerFilterCenterWidth = divBannerH << 1;
        Game.canvasRenderer.drawBorder(borderRect, -4049407, true);

        // Screen 9 captures its pivot, count and order on every frame. Screen 12 reuses the saved
        // pivot and order, so the player strip stays frozen on the chosen team.
        if(CricketMenu.screenId == 9)
        {
            selectedIndex = this.menu.screens[CricketMenu.screenId].selected;
            lastSelectedIndex = selectedIndex;
            itemCount = itemOrder.length;
            selectedOrder = itemOrder;
        }
        else if(CricketMenu.screenId == 12)
        {
            selectedIndex = lastSelectedIndex;             
            itemCount = 12;
        }             

        // selected entry first, the rest wraps around
        for(int i = 0; i < itemCount; i++)
        {                
            // Entries after the pivot go k = i - pivot slots along. Entries before it wrap to k =
            // count - pivot + i. With 12 entries and pivot 3, entry 5 is at slot 2, entry 0 at
            // slot 9 and entry 2 at slot 11.
            if(i > selectedIndex)
            {
                CanvasRenderer.drawImageRegion(Game.flagsImage, stripsX2 - strip2i + divBannerH + 
                    (i - selectedIndex)*strip2i + (i - selectedIndex)*strip2headerFilterCenterWidth, flagY,
                    strip2i*(selectedOrder[i]-35), 0, strip2i, strip2j, 0);

                CanvasRenderer.drawImageRegion(this.rightStripImage, badgeX + divBannerH + 
                    (i - selectedIndex)*strip2i + (i - selectedIndex)*strip2headerFilterCenterWidth, badgeY,
                    strip1i*(selectedOrder[i]-35), 0, strip1i, strip1j, 0);
            }
            else if(i < selectedIndex)
            {
                CanvasRenderer.drawImageRegion(Game.flagsImage, stripsX2 - strip2i + divBannerH + 
                    (itemCount - selectedIndex + i)*strip2i + (itemCount - selectedIndex + i)*strip2headerFilterCenterWidth, flagY,
                    strip2i*(selectedOrder[i]-35), 0, strip2i, strip2j, 0);

                CanvasRenderer.drawImageRegion(this.rightStripImage, badgeX + divBannerH + 
                    (itemCount - selectedIndex + i)*strip2i + (itemCount - selectedIndex + i)*strip2headerFilterCenterWidth, badgeY,
                    strip1i*(selectedOrder[i]-35), 0, strip1i, strip1j, 0);
            }
            else
            {
                // The pivot itself is drawn between the dividers at flagX, one divider width left
                // of where slot 0 of the others would fall.
                CanvasRenderer.drawImageRegion(Game.flagsImage, flagX 
                    + (i - selectedIndex)*strip2i + (i - selectedIndex)*strip2headerFilterCenterWidth, flagY,
                    strip2i*(selectedOrder[i]-35), 0, strip2i, strip2j, 0);

                CanvasRenderer.drawImageRegion(this.rightStripImage, badgeX + 
                    (i - selectedIndex)*strip1i + (i - selectedIndex)*strip2headerFilterCenterWidth, badgeY,
                    strip1i*(selectedOrder[i]-35), 0, strip1i, strip1j, 0);
            }                  
        }

        // strip trailing border
        int trailingOffset = (strip2headerFilterCenterWidth + strip2i) * 5 - 1;
        // The border covers everything from five slot steps past the divider onward. With divider
        // 4 and flag 20, the offset is (8 + 20) * 5 - 1 = 139.
        borderRect.x = stripsX2 - strip2i + divBannerH + trailingOffset;
        borderRect.y = bgRect2.y;
        borderRect.width = Game.screenWidth - borderRect.x;
        borderRect.height = divBannerV;        

        leftInfoRect.x = 0;
        // Box for gameMode 1, placed two rows plus 16 below the upper strip's top edge and filled
        // at the end.
        leftInfoRect.y = bgRect2.y + divBannerV + (rowHeight << 1) + 16;
        leftInfoRect.width = Game.screenWidth;
        leftInfoRect.height = 60;

        Game.canvasRenderer.drawBorder(borderRect, -4049407, true);

        // player team bars
        int rowsY = bgRect2.y + divBannerV + (rowHeight >> 1);
        // The row graphics start at the screen centre, and the bar slots start 4 pixels after
        // them.
        int logRightAlignX = Game.screenWidth >> 1;                        
        
        slotRect.width = this.rowImage.getWidth() + 1;
        slotRect.height = rowHeight - 2;
        slotRect.x = logRightAlignX + this.rowImage.getWidth() + 4;
        
        // Bar lengths are three times the team's table values, capped at the slot width, minus 2.
        // Team 0 has {8, 8, 9}, giving widths 22, 22 and 25 when the slot is at least 27 wide.
        int firstBar = teamBars[Game.playerTeam][0];
        int secondBar = teamBars[Game.playerTeam][1];
        int thirdBar = teamBars[Game.playerTeam][2];

        firstBar *= 3;
        secondBar *= 3;
        thirdBar *= 3;    

        barRect.x = slotRect.x + 1;
        barRect.height = slotRect.height - 1;
        if(firstBar > slotRect.width) firstBar = slotRect.width;
        barRect.width = firstBar - 2;        

        for(int i = 0; i < 3; i++)
        {             
            // Rows are a row height plus a quarter row apart. With rowHeight 16 they sit 0, 20 and
            // 40 below rowsY.
            int rowHint = rowsY + (i*(rowHeight >> 2) + rowHeight*i);
            CanvasRenderer.drawImageRegion(this.rowImage, logRightAlignX, rowHint, 0,
                rowHeight*i, this.rowImage.getWidth(), rowHeight, 0);

            // draw row slot border
            slotRect.y = rowHint + 1;
            barRect.y = slotRect.y + 1;
            Game.canvasRenderer.drawBorder(slotRect, -16777216, false);

            if(i == 0)
            {                  
                Game.canvasRenderer.drawBorder(barRect, -2251263, true);
            }
            else if(i == 1)
            {
                if(secondBar > slotRect.width) secondBar = slotRect.width;
                barRect.width = secondBar - 2;
                Game.canvasRenderer.drawBorder(barRect, -16711729, true);
            }
            else if(i == 2)
            {
                if(thirdBar > slotRect.width) thirdBar = slotRect.width;
                barRect.width = thirdBar - 2;
                Game.canvasRenderer.drawBorder(barRect, -16747009, true);                        
            }               
        }        

        // lower strip
        bgRect2.y = bgRect.y + ((bgRect.height >> 1) + halfFontHeight);
        // The lower strip starts half a glyph below the middle of the header area and repeats the
        // upper layout.
        bgRect3.x = bgRect2.x;
        bgRect3.y = bgRect2.y;
        bgRect3.height = selectHeight;
        bgRect3.width = selectWidth << 1;        

        Game.canvasRenderer.drawBorder(bgRect2, -4049407, true);
        Game.canvasRenderer.drawBorder(bgRect3, -11447983, true);

        stripsX1 = bgRect3.width + divBannerH;
        stripsY1 = bgRect2.y;
        flagX = stripsX1 + divBannerH;

        CanvasRenderer.drawImageRegion(this.leftStripImage, stripsX1, stripsY1, 0, 0,
            divBannerH, divBannerV, 0);                    
        stripsX2 = stripsX1 + strip2i + divBannerH;
        CanvasRenderer.drawImageRegion(this.leftStripImage, stripsX2, stripsY1, 0, 0,
            divBannerH, divBannerV, 2);

        flagY = bgRect2.y + (strip1j >> 2);
        badgeY = flagY + strip2j + (strip1j >> 2);

        // strip header border
        borderRect.x = stripsX2 + divBannerH;
        borderRect.y = bgRect2.y;
        borderRect.width = Game.screenWidth - borderRect.x;
        borderRect.height = divBannerV;
        Game.canvasRenderer.drawBorder(borderRect, -4049407, true);        

        // Pivot of the opponent strip: the selection on screen 12, and 0 on screen 9 so the strip
        // just starts at the first entry.
        int opponentPivot = -1;

        if(CricketMenu.screenId == 12)
            opponentPivot = this.menu.screens[CricketMenu.screenId].selected;
        else if(CricketMenu.screenId == 9)
            opponentPivot = 0;

        // Uses itemOrder, which on screen 12 has -1 where the player's team was.
        for(int i = 0; i < this.itemOrder.length; i++)
        {                
            if(i > opponentPivot)
            {
                CanvasRenderer.drawImageRegion(Game.flagsImage, 
                    stripsX2 - strip2i + divBannerH + (i - opponentPivot)*strip2i 
                    + (i - opponentPivot)*strip2headerFilterCenterWidth, 
                    flagY,
                    strip2i*(this.itemOrder[i]-35), 0, strip2i, strip2j, 0);

                CanvasRenderer.drawImageRegion(this.rightStripImage, badgeX + divBannerH + 
                    (i - opponentPivot)*strip2i + (i - opponentPivot)*strip2headerFilterCenterWidth, 
                    badgeY,
                    strip1i*(this.itemOrder[i]-35), 0, strip1i, strip1j, 0);                    
            }
            else if(i < opponentPivot)
            {
                CanvasRenderer.drawImageRegion(Game.flagsImage, 
                    stripsX2 - strip2i + divBannerH + 
                    (this.itemOrder.length - opponentPivot + i)*strip2i 
                    + (this.itemOrder.length - opponentPivot + i)*strip2headerFilterCenterWidth, flagY,
                    strip2i*(this.itemOrder[i]-35), 0, strip2i, strip2j, 0);

                CanvasRenderer.drawImageRegion(this.rightStripImage, badgeX + divBannerH + 
                    (this.itemOrder.length - opponentPivot + i)*strip2i + (this.itemOrder.length - opponentPivot + i)*strip2headerFilterCenterWidth, 
                    badgeY,
                    strip1i*(this.itemOrder[i]-35), 0, strip1i, strip1j, 0);                    
            }
            else
            {
                CanvasRenderer.drawImageRegion(Game.flagsImage, flagX
                    + (i - opponentPivot)*strip2i + (i - opponentPivot)*strip2headerFilterCenterWidth, 
                    flagY,
                    strip2i*(this.itemOrder[i]-35), 0, strip2i, strip2j, 0); 

                CanvasRenderer.drawImageRegion(this.rightStripImage, badgeX + 
                    (i - opponentPivot)*strip1i + (i - opponentPivot)*strip2headerFilterCenterWidth, 
                    badgeY,
                    strip1i*(this.itemOrder[i]-35), 0, strip1i, strip1j, 0); 
            }                                     
        }                        

        // cover the opponent strip while the player team is chosen
        if(CricketMenu.screenId == 9)
        {
            // Covers each slot of the opponent strip, using the same slot formulas as above, in
            // the sprite background colour.
            Rect selItemRect = new Rect();
            for(int i = 0; i < this.itemOrder.length; i++)
            {                    
                if(i > opponentPivot)
                {
                    selItemRect.x = stripsX2 - strip2i + divBannerH + 
                        (i - opponentPivot)*strip2i + (i - opponentPivot)*strip2headerFilterCenterWidth;
                    selItemRect.y = flagY;
                    selItemRect.width = strip2i;
                    selItemRect.height = strip2j;
                    Game.canvasRenderer.drawBorder(selItemRect, -11447983, true);

                    selItemRect.x = badgeX + divBannerH + 
                        (i - opponentPivot)*strip2i + (i - opponentPivot)*strip2headerFilterCenterWidth;
                    selItemRect.y = badgeY;
                    selItemRect.width = strip1i;
                    selItemRect.height = strip1j;
                    Game.canvasRenderer.drawBorder(selItemRect, -11447983, true);
                }
                else if(i < opponentPivot)
                {
                    selItemRect.x = stripsX2 - strip2i + divBannerH + 
                        (this.itemOrder.length - opponentPivot + i)*strip2i + 
                        (this.itemOrder.length - opponentPivot + i)*strip2headerFilterCenterWidth;
                    selItemRect.y = flagY;
                    selItemRect.width = strip2i;
                    selItemRect.height = strip2j;
                    Game.canvasRenderer.drawBorder(selItemRect, -11447983, true);

                    selItemRect.x = badgeX + divBannerH + 
                        (this.itemOrder.length - opponentPivot + i)*strip2i + 
                        (this.itemOrder.length - opponentPivot + i)*strip2headerFilterCenterWidth;
                    selItemRect.y = badgeY;
                    selItemRect.width = strip1i;
                    selItemRect.height = strip1j;
                    Game.canvasRenderer.drawBorder(selItemRect, -11447983, true);                        
                }
                else
                {
                    selItemRect.x = flagX
                        + (i - opponentPivot)*strip2i + (i - opponentPivot)*strip2headerFilterCenterWidth;
                    selItemRect.y = flagY;
                    selItemRect.width = strip2i;
                    selItemRect.height = strip2j;
                    Game.canvasRenderer.drawBorder(selItemRect, -11447983, true);
                    selItemRect.x = badgeX + 
                        (i - opponentPivot)*strip1i + (i - opponentPivot)*strip2headerFilterCenterWidth;
                    selItemRect.y = badgeY;
                    selItemRect.width = strip1i;
                    selItemRect.height = strip1j;
                    Game.canvasRenderer.drawBorder(selItemRect, -11447983, true);                        
                }
            }

            // Covers the opponent sprite's background area too; the right sprite is drawn only on
            // screen 12.
            Game.canvasRenderer.drawBorder(bgRect3, -11447983, true);
        }
        
        if(CricketMenu.screenId == 12)
            this.rightSprite.draw(0);         
        
        // strip trailing border
        borderRect.x = stripsX2 - strip2i + divBannerH + trailingOffset;
        borderRect.y = bgRect2.y;
        borderRect.width = Game.screenWidth - borderRect.x;
        borderRect.height = divBannerV;
        Game.canvasRenderer.drawBorder(borderRect, -4049407, true);             

        // opponent team bars
        rowsY = bgRect2.y + divBannerV + (rowHeight >> 1);
        logRightAlignX = Game.screenWidth >> 1;                        

        slotRect.width = this.rowImage.getWidth() + 1;
        slotRect.height = rowHeight - 2;
        slotRect.x = logRightAlignX + this.rowImage.getWidth() + 4;

        // Opponent bars use the same scaling and capping as the player's bars, with the opponent's
        // values.
        firstBar = teamBars[Game.opponentTeam][0];
        secondBar = teamBars[Game.opponentTeam][1];
        thirdBar = teamBars[Game.opponentTeam][2];

        firstBar *= 3;
        secondBar *= 3;
        thirdBar *= 3;    

        barRect.x = slotRect.x + 1;
        barRect.height = slotRect.height - 1;
        if(firstBar > slotRect.width) firstBar = slotRect.width;
        barRect.width = firstBar - 2;

        for(int j = 0; j < 3; j++)
        {             
            int rowHint = rowsY + (j*(rowHeight >> 2) + rowHeight*j);
            CanvasRenderer.drawImageRegion(this.rowImage, logRightAlignX, rowHint, 0,
                rowHeight*j, this.rowImage.getWidth(), rowHeight, 0);                    

            // On screen 9 each row graphic is covered too, so the opponent side shows only blank
            // shapes.
            if(CricketMenu.screenId == 9)
            {
                Rect selItemRect = new Rect();
                selItemRect.x = logRightAlignX;
                selItemRect.y = rowHint;
                selItemRect.width = this.rowImage.getWidth();
                selItemRect.height = rowHeight;
                Game.canvasRenderer.drawBorder(selItemRect, -11447983, true);
            }                

            // draw row slot border
            slotRect.y = rowHint + 1;
            barRect.y = slotRect.y + 1;
            // On screen 12 the slots get outlines and coloured bars; on screen 9 slots and bars
            // are filled in the cover colour.
            if(CricketMenu.screenId == 12)
                Game.canvasRenderer.drawBorder(slotRect, -16777216, false);
            else
                Game.canvasRenderer.drawBorder(slotRect, -11447983, true);                            

            int color = -11447983;
            if(j == 0)
            {                  
                if(CricketMenu.screenId == 12)
                    color = -2251263;                        

                Game.canvasRenderer.drawBorder(barRect, color, true);
            }
            else if(j == 1)
            {
                if(CricketMenu.screenId == 12)
                    color = -16711729;                        

                if(secondBar > slotRect.width) secondBar = slotRect.width;
                barRect.width = secondBar - 2;
                Game.canvasRenderer.drawBorder(barRect, color, true);
            }
            else if(j == 2)
            {
                if(CricketMenu.screenId == 12)
                    color = -16747009;                        

                if(thirdBar > slotRect.width) thirdBar = slotRect.width;
                barRect.width = thirdBar - 2;
                Game.canvasRenderer.drawBorder(barRect, color, true);
            }                
        } 
        
        // The box below the upper strip is filled only in gameMode 1.
        if(Game.gameMode == 1)
        {
            Game.canvasRenderer.drawBorder(leftInfoRect, -23296, true);
        }            
    }
        
    /**
     * Screen 13 returns to screen 6 itself. Settings drop any pending sound, and screen 14
     * restarts the main music when sound is on. Otherwise the menu's back link is followed without
     * resetting selection, so the cursor returns to where it was.
     */
    private void goBack()
    {   
        boolean customNext = false;
        int nextid;
        switch(CricketMenu.screenId)
        {
            case 13:
            {
                customNext = true;
                this.setScreen(6, false);
                break;
            }
            case 5:
            {
                this.soundPending = false;
                break;
            }
            case 14:
            {
                if(SoundSettings.enabled)
                {
                    this.host.soundSettings.stop();
                    this.host.soundSettings.play((byte) 0x2);
                }                
                break;
            }
        }
        
        if(!customNext && this.menu.hasBack(CricketMenu.screenId))
        {            
            nextid = this.menu.getBack(CricketMenu.screenId);
            this.setScreen(nextid, false);            
        }
    }
        
    /**
     * A step machine run once per call. -1 stops sound and moves to 0. At step 0 the menu is built
     * and the start screen shown, then the step advances. Steps 1 to 3 load the sprites, the strip
     * images, and the row image and banner; step 3 ends loading and sets the step back to -1. From
     * -1 this takes four calls.
     */
    public final void updateLoading(boolean suspend)
    {
        if(Game.loadStep == -1)
        {
            this.host.soundSettings.stop();
            Game.loadStep++;
        }
        
        // With suspend set, the step-0 menu build is skipped, but the step counter still advances
        // through the default case below.
        if(!suspend) 
        {
            switch(Game.loadStep)
            {
                case 0:
                    this.menu.init(14, 20, this.labels);
                    this.setScreen(Game.startScreen, false);
                    // Restores the start screen's selection after setScreen has built it, since
                    // setScreen may reset it.
                    this.menu.screens[Game.startScreen].selected = Game.startSelection;
                    break;
                default:
                    break;
            }
        }
        
        switch(Game.loadStep)
        {
            case 1: // load team sprites
            {                
                Game.setResourceIndex(Game.playerTeam);
                Game.setResourceGroup(6);
                // Each sprite loads its frames from its own team's resources, so index and group
                // are set just before each load.
                this.leftSprite.loadFrames(7168, 7170);
                
                Game.setResourceIndex(Game.opponentTeam);
                Game.setResourceGroup(6);
                this.rightSprite.loadFrames(7168, 7170);
                
                Game.loadStep++;
                break;
            }
            case 2: // load strip images
            {
                this.rightStripImage.loadImage(8192);
                this.leftStripImage.loadImage(8193);
                Game.loadStep++;
                break;
            }
            case 3: // load row and banner
            {
                this.rowImage.loadImage(8194);
                this.banner.loadImage(31744);
                
                ImageLoader.finish();
                // Back to -1 ends the sequence; clearing the loading flag lets paint draw the menu
                // again.
                Game.loadStep = -1;
                GameController.loading = false;
                break;
            }
            default:
            {
                Game.loadStep++;
                break;
            }
        }
        
        // Each step resets the frame timer and forces an immediate repaint, so progress shows
        // between steps.
        Game.frameTimer.reset();
        GameController.getCanvas().repaintNow();
    }
    
    /**
     * Clears all images and frees both sprites in either mode, so updateLoading's steps 1 to 3
     * reload them. Without suspend it also resets both screen ids to -1 and clears and disposes
     * the menu. Sound stops either way.
     */
    public final void cleanup(boolean suspend)
    {
        if(this.rightStripImage != null) this.rightStripImage.clear();
        if(this.leftStripImage != null) this.leftStripImage.clear();
        if(this.rowImage != null) this.rowImage.clear();
        if(this.banner != null) this.banner.clear();
        
        if(this.leftSprite != null)
        {
            this.leftSprite.free();
        }
        if(this.rightSprite != null)
        {
            this.rightSprite.free();
        }
        
        if(!suspend)
        {
            this.previousScreenId = -1;
            CricketMenu.screenId = -1;
            if(this.menu != null) this.menu.clearScreens();
            if(menu != null) this.menu.dispose();
        }
        this.host.soundSettings.stop();
    }  
}
