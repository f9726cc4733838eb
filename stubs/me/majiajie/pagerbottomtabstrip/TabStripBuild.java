// Stand-in for the pager-bottom-tab-strip library (me.majiajie), not served by the registry:
// collects the tabs, then lays them out with build().
package me.majiajie.pagerbottomtabstrip;

import java.util.ArrayList;
import java.util.List;

public class TabStripBuild {
    private final PagerBottomTabLayout mLayout;
    private final List<Controller.Item> mItems = new ArrayList<>();

    TabStripBuild(PagerBottomTabLayout layout) {
        mLayout = layout;
    }

    /**
     * One tab: its icon, the icon and text colour shown while selected, and its text.
     */
    public TabStripBuild addTabItem(int icon, int checkedIcon, String text, int checkedColor) {
        mItems.add(new Controller.Item(icon, checkedIcon, text, checkedColor));
        return this;
    }

    /**
     * Replaces the layout's tabs with those added, the first one selected.
     */
    public Controller build() {
        return new Controller(mLayout, mItems);
    }
}
