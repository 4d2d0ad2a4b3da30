// Stand-in for TimePickerDialog (com.jzxiang.pickerview): which wheels the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL, YEAR_MONTH_DAY
}
