/*
 * Runs a tournament as a chain of stages that setType builds: type 0 has twelve teams in four
 * pools of three, type 1 the top two of each pool in two pools of four, type 2 four teams in two
 * matches, type 3 two teams in one match, and type 4 marks the end. Groups hold team ids and
 * standings, nodes hold the two team ids of one match, and order lists node indices in play order,
 * with cursor on the current match. nextOpponent moves the cursor to the player's next match and
 * plays the others at random. applyMatch scores a result, sortGroups ranks the pools, and
 * finishMatch chains these and moves through the stages. write and read save and restore the state
 * in one fixed field order.
 */
package unnamed;

public final class PuzzleState
{
    /**
     * Byte tally built in reset at four per field and per array slot: 5 scalars plus 24 slots give
     * 116.
     */
    public int memorySize;
    /**
     * Stage number: -1 when unset, 0 to 3 for the playing stages, 4 after the last one.
     */
    public int type;
    /**
     * Number of matches in the stage, and so of valid entries in nodes and order.
     */
    public int nodeCount;
    /**
     * Number of teams in the stage.
     */
    public int groupCount;
    
    /**
     * Matches and standings of the current stage; null after clear() until setType, configure or
     * read allocates them again.
     */
    public PuzzleNode[] nodes = null;
    public PuzzleGroup[] groups = null;
    
    /**
     * Scratch list of team ids: setType stores the teams that go through here before clear() drops
     * the old groups, then reads them back to build the new ones.
     */
    public int[] nodeOrder = new int[12];
    /**
     * Play sequence: order[k] is the nodes index of the k-th match, and -1 marks unused slots.
     */
    public int[] order = new int[12];
    
    /**
     * Position in order of the current match; -1 until nextOpponent is first called in a stage.
     */
    public int cursor = 0;
    public boolean finished;
    
    /**
     * Creates a new empty state.
     */
    public PuzzleState()
    {
        reset();
    }
    
    /**
     * Resets all of the state nodes to default.
     */
    public final void reset()
    {
        // clear() runs first, so nodes and groups are dropped as well; reset then restores every
        // scalar and fills both id arrays with -1.
        clear();
        
        memorySize = 0;
        type = -1;
        memorySize += 4;
        nodeCount = 0;
        memorySize += 4;
        groupCount = 0;
        memorySize += 4;
        cursor = -1;
        memorySize += 4;
        finished = false;
        memorySize += 4;
        
        for (int i = nodeOrder.length - 1; i >= 0; --i)
        {
            nodeOrder[i] = -1;
            memorySize += 4;
        }
        for (int i = order.length - 1; i >= 0; --i)
        {
            order[i] = -1;
            memorySize += 4;
        }
    }
    
    /**
     * Clears the node and group lists, and resets the finish status.
     */
    public final void clear()
    {
        // Every new stage passes through here: cursor goes back to -1 and finished to false, so
        // nextOpponent starts from order[0]. nodeOrder is not touched, which setType relies on.
        cursor = -1;
        finished = false;

        if (nodes != null)
        {
            for (int i = nodes.length - 1; i >= 0; --i)
            {
                if (nodes[i] != null)
                {
                    nodes[i] = null;
                }
            }
            nodes = null;
        }

        if (groups != null)
        {
            for (int i = groups.length - 1; i >= 0; --i)
            {
                if (groups[i] != null)
                {
                    groups[i] = null;
                }
            }
            groups = null;
        }

        if (order != null)
        {
            for (int i = order.length - 1; i >= 0; --i)
            {
                order[i] = -1;
            }
        }
    }
    
