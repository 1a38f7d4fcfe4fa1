/*
 * Fills the home popup with one row per watch bound in BindRelationship. Each row is compared with
 * the current WatchUser read from LitepalHelper. The matching row is inflated from the large
 * layout and shows the selected marker; the others use the normal layout with the marker hidden.
 * Because the layout depends on the selection, getView inflates a new view on every call instead
 * of reusing convertView. updateWatchInfo replaces the list and then tells observers either that
 * the data is invalid or that it changed.
 */
package com.fenrozo.babywatch2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.MyTextUtils;
import com.fenrozo.babywatch2.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomePopAdapter extends BaseAdapter{
	private List<BindRelationship> mBindRelationships;
	private LayoutInflater mInflater;
	private Context mContext;

	public HomePopAdapter(Context context, List<BindRelationship> bindRelationships) {
		super();
		mContext = context;
		mBindRelationships = bindRelationships;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return mBindRelationships.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BindRelationship bindRelationship = mBindRelationships.get(position);

		WatchUser watchUser = LitepalHelper.getWatchUser();
		boolean isSelect = false;
		// With no stored watch user, no row is selected and every row uses the small layout.
		if (watchUser == null) {
			//do nothing!
		}else {
			// A row is selected when its watche_user_id equals the stored watch's id.
			if (bindRelationship.getWatche_user_id() == watchUser.getWatchId()) {
				isSelect = true;
			}else {
				isSelect = false;
			}
		}
		// 当前选中的手表使用大号布局
		if (isSelect) {
			// A new view is inflated each time, because a recycled convertView could come from the
			// other layout.
			convertView = mInflater.inflate(R.layout.item_home_popup_large, null);
		}else {
			convertView = mInflater.inflate(R.layout.item_home_popup, null);
		}
		
		// The holder only serves this call and is not stored in the tag.
		ViewHolder holder =  new ViewHolder(convertView);

		holder.mImgSelected.setVisibility(isSelect?View.VISIBLE:View.INVISIBLE);

		if (bindRelationship.getSex() == 0) {
		}else {
		}
		PicassoUtils.showImage(mContext, bindRelationship.getAvatar(), R.mipmap.baby01, holder.mImage);
		String nickName = bindRelationship.getCare_nickname();
		// An empty care nickname falls back to the R.string.baby text.
		holder.mTitle.setText(MyTextUtils.isEmpty(nickName)?mContext.getString(R.string.baby):nickName);
		
		// Attaches the bound entry to the avatar view's tag.
		holder.mImage.setTag(bindRelationship);
		return convertView;
	}
	
	private static class ViewHolder {
		private CircleImageView mImage;
		private TextView mTitle;
		private ImageView mImgSelected;
		
		ViewHolder(View view){
			mImage = (CircleImageView)view.findViewById(R.id.more_account_headicon);
			mTitle = (TextView)view.findViewById(R.id.default_head_name);
			mImgSelected = (ImageView) view.findViewById(R.id.more_account_selected);
		}
	}
	
	/**
	 * When dsInvalidate is true, notifyDataSetInvalidated tells observers the data is no longer
	 * valid; otherwise notifyDataSetChanged asks them to refresh from the new list.
	 */
	public void updateWatchInfo(List<BindRelationship> bindRelationships, boolean dsInvalidate) {
		mBindRelationships = bindRelationships;
		if (dsInvalidate) {
			super.notifyDataSetInvalidated();
		}else {
			super.notifyDataSetChanged();
		}
	}

}
