package com.fenrozo.babywatch2.activity.home.safezone;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches places as the user types in the title bar's search field. Text the editor sets itself
 * (isHideSearchView raised) starts no search; an empty result while typing shows no toast.
 */
class SearchTextWatcher implements TextWatcher {
    private EditFenceActivity editFenceActivity;

    SearchTextWatcher(EditFenceActivity editFenceActivity) {
        this.editFenceActivity = editFenceActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!editFenceActivity.isHideSearchView) {
            editFenceActivity.search(s.toString().trim(), true);
        }
    }
}
