/*
 * Represents one rubbish rule or record, used both as a Room row and as a Gson-parsed network
 * object. The short names serve as both the JSON keys and the column names. It can be duplicated,
 * or converted to RubbishRecord with renamed fields.
 */
package com.aldenex.wifimaster.model.rubbish;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.aldenex.wifimaster.db.test.RubbishRecord;

/**
 * Maps to the Room table rubbish_table.
 */
@Entity(tableName = "rubbish_table")
public class RubbishEntity {

    /**
     * With autoGenerate, Room treats 0 as not set on insert and assigns a new id.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long rowId;

    /**
     * ColumnInfo 字段名 SerializedName解析网络数据时候的字段名
     */
    @SerializedName("gt")
    @ColumnInfo(name = "gt")
    public String groupTag;

    /**
     * Stored in RubbishRecord as residualPath by toDbEntity.
     */
    @SerializedName("rp")
    @ColumnInfo(name = "rp")
    public String rootPath;

    @SerializedName("fp")
    @ColumnInfo(name = "fp")
    public String filePath;

    // APP 名称
    @SerializedName("an")
    @ColumnInfo(name = "an")
    public String appName;

    //APP包名
    @SerializedName("pn")
    @ColumnInfo(name = "pn")
    public String packageName;

    /**
     * Not a Room column. It holds a size measured at runtime.
     */
    @Ignore
    public long size;

    /**
     * Tag strings. They are plain constants and no column constrains them.
     */
    public final static String TYPE_APK         = "TYPE_APK";
    public final static String TYPE_RUBBISH_PIC = "TYPE_RUBBISH_PIC";
    public final static String TYPE_CACHE_PIC   = "TYPE_CACHE_PIC";
    public final static String TYPE_AD          = "TYPE_AD";
    public final static String TYPE_CACHE       = "TYPE_CACHE";
    public final static String TYPE_VIDEO       = "TYPE_VIDEO";
    public final static String TYPE_RESIDUE     = "TYPE_RESIDUE";

    /**
     * Copies only the five string fields. rowId and size stay 0, so inserting a copy creates a new
     * row rather than replacing the source row.
     */
    public RubbishEntity copy() {
        RubbishEntity copy = new RubbishEntity();
        copy.appName = this.appName;
        copy.packageName = this.packageName;
        copy.groupTag = this.groupTag;
        copy.filePath = this.filePath;
        copy.rootPath = this.rootPath;
        return copy;
    }

    /**
     * groupTag becomes type and rootPath becomes residualPath. rowId and size are not carried
     * over.
     */
    public RubbishRecord toDbEntity() {
        RubbishRecord entity = new RubbishRecord();
        entity.appName = this.appName;
        entity.packageName = this.packageName;
        entity.type = this.groupTag;
        entity.filePath = this.filePath;
        entity.residualPath = this.rootPath;
        return entity;
    }
}
