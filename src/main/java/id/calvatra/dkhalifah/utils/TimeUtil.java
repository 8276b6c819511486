package id.calvatra.dkhalifah.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Dates as the app stores them: "yyyy-MM-dd" strings counted from today.
 */
public class TimeUtil {
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    public String hariIni() {
        return tambahHari(0);
    }

    public String satuHari() {
        return tambahHari(1);
    }

    public String tigaHari() {
        return tambahHari(3);
    }

    public String semingguSekarang() {
        return tambahHari(7);
    }

    /**
     * Today and the six days before it, today first.
     */
    public ArrayList<String> seminggu() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i > -7; i--) {
            list.add(tambahHari(i));
        }
        return list;
    }

    /**
     * Today without separators, e.g. 20240131, for use inside ids.
     */
    public String strHari() {
        return new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
    }

    private String tambahHari(int hari) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, hari);
        return format.format(calendar.getTime());
    }
}
