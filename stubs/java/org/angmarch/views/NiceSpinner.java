/*
 * Stand-in for org.angmarch.views.NiceSpinner (not served here), with the members the app calls:
 * it shows the chosen item, a tap opens the list, and picking an item shows it and tells the
 * listener its position.
 */
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<Object> items = new ArrayList<>();
    private OnSpinnerItemSelectedListener listener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(24, 0, 24, 0);
        setBackgroundColor(0xFFEEEEEE);
        setTextColor(0xFF333333);
        setOnClickListener(v -> showList());
    }

    public <T> void attachDataSource(List<T> data) {
        items.clear();
        items.addAll(data);
        setText(items.isEmpty() ? "" : items.get(0) + " ▾");
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }

    private void showList() {
        CharSequence[] names = new CharSequence[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(getContext()).setItems(names, (dialog, which) -> {
            setText(names[which] + " ▾");
            if (listener != null) {
                listener.onItemSelected(this, this, which, which);
            }
        }).show();
    }

    public interface OnSpinnerItemSelectedListener {
        void onItemSelected(NiceSpinner parent, View view, int position, long id);
    }
}
