package cn.aldevia.workgo.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * The server envelope {"code": "200", "message": "...", "data": ...}. code is a string and "200"
 * means success; data is any JSON value.
 */
public class ApiResult {

    public static final String CODE_SUCCESS = "200";

    private static final Gson GSON = new Gson();

    private String code;
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    private JsonElement data;

    /**
     * Throws JsonParseException for text that is not an envelope, including an empty body, so the
     * request callback ends in onFail.
     */
    public static ApiResult parseApiResult(String json) {
        ApiResult result = GSON.fromJson(json, ApiResult.class);
        if (result == null) {
            throw new JsonParseException("empty response");
        }
        return result;
    }

    public boolean isSuccess() {
        return CODE_SUCCESS.equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }

    /**
     * Never null: an Error for this code, which the global error handling acts on.
     */
    public Error getError() {
        return new Error(getCode());
    }

    /**
     * data read as the given type (e.g. a TypeToken's List type); null when the result is not a
     * success or has no data.
     */
    public <T> T getSuccessList(Type type) {
        return isSuccess() ? GSON.<T>fromJson(data, type) : null;
    }

    /**
     * data.key read as the given type, e.g. key "rows" of a paged reply; null when the result is
     * not a success or data is not an object.
     */
    public <T> T getSuccessList(Type type, String key) {
        if (!isSuccess() || data == null || !data.isJsonObject()) {
            return null;
        }
        return GSON.fromJson(data.getAsJsonObject().get(key), type);
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
