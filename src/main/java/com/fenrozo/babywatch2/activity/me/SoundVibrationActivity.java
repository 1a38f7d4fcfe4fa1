/*
 * Lets the user switch message sound and vibration on or off, and pick one of four message
 * ringtones and one of four SOS ringtones, all stored in the app's shared preferences. setData
 * reads the stored choices when the screen opens and shows them on the switches and checkmarks
 * without playing anything. Tapping a ringtone row stores its type, plays a preview and moves the
 * checkmark, and onPause stops any preview. The preference keys and type numbers are public, so
 * other code can read the same settings.
 */
package com.fenrozo.babywatch2.activity.me;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.utils.VoicePlayUtils;
import com.fenrozo.babywatch2.view.SwitchButton;

public class SoundVibrationActivity extends ScrollerBaseUIActivity implements View.OnClickListener {

    @BindView(R.id.tooggle_msg_sound)
    SwitchButton tooggle_msg_sound;
    @BindView(R.id.tooggle_msg_vibration)
    SwitchButton tooggle_msg_vibration;
    /**
     * Assigned in onCreate after initView; setData and every listener read and write through this
     * instance.
     */
    private SharedPreferences sharedPreferences;


    //消息铃声类型
    public static final int MSG_SOUND_TYPE_DEFALUT = 0;
    /**
     * Message types take 0–3 and SOS types take 4–7, so the two groups never share a number.
     */
    public static final int MSG_SOUND_TYPE_DONGDONG = 1;
    public static final int MSG_SOUND_TYPE_SHUIPAO = 2;
    public static final int MSG_SOUND_TYPE_YUYINH = 3;

    //sos铃声类型
    public static final int SOS_SOUND_TYPE_DEFALUT = 4;
    public static final int SOS_SOUND_TYPE_CAR = 5;
    public static final int SOS_SOUND_TYPE_ELECTRIC = 6;
    public static final int SOS_SOUND_TYPE_TRAIN = 7;


    //是否关闭消息铃声
    public static final String MSG_SOUND_IS_CLOSE = "msg_sound_is_close";
    //是否关闭消息震动
    public static final String MSG_VIBRATION_IS_CLOSE = "msg_vibration_is_close";

    /**
     * Keys for the chosen ringtone type; a missing key reads as the matching default type, 0 or 4.
     */
    public static final String MSG_SOUND_TYPE = "msg_sound_type";
    public static final String SOS_SOUND_TYPE = "sos_sound_type";


    /**
     * One checkmark image per ringtone row; setMsgBell or setSOSBell shows only the one for the
     * chosen row.
     */
    @BindView(R.id.iv_msg_bell_defalut)
    ImageView iv_msg_bell_defalut;
    @BindView(R.id.iv_msg_bell_dongdong)
    ImageView iv_msg_bell_dongdong;
    @BindView(R.id.iv_msg_bell_shuipao)
    ImageView iv_msg_bell_shuipao;
    @BindView(R.id.iv_msg_bell_yuying)
    ImageView iv_msg_bell_yuying;

    @BindView(R.id.iv_sos_bell_defalut)
    ImageView iv_sos_bell_defalut;
    @BindView(R.id.iv_sos_bell_car)
    ImageView iv_sos_bell_car;
    @BindView(R.id.iv_sos_bell_electric)
    ImageView iv_sos_bell_electric;
    @BindView(R.id.iv_sos_bell_train)
    ImageView iv_sos_bell_train;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.setTitle(getString(R.string.sound_vibration));
        backListener();