    /**
     * Sorts the groups by score in descending order, within each of the
     * given number of divisions.
     */
    public final void sortGroups(final int divisions)
    {
        int start = 0;
        int end = 0;
        int done = 0;

        // Each division is a block of groupCount / divisions slots, sorted in place by bubble
        // passes from the bottom. With 12 groups and 4 divisions, end starts at 2 and grows by 3,
        // giving blocks 0-2, 3-5, 6-8 and 9-11.
        end = (groupCount / divisions) - 1;
        
        // A block size of one would give end 0; it is widened to two slots.
        if (end == 0)
        {
            end = 1;
        }

        // Returns before indexing past the array when the first block would not fit.
        if (end >= groups.length)
        {
            return;
        }

        while (done < divisions)
        {
            // A block that has shrunk to a single slot has nothing to sort and ends the loop.
            if (start == end)
            {
                break;
            }

            for (int i = end; i >= start; --i)
            {
                // sortIndex is cleared for the block, and a group gets its slot number just before
                // it moves up one place.
                groups[i].sortIndex=0;
            }

            int ninner = end + 1;
            int ntop = end + 1;
            --ninner;
            // start itself is the outer counter, which is why ntop keeps the next block's first
            // slot. Example: scores 1, 4, 2 become 4, 1, 2 on the first pass and 4, 2, 1 on the
            // second.
            for (; start < ninner; ++start)
            {
                for (int inner = ninner; inner > start; --inner)
                {
                    boolean sort = false;
                    
                    // A higher score moves up; on equal scores the player's team moves past each
                    // tied neighbour unless the game is paused, so it ends first among equals.
                    if (groups[inner].score > groups[inner-1].score)
                    {
                        sort = true;
                    }
                    else if ((groups[inner].id == Game.playerTeam) && (Game.paused == false))
                    {
                        if (groups[inner].score == groups[inner - 1].score)
                        {
                            sort = true;
                        }
                    }
                    if (sort == true)
                    {
                        groups[inner].sortIndex = inner;            
                        PuzzleGroup temp = groups[inner];
                        groups[inner] = groups[inner - 1];
                        groups[inner - 1] = temp;
                    }
                }
            }            
            ++done;
            
            start = ntop;
            end += (groupCount / divisions);
        }
    }
    
    /**
     * Applies a match between two groups: counts the match as played for both and
     * adds the score for the given outcome, or for a random one when the
     * outcome is -1. Then resorts the groups, unless the outcome was random
     * and the last node has not been reached.
     */
    public final void applyMatch(final int first, final int second, int result)
    {
        // Teams are given by id, not by slot, so the loop finds their current slots; an id missing
        // from this stage leaves its slot at -1, nothing is scored, and the sort below can still
        // run.
        if ((first == -1) || (second == -1) || (first == second))
        {
            return;
        }
        
        int a = -1;
        int b = -1;
        
        for (int i = groupCount - 1; i >= 0; --i)
        {
            if (groups[i].id == first)
            {
                a = i;
            }
            else if (groups[i].id == second)
            {
                b = i;
            }
        }
        
        if ((a != -1) && (b != -1))
        {
            ++groups[a].played;
            ++groups[b].played;
            
            int outcome = result;
            // A random value reduced mod 3 picks the outcome for matches the player is not in.
            if (result == -1)
            {
                outcome = (Game.randomInt(0x4F) % 3);
            }

            // Points are 0 for a loss, 1 each for a tie and 2 for a win, seen from the first
            // team's side; any other outcome counts the match as played with no points.
            switch (outcome)
            {
            case 0:
                groups[a].score += 0;
                ++groups[a].losses;
                
                groups[b].score += 2;
                ++groups[b].wins;
                break;
                
            case 1:
                ++groups[a].score;
                ++groups[a].ties;
                
                ++groups[b].score;
                ++groups[b].ties;
                break;
                
            case 2:
                groups[a].score += 2;
                ++groups[a].wins;
                
                groups[b].score += 0;
                ++groups[b].losses;
                break;
            }
        }

        // Random results are not sorted one by one until the last node; nextOpponent sorts once
        // more when the stage ends.
        if ((result != -1) || (cursor >= (nodeCount - 1)))
        {
            sortGroups(4);
        }
    }
    
    /**
     * Current node accessor.
     * 
     * This returns a clone, so the return value is a replica, and the original
     * is unaffected by further operations.
     */
    public final PuzzleNode currentNode()
    {
        // A cursor outside 0 to nodeCount - 1, as before the first nextOpponent, gives a blank
        // node.
        PuzzleNode result = new PuzzleNode();
        
        if (cursor >= 0 && cursor < nodeCount)
        {
            result.copyFrom(nodes[order[cursor]]);
        }
        return result;
    }
    
    /**
     * Node count accessor.
     */
    public final int getNodeCount()
    {
        return nodeCount;
    }
    
    /**
     * Node array accessor.
     * 
     * This creates a clone array of nodes, so the return value is a replica,
     * and further operations with the nodes will not affect the array.
     */
    public final PuzzleNode[] copyNodes()
    {
        PuzzleNode[] result = null;
        
        // Returns null, not an empty array, when nodeCount is 0.
        if (nodeCount > 0)
        {
            result = new PuzzleNode[nodeCount];
            
            for (int i = nodeCount - 1; i >= 0; --i)
            {
                result[i] = new PuzzleNode();
                result[i].copyFrom(nodes[i]);
            }
        }
        
        return result;
    }
    
