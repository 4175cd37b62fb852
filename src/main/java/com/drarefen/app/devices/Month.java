/*
 * Maps month view ids to zero-based month numbers, January being 0 and December 11.
 */
package com.drarefen.app.devices;

import com.drarefen.app.R;

public enum Month {

    JANUARY(R.id.month_january, 0),
    FEBRUARY(R.id.month_february, 1),
    MARCH(R.id.month_march, 2),
    APRIL(R.id.month_april, 3),
    MAY(R.id.month_may, 4),
    JUNE(R.id.month_june, 5),
    JULY(R.id.month_july, 6),
    AUGUST(R.id.month_august, 7),
    SEPTEMBER(R.id.month_september, 8),
    OCTOBER(R.id.month_october, 9),
    NOVEMBER(R.id.month_november, 10),
    DECEMBER(R.id.month_december, 11);

    private int resId;
    private int value;

    Month(int resId, int value) {
        this.resId = resId;
        this.value = value;
    }

    /**
     * Scans all twelve constants in order; for example, R.id.month_march gives 2. Any id not
     * listed gives -1, so callers must check for it.
     */
    public static int fromId(int monthId) {
        for (Month month : values()) {
            if (month.resId == monthId) {
                return month.value;
            }
        }
        return -1;
    }
}
