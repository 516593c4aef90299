/*
 * Shows one filter as a dialog with a single-choice list and reports the choice back. newInstance
 * stores the default value, the title and the parallel text and value arrays in the arguments, and
 * onCreateDialog reads them back, builds the list through setupList and wraps it in an
 * AlertDialog. Tapping a row only moves the adapter's selection; pressing Ok passes the filter
 * name and the selected value to the listener set through setListener, while Cancel reports
 * nothing.
 */
package calnero.yts.filter.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import calnero.yts.R;
import calnero.yts.Views.InfiniteScrollRecyclerView.Decorator.DividerItemDecoration;
import calnero.yts.Views.InfiniteScrollRecyclerView.EventListeners.RecyclerItemClickListener;
import calnero.yts.filter.FilterOption;

public class FilterDialogFragment extends DialogFragment {

    private OnFilterSelectedListener listener;
    private FilterOptionsAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Arguments are kept by the fragment framework when the fragment is recreated, and
     * onCreateDialog reads all of its inputs from them.
     */
    public static FilterDialogFragment newInstance(String defaultValue, String filterName, String[] texts, String[] values) {
        FilterDialogFragment frag = new FilterDialogFragment();
        Bundle args = new Bundle();
        args.putString("defaultSelection", defaultValue);
        args.putString("filterName", filterName);
        args.putStringArray("texts", texts);
        args.putStringArray("values", values);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction

        final String defaultValue = getArguments().getString("defaultSelection");
        final String filterName = getArguments().getString("filterName");
        final String[] values = getArguments().getStringArray("values");
        final String[] texts = getArguments().getStringArray("texts");

        // Inflated with a null parent because the AlertDialog supplies its own container through
        // setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.filter_options_list_dialog, null);
        setupList(view, defaultValue, texts, values);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(filterName)
                .setView(view)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // listener is used without a null check, so setListener must have been
                        // called before Ok is pressed. The value is the adapter's current
                        // selection, which starts at the entry matching defaultValue, or at the
                        // first entry when none matched.
                        listener.onFilterSelected(filterName, adapter.getSelectedValue());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Builds the options with defaultValue preselected, then wires the RecyclerView with a linear
     * layout, the default animator, a divider and the adapter. adapter is kept in a field so the
     * Ok handler can read the selection later.
     */
    private void setupList(View view, String defaultValue, String[] texts, String[] values ) {
        List<FilterOption> options = FilterOption.buildOptions(defaultValue, texts, values);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        adapter = new FilterOptionsAdapter(options, getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider));
        recyclerView.setAdapter(adapter);
        // The touch listener maps a tap on any row to its position, and the adapter then unchecks
        // the old row and checks the new one. Long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.setSelectedPosition(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {
                return;
            }
        }));
    }

    /**
     * Must be set before the dialog is shown; SearchFragment passes itself here.
     */
    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }
}