    /**
     * Type accessor for the state.
     */
    public final int getType()
    {
        return type;
    }
    
    /**
     * Group count accessor.
     */
    public final int getGroupCount()
    {
        return groupCount;
    }
    
    /**
     * Group array accessor.
     * 
     * This creates a clone array of groups, so the return value is a replica,
     * and further operations with the groups will not affect the array.
     */
    public final PuzzleGroup[] copyGroups()
    {
        PuzzleGroup[] result = null;
        
        // Returns null when groupCount is 0.
        if (groupCount > 0)
        {
            result = new PuzzleGroup[groupCount];
            
            for (int i = groupCount - 1; i >= 0; --i)
            {
                result[i] = new PuzzleGroup();
                result[i].copyFrom(groups[i]);
            }
        }
        
        return result;
    }
    
    /**
     * Accessor to check if the state has been finished yet.
     */
    public final boolean isFinished()
    {
        return finished;
    }

    /**
     * Advances to the next node involving the player's team, applying random
     * matches to the nodes passed on the way, and returns the opposing group,
     * or -1 when there is none.
     */
    public final int nextOpponent()
    {
        boolean done = false;
        int op = -1;
        
        // Type 4 and above have no matches, and the state is left as it is.
        if (type >= 4)
        {
            return -1;
        }
        
        // The cursor moves on before anything else, so a match that was returned once is not
        // returned again; finishMatch scores it before calling here.
        if (cursor < nodeCount - 1)
        {
            ++cursor;
            
            // Each match without the player is played at random on the way, in play order.
            // Example: in type 3 the single node takes cursor from -1 to 0 and, if the player is
            // in it, its other team is returned at once.
            while((nodes[order[cursor]].firstGroup != Game.playerTeam)
                    && (nodes[order[cursor]].secondGroup != Game.playerTeam)
                    && (cursor <= (nodeCount - 1)))
            {
                applyMatch(nodes[order[cursor]].firstGroup, nodes[order[cursor]].secondGroup, -1);
                ++cursor;
                // Running past the last node clamps cursor to it and marks the stage done; that
                // node has just been played at random, so no opponent comes from it.
                if (cursor > (nodeCount - 1))
                {
                    cursor = nodeCount - 1;
                    done = true;
                    break;
                }
            }
            
            if (nodes[order[cursor]].firstGroup == Game.playerTeam)
            {
                op = nodes[order[cursor]].secondGroup;
            }
            else if (nodes[order[cursor]].secondGroup == Game.playerTeam)
            {
                op = nodes[order[cursor]].firstGroup;
            }
            else
            {                
                done = true;
            }
        }
        else
        {
            done = true;
        }
        
        // Ending the stage sets finished and ranks the groups once more in four divisions.
        if (done == true)
        {
            finished = true;  
            sortGroups(4);
        }
        
        return op;
    }

    /**
     * Configures the match by allocating the groups and nodes for the
     * selected type.
     */
    public final void configure(final int type)
    {
        // reset() calls clear() too. Only blank nodes and groups are allocated: unlike setType, no
        // team ids, pairs or play order are set.
        clear();
        reset();
        
        switch(type)
        {
        case 0:
            this.type = 0;
            nodeCount = 12;
            groupCount = 12;
            break;
        
        case 1:
            this.type = 1;
            nodeCount = 12;
            groupCount = 8;
            break;
        
        case 2:
            this.type = 2;
            nodeCount = 2;
            groupCount = 4;
            break;
        
        case 3:
            this.type = 3;
            nodeCount = 1;
            groupCount = 2;
            break;
        
        case 4:
            this.type = 4;
            nodeCount = 0;
            groupCount = 0;
            break;
        
        // Any other type leaves an empty state with type -1.
        default:
            this.type = -1;
            cursor = -1;
            
            nodeCount = 0;
            groupCount = 0;
            nodes = null;
            groups = null;
            return;
        }
        
        if (nodeCount > 0)
        {
            nodes = new PuzzleNode[nodeCount];
            
            for (int i = nodeCount - 1; i >= 0; --i)
            {
                nodes[i] = new PuzzleNode();
            }
        }
        
        if (groupCount > 0)
        {
            groups = new PuzzleGroup[groupCount];
            
            for (int i = groupCount - 1; i >= 0; --i)
            {
                groups[i] = new PuzzleGroup();
            }
        }
    }
    
