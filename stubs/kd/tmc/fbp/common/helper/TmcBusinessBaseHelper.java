/*
 * Stand-in for the base library's TmcBusinessBaseHelper: exchange rates are saved in the stand-in's
 * store as "exrate" records with fromcurrency, tocurrency, org, date and rate.
 */
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class TmcBusinessBaseHelper {

    /** The rate turning an amount of one currency into the other for the org on the date, or null. */
    public static BigDecimal getExchangeRateNew(Long fromCurrencyId, Long toCurrencyId, Long orgId, Date date) {
        QFilter filter = new QFilter("fromcurrency", "=", fromCurrencyId).and("tocurrency", "=", toCurrencyId).and("org", "=", orgId);
        return QueryServiceHelper.query("exrate", "date,rate", filter.toArray()).stream()
                .filter(rate -> !((Date) rate.get("date")).after(date))
                .max(Comparator.comparing(rate -> (Date) rate.get("date")))
                .map(rate -> rate.getBigDecimal("rate")).orElse(null);
    }
}
