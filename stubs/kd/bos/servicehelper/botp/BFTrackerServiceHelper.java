/*
 * Stand-in for the platform's BFTrackerServiceHelper: a generated bill holds its link itself, the
 * source entity in "sourceentity" and the source bill id in "sourceid", so deleting it drops the link.
 */
package kd.bos.servicehelper.botp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kd.bos.servicehelper.BillStore;

public class BFTrackerServiceHelper {

    /** The ids of the saved bills generated from those source bills, by target entity. */
    public static Map<String, HashSet<Long>> findTargetBills(String entityName, Long[] billIds) {
        List<Long> sourceIds = Arrays.asList(billIds);
        Map<String, HashSet<Long>> targets = new HashMap<>();
        BillStore.BILLS.forEach((targetEntity, bills) -> bills.forEach((id, bill) -> {
            if (entityName.equals(bill.get("sourceentity")) && sourceIds.contains(bill.getLong("sourceid"))) {
                targets.computeIfAbsent(targetEntity, k -> new HashSet<>()).add(id);
            }
        }));
        return targets;
    }
}
