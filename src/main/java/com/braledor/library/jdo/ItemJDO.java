/*
 * Represents one node of an item tree: a numeric type, a map of extra values, text, and a list of
 * child ItemJDOs, all as public fields.
 */
package com.braledor.library.jdo;

import java.util.HashMap;
import java.util.List;

public class ItemJDO {
    public int type;
    public HashMap<String, Object> lBreaks;
    public String text;
    /**
     * Neither constructor sets this, so it stays null until a caller assigns it.
     */
    public List<ItemJDO> invisibleChildren;

    public ItemJDO() {
    }

    public ItemJDO(int type, HashMap<String, Object> lBreaks, String text) {
        this.type = type;
        this.lBreaks = lBreaks;
        this.text = text;
    }

    @Override
    public String toString() {
        return "ItemJDO{" +
                "type=" + type +
                ", lBreaks=" + lBreaks +
                ", text='" + text + '\'' +
                ", invisibleChildren=" + invisibleChildren +
                '}';
    }
}
