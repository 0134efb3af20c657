/*
 * Maps a payload type string to the class that models it. valueOfString compares against every
 * constant's type exactly, case included, and returns null for null or unknown input, where
 * valueOf would throw.
 */
package com.fenreto.e;

import com.fenreto.proto.RecommendPushProto;

public enum DataType {

    // 模型是RecommendPushProto.RecommendAndroidPushSchemaV1
    RECOMMEND_ANDROID_PUSH_SCHEMA_V1("RecommendAndroidPushSchemaV1", RecommendPushProto.RecommendAndroidPushSchemaV1.class);

    public String type;
    public Class<?> clazz;

    DataType(String type, Class<?> clazz) {
        this.type = type;
        this.clazz = clazz;
    }

    public static DataType valueOfString(String type) {
        if (type == null) return null;
        for (DataType t : values()) {
            if (type.equals(t.getType())) {
                return t;
            }
        }
        return null;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public String getType() {
        return type;
    }
}
