/*
 * Helpers for grouping scanned entries by package and building absolute paths.
 */
package com.aldenex.wifimaster.cache.scan;

import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CacheHelper {
    /**
     * Within each list, entries keep their input order, but HashMap gives no key order. A null
     * packageName becomes its own null key, and empty input returns an empty map.
     */
    public static Map<String, List<RubbishEntity>> groupByPackage(List<RubbishEntity> entities) {
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        for (RubbishEntity entity : entities) {
            List<RubbishEntity> list1 = (List) hashMap.get(entity.packageName);
            List<RubbishEntity> list2 = list1;
            if (list1 == null) {
                list2 = new ArrayList();
                hashMap.put(entity.packageName, list2);
            }
            list2.add(entity);
        }
        return (Map) hashMap;
    }

    public static String prefixWithRoot(String path) {
        // Plain concatenation: no separator is inserted between root and path.
        return FileUtils.getRootPath() + path;
    }
}
