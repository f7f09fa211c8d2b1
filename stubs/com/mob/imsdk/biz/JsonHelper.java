// Stand-in for the IM SDK's JSON converters (com.mob.imsdk.biz.JsonHelper), on Gson.
package com.mob.imsdk.biz;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class JsonHelper {
	public static final JsonHelper converter = new JsonHelper();
	public static final JsonHelper hashon = converter;
	private final Gson gson = new Gson();

	public <T> T fromJson(String json, Class<T> type) { return gson.fromJson(json, type); }

	public HashMap<String, Object> fromJson(String json) {
		return gson.fromJson(json, new TypeToken<HashMap<String, Object>>() { }.getType());
	}

	public String fromObject(Object o) { return gson.toJson(o); }
}
