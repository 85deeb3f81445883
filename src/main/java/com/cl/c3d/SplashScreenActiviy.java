/*
 * Launch screen that asks the SDK to show its privacy prompt, then either opens MainActivity or
 * ends the process, depending on the user's choice.
 */
package com.cl.c3d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.listener.PrivacyCallback;

public class SplashScreenActiviy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("M2 SplashScreenActiviy enter: ");
        super.onCreate(savedInstanceState );

        // onCreate sets no content view and starts nothing else, so leaving this screen depends
        // only on this callback.
        QYManager.getInstace().showPrivace(this, new PrivacyCallback() {
            @Override
            public void Agree(int i, String s, String s1) {
                // 同意SDK隐私政策

                Intent intent = new Intent(SplashScreenActiviy.this,
                        MainActivity.class);
                SplashScreenActiviy.this.startActivity(intent);
                // Finishing drops the splash from the back stack, so Back from MainActivity does
                // not return here.
                SplashScreenActiviy.this.finish();

            }

            @Override
            public void disAgree() {
                // 不同意SDK隐私政策
                System.exit(0);
            }
        });



    }
}
