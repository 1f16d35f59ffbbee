/*
 * Loads two tables of fourteen coded entries for a team from strings that Game.loadStrings reads
 * from a per-team ROM offset. Each string holds display text up to a '$' marker and a decimal code
 * between the first two '$' markers. The text is kept as bytes, and findBit splits the code into
 * three values whose totals become scoreA, scoreB and scoreC on a 0 to 100 scale. The static codes
 * array only holds strings during a load and is disposed afterwards.
 */
package unnamed;

public final class PatternLoader
{
    /**
     * Scratch buffer for the fifteen strings of the load in progress; static, so shared by all
     * instances, and null between loads.
     */
    private static String[] codes = null;
    
    public PatternTable[] tables = new PatternTable[2];
    
    /**
     * Constructor.
     * 
     * Allocates space for the tables, and resets them.
     */
    public PatternLoader()
    {
        codes = null;
        // Both tables are created before resetTables, which calls reset on each of them.
        for (int i = 1; i >= 0; --i)
        {
            tables[i] = new PatternTable();
        }
        resetTables();
    }
    
    /**
     * Resets all the tables.
     */
    private void resetTables()
    {
        for (int i = 1; i >= 0; --i)
        {
            tables[i].reset();
        }
    }
    
    /**
     * Load a specific table from ROM, for a team.
     */
    public final void loadTable(final int table, final int team)
    {
        // Only tables 0 and 1 exist; a team of -1 leaves the table untouched.
        if ((table < 0) || (table > 1) || (team == -1))
        {
            return;
        }
        
        codes = Game.disposeStrings(codes);
        codes = new String[15];

        int rom = -1;
        
        // Each team from 0 to 11 maps to its own string block; any other team leaves rom at -1 and
        // passes that on to loadStrings.
        switch (team)
        {
        case 0:
            rom = 0xD400;
            break;
        case 1:
            rom = 0x3000;
            break;
        case 2:
            rom = 0x3400;
            break;
        case 3:
            rom = 0xD800;
            break;
        case 4:
            rom = 0x4400;
            break;
        case 5:
            rom = 0xC000;
            break;
        case 6:
            rom = 0x4000;
            break;
        case 7:
            rom = 0x3C00;
            break;
        case 8:
            rom = 0xC400;
            break;
        case 9:
            rom = 0x3800;
            break;
        case 10:
            rom = 0xE400;
            break;
        case 11:
            rom = 0xBC00;
            break;
        }
        
        Game.loadStrings(rom, codes);
        
        ImageLoader.clearCache();
        
        tables[table].reset();
        
        // codes[0] holds the team name, so entries start at string 1 and cursor runs from 1 to 14.
        int cursor = 0;
        cursor++;
        
        tables[table].teamName = trimAtDollar(codes[0].getBytes());
        tables[table].totalLength = 0;
        
        // i counts down from 13, so 13 - i fills entries[0] to entries[13] in string order.
        for (int i = 13; i >= 0; --i)
        {
            // Each entry string holds its text, followed by its code between '$' markers.
            tables[table].entries[13 - i].text = trimAtDollar(codes[cursor].getBytes());
            tables[table].totalLength += tables[table].entries[13 - i].text.length;
           	tables[table].entries[13 - i].index = parseCode(codes[cursor++].getBytes());
           	tables[table].entries[13 - i].codeA = findBit(tables[table].entries[13 - i].index, 0);
           	tables[table].entries[13 - i].codeB = findBit(tables[table].entries[13 - i].index, 1);
           	tables[table].entries[13 - i].codeC = findBit(tables[table].entries[13 - i].index, 2);

           	tables[table].scoreA += tables[table].entries[13 - i].codeA;
           	tables[table].scoreB += tables[table].entries[13 - i].codeB;
           	tables[table].scoreC += tables[table].entries[13 - i].codeC;
        }

        // Each code is 0, 1 or 2 when its bit is found, so fourteen entries sum to at most 28,
        // which maps to 0; a sum of 14 gives 100 - 1400/28 = 50, and 0 gives 100. A -1 from
        // findBit lowers the sum, so the score can pass 100.
        tables[table].scoreA = 100 - ((tables[table].scoreA * 100) / 28);
        tables[table].scoreB = 100 - ((tables[table].scoreB * 100) / 28);
        tables[table].scoreC = 100 - ((tables[table].scoreC * 100) / 28);
        // Disposes the strings; only the copied bytes and numbers stay in the table.
        codes = Game.disposeStrings(codes);
    }
    
