/*
 * Turns POI keyword search results into SearchAddress rows in EditFenceActivity's searchAddresses
 * list, then shows or hides the result list. On code 1000 with a result and a query, the list is
 * cleared, refilled from the POIs and the adapter is notified. The list view is shown if the list
 * is not empty, and otherwise a failure text replaces it. flag only decides whether an empty
 * result also shows a no-record toast.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.utils.BamToast;

import java.util.ArrayList;

class PoiSearchListener implements PoiSearch.OnPoiSearchListener {
    private boolean flag;
    private EditFenceActivity editFenceActivity;

    PoiSearchListener(EditFenceActivity editFenceActivity, boolean flag) {
        this.editFenceActivity = editFenceActivity;
        this.flag = flag;
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // Only code 1000 is handled as a result. Every other code shows the failure text and hides
        // the list.
        if (code == 1000) {// 搜索poi的结果
            // With a null result or query, neither the list nor the loading text changes.
            if (result != null && result.getQuery() != null) {
                ArrayList<PoiItem> poiItems = result.getPois();
                if (editFenceActivity.searchAddresses != null) {
                    editFenceActivity.searchAddresses.clear();
                }
                if (poiItems != null && poiItems.size() > 0) {
                    // The white background is set only when there are rows to show.
                    editFenceActivity.searchList.setBackgroundResource(R.color.white);
                    for (int i = 0; i < poiItems.size(); i++) {
                        SearchAddress searchAddress = new SearchAddress();
                        searchAddress.setTitle(poiItems.get(i).getTitle());
                        searchAddress.setLat(poiItems.get(i).getLatLonPoint().getLatitude());
                        searchAddress.setLng(poiItems.get(i).getLatLonPoint().getLongitude());
                        searchAddress.setSnippet(poiItems.get(i).getSnippet());
                        LogUtils.i(searchAddress.toString());
                        editFenceActivity.searchAddresses.add(searchAddress);
                    }
                } else if (!flag) {
                    BamToast.show(R.string.safezone_search_error_no_record);
                }
                editFenceActivity.mSearchAddressAdapter.notifyDataSetChanged();
                // An empty result after a successful search also shows the failure text, so an
                // empty list is never left visible.
                if (editFenceActivity.searchAddresses.size() != 0) {
                    editFenceActivity.searchLoad.setText("");
                    editFenceActivity.searchList.setVisibility(View.VISIBLE);
                } else {
                    editFenceActivity.searchLoad.setText(editFenceActivity.getString(R.string.location_failed));
                    editFenceActivity.searchList.setVisibility(View.GONE);
                }

            }
        } else {
            editFenceActivity.searchLoad.setText(editFenceActivity.getString(R.string.location_failed));
            editFenceActivity.searchList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
