// Stand-in for the AMap SDK's SupportMapFragment: a support Fragment whose view is a stand-in
// MapView; its AMap exists from the first getMap(), before or after the view.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private AMap map;

    public AMap getMap() {
        if (map == null) {
            map = new AMap();
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView mapView = new MapView(inflater.getContext());
        mapView.setMap(getMap());
        return mapView;
    }
}
