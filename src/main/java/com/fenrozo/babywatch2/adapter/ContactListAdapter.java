/*
 * Binds a list of AddressBook entries to contact rows for a list view, inflating
 * layout_contact_item and reusing rows through a ViewHolder kept in each view's tag. getView reads
 * each entry's role to decide whether the admin badge shows, whether the location, phone and chat
 * icons are enabled, and which friend-type icon showWatchFriendType sets. It then fills in the
 * display name, a default avatar and the mobile number. setAddressBooks only swaps the list, so
 * the caller must notify the adapter afterwards.
 */
package com.fenrozo.babywatch2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.module.watch.AddressBook;
import com.fenrozo.babywatch2.utils.DefaultAvatarHelper;
import com.fenrozo.babywatch2.utils.NullNameUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {
	private List<AddressBook> addressBooks;
	private Context context;

	public ContactListAdapter(Context context, List<AddressBook> addressBooks) {
		this.addressBooks = addressBooks;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for an entry of a missing
		// list.
		return addressBooks != null ? addressBooks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the AddressBook entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated and its holder stored in the tag once; a recycled row gets its
		// cached holder back, which skips the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.layout_contact_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every visual choice below is made from this entry's role, so each field is set again for
		// recycled rows.
		AddressBook addressBook = addressBooks.get(position);
		//身份的显示
		holder.admin.setVisibility(addressBook.getRole() == 1 ? View.VISIBLE : View.INVISIBLE);
		//快捷操作按钮的显示
		holder.location.setEnabled(addressBook.getRole() != -1);
		holder.phone.setEnabled(addressBook.getRole() != -1);
		holder.chat.setEnabled(addressBook.getRole() != -1);
		//关系的显示
		showWatchFriendType(holder, addressBook);
		// The name-empty form of call_name goes only to the avatar helper, while the shown name is
		// built from the nickname and the raw call_name.
		String call_name = NullNameUtils.getNameEmpty(addressBook.getCall_name());
		//好友姓名的显示
		holder.name.setText(NullNameUtils.getShowName(context, addressBook.getNickname(),addressBook.getCall_name()));
		//生成默认头像
		DefaultAvatarHelper.showDefaultAvatar(context, call_name, holder.civAvatar,
				addressBook.getAvatar(), false);
		//处理手机号
		String number = String.valueOf(addressBook.getMobile());
		// The mobile is turned into text first, so a mobile of 0 becomes "0" and is shown as "--".
		if (number.equals("0")) {
			number = "--";
		}
		holder.number.setText(number);
		return convertView;
	}

	// 新好友的类型
	private void showWatchFriendType(ViewHolder holder,
			AddressBook addressBook) {
		// Roles 0 and 1 share the bound-watch icon; roles outside -2 to 1 set no image here.
		switch (addressBook.getRole()) {
		case -2:// 手表添加显示
			holder.friendType.setImageResource(R.mipmap.ic_watch_add);
			break;
		case -1:// 手机添加显示
			holder.friendType.setImageResource(R.mipmap.ic_mobile_add);
			break;
		case 0:
		case 1:// 管理员显示出绑定手表的图标
			holder.friendType.setImageResource(R.mipmap.ic_bindingwatch);
			break;
		default:
			break;
		}
	}

	public void setAddressBooks(List<AddressBook> addressBooks) {
		this.addressBooks = addressBooks;
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated.
	 */
	private class ViewHolder {
		CircleImageView civAvatar; // 家人头像
		TextView name; // 家人的名字
		ImageView admin; // 特定权限管理者
		TextView number; // 家人手机号码
		ImageView location; // 定位
		ImageView phone; // 电话
		ImageView chat; // 聊天
		ImageView friendType; // 联系人状态

		ViewHolder(View contactItem) {
			civAvatar = (CircleImageView) contactItem
					.findViewById(R.id.civ_avatar);
			name = (TextView) contactItem.findViewById(R.id.tv_fmname);
			number = (TextView) contactItem.findViewById(R.id.number);
			admin = (ImageView) contactItem.findViewById(R.id.iv_admin);
			location = (ImageView) contactItem.findViewById(R.id.iv_location);
			phone = (ImageView) contactItem.findViewById(R.id.iv_phone);
			chat = (ImageView) contactItem.findViewById(R.id.iv_chat);
			friendType = (ImageView) contactItem.findViewById(R.id.iv_friend_type);
		}
	}
}
