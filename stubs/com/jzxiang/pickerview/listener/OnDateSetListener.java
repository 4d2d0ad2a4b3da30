// Stand-in for TimePickerDialog (com.jzxiang.pickerview): told the picked time in ms.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
