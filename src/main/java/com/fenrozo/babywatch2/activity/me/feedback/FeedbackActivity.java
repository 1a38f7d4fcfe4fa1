/*
 * Shows a feedback form: the user picks one of six category buttons, types a message and submits
 * it with ApiHelper.advice while a wait dialog is shown. The server reply comes back later as an
 * AdviceEvent in onMessageEvent, which hides the dialog and then either clears the text and leaves
 * or shows the error. Both the title-bar back button and the system back key go through
 * isExitAcivity, which asks for confirmation only when text has been typed. The measured height of
 * subview saved at the end of onCreate is compared again in matchView to decide whether to scroll
 * the input box into view.
 */
package com.fenrozo.babywatch2.activity.me.feedback;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.AdviceEvent;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.view.dialog.EditDialog;

public class FeedbackActivity extends ScrollerBaseUIActivity {

    //意见反馈类型
    RadioButton type_1, type_2, type_3, type_4, type_5, type_6;
    //提交按钮
    Button feedbackSubmit;
    //填写内容输入框
    public EditText mEdit;
    /**
     * 当前意见反馈类型
     */
    public CompoundButton mComButton;
    /**
     * Read by ScrollToEditRunnable, together with mEdit, to scroll the input box into view.
     */
    public ScrollView mScroll;
    public LinearLayout scrollSubView;
    //输入法控制器
    private InputMethodManager mInputMethodManger;
    /**
     * Measured height of subview recorded at the end of onCreate; matchView schedules a scroll
     * whenever the current height differs from it.
     */
    private int mHeight;
    /**
     * Created on the main thread in onCreate, so runnables posted through it run on that thread's
     * looper.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化标题栏
        mTitleBar.setTitle(R.string.feedback);
        //初始化返回按钮
        addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //判断是否退出
                isExitAcivity();
            }
        });
        //初始化输入法控制器
        mInputMethodManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mHandler = new Handler();
        //绑定布局
        View mView = mInflater.inflate(R.layout.activity_feedback, null);
        //初始化组件
        type_1 = (RadioButton) mView.findViewById(R.id.type_1);
        type_2 = (RadioButton) mView.findViewById(R.id.type_2);
        type_3 = (RadioButton) mView.findViewById(R.id.type_3);
        type_4 = (RadioButton) mView.findViewById(R.id.type_4);
        type_5 = (RadioButton) mView.findViewById(R.id.type_5);
        type_6 = (RadioButton) mView.findViewById(R.id.type_6);
        //设置反馈类型单选按钮所要显示的文字
        String string = getString(R.string.feedback_type_3, getString(R.string.watch));
        type_3.setText(string);
        //设置组件监听
        type_1.setOnCheckedChangeListener(checkChangeListener);
        type_2.setOnCheckedChangeListener(checkChangeListener);
        type_3.setOnCheckedChangeListener(checkChangeListener);
        type_4.setOnCheckedChangeListener(checkChangeListener);
        type_5.setOnCheckedChangeListener(checkChangeListener);
        type_6.setOnCheckedChangeListener(checkChangeListener);
        //初始化滑动控件
        mScroll = (ScrollView) mView.findViewById(R.id.scroll);
        //初始化滑动控件内布局控制
        scrollSubView = (LinearLayout) mView.findViewById(R.id.scroll_sub_view);;
        //获取用户输入内容输入框
        mEdit = (EditText) mView.findViewById(R.id.content);
        //添加主布局
        addMainView(mView);
        // Tapping the input box may scroll it into view, see feedbackActivityEditOnClickListener.
        mEdit.setOnClickListener(new feedbackActivityEditOnClickListener(this));
        feedbackSubmit = (Button) mView
                .findViewById(R.id.btn_feedback_submit);
        feedbackSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //提交反馈
                feedbackSubmit();

            }
        });
        mHeight = subview.getMeasuredHeight();
    }

    //单选按钮监听
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new MyOnCheckedChangeListener(this);

    /**
     * Checks in order that a category is chosen and that the trimmed text is non-empty, showing a
     * toast and stopping at the first failure; otherwise it sends the advice and the answer
     * arrives later in onMessageEvent.
     */
    public void feedbackSubmit() {
        if (mComButton == null) {
            //没有选择反馈类型
            BamToast.show(R.string.feedback_type_error);
        } else {
            //获取反馈类型选项ID
            int id = mComButton.getId();
            //反馈类型
            int type = 6;
            // Maps the chosen button to a category number: type_1 to type_5 give 1 to 5, and any
            // other id, type_6 included, keeps the default 6. For example a checked type_4 sends
            // type 4.
            switch (id){
                case R.id.type_1:
                        type = 1;
                    break;
                case R.id.type_2:
                        type = 2;
                    break;
                case R.id.type_3:
                        type = 3;
                    break;
                case R.id.type_4:
                        type = 4;
                    break;
                case R.id.type_5:
                        type = 5;
                    break;
            }
            //获取反馈内容
            String advice = mEdit.getText().toString().trim();
            //判断是否为空
            if (!TextUtils.isEmpty(advice)) {
                //发送数据到服务器
                ApiHelper.advice(advice, type, creatWaitDialog(getString(R.string.please_opteraing)));
            } else {
                //反馈内容为空
                BamToast.show(R.string.feedback_content_error);
            }
        }
    }

