/*
 * Shows a brief bottom-anchored popup with the model name read from the airpods_pref preferences
 * under airpods_model, defaulting to "Not Specified". It then closes itself after three seconds.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PopupActivity extends AppCompatActivity {
    public TextView txtModel;
    public SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottomsheetdialog);
        txtModel = findViewById(R.id.txtAirpodModel);
        sharedPreferences = getSharedPreferences("airpods_pref", MODE_PRIVATE);
        String model = sharedPreferences.getString("airpods_model", "Not Specified");
        // An empty stored string keeps whatever text the layout already has.
        if (!model.isEmpty()){
            txtModel.setText(model);
        }
        // Window attributes are changed after setContentView to pin the popup to the bottom at
        // full width and content height.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        // The no-argument Handler posts to the creating thread's looper, here the main thread;
        // 3000 ms gives a 3-second display before finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

}
