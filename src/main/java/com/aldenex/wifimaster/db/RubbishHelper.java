/*
 * Sits between callers and RubbishDao. Writes encode packageName, appName and a non-empty rootPath
 * with EncodeUtils, and filePath with CipherHelper. Each read decodes rows in place through
 * decryptInfo before filtering or returning them. groupTag is never transformed, which lets the
 * DAO filter by literal tags, whereas a package lookup must encode its argument first. Every call
 * uses the shared AppRubbishDataBase instance on the calling thread.
 */
package com.aldenex.wifimaster.db;

import android.text.TextUtils;

import com.lib.common.utils.CipherUtils;
import com.lib.common.utils.EncodeUtils;
import com.aldenex.wifimaster.db.test.CipherHelper;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rubbish records, encoding fields on save and decoding them on load
 */
public class RubbishHelper {
    /**
     * 查询应用遗留数据，排除包名在列表中的数据
     */
    public static List<RubbishEntity> getResiduesExcluding(List<String> whiteList) {
        List<RubbishEntity> list = new ArrayList<>();
        List<RubbishEntity> itemList = AppRubbishDataBase.getInstance().rubbishDao().getByType("TYPE_RESIDUE");
        for (RubbishEntity entity : itemList) {
            decryptInfo(entity);
            // The check runs after decoding, because stored package names are encoded and would
            // never equal the plain names in whiteList.
            if (whiteList.contains(entity.packageName)) {
                continue;
            }
            list.add(entity);
        }
        return list;
    }

    public static void clearApkRecords() {
        AppRubbishDataBase.getInstance().rubbishDao().deleteApks();
    }

    /**
     * 查询包名在列表中的广告数据
     */
    public static List<RubbishEntity> getAdsIn(List<String> whiteList) {
        List<RubbishEntity> matchList = new ArrayList<>();
        List<RubbishEntity> itemList = AppRubbishDataBase.getInstance().rubbishDao().getByType("TYPE_AD");
        for (RubbishEntity entity : itemList) {
            decryptInfo(entity);
            // Only rows whose decoded package is in the list are kept, the opposite of
            // getResiduesExcluding; an empty list therefore returns nothing.
            if (!whiteList.contains(entity.packageName)) {
                continue;
            }
            matchList.add(entity);
        }
        return matchList;
    }

    /**
     * 查询包名在列表中的缓存数据
     */
    public static List<RubbishEntity> getCachedItemsIn(List<String> whiteList) {
        List<RubbishEntity> matchList = new ArrayList<>();
        // Starts from the four tags getCleanableItems accepts, then keeps only those whose decoded
        // package is listed.
        List<RubbishEntity> itemList = AppRubbishDataBase.getInstance().rubbishDao().getCleanableItems();
        for (RubbishEntity entity : itemList) {
            decryptInfo(entity);
            if (!whiteList.contains(entity.packageName)) {
                continue;
            }
            matchList.add(entity);
        }
        return matchList;
    }

    /**
     * 编码后插入数据，保留调用方的分组类型
     */
    public static void encryptAndSave(List<RubbishEntity> source) {
        List<RubbishEntity> list = new ArrayList<>();
        for (RubbishEntity entity : source) {
            // Each record keeps the caller's tag; the caller's entities are changed in place.
            entity.filePath = CipherHelper.encryptField(entity.filePath);
            // appName and packageName must be non-null here because getBytes is called on them.
            // rootPath is encoded only when non-empty, matching the guard in decryptInfo.
            entity.appName = EncodeUtils.encode(entity.appName.getBytes());
            entity.packageName = EncodeUtils.encode(entity.packageName.getBytes());
            if (!TextUtils.isEmpty(entity.rootPath)) {
                entity.rootPath = EncodeUtils.encode(entity.rootPath.getBytes());
            }
            list.add(entity);
        }
        // All entities go in one REPLACE transaction, so a nonzero rowId overwrites the existing
        // row with that id.
        AppRubbishDataBase.getInstance().rubbishDao().insertAll(list);
    }

    public static List<RubbishEntity> getVideos() {
        List<RubbishEntity> list = new ArrayList<>();
        List<RubbishEntity> rawList = AppRubbishDataBase.getInstance().rubbishDao().getByType("TYPE_VIDEO");
        for (RubbishEntity entity : rawList) {
            decryptInfo(entity);
            list.add(entity);
        }
        return list;
    }

    public static List<RubbishEntity> getItemsByPackage(String pkg) {
        List<RubbishEntity> list = new ArrayList<>();
        // pkg is encoded first because pn holds encoded text; a null pkg throws here before any
        // query runs.
        List<RubbishEntity> rawList = AppRubbishDataBase.getInstance().rubbishDao().getByPackage(EncodeUtils.encode(pkg.getBytes()));
        for (RubbishEntity entity : rawList) {
            decryptInfo(entity);
            list.add(entity);
        }
        return list;
    }

    private static void decryptInfo(RubbishEntity entity) {
        entity.packageName = EncodeUtils.decode(entity.packageName);
        if (!TextUtils.isEmpty(entity.rootPath)) {
            entity.rootPath = EncodeUtils.decode(entity.rootPath);
        }
        entity.appName = EncodeUtils.decode(entity.appName);
        try {
            // If decryption throws GeneralSecurityException, the stack trace is printed and
            // filePath keeps its stored value, while the other fields are already decoded.
            entity.filePath = CipherUtils.decrypt(CipherHelper.cipherKey(), entity.filePath);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }
}
