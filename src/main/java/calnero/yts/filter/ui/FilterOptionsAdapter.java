/*
 * Backs the radio list in the filter dialog, where each row shows an option's text and a radio
 * button checked from that option's selected flag. The adapter tracks the selected index itself.
 * setSelectedPosition updates the flags of the old and new options and asks RecyclerView to rebind
 * those two rows, which is how the check mark moves. getSelectedValue reads the value at that
 * index when Ok is pressed.
 */
package calnero.yts.filter.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import calnero.yts.R;
import calnero.yts.filter.FilterOption;

public class FilterOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FilterOption> options;
    private int selectedPosition;
    private Context context;

    /**
     * Finds the starting index by scanning the flags; the last selected option wins, and if none
     * is selected the index stays at its default of 0. For the quality list with 1080p selected,
     * the index becomes 2.
     */
    public FilterOptionsAdapter(List<FilterOption> options, Context context) {
        this.options = options;
        this.context = context;
        int size = options.size();
        for (int i = 0; i < size; i++) {
            FilterOption option = options.get(i);
            if (option.isSelected()) {
                this.selectedPosition = i;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_list_item, parent, false);

        return new OptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterOption option = options.get(position);
        ((OptionViewHolder) holder).title.setText(option.getText());
        ((OptionViewHolder) holder).radioButton.setChecked(option.isSelected());
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * The old flag is cleared before the new one is set, so tapping the row that is already
     * selected leaves it selected. Each notifyItemChanged rebinds one row; moving from 0 to 3
     * unchecks row 0 and checks row 3.
     */
    public void setSelectedPosition(int newPosition) {
        options.get(this.selectedPosition).setSelected(false);
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = newPosition;
        options.get(this.selectedPosition).setSelected(true);
        notifyItemChanged(selectedPosition);
    }

    public String getSelectedValue(){
        return options.get(selectedPosition).getValue();
    }

    /**
     * Looks up the label and the radio button once for each row view.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public AppCompatRadioButton radioButton;

        public OptionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textView);
            radioButton = (AppCompatRadioButton) itemView.findViewById(R.id.radioButton);
        }
    }
}