    //退出判断
    private void isExitAcivity(){
        //获取反馈内容
        String advice = mEdit.getText().toString().trim();
        //判断是否为空
        if(!TextUtils.isEmpty(advice)){
            //弹出确认对话框
            createDialg();
        }else {
            //方法结束当前Activity
            colseSelf();
        }
    }

    //方法结束当前Activity
    public void colseSelf(){
        // Calls the superclass handler directly, because this class's own onBackPressed would run
        // isExitAcivity again and could reopen the confirmation dialog.
        super.onBackPressed();
    }

    // 创建对话框
    private void createDialg() {
        //创建对话框
        EditDialog dialog = new EditDialog(this);
        //设置标题文字
        dialog.setTitle(getString(R.string.prompt));
        //设置中间文字信息
        dialog.setBodyText(R.string.feedback_cancel);
        //中间取消按钮
        dialog.setMiddleButton(R.string.cancel,new editDialogCancelClickListener(this,dialog),R.style.button_default);
        //最右边确认按钮
        dialog.setRightButton(R.string.ok, new editDialogOKClickListener(this,dialog), R.style.button_default);
        // Cancel only dismisses the dialog and keeps the typed text; OK dismisses it and closes
        // the screen through colseSelf.
        dialog.show();
    }

    //返回键: 先判断是否退出
    @Override
    public void onBackPressed() {
        //退出判断
        isExitAcivity();
    }

    /**
     * 添加返回按钮
     */
    public void addBackButton(View.OnClickListener listener) {
        //返回图标
        ImageView indImage = new ImageView(this);
        //设置图片缩放方式
        indImage.setScaleType(ImageView.ScaleType.CENTER);
        //动态添加资源文件中的图片
        indImage.setImageResource(R.mipmap.back01);
        //动态添加控件的事件监听
        mTitleBar.setLeftLayoutListener(indImage, listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard using the window token of the input box.
        mInputMethodManger.hideSoftInputFromWindow(
                mEdit.getApplicationWindowToken(), 0);
        //隐藏提交等待框
        hideWaitDialog();
    }

    @Override
    protected void onResume() {
        // Re-checks the layout height each time the screen comes back to the foreground.
        super.onResume();
        //匹配子布局大小
        matchView();
    }

    /**
     * 刷新子布局
     */
    public void matchView() {
        // If subview's measured height differs from the baseline, for example 1200 at creation and
        // 800 now, a scroll to the input box is posted with a 100 ms delay; if they match nothing
        // happens.
        int currentHeight = subview.getMeasuredHeight();
        if (currentHeight != mHeight) {
            mHandler.postDelayed(new PostScrollRunnable(FeedbackActivity.this), 100);
            return;
        }
    }

    /**
     * Handles only AdviceEvent and ignores other events. On success the text is cleared before
     * onBackPressed is called, so isExitAcivity finds it empty and closes the screen without the
     * confirmation dialog; on failure the event's object is shown as the error message.
     */
    @Override
    public void onMessageEvent(Object obj) {
        //判断是否为当前反馈提交事件类型
        if(obj instanceof AdviceEvent){
            //隐藏等待框
            hideWaitDialog();
            //设置为反馈事件
            AdviceEvent event = (AdviceEvent) obj;
            //判断事件是成功
            if(event.isSuccess()){
                //显示提交成功提示框
                BamToast.show(getString(R.string.submit_success_thank_your_feedback));
                //设置反馈输入框为空
                mEdit.setText("");
                //结束当前Activity
                FeedbackActivity.this.onBackPressed();
            }else {
                //显示项目提交失败错误信息
                BamToast.show((String) event.getObj());
            }
        }
    }

}
