/*
 * List adapter that shows the owning activity's searchAddresses, one row per entry with its title
 * and snippet. getItem and getItemId both return the position, and the entry itself is stored as
 * the row view's tag, so a click handler can read it from the view.
 */
package com.fenrozo.babywatch2.activity.home.safezone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;

class SearchAddressAdapter extends BaseAdapter {

    private EditFenceActivity editFenceActivity;

    SearchAddressAdapter(EditFenceActivity editFenceActivity) {
        this.editFenceActivity = editFenceActivity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives zero rows.
        return editFenceActivity.searchAddresses == null ? 0 : editFenceActivity.searchAddresses.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used. The entry at i is
        // read three times, so the list must not change while rows are being built.
        View view = editFenceActivity.getLayoutInflater().inflate(R.layout.layout_safe_zone_search_address_list_item, null);
        TextView address = (TextView) view.findViewById(R.id.address);
        address.setText(editFenceActivity.searchAddresses.get(i).getTitle());
        TextView snippet = (TextView) view.findViewById(R.id.snippet);
        snippet.setText(editFenceActivity.searchAddresses.get(i).getSnippet());
        view.setTag(editFenceActivity.searchAddresses.get(i));
        return view;
    }
}
