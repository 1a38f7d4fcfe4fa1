// Stand-in for the AMap search SDK's GeocodeResult: only the type; the app asks for no forward
// geocoding.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
