/*
 * Builds, on first request, one shared Retrofit 1 proxy for ApiServices, backed by an OkHttp 3
 * client that sets timeouts and stamps a cache header onto each request; later calls to service()
 * reuse that same proxy.
 */
package com.velmeria.addtimestampandtextonvideos.network;

import com.jakewharton.retrofit.Ok3Client;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit.RestAdapter;

public class RestClient {

    /**
     * Null until the first service() call fills it; stays set for the rest of the process.
     */
    private static ApiServices service;

    public static ApiServices service() {
        if (service == null) {
            createService();
        }
        return service;
    }

    private static void createService() {

        // Connect, read and write each time out after 60 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    // Adds Cache-Control: public, max-age=0 to every outgoing request; addHeader
                    // appends, so a header already present stays as well.
                    @Override public Response intercept(Chain chain) throws IOException {

                        Request original = chain.request();

                        // Customize the request
                        Request request = original.newBuilder()
                                .addHeader("Cache-Control", "public, max-age=" + 0)
                                .build();

                        return chain.proceed(request);
                    }
                })
                .build();

        // Logging is off, and Ok3Client adapts the OkHttp 3 client to Retrofit 1's client
        // interface.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new Ok3Client(okHttpClient))
                    .setEndpoint("http://csv.videoapp.example/VideoApp/api/")
                .build();

        service = restAdapter.create(ApiServices.class);
    }

}
