/*
 * Turns Delivery objects into list rows that show code, customer, address, type and locality, plus
 * a comment icon and a colored mark. The constructor sorts the deliveries once. getView builds a
 * new row for each position and then calls setColorOfMark, which paints the mark view that getView
 * has just stored in the shared mark field.
 */
package com.melretia.reparto.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.reparto.R;
import com.melretia.reparto.core.comparator.DeliveryComparator;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.DeliveryStatus;

import java.util.Collections;
import java.util.List;

public class DeliveryListAdapter extends BaseAdapter {

    public static final String TAG = "DeliveryListAdapter";

    private List<Delivery> deliveryList;

    private LayoutInflater layoutInflater;
    /**
     * Points at the mark of the row built most recently and is overwritten on every getView, so
     * setColorOfMark colors whichever row was built last.
     */
    private FrameLayout mark;
    private final Resources resources;

    public DeliveryListAdapter(Context context, List<Delivery> deliveries) {
        // Collections.sort reorders the caller's list in place, so both the positions and the
        // caller's own list follow DeliveryComparator order.
        Collections.sort(deliveries, new DeliveryComparator());
        deliveryList = deliveries;
        layoutInflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    @Override
    public int getCount() {
        return deliveryList.size();
    }

    @Override
    public Delivery getItem(int position) {
        return deliveryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is never reused, so no row carries
        // views or visibility over from another delivery.
        View v = layoutInflater.inflate(R.layout.adapter_delivery_item, null);

        TextView tvDeliveryCode = (TextView) v.findViewById(R.id.adapter_delivery_code);
        TextView tvDeliveryCustomer = (TextView) v.findViewById(R.id.adapter_delivery_customer);
        TextView tvDeliveryAddress = (TextView) v.findViewById(R.id.adapter_delivery_address);
        TextView tvDeliveryLocation = (TextView) v.findViewById(R.id.adapter_delivery_location);
        TextView tvDeliveryType = (TextView) v.findViewById(R.id.adapter_delivery_status);
        ImageView ivDeliveryComment = (ImageView) v.findViewById(R.id.adapter_delivery_comment);
        mark = (FrameLayout) v.findViewById(R.id.mark);

        Delivery aDelivery = getItem(position);
        tvDeliveryCode.setText(aDelivery.getCode());
        tvDeliveryCustomer.setText(aDelivery.getCustomer());
        tvDeliveryAddress.setText(aDelivery.getAddress());
        tvDeliveryType.setText(aDelivery.getType());
        tvDeliveryLocation.setText(aDelivery.getLocality());
        // The icon is hidden only when the note is null or empty. No else branch is needed because
        // the newly inflated row starts with the layout's default visibility.
        if (aDelivery.getPlatformNote() == null || aDelivery.getPlatformNote().isEmpty()) {
            ivDeliveryComment.setVisibility(View.INVISIBLE);
        }
        setColorOfMark(aDelivery);
        return v;
    }

    public void setColorOfMark(final Delivery delivery) {
        Log.d(TAG, "deliveryManStatus: " + delivery.getDeliveryManStatus());
        Log.d(TAG, "pendisngState: " + delivery.getPendingState());
        // ACCEPT, CANCEL, PARTIAL and ACCEPT_WITH_NO_DOCUMENTS all get the red mark, and DELAYED
        // gets its own color. Any other state leaves the layout's background.
        switch (delivery.getPendingState()) {
            case ACCEPT:
            case CANCEL:
            case PARTIAL:
            case ACCEPT_WITH_NO_DOCUMENTS:
                mark.setBackgroundColor(resources.getColor(R.color.red));
                break;

            case DELAYED:
                mark.setBackgroundColor(resources.getColor(R.color.delayed));
                break;
            
            case PENDING:
                // A PENDING delivery is colored only when its delivery-man status string equals
                // the enum name, the text "ACCEPT_WITH_NO_DOCUMENTS"; other pending deliveries
                // keep the default background.
                if(delivery.getDeliveryManStatus().equals(DeliveryStatus.ACCEPT_WITH_NO_DOCUMENTS.name())) {
                    mark.setBackgroundColor(resources.getColor(R.color.withNoDocuments));
                }
                break;
          
        }
    }
}
