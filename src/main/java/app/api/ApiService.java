package app.api;

/** The school server's REST calls, as the app makes them. */
public interface ApiService {
}
