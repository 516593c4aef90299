/*
 * Callback through which a filter dialog reports the value chosen for a filter, which is
 * identified by its title.
 */
package calnero.yts.filter.ui;

public interface OnFilterSelectedListener {
    void onFilterSelected(String filterName, String value);
}
