// Stand-in for RubberPicker's RubberSeekBar, which no registry here serves: a plain SeekBar with
// the members that the app calls. It reports real value changes and drags to its listener.
package com.jem.rubberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class RubberSeekBar extends SeekBar {

    public interface OnRubberSeekBarChangeListener {
        void onProgressChanged(RubberSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(RubberSeekBar seekBar);

        void onStopTrackingTouch(RubberSeekBar seekBar);
    }

    public RubberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentValue(int value) {
        setProgress(value);
    }

    public void setOnRubberSeekBarChangeListener(final OnRubberSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(RubberSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(RubberSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(RubberSeekBar.this);
            }
        });
    }
}
