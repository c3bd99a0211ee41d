/*
 * Binds an array of Weather items to rows of the layout passed to the constructor, reusing the row
 * the ListView recycles when there is one. The layout must hold an ImageView with id icon and
 * TextViews with ids title, textView1 and textView2, or findViewById gives null or the cast fails.
 */
package com.eldabex.localplacefinder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.localplacefinder.R;
import com.eldabex.localplacefinder.utility.Weather;

/**
 * One layoutResourceId row per Weather: its icon, title, textView1 and textView2.
 */
public class WeatherAdapter extends ArrayAdapter<Weather> {

    /**
     * Kept for getView, which inflates rows itself instead of using ArrayAdapter's default
     * binding.
     */
    int layoutResourceId;

    public WeatherAdapter(Context context, int layoutResourceId, Weather[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // attachToRoot is false so the row gets the parent's layout params while the ListView
            // adds it itself.
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        // Every view is set on each call, recycled rows included, so no value from an earlier item
        // survives.
        Weather weather = getItem(position);
        ((ImageView) row.findViewById(R.id.icon)).setImageResource(weather.icon);
        ((TextView) row.findViewById(R.id.title)).setText(weather.title);
        ((TextView) row.findViewById(R.id.textView1)).setText(weather.textView1);
        ((TextView) row.findViewById(R.id.textView2)).setText(weather.textView2);
        return row;
    }
}