        View contentView = mInflater.inflate(R.layout.activity_sound_vibration, null);
        addMainView(contentView);
        ButterKnife.bind(this, contentView);
        // initView relies on the views found by bind. setData must run after sharedPreferences is
        // assigned on the next line, or its reads would hit a null reference.
        initView(contentView);
        sharedPreferences = MyApp.getPreferences();
        setData();
    }

    private void initView(View contentView) {
        // Each MyOnToggleChanged keeps its own switch, so it can tell which preference to update.
        tooggle_msg_vibration = (SwitchButton) contentView.findViewById(R.id.tooggle_msg_vibration);
        tooggle_msg_vibration.setOnCheckedChangeListener(new MyOnToggleChanged(tooggle_msg_vibration));

        tooggle_msg_sound = (SwitchButton) contentView.findViewById(R.id.tooggle_msg_sound);
        tooggle_msg_sound.setOnCheckedChangeListener(new MyOnToggleChanged(tooggle_msg_sound));

        // Every row routes to this activity's onClick, which dispatches by view ID.
        contentView.findViewById(R.id.ll_msg_bell_defalut).setOnClickListener(this);
        contentView.findViewById(R.id.ll_msg_bell_dongdong).setOnClickListener(this);
        contentView.findViewById(R.id.ll_msg_bell_shuipao).setOnClickListener(this);
        contentView.findViewById(R.id.ll_msg_bell_yuying).setOnClickListener(this);

        contentView.findViewById(R.id.ll_sos_bell_defalut).setOnClickListener(this);
        contentView.findViewById(R.id.ll_sos_bell_car).setOnClickListener(this);
        contentView.findViewById(R.id.ll_sos_bell_electric).setOnClickListener(this);
        contentView.findViewById(R.id.ll_sos_bell_train).setOnClickListener(this);
    }

    private void setData() {
        // The stored flags record "closed", so a missing key (false) shows the switch on. Trace: a
        // stored vibration flag of true leaves the vibration switch unchecked.
        boolean msg_vibration_is_close = sharedPreferences.getBoolean(MSG_VIBRATION_IS_CLOSE, false);
        if (msg_vibration_is_close) {
            tooggle_msg_vibration.setChecked(false);
        } else {
            tooggle_msg_vibration.setChecked(true);
        }
        boolean msg_sound_is_close = sharedPreferences.getBoolean(MSG_SOUND_IS_CLOSE, false);
        if (msg_sound_is_close) {
            tooggle_msg_sound.setChecked(false);
        } else {
            tooggle_msg_sound.setChecked(true);
        }

        int msg_sound_type = sharedPreferences.getInt(MSG_SOUND_TYPE, MSG_SOUND_TYPE_DEFALUT);
        int sos_sound_type = sharedPreferences.getInt(SOS_SOUND_TYPE, SOS_SOUND_TYPE_DEFALUT);

        // isPlay is false, so the saved choice is shown without a preview, and the helper writes
        // the same type back. A stored value outside 0–3 matches no case and leaves every message
        // checkmark hidden.
        switch (msg_sound_type) {
            case MSG_SOUND_TYPE_DEFALUT:
                setMsgBell(R.id.ll_msg_bell_defalut, false);
                break;
            case MSG_SOUND_TYPE_DONGDONG:
                setMsgBell(R.id.ll_msg_bell_dongdong, false);
                break;
            case MSG_SOUND_TYPE_SHUIPAO:
                setMsgBell(R.id.ll_msg_bell_shuipao, false);
                break;
            case MSG_SOUND_TYPE_YUYINH:
                setMsgBell(R.id.ll_msg_bell_yuying, false);
                break;

        }

        // Same handling for the SOS group: values 4–7 select a row, and any other value leaves all
        // SOS checkmarks hidden.
        switch (sos_sound_type) {
            case SOS_SOUND_TYPE_DEFALUT:
                setSOSBell(R.id.ll_sos_bell_defalut, false);
                break;
            case SOS_SOUND_TYPE_CAR:
                setSOSBell(R.id.ll_sos_bell_car, false);
                break;
            case SOS_SOUND_TYPE_ELECTRIC:
                setSOSBell(R.id.ll_sos_bell_electric, false);
                break;
            case SOS_SOUND_TYPE_TRAIN:
                setSOSBell(R.id.ll_sos_bell_train, false);
                break;

        }
    }


    /**
     * Turns a switch change into the inverted "is closed" flag for that switch, using its view ID
     * to pick the preference key.
     */
    class MyOnToggleChanged implements SwitchButton.OnCheckedChangeListener {
        private SwitchButton toggleButton;

        public MyOnToggleChanged(SwitchButton toggleButton) {
            this.toggleButton = toggleButton;
        }

        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            if (toggleButton.getId() == R.id.tooggle_msg_vibration) {
                // Example: turning vibration off delivers isChecked false, so
                // MSG_VIBRATION_IS_CLOSE is stored as true; apply writes to disk asynchronously.
                sharedPreferences.edit().putBoolean(MSG_VIBRATION_IS_CLOSE, !isChecked).apply();
            } else if (toggleButton.getId() == R.id.tooggle_msg_sound) {
                sharedPreferences.edit().putBoolean(MSG_SOUND_IS_CLOSE, !isChecked).apply();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are grouped by ID, and both groups pass isPlay true, so a tap always plays a
        // preview.
        switch (v.getId()) {
            case R.id.ll_msg_bell_defalut:
            case R.id.ll_msg_bell_dongdong:
            case R.id.ll_msg_bell_shuipao:
            case R.id.ll_msg_bell_yuying:
                setMsgBell(v.getId(), true);
                break;
            case R.id.ll_sos_bell_defalut:
            case R.id.ll_sos_bell_car:
            case R.id.ll_sos_bell_electric:
            case R.id.ll_sos_bell_train:
                setSOSBell(v.getId(), true);
                break;

        }
    }


    /**
     * 当人消息铃声
     *
     * @param id
     */
    private void setMsgBell(int id, boolean isPlay) {
        // Maps a row ID to its stored type and preview file; the preference is written whether or
        // not the preview plays.
        switch (id) {
            case R.id.ll_msg_bell_defalut:
                sharedPreferences.edit().putInt(MSG_SOUND_TYPE, MSG_SOUND_TYPE_DEFALUT).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("msg_defalut.mp3");
                }
                break;
            case R.id.ll_msg_bell_dongdong:
                sharedPreferences.edit().putInt(MSG_SOUND_TYPE, MSG_SOUND_TYPE_DONGDONG).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("msg_dongdong.mp3");
                }
                break;
            case R.id.ll_msg_bell_shuipao:
                sharedPreferences.edit().putInt(MSG_SOUND_TYPE, MSG_SOUND_TYPE_SHUIPAO).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("msg_shuipao.mp3");
                }
                break;
            case R.id.ll_msg_bell_yuying:
                sharedPreferences.edit().putInt(MSG_SOUND_TYPE, MSG_SOUND_TYPE_YUYINH).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("msg_yuying.mp3");
                }
                break;
        }
        // Shows the checkmark only for the row whose ID was passed. For example, the dongdong row
        // hides the other three, and an unknown ID hides all four and stores nothing.
        iv_msg_bell_defalut.setVisibility(R.id.ll_msg_bell_defalut == id ? View.VISIBLE : View.GONE);
        iv_msg_bell_dongdong.setVisibility(R.id.ll_msg_bell_dongdong == id ? View.VISIBLE : View.GONE);
        iv_msg_bell_shuipao.setVisibility(R.id.ll_msg_bell_shuipao == id ? View.VISIBLE : View.GONE);
        iv_msg_bell_yuying.setVisibility(R.id.ll_msg_bell_yuying == id ? View.VISIBLE : View.GONE);
    }


    /**
     * 当人SOS铃声
     *
     * @param id
     */
    private void setSOSBell(int id, boolean isPlay) {
        // Mirrors setMsgBell for the SOS rows, writing types 4–7 under SOS_SOUND_TYPE.
        switch (id) {
            case R.id.ll_sos_bell_defalut:
                sharedPreferences.edit().putInt(SOS_SOUND_TYPE, SOS_SOUND_TYPE_DEFALUT).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("sos_defalut.mp3");
                }
                break;
            case R.id.ll_sos_bell_car:
                sharedPreferences.edit().putInt(SOS_SOUND_TYPE, SOS_SOUND_TYPE_CAR).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("sos_car.mp3");
                }
                break;
            case R.id.ll_sos_bell_electric:
                sharedPreferences.edit().putInt(SOS_SOUND_TYPE, SOS_SOUND_TYPE_ELECTRIC).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("sos_electric.mp3");
                }
                break;
            case R.id.ll_sos_bell_train:
                sharedPreferences.edit().putInt(SOS_SOUND_TYPE, SOS_SOUND_TYPE_TRAIN).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("sos_train.mp3");
                }
                break;
        }
        // Same single-checkmark rule as for the message rows.
        iv_sos_bell_defalut.setVisibility(R.id.ll_sos_bell_defalut == id ? View.VISIBLE : View.GONE);
        iv_sos_bell_car.setVisibility(R.id.ll_sos_bell_car == id ? View.VISIBLE : View.GONE);
        iv_sos_bell_electric.setVisibility(R.id.ll_sos_bell_electric == id ? View.VISIBLE : View.GONE);
        iv_sos_bell_train.setVisibility(R.id.ll_sos_bell_train == id ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here keeps a preview from playing on after the screen loses focus.
        VoicePlayUtils.stopPlayVoice();
    }
}
