// Stand-in for the pager-bottom-tab-strip library (me.majiajie), not served by the registry:
// the listener of its old 1.x API, as MainActivity implements it.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectListener {
    /**
     * A tab other than the selected one was clicked and is now selected; tag is its text.
     */
    void onSelected(int index, Object tag);

    /**
     * The tab already selected was clicked again.
     */
    void onRepeatClick(int index, Object tag);
}
