/*
 * A Room entity and Gson model for one row of rubbish_table. Each field's JSON key equals its
 * column name, so a JSON object with keys an, pn, gt, fp and rp maps straight onto a row.
 */
package com.aldenex.wifimaster.db.test;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * 备份数据库 rubbish_table 表的记录；
 */
@Entity(tableName = "rubbish_table")
public class RubbishRecord {

    /**
     * The default of 0 makes the insert statement's nullif store NULL, so a new id is assigned.
     * Any other value replaces the row that has that id.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long recordId;

    @SerializedName("an")
    @ColumnInfo(name = "an")
    public String appName;

    @SerializedName("pn")
    @ColumnInfo(name = "pn")
    public String packageName;

    /**
     * These values go into the type field (the gt column). getByType and getExcludingType compare
     * them as exact strings.
     */
    public static final String RESIDUE_TYPE = "TYPE_RESIDUE";
    public static final String VIDEO_TYPE = "TYPE_VIDEO";
    public static final String CACHE_TYPE = "TYPE_CACHE";
    public static final String AD_TYPE = "TYPE_AD";
    public static final String RUBBISH_PIC_TYPE = "TYPE_RUBBISH_PIC";
    public static final String CACHE_PIC_TYPE = "TYPE_CACHE_PIC";

    @SerializedName("gt")
    @ColumnInfo(name = "gt")
    public String type;

    @SerializedName("fp")
    @ColumnInfo(name = "fp")
    public String filePath;

    @SerializedName("rp")
    @ColumnInfo(name = "rp")
    public String residualPath;
}
