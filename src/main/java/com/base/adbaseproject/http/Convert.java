package com.base.adbaseproject.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.readystatesoftware.chuck.internal.support.JsonConvertor;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Static JSON helpers that all share one Gson instance, so every call uses the same default Gson
 * settings.
 */
public class Convert {

    // 使用单例模式获取对象
    private static class GsonHolder {
        /**
         * The holder class is loaded on first use, so the Gson instance is built lazily and only
         * once without locking.
         */
        private static Gson gson = new Gson();
    }

    // 获取单例对象的方法
    private static Gson create() {
        return GsonHolder.gson;
    }

    // 将字符串json转换成对象
    // @param json 要转换的json字符串
    // @param elementType 要转成的类，泛型T
    // @return T
   public static <T> T fromJson(String json, Class<T> elementType) throws JsonIOException, JsonSyntaxException {
        // A null json string gives null back instead of an object, and malformed text throws
        // JsonSyntaxException.
        return create().fromJson(json, elementType);
    }

    // 将字符串json转换成对象
    // @param typeOfT 要被转成的类型
    // @param json 要转换的json字符串
    // @return T
    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    // 将JsonReader转成具体对象
    // @param reader 读取json流的JsonReader
    // @param typeOfT 要被转成的类型
    // @return T
    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    // 将Reader转成具体对象
    // @param reader 读取Json的Reader
    // @param elementType 要被转成的类型
    // @return T
    public static <T> T fromJson(Reader reader, Class<T> elementType) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(reader, elementType);
    }

    // 将Reader转成具体对象
    // @param reader 读取Json的Reader
    // @param typeOfT 要被转成的类型
    // @return T
    public static <T> T fromJson(Reader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    // 将对象转成json字符串
    // @param object 即将被转成json的对象
    // @return Json字符串
    public static String toJson(Object object) {
        return create().toJson(object);
    }

    // 将对象转成json字符串
    // @param object 即将被转成json的对象
    // @param typeOfT 需要转成Json的类型
    // @return Json字符串
    public static String toJson(Object object, Type typeOfT) {
        return create().toJson(object, typeOfT);
    }

    /**
     * Pretty-prints a JSON string. If parsing or printing throws, the input comes back unchanged,
     * so callers always get a printable string.
     */
    public static String formatJson(String jsonStr){
        try {
            JsonElement je = new JsonParser().parse(jsonStr);
            return JsonConvertor.getInstance().toJson(je);
        }catch (Exception e){
            return jsonStr;
        }

    }
    /**
     * Serializes and then pretty-prints. On failure it returns the exception message, not JSON,
     * and that message may be null.
     */
    public static String formatJson(Object object){
        try {
            JsonElement je = new JsonParser().parse(toJson(object));
            return JsonConvertor.getInstance().toJson(je);
        }catch (Exception e){
            return e.getMessage();
        }

    }
}
