/*
 * Declares the Room data-access methods for rubbish_table: a bulk insert that replaces rows on key
 * conflict, and three reads that select rows by the gt column or return all rows.
 */
package com.aldenex.wifimaster.db.test;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RubbishDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RubbishRecord> records);

    @Query("select * from rubbish_table where gt = :type")
    List<RubbishRecord>  getByType(String type);

    /**
     * In SQL, rows whose gt is NULL never match this != comparison, so this read leaves them out.
     */
    @Query("select * from rubbish_table where gt != :type")
    List<RubbishRecord>  getExcludingType(String type);

    @Query("select * from rubbish_table")
    List<RubbishRecord>  getAll();

}
