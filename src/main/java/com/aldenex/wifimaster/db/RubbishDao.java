/*
 * Declares the rubbish_table queries that RubbishHelper calls. Filters on gt compare against the
 * value exactly as stored, so tags must be saved unencoded for these to match.
 */
package com.aldenex.wifimaster.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.aldenex.wifimaster.model.rubbish.RubbishEntity;

import java.util.List;

@Dao
public interface RubbishDao {
    /**
     * REPLACE: a row whose id already exists is overwritten instead of raising a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RubbishEntity> list);

    @Query("delete from rubbish_table where gt = 'TYPE_APK'")
    void deleteApks();

    @Query("select * from rubbish_table")
    List<RubbishEntity> getAll();

    @Query("select * from rubbish_table where pn = :pkg")
    List<RubbishEntity> getByPackage(String pkg);

    @Query("select * from rubbish_table where gt = :type")
    List<RubbishEntity> getByType(String type);

    @Query("select * from rubbish_table where gt = '垃圾图片' or gt = '缓存图片' or gt = 'TYPE_CACHE' or gt = '软件数据'")
    List<RubbishEntity> getCleanableItems();

}
