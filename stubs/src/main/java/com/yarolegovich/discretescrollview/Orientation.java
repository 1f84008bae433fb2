// Stands in for DiscreteScrollView's Orientation (com.yarolegovich): the scroll direction.
package com.yarolegovich.discretescrollview;

public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