    /**
     * Changes the state type, and sets up the arrays.
     * 
     * If any previous nodes and groups were set up, they are cleared and
     * re-allocated, since the new type may require different amounts
     * of either.
     */
    public final void setType(final int type)
    {
        // Cases 1 to 3 read the groups of the stage that has just ended, so this must run after
        // its matches are scored and before anything else replaces groups.
        this.type = type;
        
        switch (this.type)
        {
        case 0:
            clear();
            
            // Twelve teams with ids 0 to 11; colour id / 3 puts ids 0-2, 3-5, 6-8 and 9-11 into
            // four pools.
            nodeCount = 12;
            groupCount = 12;

            nodes = new PuzzleNode[nodeCount];

            for (int i = nodeCount - 1; i >= 0; --i)
            {
                nodes[i] = new PuzzleNode();
            }

            groups = new PuzzleGroup[groupCount];

            for (int i = groupCount - 1; i >= 0; --i)
            {
                groups[i] = new PuzzleGroup();
                groups[i].id = i;
                switch (groups[i].id)
                {
                case 0:
                case 1:
                case 2:
                    groups[i].colour = 0;
                    break;
                case 3:
                case 4:
                case 5:
                    groups[i].colour = 1;
                    break;
                case 6:
                case 7:
                case 8:
                    groups[i].colour = 2;
                    break;
                case 9:
                case 10:
                case 11:
                    groups[i].colour = 3;
                    break;
                }
                nodeOrder[i] = i;
            }

            // Gathers the first three groups of each colour into consecutive slots; since group i
            // has colour i / 3, the result keeps ids 0 to 11 in slot order.
            PuzzleGroup[] displayOrder = new PuzzleGroup[groupCount];
            int id = 0;
            int spot = 0;
           
            for (int col = 0; col < 4; col++)
            {
                for (int i = 0; i < groups.length; i++)
                {
                    if (groups[i].colour == col)
                    {
                        displayOrder[spot + id] = groups[i];
                        ++id;
                    }
                    if (id == 3)
                    {
                        spot += id;
                        break;
                    }
                }
                id = 0;
            }
            groups = displayOrder;
             
            sortGroups(4);

            // Each pool of three plays all three pairs of its members; node values are team ids,
            // which equal slots in this stage.
            nodes[0].setPair(1, 2);
            nodes[1].setPair(0, 2);
            nodes[2].setPair(0, 1);

            nodes[3].setPair(3, 5);
            nodes[4].setPair(4, 5);
            nodes[5].setPair(3, 4);

            nodes[6].setPair(6, 8);
            nodes[7].setPair(6, 7);
            nodes[8].setPair(7, 8);

            nodes[9].setPair(10, 11);
            nodes[10].setPair(10, 9);
            nodes[11].setPair(11, 9);

            // The play sequence holds each of the twelve node indices once, and no two matches in
            // a row come from the same pool.
            order[0] = 6;
            order[1] = 3;
            order[2] = 0;
            order[3] = 8;
            order[4] = 9;
            order[5] = 1;
            order[6] = 7;
            order[7] = 5;
            order[8] = 10;
            order[9] = 2;
            order[10] = 4;
            order[11] = 11;
            break;

        case 1:
            // Ranks each pool of three so that slots 0-1, 3-4, 6-7 and 9-10 hold each pool's top
            // two. nodeOrder 0 to 3 take the first of pool 0, the second of pool 1, the first of
            // pool 2 and the second of pool 3, and nodeOrder 4 to 7 take the others. All ids are
            // saved before clear() drops the groups.
            sortGroups(4);
            
            for (int i = nodeOrder.length - 1; i >= 0; --i)
            {
                nodeOrder[i] = -1;
            }
            nodeOrder[0] = groups[0].id;
            groups[0].colour = 0;
            nodeOrder[1] = groups[4].id;
            groups[4].colour = 0;
            nodeOrder[2] = groups[6].id;
            groups[6].colour = 0;
            nodeOrder[3] = groups[10].id;
            groups[10].colour = 0;
            nodeOrder[4] = groups[1].id;
            groups[1].colour = 1;
            nodeOrder[5] = groups[3].id;
            groups[3].colour = 1;
            nodeOrder[6] = groups[7].id;
            groups[7].colour = 1;
            nodeOrder[7] = groups[9].id;
            groups[9].colour = 1;
            
            clear();

            nodeCount = 12;
            groupCount = 8;
            
            nodes = new PuzzleNode[nodeCount];
            
            for (int i = nodeCount - 1; i >= 0; --i)
            {
                nodes[i] = new PuzzleNode();
            }
           
            groups = new PuzzleGroup[groupCount];

            for (int i = groupCount - 1; i >= 0; --i)
            {
                groups[i] = new PuzzleGroup();
                // Each half of groups is one of the two groups of four that the matches below make.
                groups[i].id = nodeOrder[new int[] { 0, 3, 4, 7, 1, 2, 5, 6 }[i]];
            }
            
            // The pool of nodeOrder 0, 3, 4 and 7 plays its six pairs in nodes 0, 1, 2, 7, 8 and
            // 11, and the pool of nodeOrder 1, 2, 5 and 6 plays in nodes 3, 4, 5, 6, 9 and 10.
            nodes[0].setPair(nodeOrder[0], nodeOrder[7]);
            nodes[1].setPair(nodeOrder[0], nodeOrder[3]);
            nodes[2].setPair(nodeOrder[0], nodeOrder[4]);

            nodes[3].setPair(nodeOrder[1], nodeOrder[5]);

            nodes[4].setPair(nodeOrder[2], nodeOrder[6]);
            nodes[5].setPair(nodeOrder[2], nodeOrder[1]);
            nodes[6].setPair(nodeOrder[2], nodeOrder[5]);

            nodes[7].setPair(nodeOrder[3], nodeOrder[7]);
            nodes[8].setPair(nodeOrder[4], nodeOrder[3]);
            nodes[9].setPair(nodeOrder[5], nodeOrder[6]);
            nodes[10].setPair(nodeOrder[6], nodeOrder[1]);
            nodes[11].setPair(nodeOrder[7], nodeOrder[4]);

            // Play takes two matches from one pool, then two from the other, in turn.
            order[0] = 0;
            order[1] = 8;
            order[2] = 3;
            order[3] = 4;
            order[4] = 1;
            order[5] = 11;
            order[6] = 9;
            order[7] = 5;
            order[8] = 2;
            order[9] = 7;
            order[10] = 6;
            order[11] = 10;
            break;

        case 2:
            // The top two of each group of four.
            sortGroups(2);
           
            for (int i=nodeOrder.length - 1; i >= 0; --i)
            {
                nodeOrder[i] = -1;
            }
            // With two blocks of four, slots 0 and 1 are the top two of the first pool and slots 4
            // and 5 of the second; the two matches pit the pool winners against each other and the
            // second-placed teams against each other.
            nodeOrder[0] = groups[0].id;
            nodeOrder[1] = groups[1].id;
            nodeOrder[2] = groups[4].id;
            nodeOrder[3] = groups[5].id;
            
            clear();

            nodeCount = 2;
            groupCount = 4;
            
            nodes = new PuzzleNode[nodeCount];
            
            for (int i = nodeCount - 1; i >= 0; --i)
            {
                nodes[i] = new PuzzleNode();
            }
            groups = new PuzzleGroup[groupCount];
            
            for (int i = groupCount - 1; i >= 0; --i)
            {
                groups[i] = new PuzzleGroup();
                groups[i].id = nodeOrder[i];
            }
            
            nodes[0].setPair(nodeOrder[0], nodeOrder[2]);
            nodes[1].setPair(nodeOrder[1], nodeOrder[3]);
            
            order[0] = 0;
            order[1] = 1;
            break;

        case 3:
            // All four teams are ranked as one block, and the two highest go into the single
            // match.
            sortGroups(1);
            
            for (int i = nodeOrder.length - 1; i >= 0; --i)
            {
                nodeOrder[i] = -1;
            }
            nodeOrder[0] = groups[0].id;
            nodeOrder[1] = groups[1].id;
            
            clear();

            nodeCount = 1;
            groupCount = 2;
            
            nodes = new PuzzleNode[nodeCount];
            
            for (int i = nodeCount - 1; i >= 0; --i)
            {
                nodes[i] = new PuzzleNode();
            }
            groups = new PuzzleGroup[groupCount];
            
            for (int i = groupCount - 1; i >= 0; --i)
            {
                groups[i] = new PuzzleGroup();
                groups[i].id = nodeOrder[i];
            }
            
            nodes[0].setPair(nodeOrder[0], nodeOrder[1]);
            
            order[0] = 0;
            break;

        case 4:
            // Stage 4 keeps the groups, nodes, cursor and finished flag of the previous stage.
            break;
            
        default:
            // An unknown type empties the state.
            clear();
            this.type = -1;
            finished = false;
            nodeCount = 0;
            groupCount = 0;
            
            nodes = null;
            groups = null;
            break;
        }
    }

