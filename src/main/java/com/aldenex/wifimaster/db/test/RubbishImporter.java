/*
 * Fills the backup database (TestDataBase) with obscured rubbish records and reads them back for
 * logging. The two asset imports parse a JSON array with Gson and set each record's type. For each
 * record they encrypt filePath with CipherHelper's fixed key, encode appName, packageName and a
 * non-empty residual path with EncodeUtils, and then insert the list in one call. encryptAllRecord
 * applies the same steps to rows read from AppRubbishDataBase. decryptAllRecord reverses them on
 * the backup rows and logs each record.
 */
package com.aldenex.wifimaster.db.test;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.CipherUtils;
import com.lib.common.utils.EncodeUtils;
import com.lib.common.utils.LogUtils;
import com.aldenex.wifimaster.db.AppRubbishDataBase;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存文件json加密存数据库，以及解密读取日志；
 */
public class RubbishImporter {

    /**
     * Reads new1.json as a list of RubbishEntity, converts each item with toDbEntity, and marks
     * every resulting record VIDEO_TYPE, whatever the JSON held.
     */
    public static void importVideoFromAssets() {
        // try-with-resources closes both reader and stream. If the asset cannot be opened, the
        // IOException is printed and no rows are inserted.
        try (InputStream inputStream = BaseApplication.getInstance().getAssets().open("new1.json");
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {
            Gson gson = new Gson();
            List<RubbishEntity> list = gson.fromJson(inputStreamReader, new TypeToken<List<RubbishEntity>>() {
            }.getType());
            List<RubbishRecord> result = new ArrayList<>();
            for (RubbishEntity rubbishEntity : list) {
                RubbishRecord record = rubbishEntity.toDbEntity();
                record.type = RubbishRecord.VIDEO_TYPE;

                //对敏感信息(文件路径)加密；
                String s = CipherHelper.encryptField(record.filePath);
                record.filePath = s;

                // getBytes is called here without a null check, so every record must carry appName
                // and packageName. residualPath is optional and stays unchanged when null or
                // empty.
                record.appName = EncodeUtils.encode(record.appName.getBytes());
                record.packageName = EncodeUtils.encode(record.packageName.getBytes());
                if (!TextUtils.isEmpty(record.residualPath)) {
                    record.residualPath = EncodeUtils.encode(record.residualPath.getBytes());
                }

                result.add(record);
            }
            // The whole batch goes through one insertAll call, so it is written in a single
            // transaction with REPLACE on id conflicts.
            TestDataBase.getInstance().rubbishDao().insertAll(result);
            TestDataBase.getInstance().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the video import, this JSON is parsed straight into RubbishRecord through its an, pn,
     * gt, fp and rp keys.
     */
    public static void importResidueFromAssets() {
        try (InputStream inputStream = BaseApplication.getInstance().getAssets().open("new_residue.json");
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {
            Gson gson = new Gson();
            List<RubbishRecord> list = gson.fromJson(inputStreamReader, new TypeToken<List<RubbishRecord>>() {
            }.getType());
            for (RubbishRecord rubbishEntity :
                    list) {
                // Any gt value read from the file is overwritten with RESIDUE_TYPE.
                rubbishEntity.type = RubbishRecord.RESIDUE_TYPE;

                //对敏感信息(文件路径)加密；
                String s = CipherHelper.encryptField(rubbishEntity.filePath);
                rubbishEntity.filePath = s;

                rubbishEntity.appName = EncodeUtils.encode(rubbishEntity.appName.getBytes());
                rubbishEntity.packageName = EncodeUtils.encode(rubbishEntity.packageName.getBytes());

                if (!TextUtils.isEmpty(rubbishEntity.residualPath)) {
                    rubbishEntity.residualPath = EncodeUtils.encode(rubbishEntity.residualPath.getBytes());
                }
            }

            // The records are changed in place, so the parsed list itself is what gets inserted.
            TestDataBase.getInstance().rubbishDao().insertAll(list);
            TestDataBase.getInstance().close();

            LogUtils.log("lml", "finish insert data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every row of the app's rubbish database into the backup. Fields are transformed on
     * the RubbishEntity first and converted with toDbEntity afterwards, so the conversion receives
     * the encrypted and encoded values. rootPath is encoded only when it is non-empty.
     */
    public static void encryptAllRecord() {
        List<RubbishEntity> rubbishEntities = AppRubbishDataBase.getInstance().rubbishDao().getAll();
        List<RubbishRecord> result = new ArrayList<>();
        for (RubbishEntity rubbishEntity : rubbishEntities) {
            //对敏感信息(文件路径)加密；
            String s = CipherHelper.encryptField(rubbishEntity.filePath);
            rubbishEntity.filePath = s;

            rubbishEntity.appName = EncodeUtils.encode(rubbishEntity.appName.getBytes());
            rubbishEntity.packageName = EncodeUtils.encode(rubbishEntity.packageName.getBytes());
            if (!TextUtils.isEmpty(rubbishEntity.rootPath)) {
                rubbishEntity.rootPath = EncodeUtils.encode(rubbishEntity.rootPath.getBytes());
            }

            result.add(rubbishEntity.toDbEntity());
        }

        // Unlike the two asset imports, this method does not close the backup database after
        // inserting.
        TestDataBase.getInstance().rubbishDao().insertAll(result);
    }

    /**
     * Reads every backup row and undoes the transforms: filePath is decrypted with the same fixed
     * key that cipherKey returns, and the other fields are decoded with EncodeUtils.
     */
    public static void decryptAllRecord() {
        RubbishDao rubbishDao = TestDataBase.getInstance().rubbishDao();
        List<RubbishRecord> rubbishEntities = rubbishDao.getAll();
        for (RubbishRecord rubbishEntity : rubbishEntities) {
            // If decrypt throws a GeneralSecurityException, the later decode steps are skipped for
            // that record. The record is then logged with its stored encoded values and the loop
            // moves on to the next one.
            try {
                rubbishEntity.filePath = CipherUtils.decrypt(CipherHelper.cipherKey(), rubbishEntity.filePath);

                if (!TextUtils.isEmpty(rubbishEntity.residualPath)) {
                    rubbishEntity.residualPath = EncodeUtils.decode(rubbishEntity.residualPath);
                }
                rubbishEntity.appName = EncodeUtils.decode(rubbishEntity.appName);
                rubbishEntity.packageName = EncodeUtils.decode(rubbishEntity.packageName);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }

            // Every row is logged under the tag "lml", whether or not its decoding succeeded.
            LogUtils.logAll("lml", rubbishEntity.appName, rubbishEntity.packageName, rubbishEntity.type,
                    rubbishEntity.filePath, rubbishEntity.residualPath);
        }
    }
}
