/*
 * Adapts a list of Incidence objects into rows that show only each incidence's description.
 */
package com.melretia.reparto.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melretia.reparto.R;
import com.melretia.reparto.core.domain.Incidence;

import java.util.List;

public class IncidenceAdapter extends BaseAdapter {

    private List<Incidence> incidenceList;

    private LayoutInflater layoutInflater;

    public IncidenceAdapter(Context context, List<Incidence> incidenceList) {
        // The list is kept by reference, not copied, so getCount and getView read whatever it
        // holds at the time of the call.
        this.incidenceList = incidenceList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return incidenceList.size();
    }

    @Override
    public Object getItem(int position) {
        return incidenceList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row position serves as the id, so the id of an incidence changes if the list is
        // reordered.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row and ignores convertView.
        View view = layoutInflater.inflate(R.layout.adapter_incidence_item, null);

        TextView description = (TextView) view.findViewById(R.id.incidenceAdapterItemDescription);

        Incidence item = incidenceList.get(position);
        description.setText(item.getDescription());

        return view;
    }

}
