// Stands in for sectioned-recyclerview's ItemCoord (the pre-androidx library is served): where a row sits in its section.
package com.afollestad.sectionedrecyclerview;

/**
 * A row's section and its position inside that section. relativePos is -1 for the section header
 * and -2 for its footer.
 */
public class ItemCoord {
    private final int section;
    private final int relativePos;

    ItemCoord(int section, int relativePos) {
        this.section = section;
        this.relativePos = relativePos;
    }

    public int section() {
        return section;
    }

    public int relativePos() {
        return relativePos;
    }
}
