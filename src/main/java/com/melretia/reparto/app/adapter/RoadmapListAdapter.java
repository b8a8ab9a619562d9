/*
 * Adapts Roadmap objects into rows that show code, formatted date, company code and delivery
 * center code, and uses each roadmap's own id as the item id. getView inflates a new row for every
 * position and fills it from the roadmap at that position.
 */
package com.melretia.reparto.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melretia.reparto.R;
import com.melretia.reparto.app.utils.DateFormatter;
import com.melretia.reparto.core.domain.Roadmap;

import java.util.List;

public class RoadmapListAdapter extends BaseAdapter {

    private List<Roadmap> roadmaps;

    /**
     * The stored context is used only while the constructor builds the inflater.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * These view fields are reassigned on every getView, so they only ever hold the views of the
     * last row built.
     */
    private TextView tvRoadmapCode;
    private TextView tvRoadmapDate;
    private TextView tvRoadmapCompanyCode;
    private TextView tvRoadmapDeliveryCenterCode;

    public RoadmapListAdapter(List<Roadmap> roadmaps, Context context) {
        this.roadmaps = roadmaps;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return roadmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return roadmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return roadmaps.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so scrolling inflates a new row each time.
        View v = layoutInflater.inflate(R.layout.adapter_roadmap_item, null);

        tvRoadmapCode = (TextView) v.findViewById(R.id.adapter_roadmap_code);
        tvRoadmapDate = (TextView) v.findViewById(R.id.adapter_roadmap_date);
        tvRoadmapCompanyCode = (TextView) v.findViewById(R.id.adapter_roadmap_company_code);
        tvRoadmapDeliveryCenterCode = (TextView) v.findViewById(R.id.adapter_roadmap_delivery_center_code);

        tvRoadmapCode.setText(roadmaps.get(position).getCode());
        // The raw roadmap date goes through DateFormatter before it is displayed.
        tvRoadmapDate.setText(DateFormatter.formatDateInMillis(roadmaps.get(position).getRoadmapDate()));
        tvRoadmapCompanyCode.setText(roadmaps.get(position).getWmsCompanyCode());
        tvRoadmapDeliveryCenterCode.setText(roadmaps.get(position).getWmsDeliveryCenterCode());

        return v;
    }

}
