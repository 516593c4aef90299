/*
 * Holds one choice in a filter list: the text shown, the value passed on, and whether it is
 * selected. buildOptions pairs the text and value arrays by index and marks each entry whose value
 * equals the current selection, giving the list that FilterOptionsAdapter displays.
 */
package calnero.yts.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterOption {
    private String text;
    private String value;
    private boolean selected;

    public FilterOption(String text, String value) {
        this.text = text;
        this.value = value;
        this.selected = false;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * texts and values must be parallel; the loop runs over texts.length, so a shorter values
     * array throws ArrayIndexOutOfBoundsException. A null selectedValue marks nothing, and if
     * several values match, each of them is marked.
     */
    public static List<FilterOption> buildOptions(String selectedValue, String[] texts, String[] values) {
        int length = texts.length;
        List<FilterOption> options = new ArrayList<>();
        for (int i = 0; i < length; i++){
            FilterOption f = new FilterOption(texts[i],values[i]);
            if (values[i].equals(selectedValue)){
                f.setSelected(true);
            }
            options.add(f);
        }
        return options;
    }
}
