/*
 * Offers three skins. Choosing the default only hides all three selection marks, while each of the
 * other two looks for a named skin file in the external storage root and shows the full path if
 * that file is missing.
 */
package com.fenrozo.babywatch2.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.utils.BamToast;

import java.io.File;

public class SelectSkinActivity extends ScrollerBaseUIActivity {


    /**
     * Resolved once when the class loads; skin files are looked up directly inside this directory.
     */
    private static String SKIN_DIR = Environment.getExternalStorageDirectory().getPath();
    @BindView(R.id.skin_mode_defalut)
    View skinModeDefalut;
    @BindView(R.id.skin_mode_child)
    View skinModeChild;
    @BindView(R.id.skin_mode_oldman)
    View skinModeOldman;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.setTitle(getString(R.string.select_skin));

        backListener();

        View view = mInflater.inflate(R.layout.activity_select_skin, null);
        addMainView(view);
        ButterKnife.bind(this, view);
        changeSelectState();
    }

    /**
     * Hides every mode indicator. It runs on create and when the default skin is chosen, so no
     * mark shows at first.
     */
    private void changeSelectState() {
        skinModeDefalut.setVisibility(View.GONE);
        skinModeChild.setVisibility(View.GONE);
        skinModeOldman.setVisibility(View.GONE);
    }

    @OnClick(R.id.skin_defalut)
    void skinDefalut() {
        changeSelectState();
    }

    @OnClick(R.id.skin_child)
    void skinChild() {
        loadSkin("skin_child.skin");
    }

    @OnClick(R.id.skin_oldman)
    void skinOldMan() {
        loadSkin("skin_oldman.skin");
    }

    /**
     * Shows a wait dialog, then checks SKIN_DIR joined with skinPackageName by the file separator.
     * If the file is absent, it toasts that full path and hides the dialog.
     */
    private void loadSkin(String skinPackageName) {
        creatWaitDialog("皮肤切换中...").show();

        String skinFullName = SKIN_DIR + File.separator + skinPackageName;
        File skin = new File(skinFullName);
        if (!skin.exists()) {
            BamToast.show("请检查" + skinFullName + "是否存在");
            hideWaitDialog();
        }
    }
}
