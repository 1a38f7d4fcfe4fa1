/*
 * Builds a pick list from two parallel string arrays, one row per entry, and hands the tapped
 * entry back through setResult before closing.
 */
package com.fenrozo.babywatch2.areacode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;

/**
 * List of countries and regions; a tap returns the chosen AreaCode under "area_code". Back returns
 * no data.
 */
public class AreaCodeActivity extends ScrollerBaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.country_region));
        backListener();
        // Inflated with no parent, so its root layout params are dropped; addMainView supplies
        // MATCH_PARENT on both sides.
        View view = mInflater.inflate(R.layout.activity_area_code, null);
        addMainView(view);
        ViewGroup list = (ViewGroup) view.findViewById(R.id.ll_area_code);
        String[] areas = getResources().getStringArray(R.array.area_names);
        String[] codes = getResources().getStringArray(R.array.area_codes);
        // The loop runs over areas.length, so codes must be at least as long: three names and two
        // codes throw at i = 2, while extra codes are ignored.
        for (int i = 0; i < areas.length; i++) {
            final AreaCode areaCode = new AreaCode(areas[i], codes[i]);
            // attachToRoot is false, so the row takes list's layout params but is added only once,
            // by addView below.
            View item = mInflater.inflate(R.layout.item_area_code, list, false);
            ((TextView) item.findViewById(R.id.tv_area)).setText(areaCode.getArea());
            ((TextView) item.findViewById(R.id.tv_code)).setText("+" + areaCode.getCode());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra("area_code", areaCode));
                    finish();
                }
            });
            list.addView(item);
        }
    }
}
