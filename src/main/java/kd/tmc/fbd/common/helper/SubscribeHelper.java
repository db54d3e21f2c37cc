/*
 * Supplies data for subscription templates: combo items built from an entity's operation metadata,
 * and the set of operation keys already used by enabled fbd_subscribetpl records on the same data
 * source. Both methods read only; nothing is written.
 */
package kd.tmc.fbd.common.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.field.ComboItem;
import kd.bos.lang.Lang;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.enums.BaseEnableEnum;
import kd.tmc.fbp.common.util.EmptyUtil;

public class SubscribeHelper {

    public static List<ComboItem> getOperateItems(String number) {
        // Each operation map carries a key and a name map keyed by language code.
        List<Map<String, Object>> operateList = EntityMetadataCache.getDataEntityOperate(number);
        List<ComboItem> items = new ArrayList<>(operateList.size());
        for (Map operate : operateList) {
            ComboItem item = new ComboItem();
            item.setValue((String) operate.get("key"));
            Map nameMap = (Map) operate.get("name");
            // The caption uses the current language's name and falls back to the zh_CN entry when
            // that name is empty.
            Object name = nameMap.get(Lang.get().toString());
            if (EmptyUtil.isEmpty(name)) {
                name = nameMap.get(Lang.zh_CN.toString());
            }
            item.setCaption(new LocaleString(String.valueOf(name)));
            items.add(item);
        }
        return items;
    }

    public static Set<String> getSubscribeOps(String datasourceId, long billid) {
        Set<String> subscribeOps = new HashSet<>();

        QFilter filter = new QFilter("datasource", QCP.equals, datasourceId)
                .and("enable", QCP.equals, BaseEnableEnum.ENABLE.getValue());
        // When EmptyUtil treats billid as present, the record with that id is left out of the
        // query, so its own operations are not counted.
        if (EmptyUtil.isNoEmpty(billid)) {
            filter.and("id", QCP.not_equals, billid);
        }
        DynamicObjectCollection subscribes = QueryServiceHelper.query("fbd_subscribetpl", "subscribeop", new QFilter[]{filter}, null);
        for (DynamicObject subscribe : subscribes) {
            // subscribeop holds comma-separated operation keys. Blank stored values are skipped,
            // and empty pieces are dropped, e.g. "save,,submit" gives save and submit. Keys
            // repeated across templates collapse in the set.
            if (EmptyUtil.isEmpty(subscribe.getString("subscribeop"))) {
                continue;
            }
            subscribeOps.addAll(Arrays.stream(subscribe.getString("subscribeop").split(","))
                    .filter(EmptyUtil::isNoEmpty).collect(Collectors.toSet()));
        }
        return subscribeOps;
    }
}
