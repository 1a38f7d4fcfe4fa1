/*
 * Shows the list of bind-relationship approval requests and lets the user approve or refuse the
 * pending ones. onCreate sends a list request with a wait dialog and attaches an adapter that
 * starts empty. An ApproveListGetEvent then reaches onMessageEvent, which hides the dialog and
 * either refills the adapter through LitepalHelper.getBindRelationshipApproves or toasts the
 * error. Each row's buttons send a decision and request the list again, so the same event path
 * redraws the rows.
 */
package com.fenrozo.babywatch2.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.watch.BindRelationshipApprove;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.ApproveListGetEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SystemMsgActivity extends ScrollerBaseUIActivity {

    @BindView(R.id.lv_system_msgs)
    ListView lvSystemMsgs;
    /**
     * Created in onCreate and filled only from onMessageEvent through setData.
     */
    private MyAdapter myAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.system_msg));
        backListener();
        // The layout is inflated without a parent and handed to addMainView, and ButterKnife binds
        // against this view rather than the window, so lvSystemMsgs is looked up inside it.
        View view = mInflater.inflate(R.layout.activity_system_msg, null);
        addMainView(view);
        ButterKnife.bind(this, view);

        // get data
        ApiHelper.getApproveList(creatWaitDialog(getString(R.string.synchronous_data_ing)));

        // The adapter's data is still null here, so getCount returns 0 and the list stays empty
        // until the event arrives.
        myAdapter = new MyAdapter(this);
        lvSystemMsgs.setAdapter(myAdapter);
    }

    @Override
    public void onMessageEvent(Object message) {
        // Events of any other type pass through without effect here.
        if (message instanceof ApproveListGetEvent) {
            hideWaitDialog();
            ApproveListGetEvent approveListGetEvent = (ApproveListGetEvent) message;
            if (approveListGetEvent.isSuccess()) {
                // set data
                myAdapter.setData(LitepalHelper.getBindRelationshipApproves());
            } else {
                // On failure the event's object carries the message text, which is cast to String
                // for the toast.
                BamToast.show((String) approveListGetEvent.getObj());
            }
        }
    }

    /**
     * Adapter over the approval records, reusing row views through a ViewHolder kept in each row's
     * tag.
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;
        private List<BindRelationshipApprove> data;

        MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the list reference, and notifyDataSetChanged makes the ListView ask getCount
         * and getView again; passing null shows an empty list.
         */
        public void setData(List<BindRelationshipApprove> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list can be drawn before any data exists.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the record; getView reads the record from data directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle; a recycled view already
            // holds its ViewHolder, so the child lookups are skipped.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_system_msg, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // get data
            BindRelationshipApprove bindRelationshipApprove = data.get(position);
            int status = bindRelationshipApprove.getStatus();
            String avatar = bindRelationshipApprove.getAvatar();
            String call_name = bindRelationshipApprove.getCall_name();
            String mobile = bindRelationshipApprove.getMobile();
            String care_name = bindRelationshipApprove.getCare_name();
            String care_mobile = bindRelationshipApprove.getCare_mobile();

            // fill data
            PicassoUtils.showImage(getApplicationContext(), avatar, holder.iv);
            // The mobile number is shown when call_name is null or empty; the care name falls back
            // to care_mobile the same way.
            holder.tvWho.setText(!TextUtils.isEmpty(call_name) ? call_name : mobile);
            holder.tvBaby.setText(getString(R.string.asking_for_attention, !TextUtils.isEmpty(care_name) ? care_name : care_mobile));
            // Status 0 means pending, and only then are the buttons shown, in the state text's
            // place. The state text reads agreed for 1 and rejected for any other value.
            holder.llApprove.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
            holder.tvState.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
            holder.tvState.setText(status == 1 ? getString(R.string.have_agreed) : getString(R.string.rejected));

            // set listener
            MyOnClickListener myOnClickListener = new MyOnClickListener(bindRelationshipApprove);
            // A new listener is made on every bind and captures the record now shown, so a
            // recycled row's buttons act on its current record and not on the one it showed
            // before.
            holder.btnOK.setOnClickListener(myOnClickListener);
            holder.btnRefuse.setOnClickListener(myOnClickListener);

            return convertView;
        }

        /**
         * Both buttons share one listener and are told apart by view id; each click sends the
         * decision for the captured record's bid.
         */
        class MyOnClickListener implements View.OnClickListener {

            private BindRelationshipApprove bindRelationshipApprove;

            MyOnClickListener(BindRelationshipApprove bindRelationshipApprove) {
                this.bindRelationshipApprove = bindRelationshipApprove;
            }

            @Override
            public void onClick(View v) {
                int bid = bindRelationshipApprove.getBid();
                switch (v.getId()) {
                    case R.id.btn_ok:
                        // The decision value is 1 to agree and -1 to refuse; for a record with bid
                        // 7, OK sends (7, 1) and Refuse sends (7, -1).
                        ApiHelper.bindApprove(bid, 1);
                        break;
                    case R.id.btn_refuse:
                        ApiHelper.bindApprove(bid, -1);
                        break;
                    // Any other id sends no decision, but the list request after the switch still
                    // runs.
                    default:
                        break;
                }
                // get data
                ApiHelper.getApproveList(creatWaitDialog(getString(R.string.synchronous_data_ing)));
            }
        }
    }

    /**
     * Holds the seven child views of one item_system_msg row, found once when that row is
     * inflated.
     */
    private class ViewHolder {

        CircleImageView iv;
        TextView tvWho;
        TextView tvBaby;
        TextView tvState;
        LinearLayout llApprove;
        Button btnOK;
        Button btnRefuse;

        ViewHolder(View rootView) {

            iv = (CircleImageView) rootView.findViewById(R.id.iv);
            tvWho = (TextView) rootView.findViewById(R.id.tv_who);
            tvBaby = (TextView) rootView.findViewById(R.id.tv_baby);
            tvState = (TextView) rootView.findViewById(R.id.tv_state);
            llApprove = (LinearLayout) rootView.findViewById(R.id.ll_approve);
            btnOK = (Button) rootView.findViewById(R.id.btn_ok);
            btnRefuse = (Button) rootView.findViewById(R.id.btn_refuse);
        }
    }
}
