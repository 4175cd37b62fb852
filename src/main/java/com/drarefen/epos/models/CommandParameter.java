/*
 * A command parameter held as a string value plus a Type tag. Type maps enum constants to the
 * numeric codes "1" to "7" used by the older string-typed API. The constructors store JSON array
 * and object text unchanged and pass other text through StringUtils.escapeString. The setValue
 * overloads store their input without that step.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.utils.JSONUtils;
import com.drarefen.epos.utils.StringUtils;

import java.io.Serializable;

public class CommandParameter implements Cloneable, Serializable {
    public static final Class<CommandParameter> TAG = CommandParameter.class;
    @Deprecated
    public static final String TYPE_INTERGER = "1";
    @Deprecated
    public static final String TYPE_FLOAT = "2";
    @Deprecated
    public static final String TYPE_STRING = "3";
    @Deprecated
    public static final String TYPE_BLOB = "4";
    @Deprecated
    public static final String TYPE_DATE = "5";
    @Deprecated
    public static final String TYPE_BOOLEAN = "6";

    private String value;
    private Type type = Type.INTEGER;

    public enum Type{
        INTEGER(TYPE_INTERGER),
        FLOAT(TYPE_FLOAT),
        STRING(TYPE_STRING),
        BLOB(TYPE_BLOB),
        DATE(TYPE_DATE),
        BOOLEAN(TYPE_BOOLEAN),
        JSON("7");

        Type(String type){
            this.value = type;
        }

        private String value;


        /**
         * Matches on the numeric code returned by toString, not the constant name, e.g. "2" gives
         * FLOAT; a blank or unknown code falls back to INTEGER.
         */
        static Type fromString(String string){
            if(!TextUtils.isEmpty(string)) {
                for (Type t : Type.values()) {
                    if (t.toString().equals(string)) {
                        return t;
                    }
                }
            }
            return Type.INTEGER;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    public CommandParameter() {
    }

    public CommandParameter(String value, Type type) {
        // JSON array or object text is kept verbatim so toJSON can parse it; any other value is
        // escaped.
        if(JSONUtils.isJsonArray(value) || JSONUtils.isJsonObject(value)){
            this.value = value;
        }
        else {
            this.value = StringUtils.escapeString(value);
        }
        this.type = type;
    }

    /**
     * @deprecated
     * Use {@link CommandParameter#CommandParameter(String value, Type type) instead}
     * @param value value
     * @param type type
     * */
    @Deprecated
    public CommandParameter(String value, String type) {
        if(JSONUtils.isJsonArray(value) || JSONUtils.isJsonObject(value)){
            this.value = value;
        }
        else {
            this.value = StringUtils.escapeString(value);
        }
        this.type = Type.fromString(type);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue(int valueInt){
        // Stored as decimal text, e.g. 42 becomes "42"; the float overload turns 1.5f into "1.5".
        this.value = String.valueOf(valueInt);
    }

    public void setValue(float valueFloat){
        this.value = String.valueOf(valueFloat);
    }

    public Type getType(){
        return type;
    }

    /**
     * @deprecated
     * Use {@link CommandParameter#setType(Type) instead}
     * @param type type
     * */
    @Deprecated
    public void setType(String type){
        this.type = Type.fromString(type);
    }

    public void setType(Type type){
        this.type = type;
    }

    public DeviceState toDeviceState(String alias){
        return new DeviceState(alias, this.type, this.value);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Goes through the two-argument constructor, so a non-JSON value is passed to escapeString
        // again on the way into the copy.
        return new CommandParameter(this.value, this.type);
    }
}
