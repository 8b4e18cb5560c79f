/*
 * Shows the disclaimer layout and, once the checkbox is ticked and the accept button pressed,
 * stores "DisclaimerAccept" = "1" in the "IN_LOCO" preferences and brings LoginActivity forward. A
 * "DisclamerCheck" value of "1", read when the screen is created, hides both controls so the text
 * is only viewable, and that value is cleared at once so only that one opening is affected.
 */
package com.ps.inloco;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

public class DisclaimerScreen extends AppCompatActivity {
    CheckBox checkbox;
    Button btn_accept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer_screen);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        btn_accept = (Button) findViewById(R.id.btn_accept);
        SharedPreferences prefs = getSharedPreferences("IN_LOCO",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
       // Read before the controls are configured below; the empty default means a missing key
       // leaves the checkbox and button visible.
       String disclamerCheck= prefs.getString("DisclamerCheck", "");

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored or started unless the box is ticked; otherwise only a toast is
                // shown and the screen stays.
                if (checkbox.isChecked()) {

                    SharedPreferences prefs = getSharedPreferences("IN_LOCO",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("DisclaimerAccept", "1");

                    editor.commit();
                    editor.apply();
                    Intent loginIntent = new Intent(DisclaimerScreen.this,LoginActivity.class);
                    // With this flag an existing LoginActivity in the task is moved to the front
                    // instead of a second one being stacked.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(loginIntent);
                } else {
                    Toast.makeText(DisclaimerScreen.this, "Accept the conditions of use ", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The listener above is attached in both branches, but with the button GONE it cannot be
        // pressed.
        if (disclamerCheck.equals("1")) {
            checkbox.setVisibility(View.GONE);
            btn_accept.setVisibility(View.GONE);
            // Clearing the flag means the next opening shows the controls again unless the flag is
            // set to "1" once more.
            editor.putString("DisclamerCheck","");
            editor.commit();
            editor.apply();
        }else{
            checkbox.setVisibility(View.VISIBLE);
            btn_accept.setVisibility(View.VISIBLE);
        }



    }
}
