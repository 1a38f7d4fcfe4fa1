/*
 * Shows chat expressions as icon-and-name cells, reusing inflated layout_expression_item views
 * through a ViewHolder stored in the tag. Each cell loads the emoji image from the URL that
 * GifUrlHandler.getPngSize100 derives from the expression's emoji_url, using GlideUtils, and sets
 * the name text. setExpressions replaces the list without notifying observers.
 */
package com.fenrozo.babywatch2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.module.chat.Expression;
import com.fenrozo.babywatch2.gif.GifUrlHandler;
import com.fenrozo.babywatch2.utils.GlideUtils;

import java.util.List;

public class ExpressionAdapter extends BaseAdapter {
	private List<Expression> expressions;
	private Context context;

	public ExpressionAdapter(Context context, List<Expression> expressions) {
		this.expressions = expressions;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero cells.
		return expressions != null ? expressions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the Expression object itself.
		return expressions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.layout_expression_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Expression expression = expressions.get(position);
		// The emoji URL is rewritten by getPngSize100 before loading, and R.color.white is passed
		// along with the target view.
		GlideUtils.showImage(context,
				GifUrlHandler.getPngSize100(expression.getEmoji_url()),
				R.color.white, holder.ivExpression);
		holder.tvName.setText(expression.getName());
		return convertView;
	}

	/**
	 * The caller must call notifyDataSetChanged afterwards for the grid to show the new list.
	 */
	public void setExpressions(List<Expression> expressions) {
		this.expressions = expressions;
	}

	private class ViewHolder {
		ImageView ivExpression;
		TextView tvName;

		ViewHolder(View itemView) {
			ivExpression = (ImageView) itemView
					.findViewById(R.id.iv_expression);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}
}
