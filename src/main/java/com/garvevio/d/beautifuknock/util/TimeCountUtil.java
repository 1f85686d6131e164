/*
 * Runs a countdown on a button: it disables the button and shows the seconds left, then re-enables
 * it when time runs out.
 */
package com.garvevio.d.beautifuknock.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时(秒)
 */
public class TimeCountUtil extends CountDownTimer {
    private final Button button;

    public TimeCountUtil(long totalSeconds, long intervalSeconds, Button button) {
        // The arguments are seconds, converted to the milliseconds that CountDownTimer expects.
        super(totalSeconds * 1000, intervalSeconds * 1000);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Seconds are truncated, so 59999 ms left shows "59s".
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
