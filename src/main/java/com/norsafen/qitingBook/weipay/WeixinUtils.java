package com.norsafen.qitingBook.weipay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class WeixinUtils {
    private Random random = new Random();

    /** A new order number: the time to the millisecond and four random digits. */
    public String genOutTradNo() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return time + String.format(Locale.US, "%04d", random.nextInt(10000));
    }
}
