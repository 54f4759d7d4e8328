/*
 * Collects the fields of one reporting event through a Builder and flattens them into a key/value
 * map with toMap. Each setter on Builder stores a value and returns the same builder for chaining;
 * build copies every builder field into a new ReportParams, and toMap renames paramN to key bN.
 * The String params are left out of the map when null, while eventId and jsonParam are always put,
 * possibly as null values.
 */
package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

public class ReportParams {
    private String eventId;
    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private String param5;
    private String param6;
    private String param7;
    private String param8;
    private String param9;
    private String param10;
    private String param11;
    private String param12;
    private String param13;
    private String param14;
    private String param15;
    private String param16;
    private String param21;
    /**
     * param17 to param19 are primitives, so they default to 0 when never set and are never null.
     */
    private long param17;
    private int param18;
    private int param19;
    private String param20;
    private String jsonParam;

    /**
     * Copies each builder field at construction time, so changing the builder after build does not
     * alter an already built instance.
     */
    private ReportParams(Builder builder) {
        eventId = builder.eventId;
        param1 = builder.param1;
        param2 = builder.param2;
        param3 = builder.param3;
        param4 = builder.param4;
        param5 = builder.param5;
        param6 = builder.param6;
        param7 = builder.param7;
        param8 = builder.param8;
        param9 = builder.param9;
        param10 = builder.param10;
        param11 = builder.param11;
        param12 = builder.param12;
        param13 = builder.param13;
        param14 = builder.param14;
        param15 = builder.param15;
        param16 = builder.param16;
        param17 = builder.param17;
        param18 = builder.param18;
        param19 = builder.param19;
        param20 = builder.param20;
        param21 = builder.param21;
        jsonParam = builder.jsonParam;
    }

    /**
     * Returns a new HashMap on each call, so key order is not preserved. Example: a builder with
     * only setEventId("e") and setParam2("x") yields eventId e, b2 x, b17 0, b18 0, b19 0 and
     * jsonParam null.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        // eventId is put even when null; HashMap accepts null values, so the key is always
        // present.
        params.put("eventId", eventId);
        putIfNotNull(params, "b1", param1);
        putIfNotNull(params, "b2", param2);
        putIfNotNull(params, "b3", param3);
        putIfNotNull(params, "b4", param4);
        putIfNotNull(params, "b5", param5);
        putIfNotNull(params, "b6", param6);
        putIfNotNull(params, "b7", param7);
        putIfNotNull(params, "b8", param8);
        putIfNotNull(params, "b9", param9);
        putIfNotNull(params, "b10", param10);
        putIfNotNull(params, "b11", param11);
        putIfNotNull(params, "b12", param12);
        putIfNotNull(params, "b13", param13);
        putIfNotNull(params, "b14", param14);
        putIfNotNull(params, "b15", param15);
        putIfNotNull(params, "b16", param16);
        // The long and int values are boxed here and so always pass the null check; unset ones
        // appear as 0 rather than being omitted.
        putIfNotNull(params, "b17", param17);
        putIfNotNull(params, "b18", param18);
        putIfNotNull(params, "b19", param19);
        putIfNotNull(params, "b20", param20);
        putIfNotNull(params, "b21", param21);
        // Like eventId, jsonParam is always present as a key, with a null value if it was never
        // set.
        params.put("jsonParam", jsonParam);
        return params;
    }

    /**
     * Skips null values only; an empty string is still put.
     */
    private void putIfNotNull(Map<String, Object> params, String key, Object value) {
        if (value == null) {
            return;
        }
        params.put(key, value);
    }

    /**
     * Mutable builder with package-visible fields that the private ReportParams constructor reads
     * directly; it can be reused, and each build call produces an independent snapshot.
     */
    public static class Builder {
        String eventId;
        String param1;
        String param2;
        String param3;
        String param4;
        String param5;
        String param6;
        String param7;
        String param8;
        String param9;
        String param10;
        String param11;
        String param12;
        String param13;
        String param14;
        String param15;
        String param16;
        String param21;
        long param17;
        int param18;
        int param19;
        String param20;
        String jsonParam;

        /**
         * Every setter assigns one field and returns this, so calls can be chained in any order,
         * and a later call to the same setter overwrites the earlier value.
         */
        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setParam1(String param1) {
            this.param1 = param1;
            return this;
        }

        public Builder setParam2(String param2) {
            this.param2 = param2;
            return this;
        }

        public Builder setParam3(String param3) {
            this.param3 = param3;
            return this;
        }

        public Builder setParam4(String param4) {
            this.param4 = param4;
            return this;
        }

        public Builder setParam5(String param5) {
            this.param5 = param5;
            return this;
        }

        public Builder setParam6(String param6) {
            this.param6 = param6;
            return this;
        }

        public Builder setParam7(String param7) {
            this.param7 = param7;
            return this;
        }

        public Builder setParam8(String param8) {
            this.param8 = param8;
            return this;
        }

        public Builder setParam9(String param9) {
            this.param9 = param9;
            return this;
        }

        public Builder setParam10(String param10) {
            this.param10 = param10;
            return this;
        }

        public Builder setParam11(String param11) {
            this.param11 = param11;
            return this;
        }

        public Builder setParam12(String param12) {
            this.param12 = param12;
            return this;
        }

        public Builder setParam13(String param13) {
            this.param13 = param13;
            return this;
        }

        public Builder setParam14(String param14) {
            this.param14 = param14;
            return this;
        }

        public Builder setParam15(String param15) {
            this.param15 = param15;
            return this;
        }

        public Builder setParam16(String param16) {
            this.param16 = param16;
            return this;
        }

        /**
         * param17 takes a long, and param18 and param19 take int, matching the primitive fields
         * that toMap always includes.
         */
        public Builder setParam17(long param17) {
            this.param17 = param17;
            return this;
        }

        public Builder setParam18(int param18) {
            this.param18 = param18;
            return this;
        }

        public Builder setParam19(int param19) {
            this.param19 = param19;
            return this;
        }

        public Builder setParam20(String param20) {
            this.param20 = param20;
            return this;
        }

        public Builder setParam21(String param21) {
            this.param21 = param21;
            return this;
        }

        public Builder setJsonParam(String jsonParam) {
            this.jsonParam = jsonParam;
            return this;
        }

        /**
         * Performs no validation; an unset eventId stays null in the result.
         */
        public ReportParams build() {
            return new ReportParams(this);
        }
    }
}
