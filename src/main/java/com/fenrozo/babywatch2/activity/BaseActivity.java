package com.fenrozo.babywatch2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenrozo.babywatch2.AppManager;

/**
 * Root of the app's activities: keeps them on the AppManager stack and opens other screens.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void enterActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