    /**
     * Scores the player's match against the opponent (outcome 0 lost, 1 tie,
     * 2 won), plays the stage's other matches up to the player's next one,
     * and starts the next stage when this one is over and the player's team
     * goes through (the final's winner goes on to type 4). Returns the next
     * opponent, or -1 when the tournament is over for the player.
     */
    public final int finishMatch(final int opponent, final int outcome)
    {
        applyMatch(Game.playerTeam, opponent, outcome);
        int next = nextOpponent();
        // Loops because a new stage may hold no match for the player before its end; each pass
        // builds the next stage and searches it again.
        while ((next == -1) && (type < 4))
        {
            if (type == 3)
            {
                // After the final, the two teams are ranked; only a player's team in slot 0, which
                // includes a tie when not paused, goes on to type 4.
                sortGroups(1);
                if (groups[0].id != Game.playerTeam)
                {
                    break;
                }
            }
            setType(type + 1);
            // A player's team that did not go through ends the run with -1.
            if (!hasTeam(Game.playerTeam))
            {
                break;
            }
            next = nextOpponent();
        }
        return next;
    }

    /**
     * Whether the team plays in the current stage.
     */
    public final boolean hasTeam(final int team)
    {
        for (int i = groupCount - 1; i >= 0; --i)
        {
            if (groups[i].id == team)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the state with GameCanvasBase's buffer helpers; read takes it
     * back.
     */
    public final void write()
    {
        // The field order here must match read exactly: five scalars, twelve interleaved nodeOrder
        // and order values, two ids per node, then eight values per group. memorySize is not
        // saved.
        GameCanvasBase.writeInt(type);
        GameCanvasBase.writeInt(nodeCount);
        GameCanvasBase.writeInt(groupCount);
        GameCanvasBase.writeInt(cursor);
        GameCanvasBase.writeBoolean(finished);
        for (int i = 0; i < order.length; ++i)
        {
            GameCanvasBase.writeInt(nodeOrder[i]);
            GameCanvasBase.writeInt(order[i]);
        }
        for (int i = 0; i < nodeCount; ++i)
        {
            GameCanvasBase.writeInt(nodes[i].firstGroup);
            GameCanvasBase.writeInt(nodes[i].secondGroup);
        }
        for (int i = 0; i < groupCount; ++i)
        {
            PuzzleGroup group = groups[i];
            int[] values = { group.id, group.colour, group.score, group.played, group.wins,
                    group.losses, group.ties, group.sortIndex };
            for (int j = 0; j < values.length; ++j)
            {
                GameCanvasBase.writeInt(values[j]);
            }
        }
    }

    /**
     * Restores what write saved: clear() drops the current arrays, and the counts read back size
     * the new ones, so the data must come from write; memorySize keeps its old value.
     */
    public final void read()
    {
        clear();
        type = GameCanvasBase.readInt();
        nodeCount = GameCanvasBase.readInt();
        groupCount = GameCanvasBase.readInt();
        cursor = GameCanvasBase.readInt();
        finished = GameCanvasBase.readBoolean();
        for (int i = 0; i < order.length; ++i)
        {
            nodeOrder[i] = GameCanvasBase.readInt();
            order[i] = GameCanvasBase.readInt();
        }
        nodes = new PuzzleNode[nodeCount];
        for (int i = 0; i < nodeCount; ++i)
        {
            nodes[i] = new PuzzleNode();
            nodes[i].setPair(GameCanvasBase.readInt(), GameCanvasBase.readInt());
        }
        groups = new PuzzleGroup[groupCount];
        for (int i = 0; i < groupCount; ++i)
        {
            PuzzleGroup group = groups[i] = new PuzzleGroup();
            group.id = GameCanvasBase.readInt();
            group.colour = GameCanvasBase.readInt();
            group.score = GameCanvasBase.readInt();
            group.played = GameCanvasBase.readInt();
            group.wins = GameCanvasBase.readInt();
            group.losses = GameCanvasBase.readInt();
            group.ties = GameCanvasBase.readInt();
            group.sortIndex = GameCanvasBase.readInt();
        }
    }
}
