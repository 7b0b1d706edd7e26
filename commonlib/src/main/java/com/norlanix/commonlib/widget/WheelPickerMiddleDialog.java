/*
 * Single-choice dialog on a NumberPicker: options go in through setList and show as labels over
 * indexes 0..n-1. The sure button dismisses the dialog and reports the chosen text and index.
 * onCreate reapplies the stored list, so setList may run before or after creation.
 */
package com.norlanix.commonlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.norlanix.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕中间的滚轮选择框，确定后回调选中项
 */
public class WheelPickerMiddleDialog extends Dialog implements View.OnClickListener {

    private NumberPicker mWheelPicker;
    private Button mBtnSure;
    /**
     * Starts empty, so the setList call in onCreate leaves the picker untouched when no options
     * were given yet.
     */
    private List<String> mList = new ArrayList<>();
    private OnSelectListener onSelectListener;

    public WheelPickerMiddleDialog(Context context) {
        super(context, R.style.WheelPickerDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_wheel_picker);
        mWheelPicker = (NumberPicker) findViewById(R.id.wheel_picker);
        mBtnSure = (Button) findViewById(R.id.btn_wheel_sure);
        // Blocks focus on the picker's inner text field, so a value can only be chosen by
        // scrolling, not typed.
        mWheelPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mBtnSure.setOnClickListener(this);
        setList(mList);
    }

    /**
     * 设置选项，在 show() 之后调用也会刷新
     */
    public void setList(List<String> list) {
        // Stored even when it cannot be applied yet, so a later onCreate and onClick use it.
        mList = list;
        if (mWheelPicker == null || list.isEmpty()) {
            return;
        }
        // 先清空 displayedValues，否则 maxValue 变大时会越界
        mWheelPicker.setDisplayedValues(null);
        mWheelPicker.setMinValue(0);
        mWheelPicker.setMaxValue(list.size() - 1);
        mWheelPicker.setDisplayedValues(list.toArray(new String[0]));
        // Every new list resets the selection to the first item. For example, options A, B and C
        // give range 0..2 with A selected, and with wrapping off scrolling stops at A and C.
        mWheelPicker.setValue(0);
        mWheelPicker.setWrapSelectorWheel(false);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_wheel_sure) {
            dismiss();
            // The picker value is the list index, so choosing C above reports onSelect("C", 2).
            int position = mWheelPicker.getValue();
            if (onSelectListener != null) {
                onSelectListener.onSelect(mList.get(position), position);
            }
        }
    }

    public interface OnSelectListener {
        void onSelect(String item, int position);
    }
}
