/*
 * Single-button intro screen: pressing get started opens StartActivity without finishing this one,
 * so going back from StartActivity returns here.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

public class StartFirstAct extends AppCompatActivity {

    AppCompatButton getstarted;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_first);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.StatusBar));
        getstarted = findViewById(R.id.getstarted);
        getstarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), StartActivity.class));
            }
        });
    }
}
