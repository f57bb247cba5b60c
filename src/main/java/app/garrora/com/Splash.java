/*
 * Shows a full-screen splash layout, waits on a background thread, then opens MainActivity and
 * finishes itself, so Back does not return to it.
 */
package app.garrora.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Thread logoTimer = new Thread() {
            public void run() {
                try {
                    int logoTimer = 0;
                    // The counter gains 100 per 50 ms sleep. It reaches 2000 after 20 passes, so
                    // the wait is about 1000 ms in total.
                    while (logoTimer < 2000) {
                        sleep(50);
                        logoTimer = logoTimer + 100;
                    }
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                } catch (InterruptedException e) {
                    finish();
                    e.printStackTrace();
                } finally {
                    finish();
                }
            }
        };
        logoTimer.start();
    }

}
