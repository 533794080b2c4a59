// Level configuration data
public class LevelData {

    // Boy placements [type, x, y] for each level
    public static Boy[] createBoys(int level) {
        // Only levels 1 to 4 have data; any other value leaves this null.
        int[][] boyData = null;

        // A new table is built on every call: levels 1 and 2 give 5 rows each, level 3 gives 6 and
        // level 4 gives 8. Each row is [type, x, y], and every boy starts at y 150, the same y as
        // the lowest tile rows in StageRenderer's tables.
        switch (level) {
            case 1:
                boyData = new int[][]{
                        {2, 231, 150},
                        {1, 538, 150},
                        {1, 859, 150},
                        {1, 995, 150},
                        {2, 1930, 150}
                };
                break;
            case 2:
                boyData = new int[][]{
                        {1, 150, 150},
                        {2, 704, 150},
                        {1, 764, 150},
                        {2, 1156, 150},
                        {2, 1503, 150}
                };
                break;
            case 3:
                boyData = new int[][]{
                        {1, 282, 150},
                        {2, 331, 150},
                        {1, 558, 150},
                        {2, 1141, 150},
                        {1, 1795, 150},
                        {2, 2036, 150}
                };
                break;
            case 4:
                boyData = new int[][]{
                        {1, 156, 150},
                        {2, 200, 150},
                        {1, 542, 150},
                        {2, 884, 150},
                        {1, 1312, 150},
                        {2, 1558, 150},
                        {1, 1780, 150},
                        {2, 1922, 150}
                };
                break;
        }
        // Shifts column 2, the y value, by 112, the same amount StageRenderer adds to tile y, so a
        // boy and a tile both at 150 end up at 262. Because the table is new on each call, the
        // shift never stacks.
        GameUtils.offsetColumn(boyData, 2, 112);

        // For a level outside 1 to 4 boyData is still null, so this line throws
        // NullPointerException at the latest.
        Boy[] boys = new Boy[boyData.length];
        for (int i = 0; i < boys.length; i++) {
            // One Boy per row, in table order, passing type, x and the shifted y.
            boys[i] = new Boy(boyData[i][0], boyData[i][1], boyData[i][2]);
        }
        // Nothing here keeps a reference to the array, so each call hands the caller boys in their
        // first state.
        return boys;
    }

    // Tool sprite placements [x, y] for each level
    public static ToolSprite[] createTools(int level) {
        // As with boys, only levels 1 to 4 fill this array.
        int[][] toolData = null;

        // Rows are [x, y]. Levels 1 to 4 give 21, 11, 13 and 18 tools, and the rows are not kept
        // in x order; level 3 lists x 1865 third.
        switch (level) {
            case 1:
                toolData = new int[][]{
                        {132, 104},
                        {246, 55},
                        {352, 170},
                        {382, 95},
                        {492, 60},
                        {578, 104},
                        {447, 173},
                        {869, 90},
                        {704, 173},
                        {774, 70},
                        {759, 173},
                        {916, 173},
                        {1186, 173},
                        {1086, 100},
                        {1106, 170},
                        {1375, 103},
                        {1414, 70},
                        {1468, 40},
                        {1639, 170},
                        {1820, 40},
                        {1936, 90}
                };
                break;
            case 2:
                toolData = new int[][]{
                        {352, 170},
                        {219, 104},
                        {412, 75},
                        {744, 90},
                        {794, 70},
                        {834, 173},
                        {884, 173},
                        {915, 40},
                        {1186, 110},
                        {1441, 173},
                        {1800, 173}
                };
                break;
            case 3:
                toolData = new int[][]{
                        {155, 120},
                        {272, 50},
                        {1865, 170},
                        {502, 173},
                        {618, 90},
                        {568, 110},
                        {747, 150},
                        {1086, 170},
                        {1141, 90},
                        {1332, 80},
                        {1392, 110},
                        {1910, 50},
                        {2046, 90}
                };
                break;
            case 4:
                toolData = new int[][]{
                        {50, 40},
                        {143, 103},
                        {202, 70},
                        {271, 173},
                        {658, 70},
                        {648, 173},
                        {754, 40},
                        {837, 97},
                        {1282, 113},
                        {1365, 103},
                        {1404, 70},
                        {1458, 40},
                        {1609, 170},
                        {1581, 103},
                        {1619, 80},
                        {1810, 40},
                        {1932, 100},
                        {1984, 110}
                };
                break;
        }
        // Rows here are [x, y], so column 1 is y. The shift keeps tools in the same space as the
        // shifted tiles; level 1 tool {246, 55} lines up with block tile {246, 55, 8}.
        GameUtils.offsetColumn(toolData, 1, 112);

        // One ToolSprite per row, made by the create factory from the shifted x and y. As with
        // boys, an unsupported level fails at toolData.length on the null table.
        ToolSprite[] tools = new ToolSprite[toolData.length];
        for (int i = 0; i < tools.length; i++) {
            tools[i] = ToolSprite.create(toolData[i][0], toolData[i][1]);
        }
        return tools;
    }
}
