/*
 * Makes RadioButtons nested at any depth inside this layout act as one single-choice group. Each
 * child passed to addView is searched recursively, and every RadioButton found is given
 * childListener. When a button is checked, that listener unchecks all the other collected buttons,
 * then reports the checked button's id to the group's listener. Buttons are found only when their
 * container is added, so a container must already hold its buttons at that point.
 */
package com.ralreno.business4haier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选组：RadioButton可以放在子布局（如LinearLayout）中。选中一个时取消其余的选中，并通知OnCheckedChangeListener。
 */
public class RadioGroup extends LinearLayout {

    private final List<RadioButton> buttons = new ArrayList<RadioButton>();
    private OnCheckedChangeListener onCheckedChangeListener;
    /** 取消其余按钮时不再响应 */
    private boolean protectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores unchecks, including the ones this listener causes itself, so one user check
            // produces one callback.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            // The flag stays set while the other buttons are unchecked, so any change event they
            // raise returns at once.
            protectFromCheckedChange = true;
            for (RadioButton button : buttons) {
                if (button != buttonView) {
                    button.setChecked(false);
                }
            }
            protectFromCheckedChange = false;
            if (onCheckedChangeListener != null) {
                // The id is the button's view id, which is View.NO_ID (-1) for a button that has
                // none.
                onCheckedChangeListener.onCheckedChanged(RadioGroup.this, buttonView.getId());
            }
        }
    };

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads and layout inflation route through this one, so buttons
        // added in XML are found too.
        super.addView(child, index, params);
        findButtons(child);
    }

    private void findButtons(View view) {
        // A RadioButton is not searched further; only ViewGroups are searched further.
        if (view instanceof RadioButton) {
            buttons.add((RadioButton) view);
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findButtons(group.getChildAt(i));
            }
        }
    }
}
