/*
 * Backs an autocomplete dropdown with movie suggestions fetched from the network. The Filter's
 * performFiltering starts an asynchronous MovieApi.getSuggestions request and returns at once. The
 * request runs on the RxJava IO scheduler and its result arrives on the main thread, where
 * updateData swaps in the new rows and the registered AutoCompleteAdapterListener is told of the
 * response or the failure. The Filter framework itself never receives results, so the list changes
 * only through that subscription. registerListener should be called before typing starts, because
 * both callbacks call the listener.
 */
package calnero.yts.Views.mAutoCompleteView.Adapter;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.List;

import calnero.yts.R;
import calnero.yts.Views.mAutoCompleteView.EventListeners.AutoCompleteAdapterListener;
import calnero.yts.api.MovieApi;
import calnero.yts.util.ImageLoaderHolder;
import calnero.yts.models.SuggestionMovie;
import calnero.yts.models.SuggestionMovies;

public class MovieAutoCompleteAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    /**
     * Rows currently shown. updateData replaces the whole list rather than editing it, and the
     * list starts empty so getCount is 0 before the first response.
     */
    private ArrayList<SuggestionMovie> resultList;
    private AutoCompleteAdapterListener listener;


    public MovieAutoCompleteAdapter(Context context) {
        mContext = context;
        resultList = new ArrayList<>();
    }

    public int getCount() {
        return resultList.size();
    }

    public SuggestionMovie getItem(int position) {
        return resultList.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so the same id names a different movie after the
        // rows are replaced.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is; only a new row is inflated, with attachToRoot false
        // because the list view adds the row itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.two_line_list_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.listItemText1)).setText(getItem(position).getTitle());
        ((TextView) view.findViewById(R.id.listItemText2)).setText(getItem(position).getYear() + "");

        final ImageView listItemImage = (ImageView) view.findViewById(R.id.listItemImage);

        // The image loads asynchronously through the shared ImageLoader, whose configured
        // placeholder is shown until the picture arrives.
        ImageLoaderHolder.getInstance(mContext).displayImage(getItem(position).getImg(),
                listItemImage);
        return view;
    }

    public void registerListener(AutoCompleteAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint starts no request and leaves the current rows unchanged.
                if (constraint != null) {
                    MovieApi.getSuggestions(constraint.toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribe(new Consumer<SuggestionMovies>() {
                                @Override
                                public void accept(SuggestionMovies movies) throws Exception {
                                    try {
                                        // Rows are replaced only when suggestions are present, but
                                        // the listener is called either way, even with a null
                                        // response.
                                        if (movies != null && movies.getSuggestions() != null)
                                            updateData(movies.getSuggestions());

                                        listener.onResponse(movies);
                                    } catch (Exception e) {
                                        FirebaseCrash.log(constraint.toString());
                                        FirebaseCrash.report(e);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable t) throws Exception {
                                    try {
                                        listener.onFailure(t);
                                    } catch (Exception e) {
                                        FirebaseCrash.log(constraint.toString());
                                        FirebaseCrash.report(e);
                                    }

                                }
                            });

                }
                // Returns before the request finishes, so publishResults gets no results and has
                // nothing to publish; display updates come only from the subscription above.
                return null;
            }
        };
    }

    private void updateData(List<SuggestionMovie> results) {
        // A null or empty suggestion list keeps the previous rows and only tells the attached
        // views that the data is invalid.
        if (results != null && results.size() > 0) {
            // The cast requires the deserialized list to be an ArrayList; any other List type
            // throws ClassCastException here. The adapter keeps the response's own list object,
            // not a copy.
            resultList = (ArrayList<SuggestionMovie>) results;
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }
}
