/*
 * Shows the current watch user's profile (avatar, sex, relationship, watch number, nickname,
 * birthday, grade, height, weight, watch ID) from the local LitePal database and lets a watch
 * admin change each field. Each edit opens a dialog or the TakePhoto flow and sends one ApiHelper
 * update with a wait dialog. The reply comes back as an event in onMessageEvent, which closes the
 * dialog and redraws everything through setWatchInfo. Camera, gallery and crop results reach
 * TakePhoto through onActivityResult. Runtime permissions pass through invoke and
 * onRequestPermissionsResult, which share the stored invokeParam.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.WhoIamActivity;
import com.fenrozo.babywatch2.adapter.NumberAdapter;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.areacode.AreaCode;
import com.fenrozo.babywatch2.areacode.AreaCodeActivity;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.GetWatchUserEvent;
import com.fenrozo.babywatch2.eventbus.UpdateWatchUserEvent;
import com.fenrozo.babywatch2.listener.MyTosAdapterViewOnItemSelectedListener;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.AlertDialogHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.NumUtil;
import com.fenrozo.babywatch2.utils.PathUtils;
import com.fenrozo.babywatch2.utils.PicassoUtils;
import com.fenrozo.babywatch2.utils.WatchPermissionManage;
import com.fenrozo.babywatch2.view.dialog.WaitDialog;
import com.fenrozo.babywatch2.view.wheel.WheelView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * @desc 宝宝信息界面
 */
public class BabyInfoActivity extends ScrollerBaseUIActivity implements TakePhoto.TakeResultListener, InvokeListener {

