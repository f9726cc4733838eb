// Stand-in for the SwipeMenuListView library (com.baoyz), not served by the registry: fills the
// menu of a new row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
