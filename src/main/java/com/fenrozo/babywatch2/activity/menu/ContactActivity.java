/*
 * Shows the watch's contact list from the local LitepalHelper store. It lets an admin add contacts
 * through an inline panel, delete them with a row swipe, and toggle the "any call" switch.
 * Requests go through ApiHelper, and replies arrive in onMessageEvent, which hides the wait
 * dialog, reloads the list from the store and shows a toast. Picking a number from the phone's
 * address book needs READ_CONTACTS on Android M and later. That request goes through
 * PermissionHelper and the PermissionGen callbacks with request code 100, and the picked contact's
 * number is copied into the number field.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.WhoIamActivity;
import com.fenrozo.babywatch2.adapter.ContactListAdapter;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.CommonData;
import com.fenrozo.babywatch2.api.module.watch.AddressBook;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.AnyCallGetEvent;
import com.fenrozo.babywatch2.eventbus.AnyCallSetEvent;
import com.fenrozo.babywatch2.eventbus.BaseEvent;
import com.fenrozo.babywatch2.eventbus.ContactsAddEvent;
import com.fenrozo.babywatch2.eventbus.ContactsGetEvent;
import com.fenrozo.babywatch2.eventbus.ContactsUpdateEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.MyTextUtils;
import com.fenrozo.babywatch2.utils.PermissionHelper;
import com.fenrozo.babywatch2.utils.WatchPermissionManage;
import com.fenrozo.babywatch2.view.SwitchButton;
import com.fenrozo.babywatch2.view.swipemenulistview.SwipeMenu;
import com.fenrozo.babywatch2.view.swipemenulistview.SwipeMenuCreator;
import com.fenrozo.babywatch2.view.swipemenulistview.SwipeMenuItem;
import com.fenrozo.babywatch2.view.swipemenulistview.SwipeMenuListView;

import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.xutils.common.util.DensityUtil;

/**
 * 通信录
 */
