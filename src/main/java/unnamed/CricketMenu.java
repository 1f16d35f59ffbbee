package unnamed;

import Default.CricketMidlet;

import javax.microedition.lcdui.Graphics;

public final class CricketMenu
{
    
    public static int screenId;
    private int previousScreenId;
    Menu menu;   
    
    private Panel leftSprite;
    private Panel rightSprite;
    private ColoredImage banner;
    private ColoredImage rowImage;
    private ColoredImage leftStripImage;
    private ColoredImage rightStripImage;
    
    String[] labels;
    private int lastSelectedIndex = -1;
    private int selectedIndex = -1;
    private int itemCount = -1;
    private int selectedOrder[];
    private int itemOrder[];
    private boolean soundPending;
    private GameController2 host; 
    private ConnectingText connecting;
        
    public static int moreGamesId;
    private static int backId;
    
    // last four keys pressed on screen 3
    private int[] cheatBuffer = new int[4];
    public static byte cheatFlags;
    private int cheatSequences[][] = new int[][]{
            {17, 19, 24, 17},
            {17, 20, 24, 17},
            {17, 21, 24, 17},
            {17, 22, 24, 17},
            {17, 23, 24, 17},
            {17, 24, 24, 17}
        };
    
    // three bar values per team
    private static int spriteFrames[][] = new int[][]{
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
    
    public CricketMenu()
    {   
        this.host = GameController.controller;
        this.menu = new Menu();
        
        GameController2.startSelection = 0;         
        this.leftSprite = new Panel();
        this.rightSprite = new Panel();  
        this.rowImage = new ColoredImage();
        this.leftStripImage = new ColoredImage();
        this.rightStripImage = new ColoredImage();
        this.banner = new ColoredImage();
        
        this.labels = new String[45];
        GameController2.loadStrings(18432, this.labels);  
            
        this.itemOrder = null;
        this.selectedOrder = null;
        this.soundPending = false;
        
        if(GameController2.startScreen != 19 )
        {
            GameController2.startScreen = 0;
            CricketMenu.screenId = 0;
        }
        else
            CricketMenu.screenId = 19;
        
        this.previousScreenId = -1; // no previous screen
        
        // pick the label ids matching the "more games" entry text     
        if(CricketMidlet.moreGamesLabel.equals("MORE ACME GAMES") || CricketMidlet.moreGamesLabel.equals("More Acme Games"))
        {
            moreGamesId = 102;
            backId = 97;
        }        
        else if(CricketMidlet.moreGamesLabel.equals("MORE GAMES") || CricketMidlet.moreGamesLabel.equals("More Games"))
        {
            moreGamesId = 103;
            backId = 98;
        }
        else
        {
            moreGamesId = 101;
            backId = 96;
        }        
        
        this.connecting = new ConnectingText(this.host);
    }
    

    public final void release()
    {
        this.labels = GameController2.freeStrings(this.labels);   
        this.cleanup(false);
        
        this.menu = null;
        this.leftSprite = null;
        this.rightSprite = null;    
    }
    
    private void loadItemOrder()
    {
        if(this.itemOrder != null) this.itemOrder = null;
        this.itemOrder = this.menu.getItemIds();        
    }
    
    private void sendMessage(byte[] text, boolean hasIcon, int length)
    {
        GameController2.host.textFont.getStyle(GameController2.textStyle);
        GameController2.textStyle.font = Menu.fontStyle;
        GameController2.textStyle.color = this.menu.textColor;
        GameController2.textStyle.shadowColor = this.menu.shadowColor;
        GameController2.textStyle.bounds.width = 0xA9;
        GameController2.host.textFont.setStyle(GameController2.textStyle);
        GameController2.host.getLayout(GameController2.textLayout);
        
        GameController2.textLayout.width = length;
        if(hasIcon)
        {
            GameController2.textLayout.margin = 0x06;
            GameController2.textLayout.fillColor = this.menu.highlightColor;
            GameController2.textLayout.borderColor = 0;
        }
        else
        {
            GameController2.textLayout.fillColor = 0;
            GameController2.textLayout.borderColor = 0;
            GameController2.textLayout.margin = 0;
        }
        GameController2.textLayout.scrollable = false;
        GameController2.textLayout.centered = false;
        GameController2.host.setLayout(GameController2.textLayout);
        GameController2.host.setText(text);
    }
    
    /**
     * Switches to the given screen; -1 returns to the main screen.
     */
    private void setScreen(int screenId, boolean resetSelection)  
    {
        if(screenId == -1)
        {
            this.previousScreenId = 0;
            screenId = 0;
            CricketMenu.screenId = 0;
            resetSelection = true;
        }
        previousScreenId = CricketMenu.screenId;
        CricketMenu.screenId = screenId;
        
        GameController2.resetFont(GameController2.font);
        GameController2.resetTextBox(GameController2.host);
        
        this.menu.setCapacity(Menu.defaultCapacity);        
        this.menu.setLayout(0);        
        Menu.setScroll((byte) 0x0, (byte) 0x0);
        this.menu.reset();
        
        // reset menu selection                    
        if(resetSelection) this.menu.screens[screenId].resetSelection();
        this.menu.clearItems();        
        this.menu.setVisibleCount(8);
        
        if(screenId != 0) 
            this.host.sound.stop();
            
        ConnectingText.screen = screenId;
                       
        switch(screenId)
        {                        
            // main screen
            case 0:
            {
                if(!GameController2.extendedMenu)
                {
                    int[] values;
                    int[] hints;
                    
                    if(!CricketMidlet.moreGamesEnabled)
                    {
                        values = new int[]{75, 76, 12, 13, 77, 78};
                        hints = new int[]{6 ,6, 5, 2, 3, 4};
                    }
                    else
                    {
                        values = new int[]{75, 76, moreGamesId, 12, 13, 77, 78};
                        hints = new int[]{6 ,6, 14, 5, 2, 3, 4};
                    }
                    
                    int count = values.length;                
                    this.menu.setVisibleCount(count);
                    GameController2.gameMode = -1;
                    
                    this.menu.setup(screenId, values, hints, 88, -1, count, -1, -1, 1, -1);
                    this.menu.setItems(screenId, values, count);
                    this.menu.setItemHeight(this.menu.getBodyRect().height);
                    
                    if(SoundSettings.enabled)
                        this.host.sound.play((byte) 0x2);
                }
                else
                {
                    int[] values;
                    int[] hints;
                    
                    if(!CricketMidlet.moreGamesEnabled)
                    {
                        values = new int[]{75, 76, 12, 108, 13, 77, 78};
                        hints = new int[]{6 ,6, 5, 18, 2, 3, 4};
                    }
                    else
                    {
                        values = new int[]{75, 76, moreGamesId, 12, 108, 13, 77, 78};
                        hints = new int[]{6 ,6, 14, 5, 18, 2, 3, 4};
                    }
                    
                    int count = values.length;
                    this.menu.setVisibleCount(count);
                    GameController2.gameMode = -1;
                    
                    this.menu.setup(screenId, values, hints, 88, -1, count, -1, -1, 1, -1);
                    this.menu.setItems(screenId, values, count);
                    this.menu.setItemHeight(this.menu.getBodyRect().height);
                    
                    if(SoundSettings.enabled)
                        this.host.sound.play((byte) 0x2);
                }
                break;                
            }                     
            case 2:
            {
                byte[] name; 
                
                if(!GameController2.extendedMenu)
                {
                    name = GameController2.texts[33].getBytes();
                }
                else
                {
                    name = GameController2.texts[32].getBytes();
                }
                
                sendMessage(name, true, 0x88);
                
                GameController2.host.setText(name);
                this.menu.setup(screenId, null, null, 58, -2,  0, -1, 0, -1, 6);
                break;
            }
            // version text
            case 3:
            {
                byte[] name = new StringBuffer()
                .append("ICC World Twenty20 2012\n")
                .append(this.labels[40]).append(host.version)
                .append(this.labels[41]).toString().getBytes();
            
                sendMessage(name, true, 0x88);
                GameController2.host.setText(name);        
                this.menu.setup(screenId, null, null, 90, -2,  0, -1, 0, -1, 6);
                break;                
            }               
            case 4:
            {
                byte[] name = GameController2.texts[22].getBytes();

                sendMessage(name, false, 0xA2);
                this.menu.setup(screenId, null, null, 91, -2,  0, -1, 0, 3, 4);
                this.host.sound.stop();
                break;
            }
            // settings
            case 5:
            {
                this.host.sound.stop();
                if(this.soundPending)
                {
                    this.host.sound.play((byte) 0x1);
                    this.soundPending = false;
                }
                int values[] = new int[]{GameController2.soundOption, GameController2.hintsOption};                
                int count = values.length;
                
                this.menu.setup(screenId, values, null, 57, -1, count, 5, 0,1, 6);
                this.menu.setItems(screenId, values, count);                
                break;
            }
            case 6:
            {
                if(!DataStore.isAvailable())
                {
                    this.host.restorePurchase = false;
                    if(GameController2.gameMode == 0)
                        this.setScreen(9, true);
                    else if(GameController2.gameMode == 1)
                    {
                        GameController2.matchState.setStage(0);
                        this.setScreen(7, true);
                    }
                }
                else
                {
                    int values[] = new int[]{79, 80};                                        
                    int count = values.length;
                    
                    if(!DataStore.isAvailable())
                        values[1] = -1;
                    
                    
                    int nextid = -1;
                    int titleId = -1;
                    this.host.restorePurchase = false;
                    if(GameController2.gameMode == 0)
                    {
                        nextid = 9;
                        titleId = 89;        
                    }
                    
                    else if(GameController2.gameMode == 1)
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
                byte[] name = this.labels[43].getBytes();
                
                sendMessage(name, true, 0x88);
                GameController2.host.setText(name);   
                
                if(!this.host.restorePurchase)
                {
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
            case 13:
            {                
                int title;                
                
                if(GameController2.gameMode == 0)
                    title = 89;
                else
                    title = 93;
                
                byte[] name = this.labels[31].getBytes();
                
                sendMessage(name, false, 0xA2);
                this.menu.setup(screenId, null, null, title, -2,  0, -1, 0, 3, 4);
                break;
            }
            case 8:
            {
                for(int i = 13; i >= 0; i--)
                    GameController2.teamOrder[i] = i;
                
                this.menu.setCapacity(10);
                
                this.menu.setVisibleCount(10);  
                this.menu.setup(screenId, null, null, 94, -2,  0, 16, 9, 2, 6);
                break;
            }
            case 17:
            {
                GameController.loading = true;
                GameController.nextState = 0x3;
                
                GameController2.loadStep = -1;
                this.host.sound.stop();
                GameController2.clock.reset();                
                break;
            }
            case 19:
            case 18:
            {
                menu.setup(screenId, null, null, 108, -2,  0, -1, 0, -1, 6);
                this.connecting.start();
                break;
            }      
            case 14:
            {
                byte[] name = this.labels[30].getBytes();
                
                sendMessage(name, false, 0xA2);
                this.menu.setup(screenId, null, null, backId, -2,  0, 0, 0, 3, 4);
                this.host.sound.stop();
                break;
            }
            // player team selection
            case 9:
            {
                if(!this.host.restorePurchase)
                {
                    for(int i = 13; i >= 0; i--) GameController2.teamOrder[i] = i;

                    int values[] = new int[]{35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46};
                    int count = values.length;

                    int nextid = -1;
                    int titleId = -1;
                    
                    if (!DataStore.isAvailable())
                    {
                        if (GameController2.gameMode == 0)
                        {
                            nextid = 12;
                            titleId = 0;
                        }
                        else if (GameController2.gameMode == 1)
                        {
                            nextid = 8;
                            titleId = 7;
                        }
                        
                    }
                    else
                    {
                        if (GameController2.gameMode == 0)
                        {
                            nextid = 12;
                            titleId = 6;
                        }
                        else if (GameController2.gameMode == 1)
                        {
                            nextid = 8;
                            titleId = 7;
                        }
                    }
                    
                    this.menu.setLayout(1);            

                    Rect selectRect = this.leftSprite.getBounds();
                    Rect menuRect = new Rect();
                    menuRect.x = 0;
                    menuRect.width = GameController2.screenWidth;
                    menuRect.y = this.menu.footer.y;
                    menuRect.height = (selectRect.height << 1) + (selectRect.height >> 3);

                    this.menu.setSelectorRect(menuRect);
                    this.menu.setup(screenId, values, null, 92, -1, count, nextid, titleId, 2, 6);
                    
                    this.menu.setItems(screenId, values, count);
                    this.loadItemOrder();
                    GameController2.playerTeam = this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id - 35;
                    
                    // place the two team sprites around the header line
                    if(resetSelection)
                    {
                        int fontHeight = TextRenderer.getFontHeight((byte) 0x0);
                        int startX = selectRect.width >> 1;
                        int startY = this.menu.header.y - (fontHeight >> 1);
                        int alignment = 0x08;

                        this.leftSprite.setPosition(0, startX , startY + 2, (byte) alignment);
                        startY = this.menu.header.y + selectRect.height + (fontHeight >> 1);
                        this.rightSprite.setPosition(0, startX, startY + 2, (byte) alignment);
                    }
                    
                    GameController2.setResourceIndex(GameController2.playerTeam);
                    GameController2.setResourceGroup(6);
                    this.leftSprite.load(7170);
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
                for(int i = 13; i >= 0; i--) GameController2.teamOrder[i] = i;
                
                int values[] = new int[]{35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46};
                values[GameController2.playerTeam] = -1;
                int count = values.length;
                
                int nextid = -1;
                int titleId = -1;
                
                if(GameController2.gameMode == 0)
                {
                    nextid = 16;
                    titleId = 9;
                }
                
                this.menu.setLayout(1);
            
                Rect selectRect = this.leftSprite.getBounds();
                Rect menuRect = new Rect();
                menuRect.x = 0;
                menuRect.width = GameController2.screenWidth;
                menuRect.y = this.menu.footer.y;
                menuRect.height = (selectRect.height << 1) + (selectRect.height >> 3);
                
                this.menu.setSelectorRect(menuRect);
                this.menu.setup(screenId, values, null, 92, -1, count, nextid, titleId, 2, 6);
                
                this.menu.setItems(screenId, values, count);    
                this.loadItemOrder();
                GameController2.opponentTeam = this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id - 35;
                                       
                GameController2.setResourceIndex(GameController2.opponentTeam);
                GameController2.setResourceGroup(6);
                this.rightSprite.load(7170);
                this.leftSprite.setActive(false);
                this.rightSprite.setActive(true);
                break;                
            }
            // overs selection
            case 16:
            {    
                if(GameController2.gameMode == 0)
                {
                    int[] values = new int[]{81, 82, 83, 84};
                    int count = values.length;

                    this.menu.setup(screenId, values, null, 59, -1, count, 17, 12, 2, 6);
                    this.menu.setItems(screenId, values, count);
                }
                else if(GameController2.gameMode == 1)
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
        
        GameController2.hintBox.setArea(GameController2.screenHeight - this.menu.getHintHeight(), GameController2.screenWidth, GameController2.getSoftKeyHeight());    
        GameController2.hintBox.layout();
       
        this.showScreenHint(CricketMenu.screenId);
    }
    
    private void showScreenHint(int screenId)
    {        
        if(screenId == -1) return;
        
        boolean tutorialDone = false;
        int stringId = -1;        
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
        if(!tutorialDone)
        {
            GameController2.hintBox.clear();
            if(stringId != -1)
            {
                GameController2.hintBox.setArea(GameController2.screenHeight - this.menu.getHintHeight(), GameController2.screenWidth, GameController2.getSoftKeyHeight());
                GameController2.hintBox.mode = 1;
                GameController2.hintBox.show(GameController2.hintTexts[stringId]);
            }            
        } 
    }
    
    public final void handleKey(int key)
    {
        if(CricketMenu.screenId == 3)
            this.checkCheat(key);
        
        switch(key)
        {
            // up
            case 1:
            case 18:
            {
                boolean trigger = false;
                if(CricketMenu.screenId != 18 && CricketMenu.screenId != 19)
                    this.menu.moveUp(CricketMenu.screenId);
                else if(this.host.scrollLine > 0)
                    this.host.scrollLine--;
                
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
                        GameController2.playerTeam = this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id - 35;
                        GameController2.setResourceIndex(GameController2.playerTeam);
                        GameController2.setResourceGroup(6);
                        this.leftSprite.load(7170);
                        return;
                    }
                    case 12:
                    {
                        if(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id == -1)
                            this.menu.moveLeft(CricketMenu.screenId);
                        GameController2.opponentTeam = this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id - 35;
                        GameController2.setResourceIndex(GameController2.opponentTeam);
                        GameController2.setResourceGroup(6);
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
                this.menu.moveRight(CricketMenu.screenId);
                switch(CricketMenu.screenId)
                {
                    case 9:
                    {
                        // skip the removed entry
                        if(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id == -1)
                            this.menu.moveRight(CricketMenu.screenId);
                        GameController2.playerTeam = this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id - 35;
                        GameController2.setResourceIndex(GameController2.playerTeam);
                        GameController2.setResourceGroup(6);
                        this.leftSprite.load(7170);
                        return;
                    }
                    case 12:
                    {
                        if(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id == -1)
                            this.menu.moveRight(CricketMenu.screenId);
                        GameController2.opponentTeam = this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id - 35;
                        GameController2.setResourceIndex(GameController2.opponentTeam);
                        GameController2.setResourceGroup(6);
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
                if(CricketMenu.screenId != 18 && CricketMenu.screenId != 19)
                    this.menu.moveDown(CricketMenu.screenId);
                else if(this.host.scrollLine < (PurchaseText.lineCount - this.host.visibleLines))
                    this.host.scrollLine++;
                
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
                boolean customNext = false;
                switch(CricketMenu.screenId)
                {
                    case 6:
                    {
                        switch(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id)
                        {
                            case 79:
                                this.host.restorePurchase = false;
                                switch(GameController2.gameMode)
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
                                switch(GameController2.gameMode)
                                {
                                    case 0:
                                        this.setScreen(17, true);
                                        break;
                                    
                                    case 1:
                                        this.setScreen(17, true);
                                        break;
                                }
                                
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
                        switch(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id)
                        {
                            case 75:
                                GameController2.gameMode = 0;
                                break;
                            
                            case 76:
                                GameController2.gameMode = 1;
                                break;
                            
                            default:
                                GameController2.gameMode = -1;
                        }
                        break;
                    }
                    case 5:
                    {
                        switch(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id)
                        {
                            case 14:
                            {
                                GameController2.soundOption = 0xF;
                                SoundSettings.enabled = false;
                                this.host.sound.stop();
                                this.soundPending = false;                            
                                break;
                            }
                            case 15:
                            {
                                GameController2.soundOption = 0xE;
                                SoundSettings.enabled = true;
                                this.soundPending = true;                            
                                this.host.sound.play((byte) 0x1);
                                break;
                            }
                            case 16:
                            {
                                GameController2.hintsOption = 0x11;
                                GameController2.options.save();
                                break;
                            }
                            case 17:
                            {
                                GameController2.hintsOption = 0x10;
                                GameController2.options.save();
                                break;
                            }
                        }
                        break;                            
                    }
                    case 14:
                    {                                
                        if(key != 21 && key != 8)
                        {
                            new Thread(new MoreGamesRunner()).start();
                            break;
                        }
                        return;
                    }  
                    case 13:
                    {
                        if(key != 21 && key != 8)
                        {
                            customNext = true;
                            switch(GameController2.gameMode)
                            {
                                case 0:
                                    DataStore.firstPackLocked = false;
                                    break;
                                case 1:
                                    DataStore.secondPackLocked = false;
                                    break;                                
                            }
                            GameSession.save();

                            switch(GameController2.gameMode)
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
                        GameController2.overs = -1;
                        switch(this.menu.items[ this.menu.screens[CricketMenu.screenId].selected].id)
                        {
                            case 82:
                            {
                                GameController2.overs = 10;
                                break;
                            }
                            case 83:
                            {
                                GameController2.overs = 15;
                                break;
                            }
                            case 84:
                            {
                                GameController2.overs = 20;
                                break;
                            }
                            default:
                            {
                                GameController2.overs = 5;
                                break;
                            }
                        }
                        // cheat: single over
                        if((cheatFlags & 2) == 2)
                            GameController2.overs = 1;
                        
                        // register player team
                        GameController2.matchSetup.setTeam(0, GameController2.playerTeam);
                        
                        // register opponent team
                        if(GameController2.gameMode == 0)
                            GameController2.matchSetup.setTeam(1, GameController2.opponentTeam);
                        break;
                    }
                }
                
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
                this.afterTransition();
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
        for(int i = 0; i < (cheatBuffer.length - 1); i++)
            cheatBuffer[i] = cheatBuffer[i + 1];
        
        cheatBuffer[cheatBuffer.length - 1] = key;
        for(int i = 0; i < cheatSequences.length; i++)
        {
            boolean send = true;
            for(int j = 0; j < cheatBuffer.length; j++)
            {
                if(cheatSequences[i][j] != cheatBuffer[j])
                    send = false;
                    
                if(j == cheatBuffer.length - 1)
                {
                    if(send)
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
                            cheatFlags |= flag;
                        }
                        System.out.println(new StringBuffer().append("cheatType....").append(cheatFlags).toString());                                                        
                    }    
                    break;
                }    
            }
        }           
    }
    
    public final void paint()
    {
        GameController2.clock.update();
        long realTick = GameController2.clock.now;
                        
        // render menu screen
        if(!GameController.loading)
        {
            if(CricketMenu.screenId == 18 || CricketMenu.screenId == 19)
            {
                this.menu.backgroundColor = -12451838;
                Menu.drawBackground();
                Menu.drawTitleBar();
                this.menu.paintFrame(CricketMenu.screenId);
                if(!this.connecting.finished)
                {
                    Graphics graphics = GameController2.graphics;
                    int top = this.menu.header.y;
                    try
                    {
                        GameController2.graphics.setColor(-4049407);
                        GameController2.graphics.fillRect(0, top, GameController2.screenWidth,
                            GameController2.screenHeight - GameController2.getSoftKeyHeight() - top);
                        
                        // animated dots
                        if(this.connecting.frame > 4)
                        {
                            this.connecting.frame = 0;
                            this.connecting.dots = ".";
                        }
                        GameController2.font.drawText(graphics, (GameController2.screenWidth >> 1) 
                            - (GameController2.font.getTextWidth("Connecting....".getBytes(), Menu.fontStyle) >> 1), 
                            top + (GameController2.screenHeight - top - GameController2.getSoftKeyHeight() 
                            - GameController2.font.getHeight() >> 1), 
                            "Connecting".concat(this.connecting.dots).getBytes(), 9);
                        this.connecting.frame++;
                        this.connecting.dots = this.connecting.dots.concat(".");
                        
                        if(ConnectingText.screen == 18)
                            GameController2.drawSoftKeys(-1, 6);
                        else
                            GameController2.drawSoftKeys(-1, 5);
                    }
                    catch(Exception e)
                    {
                        // drawing errors are ignored
                    }
                }
                else
                {
                    this.host.paintText(GameController2.graphics,
                        this.menu.header.y, this.menu.softKeys.y);
                }                        
            }
            else
                this.menu.paint(CricketMenu.screenId);
            
            int x, y;
            if(this.banner != null)
            {
                y = this.banner.height >> 3;
                x = (GameController2.screenWidth >> 1) - (this.banner.width >> 1);
                if(CricketMenu.screenId != 8)
                {
                    ImageDrawer.drawRegion(this.banner, x, y, 0x0, 0x0,
                    this.banner.width, this.banner.height, 0);
                }
            }            
        }
        
        // team selection
        if(CricketMenu.screenId == 9 || CricketMenu.screenId == 12)
        {
            this.leftSprite.update(realTick, 0x0);
            this.rightSprite.update(realTick, 0x0);
            this.paintMenuTable();
        }            
        // team list in four groups
        else if(CricketMenu.screenId == 8)
        {                  
            TextRenderer ftds = GameController2.font;
            
            Rect menuRect = this.menu.getBodyRect();
            Rect headerRect = this.menu.getHeaderRect();
            
            int headerFontHeight = TextRenderer.getFontHeight(Menu.fontStyle);
            int ry = (menuRect.height >> 1) + (-(((headerFontHeight + 6) << 3) - 6) >> 1) + menuRect.y;
            
            int wst = GameController2.flagsImage.width / 12;
            short hst = GameController2.flagsImage.height;  
            int rx1 = menuRect.x + 10;
            int rx = menuRect.x + 20 + wst;
            
            Rect groupRect = new Rect();
            Rect itemRect = new Rect();  
                        
            for(int j = 0; j < 2; j++)
            {                
                GameController2.setFont(GameController2.font, Menu.fontStyle, -1);
                groupRect.set(0, ry, GameController2.screenWidth, headerFontHeight);
                GameController2.painter.drawRect(groupRect, -16777216, true);
                ftds.drawText(GameController2.graphics, rx, ry, GameController2.texts[j+51].getBytes(), 0x8);
                ry += headerFontHeight + 6;
                GameController2.setFont(GameController2.font, Menu.fontStyle, -1);
                for(int i = j*3; i < j*3 + 3; i++)
                {
                    itemRect.set(headerRect.x, ry, GameController2.screenWidth, headerFontHeight);
                    GameController2.painter.drawRect(itemRect, this.menu.highlightColor, true);
                                           
                    // mark the player's team
                    if(i == GameController2.playerTeam) 
                        ftds.drawText(GameController2.graphics, rx, ry, new StringBuffer().append(GameController2.texts[i+35]).append("*").toString().getBytes(), 0x8);
                    else 
                        ftds.drawText(GameController2.graphics, rx, ry, GameController2.texts[i+35].getBytes(), 8);
                    
                    ImageDrawer.drawRegion(GameController2.flagsImage, rx1, ry, 
                        i*wst, 0, wst, hst, 0);                    
                    ry += headerFontHeight + 6;
                }
            }
            
            int rx3 = (GameController2.screenWidth >> 1) + 10;
            int rx2 = (GameController2.screenWidth >> 1) + 20 + wst - 2;
            int ry2 = (menuRect.height >> 1) + (-(((headerFontHeight + 6) << 3) - 6) >> 1) + menuRect.y;
            for(int j = 2; j < 4; j++)
            {                                
                GameController2.setFont(GameController2.font, Menu.fontStyle, -1);
                groupRect.set(0, ry2, GameController2.screenWidth, headerFontHeight);
                ftds.drawText(GameController2.graphics, rx2, ry2, GameController2.texts[j+51].getBytes(), 0x8);                
                ry2 += headerFontHeight + 6;
                GameController2.setFont(GameController2.font, Menu.fontStyle, -1);
                for(int i = j*3; i < j*3 + 3; i++)
                {
                    itemRect.set(headerRect.x, ry2, GameController2.screenWidth, headerFontHeight);
                    
                    if(i == GameController2.playerTeam) 
                        ftds.drawText(GameController2.graphics, rx2, ry2, new StringBuffer().append(GameController2.texts[i+35]).append("*").toString().getBytes(), 8);
                    else
                        ftds.drawText(GameController2.graphics, rx2, ry2, GameController2.texts[i+35].getBytes(), 8);

                    ImageDrawer.drawRegion(GameController2.flagsImage, rx3, ry2, 
                        i*wst, 0, wst, hst, 0);                    
                    ry2 += headerFontHeight + 6;
                }
            }
        }
        else if(CricketMenu.screenId == 17)
        {
            GameController.loading = true;
            if(GameController2.clock.elapsed >= 2048)
                this.host.setState(2);
        }
    }    
    
    // paint the player and opponent team selection strips
    private void paintMenuTable()
    {
        int halfFontHeight = TextRenderer.getFontHeight((byte) 0x0) >> 1;
        Rect bgRect = new Rect();
        Rect bgRect2 = new Rect();
        Rect bgRect3 = new Rect();
        Rect slotRect = new Rect();
        Rect barRect = new Rect();
        Rect leftInfoRect = new Rect();
        
        int strip2i = GameController2.flagsImage.getWidth() / 12;
        int strip2j = GameController2.flagsImage.getHeight();
        int strip1i = this.rightStripImage.getWidth() / 12;
        int strip1j = this.rightStripImage.getHeight();
        
        int divBannerH = this.leftStripImage.getWidth();
        int divBannerV = this.leftStripImage.getHeight();
        
        Rect spriteRect = this.leftSprite.getBounds();
        int selectWidth = spriteRect.width;
        int selectHeight = spriteRect.height;
        
        int rowHeight = this.rowImage.getHeight() / 3;
        int ry = this.menu.header.y;
                
        // header bg
        bgRect.x = 0;
        bgRect.y = ry;
        bgRect.height = selectHeight << 1;
        bgRect.width = GameController2.screenWidth;

        // upper strip bg
        bgRect2.x = bgRect.x;
        bgRect2.height = selectHeight;
        bgRect2.width = GameController2.screenWidth;
        bgRect2.y = bgRect.y + ((bgRect.height >> 1) - (bgRect2.height + halfFontHeight));

        // sprite bg
        bgRect3.x = bgRect2.x;
        bgRect3.y = bgRect2.y;
        bgRect3.height = selectHeight;
        bgRect3.width = selectWidth << 1;

        GameController2.painter.drawRect(bgRect, -1, true);
        GameController2.painter.drawRect(bgRect2, -4049407, true);
        GameController2.painter.drawRect(bgRect3, -11447983, true);

        this.leftSprite.draw(0);        

        int stripsX1 = bgRect3.width + divBannerH;
        int stripsY1 = bgRect2.y;
        int flagX = stripsX1 + divBannerH;

        ImageDrawer.drawRegion(this.leftStripImage, stripsX1, stripsY1, 0, 0,
            divBannerH, divBannerV, 0);                    
        int stripsX2 = stripsX1 + strip2i + divBannerH;
        ImageDrawer.drawRegion(this.leftStripImage, stripsX2, stripsY1, 0, 0,
            divBannerH, divBannerV, 2);

        int flagY = bgRect2.y + (strip1j >> 2);
        int badgeX = flagX + ((strip2i - strip1i) >> 1);
        int badgeY = flagY + strip2j + (strip1j >> 2);

        // strip header border
        Rect borderRect = new Rect();
        borderRect.x = stripsX2 + divBannerH;
        borderRect.y = bgRect2.y;
        borderRect.width = GameController2.screenWidth - borderRect.x;
        borderRect.height = divBannerV;
        int strip2headerFilterCenterWidth = divBannerH << 1;
        GameController2.painter.drawRect(borderRect, -4049407, true);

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
            if(i > selectedIndex)
            {
                ImageDrawer.drawRegion(GameController2.flagsImage, stripsX2 - strip2i + divBannerH + 
                    (i - selectedIndex)*strip2i + (i - selectedIndex)*strip2headerFilterCenterWidth, flagY,
                    strip2i*(selectedOrder[i]-35), 0, strip2i, strip2j, 0);

                ImageDrawer.drawRegion(this.rightStripImage, badgeX + divBannerH + 
                    (i - selectedIndex)*strip2i + (i - selectedIndex)*strip2headerFilterCenterWidth, badgeY,
                    strip1i*(selectedOrder[i]-35), 0, strip1i, strip1j, 0);
            }
            else if(i < selectedIndex)
            {
                ImageDrawer.drawRegion(GameController2.flagsImage, stripsX2 - strip2i + divBannerH + 
                    (itemCount - selectedIndex + i)*strip2i + (itemCount - selectedIndex + i)*strip2headerFilterCenterWidth, flagY,
                    strip2i*(selectedOrder[i]-35), 0, strip2i, strip2j, 0);

                ImageDrawer.drawRegion(this.rightStripImage, badgeX + divBannerH + 
                    (itemCount - selectedIndex + i)*strip2i + (itemCount - selectedIndex + i)*strip2headerFilterCenterWidth, badgeY,
                    strip1i*(selectedOrder[i]-35), 0, strip1i, strip1j, 0);
            }
            else
            {
                ImageDrawer.drawRegion(GameController2.flagsImage, flagX 
                    + (i - selectedIndex)*strip2i + (i - selectedIndex)*strip2headerFilterCenterWidth, flagY,
                    strip2i*(selectedOrder[i]-35), 0, strip2i, strip2j, 0);

                ImageDrawer.drawRegion(this.rightStripImage, badgeX + 
                    (i - selectedIndex)*strip1i + (i - selectedIndex)*strip2headerFilterCenterWidth, badgeY,
                    strip1i*(selectedOrder[i]-35), 0, strip1i, strip1j, 0);
            }                  
        }

        // strip trailing border
        int trailingOffset = (strip2headerFilterCenterWidth + strip2i) * 5 - 1;
        borderRect.x = stripsX2 - strip2i + divBannerH + trailingOffset;
        borderRect.y = bgRect2.y;
        borderRect.width = GameController2.screenWidth - borderRect.x;
        borderRect.height = divBannerV;        

        leftInfoRect.x = 0;
        leftInfoRect.y = bgRect2.y + divBannerV + (rowHeight << 1) + 16;
        leftInfoRect.width = GameController2.screenWidth;
        leftInfoRect.height = 60;

        GameController2.painter.drawRect(borderRect, -4049407, true);

        // player team bars
        int rowsY = bgRect2.y + divBannerV + (rowHeight >> 1);
        int logRightAlignX = GameController2.screenWidth >> 1;                        
        
        slotRect.width = this.rowImage.getWidth() + 1;
        slotRect.height = rowHeight - 2;
        slotRect.x = logRightAlignX + this.rowImage.getWidth() + 4;
        
        int firstBar = spriteFrames[GameController2.playerTeam][0];
        int secondBar = spriteFrames[GameController2.playerTeam][1];
        int thirdBar = spriteFrames[GameController2.playerTeam][2];

        firstBar *= 3;
        secondBar *= 3;
        thirdBar *= 3;    

        barRect.x = slotRect.x + 1;
        barRect.height = slotRect.height - 1;
        if(firstBar > slotRect.width) firstBar = slotRect.width;
        barRect.width = firstBar - 2;        

        for(int i = 0; i < 3; i++)
        {             
            int rowHint = rowsY + (i*(rowHeight >> 2) + rowHeight*i);
            ImageDrawer.drawRegion(this.rowImage, logRightAlignX, rowHint, 0,
                rowHeight*i, this.rowImage.getWidth(), rowHeight, 0);

            // draw row slot border
            slotRect.y = rowHint + 1;
            barRect.y = slotRect.y + 1;
            GameController2.painter.drawRect(slotRect, -16777216, false);

            if(i == 0)
            {                  
                GameController2.painter.drawRect(barRect, -2251263, true);
            }
            else if(i == 1)
            {
                if(secondBar > slotRect.width) secondBar = slotRect.width;
                barRect.width = secondBar - 2;
                GameController2.painter.drawRect(barRect, -16711729, true);
            }
            else if(i == 2)
            {
                if(thirdBar > slotRect.width) thirdBar = slotRect.width;
                barRect.width = thirdBar - 2;
                GameController2.painter.drawRect(barRect, -16747009, true);                        
            }               
        }        

        // lower strip
        bgRect2.y = bgRect.y + ((bgRect.height >> 1) + halfFontHeight);
        bgRect3.x = bgRect2.x;
        bgRect3.y = bgRect2.y;
        bgRect3.height = selectHeight;
        bgRect3.width = selectWidth << 1;        

        GameController2.painter.drawRect(bgRect2, -4049407, true);
        GameController2.painter.drawRect(bgRect3, -11447983, true);

        stripsX1 = bgRect3.width + divBannerH;
        stripsY1 = bgRect2.y;
        flagX = stripsX1 + divBannerH;

        ImageDrawer.drawRegion(this.leftStripImage, stripsX1, stripsY1, 0, 0,
            divBannerH, divBannerV, 0);                    
        stripsX2 = stripsX1 + strip2i + divBannerH;
        ImageDrawer.drawRegion(this.leftStripImage, stripsX2, stripsY1, 0, 0,
            divBannerH, divBannerV, 2);

        flagY = bgRect2.y + (strip1j >> 2);
        badgeY = flagY + strip2j + (strip1j >> 2);

        // strip header border
        borderRect.x = stripsX2 + divBannerH;
        borderRect.y = bgRect2.y;
        borderRect.width = GameController2.screenWidth - borderRect.x;
        borderRect.height = divBannerV;
        GameController2.painter.drawRect(borderRect, -4049407, true);        

        int opponentPivot = -1;

        if(CricketMenu.screenId == 12)
            opponentPivot = this.menu.screens[CricketMenu.screenId].selected;
        else if(CricketMenu.screenId == 9)
            opponentPivot = 0;

        for(int i = 0; i < this.itemOrder.length; i++)
        {                
            if(i > opponentPivot)
            {
                ImageDrawer.drawRegion(GameController2.flagsImage, 
                    stripsX2 - strip2i + divBannerH + (i - opponentPivot)*strip2i 
                    + (i - opponentPivot)*strip2headerFilterCenterWidth, 
                    flagY,
                    strip2i*(this.itemOrder[i]-35), 0, strip2i, strip2j, 0);

                ImageDrawer.drawRegion(this.rightStripImage, badgeX + divBannerH + 
                    (i - opponentPivot)*strip2i + (i - opponentPivot)*strip2headerFilterCenterWidth, 
                    badgeY,
                    strip1i*(this.itemOrder[i]-35), 0, strip1i, strip1j, 0);                    
            }
            else if(i < opponentPivot)
            {
                ImageDrawer.drawRegion(GameController2.flagsImage, 
                    stripsX2 - strip2i + divBannerH + 
                    (this.itemOrder.length - opponentPivot + i)*strip2i 
                    + (this.itemOrder.length - opponentPivot + i)*strip2headerFilterCenterWidth, flagY,
                    strip2i*(this.itemOrder[i]-35), 0, strip2i, strip2j, 0);

                ImageDrawer.drawRegion(this.rightStripImage, badgeX + divBannerH + 
                    (this.itemOrder.length - opponentPivot + i)*strip2i + (this.itemOrder.length - opponentPivot + i)*strip2headerFilterCenterWidth, 
                    badgeY,
                    strip1i*(this.itemOrder[i]-35), 0, strip1i, strip1j, 0);                    
            }
            else
            {
                ImageDrawer.drawRegion(GameController2.flagsImage, flagX
                    + (i - opponentPivot)*strip2i + (i - opponentPivot)*strip2headerFilterCenterWidth, 
                    flagY,
                    strip2i*(this.itemOrder[i]-35), 0, strip2i, strip2j, 0); 

                ImageDrawer.drawRegion(this.rightStripImage, badgeX + 
                    (i - opponentPivot)*strip1i + (i - opponentPivot)*strip2headerFilterCenterWidth, 
                    badgeY,
                    strip1i*(this.itemOrder[i]-35), 0, strip1i, strip1j, 0); 
            }                                     
        }                        

        // cover the opponent strip while the player team is chosen
        if(CricketMenu.screenId == 9)
        {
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
                    GameController2.painter.drawRect(selItemRect, -11447983, true);

                    selItemRect.x = badgeX + divBannerH + 
                        (i - opponentPivot)*strip2i + (i - opponentPivot)*strip2headerFilterCenterWidth;
                    selItemRect.y = badgeY;
                    selItemRect.width = strip1i;
                    selItemRect.height = strip1j;
                    GameController2.painter.drawRect(selItemRect, -11447983, true);
                }
                else if(i < opponentPivot)
                {
                    selItemRect.x = stripsX2 - strip2i + divBannerH + 
                        (this.itemOrder.length - opponentPivot + i)*strip2i + 
                        (this.itemOrder.length - opponentPivot + i)*strip2headerFilterCenterWidth;
                    selItemRect.y = flagY;
                    selItemRect.width = strip2i;
                    selItemRect.height = strip2j;
                    GameController2.painter.drawRect(selItemRect, -11447983, true);

                    selItemRect.x = badgeX + divBannerH + 
                        (this.itemOrder.length - opponentPivot + i)*strip2i + 
                        (this.itemOrder.length - opponentPivot + i)*strip2headerFilterCenterWidth;
                    selItemRect.y = badgeY;
                    selItemRect.width = strip1i;
                    selItemRect.height = strip1j;
                    GameController2.painter.drawRect(selItemRect, -11447983, true);                        
                }
                else
                {
                    selItemRect.x = flagX
                        + (i - opponentPivot)*strip2i + (i - opponentPivot)*strip2headerFilterCenterWidth;
                    selItemRect.y = flagY;
                    selItemRect.width = strip2i;
                    selItemRect.height = strip2j;
                    GameController2.painter.drawRect(selItemRect, -11447983, true);
                    selItemRect.x = badgeX + 
                        (i - opponentPivot)*strip1i + (i - opponentPivot)*strip2headerFilterCenterWidth;
                    selItemRect.y = badgeY;
                    selItemRect.width = strip1i;
                    selItemRect.height = strip1j;
                    GameController2.painter.drawRect(selItemRect, -11447983, true);                        
                }
            }

            GameController2.painter.drawRect(bgRect3, -11447983, true);
        }
        
        if(CricketMenu.screenId == 12)
            this.rightSprite.draw(0);         
        
        // strip trailing border
        borderRect.x = stripsX2 - strip2i + divBannerH + trailingOffset;
        borderRect.y = bgRect2.y;
        borderRect.width = GameController2.screenWidth - borderRect.x;
        borderRect.height = divBannerV;
        GameController2.painter.drawRect(borderRect, -4049407, true);             

        // opponent team bars
        rowsY = bgRect2.y + divBannerV + (rowHeight >> 1);
        logRightAlignX = GameController2.screenWidth >> 1;                        

        slotRect.width = this.rowImage.getWidth() + 1;
        slotRect.height = rowHeight - 2;
        slotRect.x = logRightAlignX + this.rowImage.getWidth() + 4;

        firstBar = spriteFrames[GameController2.opponentTeam][0];
        secondBar = spriteFrames[GameController2.opponentTeam][1];
        thirdBar = spriteFrames[GameController2.opponentTeam][2];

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
            ImageDrawer.drawRegion(this.rowImage, logRightAlignX, rowHint, 0,
                rowHeight*j, this.rowImage.getWidth(), rowHeight, 0);                    

            if(CricketMenu.screenId == 9)
            {
                Rect selItemRect = new Rect();
                selItemRect.x = logRightAlignX;
                selItemRect.y = rowHint;
                selItemRect.width = this.rowImage.getWidth();
                selItemRect.height = rowHeight;
                GameController2.painter.drawRect(selItemRect, -11447983, true);
            }                

            // draw row slot border
            slotRect.y = rowHint + 1;
            barRect.y = slotRect.y + 1;
            if(CricketMenu.screenId == 12)
                GameController2.painter.drawRect(slotRect, -16777216, false);
            else
                GameController2.painter.drawRect(slotRect, -11447983, true);                            

            int color = -11447983;
            if(j == 0)
            {                  
                if(CricketMenu.screenId == 12)
                    color = -2251263;                        

                GameController2.painter.drawRect(barRect, color, true);
            }
            else if(j == 1)
            {
                if(CricketMenu.screenId == 12)
                    color = -16711729;                        

                if(secondBar > slotRect.width) secondBar = slotRect.width;
                barRect.width = secondBar - 2;
                GameController2.painter.drawRect(barRect, color, true);
            }
            else if(j == 2)
            {
                if(CricketMenu.screenId == 12)
                    color = -16747009;                        

                if(thirdBar > slotRect.width) thirdBar = slotRect.width;
                barRect.width = thirdBar - 2;
                GameController2.painter.drawRect(barRect, color, true);
            }                
        } 
        
        if(GameController2.gameMode == 1)
        {
            GameController2.painter.drawRect(leftInfoRect, -23296, true);
        }            
    }
        
    private void afterTransition()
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
                    this.host.sound.stop();
                    this.host.sound.play((byte) 0x2);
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
        
    public final void updateLoading(boolean suspend)
    {
        if(GameController2.loadStep == -1)
        {
            this.host.sound.stop();
            GameController2.loadStep++;
        }
        
        if(!suspend) 
        {
            switch(GameController2.loadStep)
            {
                case 0:
                    this.menu.init(14, 20, this.labels);
                    this.setScreen(GameController2.startScreen, false);
                    this.menu.screens[GameController2.startScreen].selected = GameController2.startSelection;
                    break;
                default:
                    break;
            }
        }
        
        switch(GameController2.loadStep)
        {
            case 1: // load team sprites
            {                
                GameController2.setResourceIndex(GameController2.playerTeam);
                GameController2.setResourceGroup(6);
                this.leftSprite.loadFrames(7168, 7170);
                
                GameController2.setResourceIndex(GameController2.opponentTeam);
                GameController2.setResourceGroup(6);
                this.rightSprite.loadFrames(7168, 7170);
                
                GameController2.loadStep++;
                break;
            }
            case 2: // load strip images
            {
                this.rightStripImage.load(8192);
                this.leftStripImage.load(8193);
                GameController2.loadStep++;
                break;
            }
            case 3: // load row and banner
            {
                this.rowImage.load(8194);
                this.banner.load(31744);
                
                ImageLoader.finish();
                GameController2.loadStep = -1;
                GameController.loading = false;
                break;
            }
            default:
            {
                GameController2.loadStep++;
                break;
            }
        }
        
        GameController2.clock.reset();
        ((GameCanvasBase)GameController.getCanvas()).repaintNow();
    }
    
    public final void cleanup(boolean suspend)
    {
        if(this.rightStripImage != null) this.rightStripImage.free();
        if(this.leftStripImage != null) this.leftStripImage.free();
        if(this.rowImage != null) this.rowImage.free();
        if(this.banner != null) this.banner.free();
        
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
        this.host.sound.stop();
    }  
}
