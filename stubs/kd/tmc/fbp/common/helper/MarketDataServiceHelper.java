/*
 * Stand-in for the base library's MarketDataServiceHelper: reference rates are saved in the
 * stand-in's store as "referrate" records with number, date and rate.
 */
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class MarketDataServiceHelper {

    /** The values of that reference rate dated from one date to the other, by date. */
    public static Map<Date, BigDecimal> referRate(String number, Date from, Date to) {
        Map<Date, BigDecimal> rates = new TreeMap<>();
        for (DynamicObject rate : QueryServiceHelper.query("referrate", "date,rate", new QFilter("number", "=", number).toArray())) {
            Date date = (Date) rate.get("date");
            if (!date.before(from) && !date.after(to)) {
                rates.put(date, rate.getBigDecimal("rate"));
            }
        }
        return rates;
    }
}