	/**
	 * Wheel choices for height and weight, filled once per class load. Index i holds the number 50
	 * + i, so the 131 entries run from "50" to "180".
	 */
	private static String[] heights = new String[131];
	/**
	 * Index i holds 20 + i, so the 66 entries run from "20" to "85".
	 */
	private static String[] weights = new String[66];
	static {
		for (int i = 0; i < 131; i++) {
			heights[i] = (50 + i) + "";
		}

		for (int i = 0; i < 66; i++) {
			weights[i] = (20 + i) + "";
		}
	}
	@BindView(R.id.civ_watch_avatar)
	CircleImageView civWatchAvatar;//宝宝头像
	@BindView(R.id.iv_watch_sex_boy)
	ImageView ivWatchSexBoy;//性别 - 男
	@BindView(R.id.iv_watch_sex_girl)
	ImageView ivWatchSexGirl;//性别 - 女
	@BindView(R.id.tv_relationship_with_baby)
	TextView tvRelationshipWithBaby;//与baby的关系
	@BindView(R.id.tv_watch_number)
	TextView tvWatchNumber;//手表号码
	@BindView(R.id.tv_nickname)
	TextView tvNickname;//宝宝昵称
	@BindView(R.id.tv_birthday)
	TextView tvBirthday;//生日
	@BindView(R.id.tv_grade)
	TextView tvGrade;//年级
	@BindView(R.id.tv_height)
	TextView tvHeight;//身高
	@BindView(R.id.tv_weight)
	TextView tvWeight;//体重
	@BindView(R.id.tv_watch_id)
	TextView tvWatchId;//手表编号
	/**
	 * Grade names from R.array.grades. A stored grade is an index into this array, and the grade
	 * wheel sends the selected index back as the new grade.
	 */
	private String[] grades;
	private Dialog dialog;//底部弹出选择照片的dialog
	/**
	 * Created lazily by getTakePhoto. Always read it through that method, which wraps the instance
	 * for permission checks.
	 */
	private TakePhoto takePhoto;
	/**
	 * Holds the TakePhoto call that was waiting for a permission, saved by invoke. It is replayed
	 * in onRequestPermissionsResult.
	 */
	private InvokeParam invokeParam;
	/**
	 * Views of the most recently opened watch number dialog. They are kept as fields so
	 * onActivityResult can write the chosen area code into them, and each new dialog replaces
	 * them.
	 */
	private TextView countryCode;//区号选择
	private EditText etNumber;//电话号码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleBar.setTitle(getString(R.string.baby_info));
		backListener();
		// The layout must be added and bound before setWatchInfo runs, because that method writes
		// into the bound views.
		View view = mInflater.inflate(R.layout.activity_baby_info, null);
		addMainView(view);
		ButterKnife.bind(this, view);
		// Loaded before setWatchInfo, which indexes into it to show the grade.
		grades = getResources().getStringArray(R.array.grades);
		setWatchInfo();
		// For non-admins the screen first shows the local copy, then asks the server for the
		// current watch user. The reply arrives as a GetWatchUserEvent, and onMessageEvent redraws
		// the screen from it.
		if (!LitepalHelper.isCurWatchAdmin()) {
			ApiHelper.getWatchUserById(LitepalHelper.getWatchUserId(), creatWaitDialog(getString(R.string.synchronous_data_ing)));
		}
	}

	/**
	 * @描述 加载数据库宝宝的信息显示在界面上
	 */
	public void setWatchInfo() {
		// Every value comes from the database, not the server. It is called again after every
		// update or sync event. If no watch user is stored, the views keep whatever they already
		// show.
		WatchUser watchUser = LitepalHelper.getWatchUser();
		LogUtils.i("watchUser = " + watchUser);
		if (watchUser != null) {
			// Sex 0 selects the boy icon and sex 1 the girl icon; any other value selects neither.
			ivWatchSexBoy.setSelected(watchUser.getSex() == 0);
			ivWatchSexGirl.setSelected(watchUser.getSex() == 1);
			if (watchUser.getSex() == 0) {

			} else {

			}
			PicassoUtils.showImage(mBaseActivity, watchUser.getAvatar(), R.mipmap.baby01, civWatchAvatar);
			// The relationship row is set only when a matching BindRelationship exists. Otherwise
			// the previous text stays.
			BindRelationship bindRelationship = LitepalHelper.getBindRelationshipByWatchUserId(watchUser.getWatchId());
			LogUtils.i("bindRelationship = " + bindRelationship);
			if (bindRelationship != null) {
				tvRelationshipWithBaby.setText(bindRelationship.getCall_name());
			}
			tvWatchNumber.setText(watchUser.getMobile());
			tvNickname.setText(watchUser.getNickname());
			tvBirthday.setText(watchUser.getBirthday());
			// A grade index past the end of the array shows the first grade. For example, a grade
			// of 20 with 12 names shows grades[0].
			String grade = watchUser.getGrade() > grades.length - 1 ? grades[0] : grades[watchUser.getGrade()];
			tvGrade.setText(grade);
			// Height and weight are cast to int, so a fractional value such as 101.7 is shown as
			// 101.
			tvHeight.setText(getString(R.string.height_format, (int) watchUser.getHeight()));
			tvWeight.setText(getString(R.string.weight_format, (int) watchUser.getWeight()));
			tvWatchId.setText(watchUser.getWatchId() + "");
		}
	}

	/**
	 * @描述 监听宝宝头像的点击事件
	 */
	@OnClick(R.id.civ_watch_avatar)
	void watchAvatar() {
		// Non-admins can tap the avatar, but nothing happens.
		if (WatchPermissionManage.isCurWatchAdmin()) {
			showSelectedPhotoDialog();
		}
	}

	/**
	 * @描述 监听性别男的点击事件
	 */
	@OnClick(R.id.iv_watch_sex_boy)
	void watchSexBoy() {
		// A click on the sex that is already selected sends nothing. The icons switch at once,
		// before the server replies, and the redraw after the update, done or refused, reads them
		// back from the database.
		if (!ivWatchSexBoy.isSelected() && WatchPermissionManage.isCurWatchAdmin()) {
			ivWatchSexBoy.setSelected(true);
			ivWatchSexGirl.setSelected(false);
			// The sex goes in the fifth argument as "0" for boy. Every other slot gets null or -1,
			// so only the sex field is filled.
			ApiHelper.updateWatchUserInfo(null, null, null, null, "0", null, -1, -1, -1, null, null, null, null, creatWaitDialog(getString(R.string.submiting)));
		}
	}

	/**
	 * @描述 监听性别女的点击事件
	 */
	@OnClick(R.id.iv_watch_sex_girl)
	void watchSexGirl() {
		if (!ivWatchSexGirl.isSelected() && WatchPermissionManage.isCurWatchAdmin()) {
			ivWatchSexBoy.setSelected(false);
			ivWatchSexGirl.setSelected(true);
			// Same call as the boy case, with "1" for girl.
			ApiHelper.updateWatchUserInfo(null, null, null, null, "1", null, -1, -1, -1, null, null, null, null, creatWaitDialog(getString(R.string.submiting)));
		}
	}

	/**
	 * @描述 监听与宝宝关系的点击事件
	 */
	@OnClick(R.id.rl_relation)
	void relation() {
		WhoIamActivity.enterWhoIamActivity(this);
	}

	/**
	 * @描述 监听手表号码的点击事件
	 */
	@OnClick(R.id.rl_watch_number)
	void watchNumber() {
		if (WatchPermissionManage.isCurWatchAdmin()) {
			// The current number pre-fills the edit box with the cursor at its end.
			String oldNumber = tvWatchNumber.getText().toString();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.watch_number);
			View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_update_number, null);
			view.findViewById(R.id.rl_select_area_code).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mBaseActivity, AreaCodeActivity.class);
					// Request code 0 is the code that onActivityResult checks for the area code
					// result.
					startActivityForResult(intent, 0);
				}
			});
			countryCode = (TextView) view.findViewById(R.id.country_code);
			etNumber = (EditText) view.findViewById(R.id.et_mobile);
			etNumber.setText(oldNumber);
			etNumber.setSelection(oldNumber.length());
			builder.setView(view);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String number = etNumber.getText().toString().trim();
					// The country code is read from the edit box's hint, not its text.
					// onActivityResult sets that hint to the chosen area code, so without a
					// selection the layout's own hint is sent.
					String countryCode = etNumber.getHint().toString();
					// An empty number only shows a toast. The dialog still closes, because
					// AlertDialog buttons dismiss it.
					if (TextUtils.isEmpty(number)) {
						BamToast.show(R.string.number_cannot_null);
					} else {
						ApiHelper.updateWatchPhoneNumber(number, countryCode, creatWaitDialog(getString(R.string.submiting)));
					}
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		}
	}

	/**
	 * @描述 监听宝宝昵称的点击事件
	 */
	@OnClick(R.id.rl_nickname)
	void watchNickname() {
		if (WatchPermissionManage.isCurWatchAdmin()) {
			String oldNickname = tvNickname.getText().toString();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.update_nickname);
			View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_update_nickname, null);
			final EditText etNickname = (EditText) view.findViewById(R.id.et_new_value);
			etNickname.setText(oldNickname);
			etNickname.setSelection(oldNickname.length());
			builder.setView(view);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String newNickname = etNickname.getText().toString().trim();
					if (TextUtils.isEmpty(newNickname)) {
						BamToast.show(R.string.nickname_cannot_null);
					} else {
						// The nickname goes in the first argument, and the other fields are left
						// null or -1.
						ApiHelper.updateWatchUserInfo(newNickname, null, null, null, null, null, -1, -1, -1, null, null, null, null, creatWaitDialog(getString(R.string.submiting)));
					}
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		}
	}

	/**
	 * @描述 监听生日的点击事件
	 */
	@OnClick(R.id.rl_birthday)
	void birthday() {
		if (WatchPermissionManage.isCurWatchAdmin()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The picker opens on its own default date, not on the stored birthday.
			final DatePicker datePicker = new DatePicker(this);
			builder.setView(datePicker);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String year = String.valueOf(datePicker.getYear());
					// DatePicker months start at 0, so 1 is added. March gives getMonth() = 2 and
					// is passed on as 3.
					String month = NumUtil.get2StrLenNum(datePicker.getMonth() + 1);
					String day = NumUtil.get2StrLenNum(datePicker.getDayOfMonth());
					LogUtils.i(year + "年" + month + "月" + day + "日");
					// The parts are joined with no separator, year then month then day, and sent
					// in the tenth argument of the update.
					String birthday = year + month + day;
					ApiHelper.updateWatchUserInfo(null, null, null, null, null, null, -1, -1, -1, birthday, null, null, null, creatWaitDialog(getString(R.string.submiting)));
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		}
	}

	/**
	 * @描述 显示滚轮选择对话框
	 * @参数 [resId, datas, position, tag]
	 */
	private void showWheelViewAlertDialog(int resId, String[] datas, int position, final String tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(resId);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_wheelview, null);
		final WheelView wheelView = (WheelView) view.findViewById(R.id.wheelview);
		wheelView.setAdapter(new NumberAdapter(mBaseActivity, datas));// 设置数据
		wheelView.setScrollCycle(true);// 设置是否循环滚动
		wheelView.setUnselectedAlpha(0.3f);// 设置未选中项的透明度
		MyTosAdapterViewOnItemSelectedListener selectedListener = new MyTosAdapterViewOnItemSelectedListener(this);
		wheelView.setOnItemSelectedListener(selectedListener);
		// The starting position is set through the listener so the wheel opens on the current
		// value.
		selectedListener.setSelection(wheelView, position);// 设置默认选中的项
		builder.setView(view);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WaitDialog waitDialog = creatWaitDialog(getString(R.string.submiting));
				// The tag chooses which argument of the update gets the value. The grade sends the
				// selected index itself. Height and weight look the selected index up in the
				// static arrays and parse it, so those tags only work with the matching array as
				// datas. For example, height position 20 gives heights[20] = "70", sent as 70 in
				// the ninth argument.
				switch (tag) {
					case "grade":
						ApiHelper.updateWatchUserInfo(null, null, null, null, null, null, wheelView.getSelectedItemPosition(), -1, -1, null, null, null, null, waitDialog);
						break;
					case "height":
						ApiHelper.updateWatchUserInfo(null, null, null, null, null, null, -1, -1, Integer.parseInt(heights[wheelView.getSelectedItemPosition()]), null, null, null, null, waitDialog);
						break;
					case "weight":
						// Weight goes in the eighth argument and height in the ninth. For example,
						// weight position 15 gives 35.
						ApiHelper.updateWatchUserInfo(null, null, null, null, null, null, -1, Integer.parseInt(weights[wheelView.getSelectedItemPosition()]), -1, null, null, null, null, waitDialog);
						break;
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * @描述 监听年级的点击事件
	 */
	@OnClick(R.id.rl_grade)
	void grade() {
		if (WatchPermissionManage.isCurWatchAdmin()) {
			// The stored grade becomes the wheel's start position, and an index past the end falls
			// back to 0.
			int position  = LitepalHelper.getWatchUser().getGrade() > grades.length - 1 ? 0 : LitepalHelper.getWatchUser().getGrade();
			showWheelViewAlertDialog(R.string.select_grade, grades, position, "grade");
		}
	}

	/**
	 * @描述 监听身高的点击事件
	 */
	@OnClick(R.id.rl_height)
	void height() {
		if (WatchPermissionManage.isCurWatchAdmin()) {
			// If the stored height is not in 50..180, getIndex returns 0, so the wheel opens on
			// "50".
			int position = getIndex((int) LitepalHelper.getWatchUser().getHeight(), heights);
			showWheelViewAlertDialog(R.string.select_height, heights, position, "height");
		}
	}

	/**
	 * @描述 监听体重的点击事件
	 */
	@OnClick(R.id.rl_weight)
	void weight() {
		if (WatchPermissionManage.isCurWatchAdmin()) {
			int position = getIndex((int)LitepalHelper.getWatchUser().getWeight(), weights);
			showWheelViewAlertDialog(R.string.select_weight, weights, position, "weight");
		}
	}

	/**
	 * @描述 监听手表id的点击事件
	 */
	@OnClick(R.id.rl_watch_id)
	void watchId() {
		// Shows the stored watch user ID in an info dialog. It needs no admin right and sends
		// nothing.
		AlertDialogHelper.getInstance().showAlertInfo(this, "手表ID是当前手表唯一身份标识,当前手表ID为 : [" + LitepalHelper.getWatchUserId() + "]");
	}

	/**
	 * @描述 获取传进来的参数在数组中的索引,找不到时返回0
	 * @参数 value:需要查找索引的值
	 * @参数 [values]:存放数据的数组
	 */
	private int getIndex(int value, String[] values) {
		// A linear search that parses each entry. The first entry equal to value gives its index.
		// When none matches, it returns 0, the first entry, so the caller always gets a usable
		// position.
		for (int i = 0; i < values.length; i++) {
			if (value == Integer.valueOf(values[i])) {
				return i;
			}
		}
		return 0;
	}
	/**
	 * 通过startActivityForResult发起的意图调用后,
	 * 触发了onActivityResult事件
	 * 并传递给本方法RequestCode requestCode, ResultCode resultCode和Intent 可选
	 * 例如裁剪后的输出Uri将经过这个操作回传上来
	 *
	 * @param requestCode 请求码
	 * @param resultCode  结果码
	 * @param data        数据
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to TakePhoto first, so camera, gallery and crop results can reach
		// takeSuccess, takeFail or takeCancel.
		getTakePhoto().onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the area code picker started from the watch number dialog. The code is
		// stored in the edit box hint, where the OK button reads it, and the label shows it as
		// area(code).
		if (requestCode == 0 && data != null) {
			AreaCode areaCode = (AreaCode) data.getSerializableExtra("area_code");
			etNumber.setHint(areaCode.getCode());
			countryCode.setText(areaCode.getArea() + "(" + areaCode.getCode() + ")");
		}
	}
	@Override
	public void onMessageEvent(Object o) {
		// Both events close the wait dialog first. On success the screen is redrawn from the local
		// database; on failure the event object is the message string to show (a refused update
		// also redraws, undoing the switched sex icons).
		if (o instanceof UpdateWatchUserEvent) {
			hideWaitDialog();
			UpdateWatchUserEvent updateWatchInfoEvent = (UpdateWatchUserEvent) o;
			if (updateWatchInfoEvent.isSuccess()) {
				BamToast.show(getString(R.string.modify_success));
				setWatchInfo();
			} else {
				BamToast.show((String) updateWatchInfoEvent.getObj());
				setWatchInfo();
			}
		} else if (o instanceof GetWatchUserEvent) {
			// A failed sync only shows the message and does not redraw, so the screen keeps the
			// data drawn from the database.
			hideWaitDialog();
			GetWatchUserEvent getWatchUserEvent = (GetWatchUserEvent) o;
			if (getWatchUserEvent.isSuccess()) {
				BamToast.show(getString(R.string.synchronous_success));
				setWatchInfo();
			} else {
				BamToast.show((String) getWatchUserEvent.getObj());
			}
		}
	}

	/**
	 * @描述 底部弹出选择图片dialog的控件监听
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The bottom dialog closes before the camera or gallery opens.
			if (dialog != null) {
				dialog.dismiss();
			}
			// The crop is forced to a 1:1 square for the round avatar view.
			CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
			TakePhoto takePhoto = getTakePhoto();
			// Compression is turned on for every pick, with a maximum size of 22500 and a maximum
			// edge of 200 pixels. takeSuccess uploads the compressed file.
			CompressConfig config = new CompressConfig.Builder().setMaxSize(22500).setMaxPixel(200).create();
			takePhoto.onEnableCompress(config, true);
			switch (v.getId()) {
				case R.id.tv_takephoto://拍照
					// Both choices crop into a file from PathUtils.generateAvatarFilePath, and the
					// result comes back through onActivityResult.
					takePhoto.onPickFromCaptureWithCrop(Uri.fromFile(PathUtils.generateAvatarFilePath(MyApp.getInstance())), cropOptions);
					break;
				case R.id.tv_selectfromgallery://去相册选择
					takePhoto.onPickFromGalleryWithCrop(Uri.fromFile(PathUtils.generateAvatarFilePath(MyApp.getInstance())), cropOptions);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * @描述 显示底部弹出选择图片的dialog
	 */
	private void showSelectedPhotoDialog() {
		View view = mInflater.inflate(R.layout.layout_dialog_select_photo, null);
		view.findViewById(R.id.tv_takephoto).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.tv_selectfromgallery).setOnClickListener(itemsOnClick);
		// A new Dialog is built on every tap and stored in the field, so itemsOnClick can dismiss
		// the one that is currently shown.
		dialog = new Dialog(mBaseActivity);
		dialog.setContentView(view);
		// A transparent window background lets the layout's own shape show.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//背景透明
		dialog.setCancelable(true);
		dialog.show();
	}
	/**
	 * 获取TakePhoto实例
	 *
	 * @描述 获取TakePhoto实例
	 */
	public TakePhoto getTakePhoto() {
		if (takePhoto == null) {
			// The proxy from TakePhotoInvocationHandler sends permission-guarded TakePhoto calls
			// through invoke on this activity before they run. Only the first call creates the
			// instance, so state that TakePhoto keeps between starting a pick and handling its
			// result stays in one object.
			takePhoto = (TakePhoto) TakePhotoInvocationHandler
					.of(this).bind(new TakePhotoImpl(this, this));
		}
		return takePhoto;
	}
	/**
	 * 获取成功，图片路径通过参数TResult result 返回
	 *
	 * @param result 包含图片路径的对象
	 * @描述 获取成功，图片路径通过参数TResult result 返回
	 */
	@Override
	public void takeSuccess(TResult result) {
		String originalPath = result.getImage().getOriginalPath();
		String compressPath = result.getImage().getCompressPath();
		LogUtils.i("takeSuccess：originalPath = " + originalPath);
		LogUtils.i("takeSuccess：compressPath = " + compressPath);
		// Only the compressed file is uploaded. The original path is just logged.
		File file = new File(compressPath);
		// The upload's outcome is not handled here; it reaches this screen as an event through
		// onMessageEvent, the same way as other edits.
		ApiHelper.updateWatchUserAvatar(file, creatWaitDialog(getString(R.string.submiting)));
	}
	/**
	 * 获取失败，错误信息通过参数String msg 进行返回
	 *
	 * @描述 获取失败，错误信息通过参数String msg 进行返回
	 */
	@Override
	public void takeFail(TResult result, String msg) {
		// A failed pick is only logged. No request is sent and no wait dialog is opened.
		LogUtils.i("takeFail:" + msg);
	}
	/**
	 * 获取取消
	 *
	 * @描述 获取取消
	 */
	@Override
	public void takeCancel() {
		// Cancelling is also only logged.
		LogUtils.i(getResources().getString(R.string.msg_operation_canceled));
	}
	/**
	 * 获取调用相机拍照和图库图片权限的方法
	 *
	 * @param invokeParam
	 * @描述 获取调用相机拍照和图库图片权限的方法
	 */
	@Override
	public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
		// When checkPermission reports WAIT, a permission request is pending. The call is kept so
		// it can run once the user answers.
		PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
		if (PermissionManager.TPermissionType.WAIT.equals(type)) {
			this.invokeParam = invokeParam;
		}
		return type;
	}
	/**
	 * 判断onRequestPermissionsResult中的请求码
	 *
	 * @描述 判断onRequestPermissionsResult中的请求码
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The user's answer and the stored invokeParam are given back to PermissionManager, which
		// decides whether to continue the TakePhoto call or report that it cannot run.
		PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
	}

}
