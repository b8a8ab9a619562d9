package com.melretia.reparto.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

/**
 * Shows the photos taken for a delivery, one image per row of the photo list.
 */
public class ImageAdapter extends BaseAdapter {

    private List<File> images;

    private Context context;

    public ImageAdapter(Context context, List<File> images) {
        // Held by reference: photos the presenter adds later show after notifyDataSetChanged.
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public File getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        // Camera photos are shown reduced, as thumbnails.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
        return imageView;
    }
}
