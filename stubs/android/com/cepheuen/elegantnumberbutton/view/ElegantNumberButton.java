/*
 * Stand-in for the ElegantNumberButton library (com.cepheuen.elegantnumberbutton), which is not
 * served by Maven Central. A small number stepper with only the members the app calls.
 */
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "-" button, the number (starting at 1, never below 1) and a "+" button in a row. The listener
 * set with setOnClickListener(OnClickListener) is called after each change.
 */
public class ElegantNumberButton extends LinearLayout {

    private static final int MIN = 1;

    private int number = MIN;
    private TextView txtNumber;
    private OnClickListener listener;

    public ElegantNumberButton(Context context) {
        super(context);
        init(context);
    }

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        Button btnSubtract = new Button(context);
        btnSubtract.setText("-");
        btnSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(-1);
            }
        });

        txtNumber = new TextView(context);
        txtNumber.setGravity(Gravity.CENTER);
        txtNumber.setText(String.valueOf(number));

        Button btnAdd = new Button(context);
        btnAdd.setText("+");
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(1);
            }
        });

        addView(btnSubtract);
        addView(txtNumber);
        addView(btnAdd);
    }

    private void change(int step) {
        int next = number + step;
        if (next < MIN) {
            return;
        }
        number = next;
        txtNumber.setText(String.valueOf(number));
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public String getNumber() {
        return String.valueOf(number);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
