package com.fenrozo.babywatch2.utils;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.fenrozo.babywatch2.MyApp;

import java.util.Locale;

public class NavUtils {
    public static void startNav(LatLng start, LatLng end) {
        // Builds a Google Maps directions link; %f writes each coordinate with six decimals and a
        // decimal point whatever the phone's language, and any app or browser that handles the link
        // opens the route in a task of its own.
        Uri gmmIntentUri = Uri.parse(String.format(Locale.US, "https://www.google.com/maps/dir/?api=1&origin=%1$f,%2$f&destination=%3$f,%4$f", start.latitude, start.longitude, end.latitude, end.longitude));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getInstance().startActivity(mapIntent);
    }
}
