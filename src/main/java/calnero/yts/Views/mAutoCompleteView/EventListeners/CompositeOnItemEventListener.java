/*
 * Fans one AdapterView item click out to every listener added through addOnClickListener, calling
 * them in the order they were added; a listener added twice is called twice.
 */
package calnero.yts.Views.mAutoCompleteView.EventListeners;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public class CompositeOnItemEventListener implements AdapterView.OnItemClickListener {
    private CompositeOnItemEventListener instance;
    private List<AdapterView.OnItemClickListener> listeners = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (AdapterView.OnItemClickListener l :
                listeners) {
            // An exception from one listener stops the listeners after it.
            l.onItemClick(parent, view, position, id);
        }
    }

    public void addOnClickListener(AdapterView.OnItemClickListener listener){
        listeners.add(listener);
    }
}
