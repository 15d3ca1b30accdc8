/*
 * Supplies the contents of a Google Maps marker info window: the marker title and, when present,
 * its snippet. getInfoWindow returns null, so the map keeps its standard frame and asks
 * getInfoContents for the inner view. When that view is null the map falls back to its default
 * contents.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evroro.dmsmms.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private LayoutInflater layoutInflater;
    private Context context;

    public CustomInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override public View getInfoContents(Marker marker) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(context);
        }

        // Inflated without a parent because the map measures and places the returned view itself.
        View view = layoutInflater.inflate(R.layout.item_customer, null, false);
        String ti = marker.getTitle();
        String sn = marker.getSnippet();

        if (ti != null) {
            ((TextView)view.findViewById(R.id.title)).setText(ti);
            if(sn!=null) {
                ((TextView)view.findViewById(R.id.info)).setText(sn);
            }
        }else{
            // A marker with no title gets no custom contents, even if it has a snippet.
            return null;
        }
        return(view);
    }

    @Override public View getInfoWindow(Marker marker) {
        return(null);
    }
}
