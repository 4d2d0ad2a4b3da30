// Stand-in for TimePickerDialog (com.jzxiang.pickerview): told the picked time in ms.
package com.jzxiang.pickerview.c;

import com.jzxiang.pickerview.TimePickerDialog;

public interface a {
    void a(TimePickerDialog timePickerView, long millseconds);
}