    /**
     * Internal function for working out each items place.
     */
    private static byte findBit(final int source, final int type)
    {
        // Types 0, 1 and 2 test bits 11-13, 14-16 and 17-19 of the parsed code and return the
        // offset, 0 to 2, of the lowest set bit in that window, or -1 when none is set. Example:
        // 2048 has bit 11 set, so type 0 gives 0. Any other type leaves bit at zero, which matches
        // at once and returns 0.
        int bit = 0;
        byte result = -1;
        switch (type)
        {
        case 0:
            bit = 1 << 11;
            break;
        
        case 1:
            bit = 1 << 14;
            break;
        
        case 2:
            bit = 1 << 17;
            break;
        
        default:
            break;
        }
        
        for (int i = 0; i < 3; ++i)
        {
            if ((source & bit) == bit)
            {
                result = (byte) i;
                break;
            }
            
            bit <<= 1;
        }

        return result;
    }
    
    /**
     * Simple function that removes extraneous stuff ('$' characters) after this
     * marker.
     * 
     * There should only be one marker, so the first one removes all trailing
     * text.
     */
    private static byte[] trimAtDollar(final byte[] src)
    {
        if ((src == null) || (src.length == 0))
        {
            return null;
        }
        
        // Copies bytes up to and including the first '$' into temp; size stops at the marker's
        // index, or at the full length when there is none, so dst gets only the text before it.
        // Example: "Ace$12$" gives "Ace".
        byte[] temp = new byte[src.length];
        int size = 0;
        
        for (size = 0; size < temp.length; ++size)
        {
            if (src[size] == '$')
            {
                temp[size] = '$';
                break;
            }
            
            temp[size] = src[size];
        }
        
        byte[] dst = new byte[size];
        
        for (int i = 0; i < temp.length; ++i)
        {
            if (temp[i] == '$')
            {
                break;
            }
            
            dst[i] = temp[i];
        }
        
        return dst;
    }
    
    /**
     * Reads the digits between the first two '$' markers as a number.
     * Returns 0 for a null or empty input.
     */
    private static int parseCode(final byte[] source)
    {
        if ((source == null) || (source.length == 0))
        {
            return 0;
        }
        
        int result = 0;
        boolean group = false;
        int len = source.length;
        
        // The first '$' starts the number and the second ends the scan, so "Ace$12$" gives 12 and
        // a string without '$' gives 0; each byte in between adds its value minus '0' as the next
        // decimal digit.
        for (int i = 0; i < len; ++i)
        {
            if (source[i] == '$')
            {
                if (group == true)
                {
                    break;
                }
                
                group = true;
            }
            
            if ((group == true) && (source[i] != '$'))
            {
                result = (result * 10) + (source[i] - '0');
            }
        }
        
        return result;
    }
    
    /**
     * Translates a level and a result code into the internal game code.
     * 
     * Levels 1 and 4 give 1 for code 0, level 2 gives 1 for code 1, and 0
     * otherwise; all other levels give -1.
     */
    public static int computeCode(final int level, final int code)
    {
        int source = -1;
        
        switch (level)
        {
        case 1:
        case 4:
            if (code == 0)
            {
                source = 1;
            }
            else
            {
                source = 0;
            }
            break;
            
        case 2:
            if (code == 1)
            {
                source = 1;
            }
            else
            {
                source = 0;
            }
            break;
            
        default:
            break;
        }
        
        return source;
    }
}
