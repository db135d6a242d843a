/*
 * Keeps Retrofit instances for each API gateway base URL and each registered service name, and
 * picks the gateway URL the client should use. getApiGatewayUrl reads the stored gateway list,
 * fills retrofitConsistenceMap for every new URL, and selects one URL through a ConsistenceHash
 * with a random key. getApiGatewayRetroft returns the cached Retrofit for a base URL and service,
 * and builds the whole set for that URL on first use. Both methods fill the shared static map from
 * ServiceRegistry's service names, so a service registered after a URL's set was built has no
 * entry. The remaining helpers read generic type arguments by reflection and parse JSON with Gson.
 */
package com.ixtero.android.retrofitnetwork;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.biz.serviceprovider.ServiceRegistry;
import com.ixtero.android.log.LogWrapper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class ApiGatewayUtils {

    /**
     * The outer key is a gateway base URL and the inner key a service name; each inner map holds
     * one Retrofit for each name ServiceRegistry listed when that URL was first stored.
     */
    private static ConcurrentHashMap<String, ConcurrentHashMap<String, Retrofit>> retrofitConsistenceMap;

    static {
        retrofitConsistenceMap = new ConcurrentHashMap<String, ConcurrentHashMap<String, Retrofit>>();// 一致性哈希
    }

    /**
     * The set is stored under baseUrl exactly as given, so "host/api" and "host/api/" are separate
     * keys. The result is null when serviceName was not among the registered names.
     */
    public static Retrofit getApiGatewayRetroft(@NonNull String baseUrl, @NonNull String serviceName) {
        ConcurrentHashMap<String, Retrofit> retrofitHash = retrofitConsistenceMap.get(baseUrl);
        if (retrofitHash == null) {
            synchronized (ApiGatewayUtils.class) {
                if (retrofitHash == null) {
                    retrofitHash = new ConcurrentHashMap<>();
                    for (String name : ServiceRegistry.getServiceNames()) {
                        retrofitHash.put(name, HttpClient.getInstance().createRetroft(baseUrl));
                    }
                    retrofitConsistenceMap.put(baseUrl, retrofitHash);

                }
            }
        }
        LogWrapper.info("ApiGatewayUtils ", "getApiGatewayRetroft " + serviceName);
        return retrofitHash.get(serviceName);
    }


    /**
     * isChangeUrl starts true, so the first getApiGatewayUrl call selects a URL; setting it back
     * to true forces a new selection on the next call, and currentUrl holds the last selection.
     */
    public static volatile boolean isChangeUrl = true;
    public static String currentUrl = "";

    /**
     * Synchronized, so only one thread recomputes at a time; the others wait and then get the new
     * currentUrl.
     */
    public static synchronized String getApiGatewayUrl() {
        if (isChangeUrl) {
            // The flag is cleared before the work and restored in the catch, so a failed parse or
            // build makes the next call try again instead of returning the old URL.
            isChangeUrl = false;
            try {
                ConsistenceHash consistenceHash = new ConsistenceHash();
                Gson gson = new Gson();
                String json = SDKSharedPreferences.getInstance().getApiGatewayUrl();

                // A stored value that is not a JSON list of strings throws JsonSyntaxException,
                // and a null value makes fromJson return null so the loop throws
                // NullPointerException; both reach the catch.
                List<String> apiGatewayList = gson.fromJson(json, new TypeToken<List<String>>() {
                }.getType());
                for (String url : apiGatewayList) {
                    // Adds the trailing slash Retrofit needs, so "host/api" is used as "host/api/"
                    // both in the hash and as the map key.
                    if (!url.endsWith("/")) {
                        url += "/";
                    }
                    consistenceHash.addService(url);
                    // Only URLs not yet in the map get a Retrofit set; sets that already exist are
                    // reused by later selections.
                    if (!retrofitConsistenceMap.containsKey(url)) {
                        ConcurrentHashMap<String, Retrofit> retrofitHash = new ConcurrentHashMap<>();
                        retrofitConsistenceMap.put(url, retrofitHash);
                        for (String name : ServiceRegistry.getServiceNames()) {
                            retrofitHash.put(name, HttpClient.getInstance().createRetroft(url));
                        }
                    }
                }
                Random random = new Random();
                // r is in 1..100, and its decimal string, such as "57", is the key passed to
                // getService, so each recomputation can land on a different gateway.
                int r = random.nextInt(100) + 1;

                currentUrl = consistenceHash.getService(r + "");
            } catch (RuntimeException e) {
                isChangeUrl = true;
                throw e;
            }
        }
        return currentUrl;
    }

    @SuppressWarnings("unchecked")
    public static <T> Class<T> getTypeClass(Object o) {
        Class<T> clazz = null;
        try {
            Type type = o.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                clazz = (Class<T>) ((ParameterizedType) type).getActualTypeArguments
                        ()[0];
            }
        } catch (Exception e) {
        }
        return clazz;
    }

    /**
     * Like getTypeClass but returns the Type itself, so a List<User> argument keeps its parameter.
     * Without a parameterized superclass it falls back to the first parameterized interface in
     * declaration order, and it returns null if there is none.
     */
    public static Type getType(Object o) {
        try {
            Type type = o.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments
                        ()[0];
            } else {
                Type[] types = o.getClass().getGenericInterfaces();
                for (Type typet : types) {
                    if (typet instanceof ParameterizedType) {
                        return ((ParameterizedType) typet).getActualTypeArguments()[0];
                    }
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static <T> T parseJson(JsonObject jsonObject, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject, clazz);
    }

    /**
     * Streams the body through the adapter, and the finally block closes the body whether parsing
     * succeeds or fails. An IOException gives null, while runtime parse exceptions propagate after
     * the close.
     */
    public static <T> T parseJsonType(ResponseBody resp, TypeToken<T> type) {
        Gson gson = new Gson();
        TypeAdapter<T> adapter = gson.getAdapter(type);
        JsonReader jsonReader = gson.newJsonReader(resp.charStream());
        T o = null;
        try {
            o = adapter.read(jsonReader);
        } catch (IOException e) {
        } finally {
            resp.close();
        }
        return o;
    }

    /**
     * Converts an already parsed tree, so no I/O happens and no exception is swallowed.
     */
    public static <T> T parseJsonType(JsonElement jsonElement, TypeToken<T> type) {
        Gson gson = new Gson();
        TypeAdapter<T> adapter = gson.getAdapter(type);
        return adapter.fromJsonTree(jsonElement);
    }

    public static <T> T parseJsonType(String json, TypeToken<T> type) {
        Gson gson = new Gson();
        TypeAdapter<T> adapter = gson.getAdapter(type);
        T t = null;
        try {
            // An IOException while reading the string gives null instead of an exception.
            t = adapter.fromJson(json);
        } catch (IOException e) {
        }
        return t;
    }

}
