/*
 * Lets the user choose how the child addresses them from a grid of preset relations, where the
 * last cell opens a dialog for a custom name. The choice is held in mNickName until the title
 * bar's next button calls commitNickName. Its destination depends on which activity launched this
 * screen, recorded as the launcher's simple class name. For ContactActivity the name goes back as
 * an activity result; for any other launcher it is sent to the server, and the screen closes when
 * an UpdateWatchUserEvent reports success.
 */
package com.fenrozo.babywatch2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.menu.ContactActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.UpdateWatchUserEvent;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.view.dialog.EditDialog;

/**
 * 你是谁activity
 *
 */
public class WhoIamActivity extends ScrollerBaseUIActivity {
    /**
     * Request code used by enterWhoIamActivity; callers match it in their onActivityResult.
     */
    public static int REQUESTCODE_CALL_NAME = 88;                //请求码
    /**
     * Result code set only on the ContactActivity path, with the name under EXTRA_NAME.
     */
    public static int RESULTCODE_CALL_NAME = 98;                //结果码
    /**
     * Intent extra key for the launcher's simple class name.
     */
    private static String TAG = "tag";
    public static String EXTRA_NAME = "callname";
    private String[] relativeNames;
    /**
     * Icons parallel to relativeNames. getView reads relativeResIds[position] for every position,
     * so the nicknames array must have no more than these 10 entries.
     */
    private int[] relativeResIds;
    @BindView(R.id.gv_whoiam)
    GridView gvWhoiam;
    /**
     * Currently chosen name; null or empty means nothing usable is chosen.
     */
    String mNickName;
    /**
     * Launcher's simple class name from the intent. commitNickName calls equals on it, so the
     * launch must include the TAG extra.
     */
    private String tag;

    /**
     * Starts the screen for a result and records the caller's simple class name, which lets
     * commitNickName tell ContactActivity apart from other callers.
     */
    public static void enterWhoIamActivity(Activity activity) {
        Intent intent = new Intent(activity, WhoIamActivity.class);
        intent.putExtra(TAG, activity.getClass().getSimpleName());
        activity.startActivityForResult(intent, REQUESTCODE_CALL_NAME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.setTitle(getString(R.string.what_am_i_a_child));

        backListener();

        View view = mInflater.inflate(R.layout.activity_who_iam, null);
        addMainView(view);
        ButterKnife.bind(this, view);
        Intent intent = getIntent();
        tag = intent.getStringExtra(TAG);
        initData();
        initTitlebarRightView();
        initView();
    }

    private void initData() {
        //初始化reletiveness
        relativeNames = getResources().getStringArray(R.array.nicknames);
        //初始化Ids
        relativeResIds = new int[]{R.mipmap.dad, R.mipmap.mom, R.mipmap.grandpa, R.mipmap.grandma, R.mipmap.grandpa01, R.mipmap.grandma01,
                R.mipmap.brother, R.mipmap.sister, R.mipmap.teacher, R.mipmap.customheads01};
        // Start with no choice so pressing next before picking shows the prompt.
        mNickName = null;
    }

    /**
     * 初始化下一步
     */
    private void initTitlebarRightView() {
        View view = LayoutInflater.from(mBaseActivity).inflate(R.layout.layout_next, null);
        mTitleBar.setRightLayoutListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitNickName();
            }
        });

    }

    /**
     * 为宝贝设置或更改身份称谓
     */
    private void commitNickName() {
        if (TextUtils.isEmpty(mNickName)) {
            BamToast.show(getString(R.string.please_enter_your_nickname));
        } else {
            // ContactActivity path: hand the name back to the caller instead of contacting the
            // server.
            if (tag.equals(ContactActivity.class.getSimpleName())) {//修改亲情号
                Intent data = new Intent();
                data.putExtra(EXTRA_NAME, mNickName);
                setResult(RESULTCODE_CALL_NAME, data);
                onBackPressed();
            } else {
                // The reply arrives as an UpdateWatchUserEvent in onMessageEvent.
                ApiHelper.setRelationshipWithBaby(mNickName, creatWaitDialog(getString(R.string.submiting)));
            }
        }
    }


    protected void initView() {
        gvWhoiam.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return relativeNames.length;
            }

            @Override
            public Object getItem(int position) {
                return relativeNames[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Each call inflates a new cell, and convertView is not reused, so every cell
                // starts with its selection mark in the layout's default state.
                View view = View.inflate(mBaseActivity, R.layout.item_whoiam, null);
                TextView tv_whoiam = (TextView) view.findViewById(R.id.tv_whoiam);
                ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
                tv_whoiam.setText((String) getItem(position));
                iv_avatar.setImageResource(relativeResIds[position]);
                return view;
            }

        });
        gvWhoiam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getChildCount covers only the cells currently laid out. Their marks are cleared
                // before the tapped cell's mark is shown.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).findViewById(R.id.iv_select).setVisibility(View.GONE);
                }
                view.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
                // The last entry stands for a custom name. With 10 names, position 9 opens the
                // dialog and positions 0 to 8 take the preset text.
                if (position == relativeNames.length - 1) {
                    createDialg();
                } else {
                    mNickName = relativeNames[position];
                    hideSoftInputMethod();

                }
            }
        });
    }

    private void createDialg() {
        // Cleared first so that cancelling the dialog leaves no earlier preset choice behind.
        mNickName = null;
        final EditDialog editDialog = new EditDialog(mBaseActivity);
        editDialog.setTitle(getString(R.string.who_iam_nick_title));
        View view = LayoutInflater.from(mBaseActivity).inflate(R.layout.layout_who_iam_dialog, null);
        editDialog.setContentView(view);
        editDialog.setMiddleButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.dismiss();
            }
        }, R.style.button_default);
        editDialog.setRightButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etWhoiam = (EditText) editDialog.dialog_body.findViewById(R.id.et_whoiam);
                // An empty entry still reaches commitNickName, which then shows the prompt instead
                // of submitting.
                mNickName = etWhoiam.getText().toString();
                editDialog.dismiss();
                commitNickName();
            }
        }, R.style.button_default);
        editDialog.show();
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof UpdateWatchUserEvent) {
            UpdateWatchUserEvent updateWatchUserEvent = (UpdateWatchUserEvent) event;
            if (updateWatchUserEvent.isSuccess()) {
                // Success closes the screen without setting a result.
                finish();
            } else {
                BamToast.show((String) updateWatchUserEvent.getObj());
            }
        }
    }
}
