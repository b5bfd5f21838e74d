package app.api;

import android.os.Handler;
import android.os.Looper;

import com.dalbenia.chirec.ChirecApplication;
import com.dalbenia.chirec.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit for the school server's REST calls, with Gson. */
public class ApiClient {

    /** The client for the school server at the base URL setting (payonline_url). */
    public static Retrofit getClient() {
        // Each call builds a new Retrofit. Retrofit rejects a base URL that does not end in "/".
        return getClient(ChirecApplication.context.getString(R.string.payonline_url));
    }

    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread, as Retrofit gives them on a device, also where
                // the host's VM is no Dalvik (Robolectric)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
