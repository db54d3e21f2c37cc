/*
 * Checks that operation items take their captions from the current language, and which subscribed
 * operations the other enabled templates of a data source hold.
 */
package kd.tmc.fbd.common.helper;

import static kd.tmc.fbd.common.Bills.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.servicehelper.BillStore;

class SubscribeHelperTest {

    @Test
    void operateItemsTakeTheCurrentLanguageElseZhCn() {
        EntityMetadataCache.addOperate("fbd_suretybill", "save", Map.of("zh_CN", "保存", "en_US", "Save"));
        EntityMetadataCache.addOperate("fbd_suretybill", "submit", Map.of("zh_CN", "提交"));
        Locale locale = Locale.getDefault();
        // Lang.get follows the JVM default locale, so Locale.US makes en_US current; the finally
        // block restores the old locale for later tests.
        Locale.setDefault(Locale.US);
        try {
            // save has an en_US name and takes it, while submit has only zh_CN and falls back to
            // it.
            assertEquals(List.of("save:Save", "submit:提交"), SubscribeHelper.getOperateItems("fbd_suretybill").stream()
                    .map(item -> item.getValue() + ":" + item.getCaption()).toList());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    void subscribeOpsAreThoseOfTheOtherEnabledTemplatesOfTheDataSource() {
        BillStore.BILLS.clear();
        // The empty item between the two commas yields no operation in the result.
        save("fbd_subscribetpl", "id", 1L, "datasource", "ds1", "enable", "1", "subscribeop", "save,,submit");
        save("fbd_subscribetpl", "id", 2L, "datasource", "ds1", "enable", "1", "subscribeop", "audit");
        save("fbd_subscribetpl", "id", 3L, "datasource", "ds1", "enable", "1");
        save("fbd_subscribetpl", "id", 4L, "datasource", "ds1", "enable", "0", "subscribeop", "delete");
        save("fbd_subscribetpl", "id", 5L, "datasource", "ds2", "enable", "1", "subscribeop", "unaudit");
        // Template 2 is the one asked about, so its audit is left out; 3 holds no operations, 4 is
        // disabled and 5 belongs to ds2.
        assertEquals(Set.of("save", "submit"), SubscribeHelper.getSubscribeOps("ds1", 2L));
        assertEquals(Set.of("save", "submit", "audit"), SubscribeHelper.getSubscribeOps("ds1", 0L));
    }
}