public class ContactActivity extends ScrollerBaseUIActivity {
    /**
     * Request code for the system contact picker. onActivityResult checks
     * WhoIamActivity.REQUESTCODE_CALL_NAME first, so if the two were equal this branch would never
     * run.
     */
    public static final int  REQUESTCODE_SELECT_CONTACTS = 0;
    @BindView(R.id.smlv_contacts)
    SwipeMenuListView smlvContacts;
    @BindView(R.id.iv_addmore)
    ImageView ivAddmore;
    @BindView(R.id.ll_dialog)
    LinearLayout llDialog;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ib_small_code)
    ImageButton ibSmallCode;
    @BindView(R.id.ib_phone)
    ImageButton ibPhone;
    @BindView(R.id.tv_relationship_with_baby)
    TextView tvCallName;
    @BindView(R.id.tooggle_anycall_tag)  //亲情任意通开关
    SwitchButton tooggleAnycallTag;
    @BindView(R.id.et_number)
    EditText number;
    private ContactListAdapter contactListAdapter;
    /**
     * The list the adapter shows. Swipe-menu positions index into it, so it is always replaced
     * together with the adapter's list.
     */
    private List<AddressBook> allAddressBooks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置标题栏
        mTitleBar.setTitle(getString(R.string.contacts));
        // 设置返回键
        backListener();
        // 设置布局
        View contentView = mInflater.inflate(R.layout.activity_contact, null);
        addMainView(contentView);
        ButterKnife.bind(this,contentView);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        ApiHelper.anycallTag(null);
        // The first contact sync shows a wait dialog. The ContactsGetEvent branch of
        // onMessageEvent hides it.
        ApiHelper.getContacts(creatWaitDialog(getString(R.string.synchronous_data_ing)));
        refresh.setColorSchemeResources(R.color.main_color);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh syncs without a dialog. Only the ContactsGetEvent branch stops
                // the spinner, so that event must arrive for the spinner to end.
                ApiHelper.getContacts(null);
            }
        });
        //適配器相關
        allAddressBooks = LitepalHelper.getAllAddressBooks();
        contactListAdapter = new ContactListAdapter(this, allAddressBooks);
        smlvContacts.setAdapter(contactListAdapter);
        smlvContacts.setMenuCreator(new MySwipeMenuCreator());
        smlvContacts.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                LogUtils.i("onSwipeStart position = " + position);
                // Turns pull-to-refresh off while a row is swiped sideways, so the gesture is not
                // taken as a refresh. It is turned back on when the swipe ends.
                refresh.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                LogUtils.i("onSwipeEnd position = " + position);
                refresh.setEnabled(true);
            }
        });
        smlvContacts.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes allAddressBooks, the same list given to the adapter.
                final AddressBook addressBook = allAddressBooks.get(position);
                switch (index) {
                    // The creator adds a single item, so index 0 is delete. Case 0 falls into case
                    // 1's break, which ends the switch.
                    case 0: //删除通信录
                        ApiHelper.delAddressBook(addressBook.getAid(), creatWaitDialog(getString(R.string.submiting)));
                    case 1:
                        break;
                }
            }
        });
        //亲情任意通设置
        tooggleAnycallTag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press is examined. A non-admin gets true, which consumes the touch, so
                // the switch never changes. An admin sends the value opposite to the current
                // state, for example checked sends 0. Returning false then lets the switch flip
                // itself, and the AnyCallSetEvent branch flips it back if the server refuses.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    if (!WatchPermissionManage.isCurWatchAdmin()){
                        return true;
                    }else{
                        int anycall;
                        //開關設置
                        if (tooggleAnycallTag.isChecked()){
                            anycall = 0;
                        }else{
                            anycall = 1;
                        }
                        ApiHelper.anycallEnable(anycall,creatWaitDialog(getString(R.string.submiting)));
                    }
                }
                return false;
            }
        });
    }

    /**
     * 功能：点击取消，隐藏窗口，回到标题栏位置
     */
    @OnClick(R.id.btn_cancel)
    void cancel() {
        // The animation runs only when the user cancels, not when a reply closes the panel.
        hidellDialog(true);
    }

    /**
     * 功能：点击确定，添加通信录，联网回到通信录列表界面
     */
    @OnClick(R.id.btn_ok)
    void ok(){
        String Snumber = number.getText().toString().trim();
        String relation = tvCallName.getText().toString().trim();
        int type;
        // Type 0 means a phone number and type 1 the small-code option. The choice is read from
        // whichever button is selected.
        if (ibPhone.isSelected()){
            type = 0;
        }else{
            type = 1;
        }
        boolean number_empty = TextUtils.isEmpty(Snumber);
        boolean relation_empty = TextUtils.isEmpty(relation);
        if (number_empty||relation_empty){
            BamToast.show(R.string.incomplete_data);
        }else{
            // Length is checked after trimming, so "12" shows the at-least-3 toast and "123" is
            // sent.
            if(Snumber.length()<3){
                BamToast.show(R.string.the_number_needs_at_least_3);
            }else{
                //联网发送新增亲情通信录
                ApiHelper.addContacts(Snumber, relation, type, creatWaitDialog(getString(R.string.submiting)));
            }
        }
    }
    @OnClick(R.id.iv_addmore)
    void addMore(){
        //是否为管理员
        if (!LitepalHelper.isCurWatchAdmin()){
            BamToast.show(getString(R.string.non_admin_cannot_add_contact));
        }else{
            showllDialog();
        }
    }
    @OnClick(R.id.rl_relationship_with_baby)
    void rlRelationshipWithBaby(){
        WhoIamActivity.enterWhoIamActivity(this);
    }
    @OnClick(R.id.ib_small_code)
    void IbSmallCode(){
        // The two buttons work as a pair with only one selected at a time, and ok() reads that
        // selection.
        ibSmallCode.setSelected(true);
        ibPhone.setSelected(false);
    }
    @OnClick(R.id.ib_phone)
    void IbPhone(){
        ibSmallCode.setSelected(false);
        ibPhone.setSelected(true);
    }
    @OnClick(R.id.ib_phone_to_book)
    void seletctContacts(){
        tryToContacts();
    }

    /**
     * 功能:显示添加通信录窗口，并隐藏标题和加号图标
     */
    private void showllDialog() {
        //通信录上限为50
        if (LitepalHelper.getAllAddressBooks().size()>=50){
            BamToast.show(R.string.contacts_up_to_50);
        }else{
            // Each opening resets the type to phone.
            ibPhone.setSelected(true);
            ibSmallCode.setSelected(false);
            llDialog.setVisibility(View.VISIBLE);
            ivAddmore.setVisibility(View.GONE);
            llDialog.startAnimation(AnimationUtils.loadAnimation(mBaseActivity, R.anim.in));
        }
    }

    /**
     * 功能:关闭添加通信录窗口并显示标题和加号图标
     */
    private void hidellDialog(boolean isNeedAnim) {
        llDialog.setVisibility(View.GONE);
        ivAddmore.setVisibility(View.VISIBLE);
        if (isNeedAnim){
            // With false the panel just disappears, which is used after a network reply.
            llDialog.startAnimation(AnimationUtils.loadAnimation(mBaseActivity, R.anim.out));
        }
    }
    /**
     * 功能：尝试去获取权限
     */
    private void tryToContacts() {
        // Below M the permission is granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermission(this, 100, Manifest.permission.READ_CONTACTS);
        } else {
            toContacts();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen calls the method annotated with the matching request code, 100 here,
        // either doSomething or doFailSomething.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 功能：用户允许，去往联系人
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        toContacts();
    }

    /**
     * 功能：用户拒绝，toast提示
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        BamToast.show(getString(R.string.permission_deny));
    }

    /**
     * 功能：去往联系人
     */
    private void toContacts() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQUESTCODE_SELECT_CONTACTS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The WhoIamActivity result carries the chosen name in EXTRA_NAME. An empty name or
        // missing data leaves the label unchanged.
        if (requestCode == WhoIamActivity.REQUESTCODE_CALL_NAME) {
            if (data != null) {
                String nickName = data.getStringExtra(WhoIamActivity.EXTRA_NAME);
                if (!TextUtils.isEmpty(nickName)) {
                    tvCallName.setText(nickName);
                }
            }
        } else if (requestCode == REQUESTCODE_SELECT_CONTACTS) {
            // Only RESULT_OK is handled. For a cancelled pick nothing is read.
            if (resultCode == RESULT_OK) {
                //获取选中的联系人
                ContentResolver contentResolver = getContentResolver();
                //通过ContentProvider查询联系人数据
                Uri contactData = data.getData();
                // managedQuery ties this cursor to the activity's lifecycle. The phone cursor from
                // query is closed by hand on both exits.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                //获取联系人电话号码
                Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                // Each of the contact's numbers overwrites the field, so the last one wins. For
                // numbers "12 34" then "56 7" the field ends as "567". An empty number stops the
                // loop with a toast and keeps any earlier number.
                while (phone.moveToNext()) {
                    String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    LogUtils.i(usernumber + " (" + username + ")");
                    if (MyTextUtils.isEmpty(usernumber)){
                        BamToast.show(getString(R.string.invalid_number));
                        phone.close();
                        return;
                    }else{
                        //填入得到的号码
                        number.setText(usernumber.replace(" ", ""));
                        number.setText(usernumber.replace(" ", ""));
                    }
                }
                phone.close();
            }
        }
        // The base class gets every result, whichever request code it has.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMessageEvent(Object event) {
        BaseEvent baseEvent;
        if (event instanceof ContactsGetEvent){
            hideWaitDialog();
            // Ends any pull-to-refresh spinner, whether or not the sync succeeded.
            refresh.setRefreshing(false);
            ContactsGetEvent contactsGetEvent = (ContactsGetEvent) event;
            if (contactsGetEvent.isSuccess()){
                //刷新通信录列表
                allAddressBooks = LitepalHelper.getAllAddressBooks();
                contactListAdapter.setAddressBooks(allAddressBooks);
                contactListAdapter.notifyDataSetChanged();
                BamToast.show(R.string.synchronous_success);
            }else{
                // On failure the event's object is the error text shown to the user.
                BamToast.show((String) contactsGetEvent.getObj());
            }
        }else if (event instanceof ContactsAddEvent||event instanceof ContactsUpdateEvent){
            hideWaitDialog();
            // Add and update replies are handled the same way. The panel closes and its inputs are
            // cleared on success and on failure alike.
            hidellDialog(false);//隐藏添加通信录窗口
            tvCallName.setText("");
            number.setText("");
            baseEvent = (BaseEvent) event;
            if (baseEvent.isSuccess()){
                //刷新通信录列表
                allAddressBooks = LitepalHelper.getAllAddressBooks();
                contactListAdapter.setAddressBooks(allAddressBooks);
                contactListAdapter.notifyDataSetChanged();
                BamToast.show(R.string.text_success);
            }else{
                BamToast.show((String) baseEvent.getObj());
            }
        }else if (event instanceof AnyCallSetEvent){
            hideWaitDialog();
            AnyCallSetEvent anyCallSetEvent = (AnyCallSetEvent) event;
            if (anyCallSetEvent.isSuccess()){
                BamToast.show(R.string.text_success);
            }else{
                //改变亲情任意通状态
                tooggleAnycallTag.setChecked(tooggleAnycallTag.isChecked()?false:true);
                BamToast.show((String) anyCallSetEvent.getObj());
            }
        }else if (event instanceof AnyCallGetEvent){
            hideWaitDialog();
            AnyCallGetEvent anyCallGetEvent = (AnyCallGetEvent) event;
            if (anyCallGetEvent.isSuccess()){
                boolean anycall;
                CommonData commonData = (CommonData) anyCallGetEvent.getObj();
                // A value of 1 means on. Any other value shows the switch as off.
                if (commonData.getAnycall() == 1){
                    anycall = true;
                }else{
                    anycall = false;
                }
                tooggleAnycallTag.setChecked(anycall);
                BamToast.show(R.string.synchronous_success);
            }else{
                BamToast.show((String) anyCallGetEvent.getObj());
            }
        }
    }

    /**
     * Builds the swipe menu for each row. Only the delete item is added to the menu, which is why
     * the click listener treats index 0 as delete.
     */
    private class MySwipeMenuCreator implements SwipeMenuCreator {

        @Override
        public void create(SwipeMenu menu) {
            // create "设置为管理员" item
            SwipeMenuItem setAdmin = new SwipeMenuItem(
                    mBaseActivity);
            // set item background
            setAdmin.setBackground(R.color.main_gray);//背景颜色
            // set item width
            setAdmin.setWidth(DensityUtil.dip2px(90));
            // set item title
            setAdmin.setTitle(getString(R.string.set_become_admin));
            // set item title color
            setAdmin.setTitleColor(Color.WHITE);
            // set item title fontsize
            setAdmin.setTitleSize(14);

            // create "删除通信录" item
            SwipeMenuItem delContacts = new SwipeMenuItem(
                    mBaseActivity);
            // set item background
            delContacts.setBackground(R.color.red);//背景颜色
            // set item width
            delContacts.setWidth(DensityUtil.dip2px(90));
            // set item title
            delContacts.setTitle(getString(R.string.delete_contacts));
            // set item title color
            delContacts.setTitleColor(Color.WHITE);
            // set item title fontsize
            delContacts.setTitleSize(14);
            // add to menu
            menu.addMenuItem(delContacts);
        }
    }

}
