package app.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit for the school server's REST calls, with Gson. */
public class ApiClient {

    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // results come on the main thread, as Retrofit does on Android (it does not see the host as Android)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
