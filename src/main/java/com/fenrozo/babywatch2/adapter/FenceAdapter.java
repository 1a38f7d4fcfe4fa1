/*
 * Lists safe-zone fences for FenceListActivity, which serves both as the Context for inflating
 * layout_fence_item and as the source of the formatted radius string. getView reuses rows through
 * a ViewHolder kept in the tag, and it fills in name, address and radius. setFences swaps the list
 * without notifying observers.
 */
package com.fenrozo.babywatch2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.home.safezone.FenceListActivity;
import com.fenrozo.babywatch2.api.module.watch.Fence;

import java.util.List;

public class FenceAdapter extends BaseAdapter {
	//围栏列表
	private List<Fence> fences;
	//围栏页面
	private FenceListActivity fenceListActivity;

	public FenceAdapter(List<Fence> fences,
			FenceListActivity fenceListActivity) {
		this.fences = fences;
		this.fenceListActivity = fenceListActivity;
	}
	
	public void setFences(List<Fence> fences){
	    this.fences= fences;
	}
	@Override
	public int getCount() {
		return fences.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list gives a null item rather than an exception.
		return fences != null ? fences.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(fenceListActivity,
					R.layout.layout_fence_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Fence fence = fences.get(position);
		holder.tvFenceName.setText(fence.getName());
		holder.tvFenceLocation.setText(fence.getAddress());
		int distance = fence.getDistance();
		// A distance of -1 hides the radius with INVISIBLE, so the row keeps its height. Any other
		// value, say 200, is formatted into R.string.fence_radius.
		if (distance == -1) {
			holder.tvRadius.setVisibility(View.INVISIBLE);
		} else {
			// The view is made visible again because a recycled row may have been hidden for an
			// earlier fence.
			holder.tvRadius.setVisibility(View.VISIBLE);
			holder.tvRadius.setText(fenceListActivity.getString(
					R.string.fence_radius, distance));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tvFenceName; // 围栏的名字
		TextView tvFenceLocation; // 地址
		TextView tvRadius; // 半径
		/**
		 * Keeps the inflated row view itself next to its children.
		 */
		public final View root;

		ViewHolder(View itemView) {
			tvFenceName = (TextView) itemView.findViewById(R.id.tv_fence_name);
			tvFenceLocation = (TextView) itemView.findViewById(R.id.tv_fence_location);
			tvRadius = (TextView) itemView.findViewById(R.id.tv_radius);
			root = itemView;
		}
	}
}
