/*
 * Fetches the user's current weather and a daily forecast over HTTP, parses the JSON replies and
 * pushes the results to registered IWeather listeners. Each public entry point builds a request
 * URL from coordinates, from the user location's postal code and country ISO code, or from a city
 * name, then starts a RequestTask. The task downloads the body in the background, classifies it as
 * weather or forecast by its URL and caches the icon code; onPostExecute then parses it on the
 * main thread. A parsed weather reply updates the cached temperature, notifies listeners and
 * chains a forecast request, whose first alert-worthy entry is cached and reported. Empty or
 * unparsable replies end in didNotFindWeather.
 */
package com.drarefen.epos.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.drarefen.epos.models.Country;
import com.drarefen.epos.models.UserLocation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hold current weather
 */
public class WeatherManager {

    /**
     * Template used only by startGetWeather: {appid} becomes the API key and a zip query is
     * appended.
     */
    public static final String WEATHER_API_URL = "http://api.openweathermap.org/data/2.5/weather?APPID={appid}&units=metric";

    /**
     * Lazily created singleton; only the context and key passed on the first getInstance call are
     * kept until resetInstance.
     */
    private static WeatherManager _instance;

    private double temperature;
    /**
     * Numeric part of the icon code from the latest weather reply; set on the background thread, 0
     * when unparsable or cleared.
     */
    private int icon;
    private String alertDate;
    private String alertDescription;

    /**
     * Template for the other URL builders, where {method} becomes "weather" or "forecast/daily".
     */
    private String weatherURL = "http://api.openweathermap.org/data/2.5/{method}?appid={appid}&units=metric";

    /**
     * Holds only the most recently started task, so stopAlert can cancel just that one.
     */
    private RequestTask asynchTask = null;
    /**
     * Notified in registration order; registerListener keeps each listener at most once.
     */
    private List<IWeather> listeners = new ArrayList<IWeather>();
    private String weather_api = "";
    private Context context = null;
    /**
     * Weather types
     */
    public enum WeatherType {
        unknown, thunderStorm, drizzle, rain, snow, mist, sun, cloud, extreme, wind, fewCloud
    }

    /**
     * Request types
     */
    public enum RequestType {
        WEATHER, FORECAST
    }

    /**
     * Weather interface
     */
    public interface IWeather {
        void didGetTemperature(double temperature, WeatherType type);
        void didGetIcon(Bitmap iconBitmap, String iconURL);
        void didGetAlertMessage(String message, String date);
        void didNotFindWeather();
    }

    private WeatherManager(Context context, String weatherApi) {
        super();
        this.context = context;
        this.weather_api = weatherApi;
    }

    /**
     * Get the instance.
     *
     * @return the instance
     */
    public static WeatherManager getInstance(Context context, String weatherApi) {
        // Double-checked creation; later calls return the existing instance and ignore their
        // arguments.
        if (_instance == null) {
            synchronized (UserPreferencesManager.class) {
                if (_instance == null) {
                    _instance = new WeatherManager(context,weatherApi);
                }
            }
        }
        return _instance;
    }

    /**
     * Reset instance
     */
    public static void resetInstance() {
        // The next getInstance builds a fresh instance, so listeners and cached values of the old
        // one are not carried over.
        _instance = null;
    }

    /**
     * Get actual temperature.
     * @return the temperature in degrees Celsius (°c)
     */
    public double getTemperature() {
        return temperature;
    }

    /**
     * Get actual weather icon code.
     * @return the weather icon code
     */
    public int getIcon() {
        return icon;
    }

    /**
     * Clear cached icon.
     */
    public void clearIcon() {
        // After this, getIconURL(null) builds the image path from "0".
        icon = 0;
    }

    /**
     * Get weather icon URL.
     * @param weatherIcon the icon code, or null to use the cached icon code
     * @return the weather icon URL
     */
    public String getIconURL(String weatherIcon) {
        // For example, "10d" gives a path ending in "10d.png", while null with a cached icon of 10
        // gives "10.png", because the cached code has its letters stripped.
        return "http://openweathermap.org/img/w/" + (weatherIcon == null ? String.valueOf(icon) : weatherIcon) + ".png";
    }

    /**
     * Alert description.
     * @return the weather alert description
     */
    public String getAlertDescription() {
        return alertDescription;
    }

    /**
     * Alert date.
     * @return the weather alert date
     */
    public String getAlertDate() {
        return alertDate;
    }

    /**
     * Register a listener
     * @param listener the listener
     */
    public void registerListener(IWeather listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Unregister a listener
     * @param listener the listener
     */
    public void unregisterListener(IWeather listener) {
        // Removes by equals, so an unregistered listener is a no-op.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Get current weather.
     */
    public void getCurrentWeather() {
        // Passing (0, 0) makes handleWeather fall back to the postal code of the user location.
        handleWeather(0, 0);
    }

    /**
     * Get current weather.
     * @param lat the user latitude
     * @param lon the user longitude
     */
    public void getCurrentWeather(double lat, double lon) {
        handleWeather(lat, lon);
    }

    /**
     * Start weather request
     * in:
     *      zip: zip code
     *      countryISOCode: country ISO code
     */
    public void startGetWeather(String zip, String countryISOCode)
    {
        try {
            // If encoding fails, the raw zip is kept.
            zip = URLEncoder.encode(zip, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String weatherURL = WEATHER_API_URL.replace("{appid}", weather_api);
        // Builds the query as "zip=<zip>,<code>"; the country code is appended as given.
        weatherURL += "&zip=" +  zip + "," + countryISOCode;

        asynchTask = new RequestTask();
        // The URL contains "/weather", so the task treats it as current weather and then chains a
        // forecast request.
        asynchTask.execute(weatherURL);
    }

    public void getCurrentWeatherForCity(String city) {
        String url = null;
        // A null or empty city falls back to the postal code lookup.
        if (!TextUtils.isEmpty(city)) {
            url = getWeatherURL("weather", city);
        } else {
            url = getWeatherURL("weather", 0);
        }
        // The URL is null when there is no current user location or the country cannot be
        // resolved; then nothing is requested and no listener is told.
        if (url != null) {
            asynchTask = new RequestTask();
            asynchTask.execute(new String[]{url});
        }
    }

    private String getWeatherURL(String method, double latitude, double longitude) {
        // Each replace only acts if its placeholder is present in the template.
        String url = weatherURL.replace("{method}", method).replace("{appid}", weather_api);
        Locale locale = Locale.getDefault();
        url = url.replace("{lang}", locale.getLanguage());
        // Coordinates of any sign are sent as given.
        url = url + "&lat=" + latitude + "&lon=" + longitude;
        return url;
    }

    private String getWeatherURL(String method, int forecastDays) {
        String url = null;

        // Returns null when no current user location is set or method is null.
        UserLocation userLocation = EPSetupManager.getInstance().getCurrentUserLocation();
        if (userLocation != null && method != null) {
            String isoCode = CountryInformationManager.getInstance().getISOCodeFromString(userLocation .getCountry());
            url = weatherURL.replace("{method}", method).replace("{appid}", weather_api);
            try {
                // If encoding fails, the URL is returned without the q parameter.
                url += "&q=" + URLEncoder.encode(userLocation.getPostalCode(), "UTF-8") + "," + isoCode;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    private String getWeatherURL(String method, String city) {
        String url = null;

        UserLocation userLocation = EPSetupManager.getInstance().getCurrentUserLocation();
        if (userLocation != null && method != null) {
            // Unlike the postal code variant, this needs a resolved Country object to get the ISO
            // code, and the city is appended as given.
            Country country = CountryInformationManager.getInstance().getCountryFromString(userLocation.getCountry());
            if (country != null) {
                String isoCode = country.getIsoCode();
                url = weatherURL.replace("{method}", method).replace("{appid}", weather_api);
                url += "&q=" + city + "," + isoCode;
            }
        }
        return url;
    }

    /**
     * Stop alert task
     */
    public void stopAlert() {
        // With AsyncTask, a cancelled task gets onCancelled instead of onPostExecute, so no parse
        // or listener call follows.
        if (asynchTask != null)
            asynchTask.cancel(true);
    }

    /**
     * Handle weather information
     */
    private void handleWeather(double latitude, double longitude) {
        String weatherURL = null;
        // If both coordinates are zero, the postal code of the user location is used.
        if (latitude != 0 || longitude != 0) {
            // Example: (0, 12.5) still uses coordinates, since only one value has to be non-zero.
            weatherURL = getWeatherURL("weather", latitude, longitude);
        } else {
            weatherURL = getWeatherURL("weather", 0);
        }

        if (weatherURL != null) {
            asynchTask = new RequestTask();
            asynchTask.execute(weatherURL);
        }
    }

    /**
     * Handle weather alerts
     */
    private void handleWeatherAlerts() {
        // The "forecast/daily" URL contains no "/weather", so the task classifies it as a
        // forecast.
        String weatherURL = getWeatherURL("forecast/daily", 5);
        if (weatherURL != null) {
            asynchTask = new RequestTask();
            asynchTask.execute(weatherURL);
        }
    }

    /**
     * Parse response json to weather object
     * @param temperature
     */
    private void parseCurrentWeather(JSONObject temperature) {
        // The argument is the whole weather response; "main" holds the temperature and "weather"
        // the condition array.
        JSONObject content = temperature.optJSONObject("main");
        JSONArray weather = temperature.optJSONArray("weather");
        WeatherType type = WeatherType.unknown;
        if (weather != null) {
            try {
                // getJSONObject throws on an empty array or a non-object entry; the catch leaves
                // the type unknown and the temperature is still reported.
                if (weather.getJSONObject(0) == null) {
                    return;
                }
                type = parseWeather(weather.getJSONObject(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (content == null) {
                return;
            }
            // A missing "temp" gives 0, which is cached and sent. When the "weather" array is
            // absent, nothing is notified.
            this.temperature =  content.optDouble("temp", 0);
            notifyGetTemperature(this.temperature, type);
        }
    }

    /**
     * Parse response json to forecast object
     * @param forecast
     */
    private void parseForecastWeather(JSONObject forecast) {
        boolean isAlert = false;
        // Scans forecast entries in order, keeping the id, description and "dt" of the last
        // condition read; the breaks stop at the first alert.
        JSONArray list = forecast.optJSONArray("list");
        int id = 0;
        String description = null;
        long date = 0;
        if (list != null && list.length() > 0) {
            for (int i = 0;i < list.length(); i++) {
                JSONObject content = list.optJSONObject(i);
                if (content != null) {
                    JSONArray weather = content.optJSONArray("weather");
                    // "dt" is in seconds and is converted to milliseconds when formatted.
                    date = content.optLong("dt");
                    for (int j = 0; j < weather.length(); j++) {
                        JSONObject object = weather.optJSONObject(j);
                        if (object != null) {
                            id = object.optInt("id");
                            description = object.optString("description");
                            // Examples: 211 is no alert but 212 is; 502 is no alert but 522 is;
                            // only 622 counts among 600 to 699; every id from 700 to 799 and from
                            // 900 to 999 counts.
                            isAlert = (id >= 212 && id < 300)
                                    || (id >= 312 && id < 400)
                                    || (id >= 522 && id < 600)
                                    || (id == 622)
                                    || (id >= 700 && id < 800)
                                    || (id >= 900 && id < 1000);
                            if (isAlert)
                                break;
                        }
                    }
                }
                // keep the date and description of the first alert found
                if (isAlert)
                    break;
            }
        }

        // With no alert found, the previous alertDate and alertDescription stay cached and
        // listeners are not called.
        if (isAlert) {
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTimeInMillis(date * 1000);
            // Uses the device's short date format from the stored context.
            java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
            alertDate = dateFormat.format(cal.getTime());
            alertDescription = description;
            notifyGetAlertMessage(alertDescription, alertDate);
        }
    }


    /**
     * Parse weather json object
     * @param jsonObject
     * @return weather type
     */
    public static WeatherType parseWeather(JSONObject jsonObject) {
        int id = 0;
        id = jsonObject.optInt("id");
        WeatherType type = WeatherType.unknown;
        // A missing id yields 0 and stays unknown, as do ids outside every range, such as 450.
        // Examples: 801 gives fewCloud, 804 gives cloud and 955 gives wind.
        if (id != 0) {
            if (id >= 200 && id < 300) {
                type = WeatherType.thunderStorm;
            } else if (id >= 300 && id < 400) {
                type = WeatherType.drizzle;
            } else if (id >= 500 && id < 600) {
                type = WeatherType.rain;
            } else if (id >= 600 && id < 700) {
                type = WeatherType.snow;
            } else if (id >= 700 && id < 800) {
                type = WeatherType.mist;
            } else if (id == 800) {
                type = WeatherType.sun;
            } else if(id == 801) {
                type = WeatherType.fewCloud;
            } else if (id > 801 && id < 900) {
                type = WeatherType.cloud;
            } else if (id >= 900 && id < 950) {
                type = WeatherType.extreme;
            } else if (id >= 950 && id < 1000) {
                type = WeatherType.wind;
            }
        }
        return type;
    }

    /**
     * Notify all listeners on temperature
     * @param temperature
     * @param type
     */
    private void notifyGetTemperature(double temperature, WeatherType type) {
        for (IWeather listener : listeners) {
            listener.didGetTemperature(temperature, type);
        }
    }

    /**
     * Notify all listeners on icon
     * @param image
     */
    private void notifyGetIcon(Bitmap image, String url) {
        for (IWeather listener : listeners) {
            listener.didGetIcon(image, url);
        }
    }

    /**
     * Notify all listeners on alert
     * @param alertMessate
     * @param alertDate
     */
    private void notifyGetAlertMessage(String alertMessate, String alertDate) {
        for (IWeather listener : listeners) {
            listener.didGetAlertMessage(alertMessate, alertDate);
        }
    }

    /**
     * Notify all listeners when not found weather
     */
    private void notifyNotFindWeather() {
        for (IWeather listener : listeners) {
            listener.didNotFindWeather();
        }
    }

    class RequestTask extends AsyncTask<String, String, String> {

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background step completes.
         */
        private RequestType requestType;

        @Override
        protected void onPostExecute(String aString) {
            super.onPostExecute(aString);
            // An empty body comes from a cancelled start, an empty argument list, an I/O failure
            // or an HTTP error status.
            if (TextUtils.isEmpty(aString)) {
                notifyNotFindWeather();
            } else {
                try {
                    JSONObject json = new JSONObject(aString);
                    switch (requestType) {
                        case WEATHER:
                            parseCurrentWeather(json);
                            // Every weather reply that parses as JSON chains a forecast request,
                            // which replaces asynchTask.
                            handleWeatherAlerts();
                            break;
                        case FORECAST:
                            parseForecastWeather(json);
                            break;
                    }

                } catch (JSONException e) {
                    // Malformed JSON is reported as not found.
                    e.printStackTrace();
                    notifyNotFindWeather();
                }
            }
        }

        @Override
        protected String doInBackground(String... uri) {

            // Returning "" leads onPostExecute to report not found, unless the task was cancelled.
            if (isCancelled() || uri.length == 0) {
                return "";
            }

            String aString = uri[0];

            // The type is chosen by substring, so any URL without "/weather" is treated as a
            // forecast.
            if (aString.contains("/weather")) {
                requestType = RequestType.WEATHER;
            } else {
                requestType = RequestType.FORECAST;
            }
            StringBuilder responseString = new StringBuilder();
                try {
                    Log.d("Weather URL", aString);
                    URL url = new URL(aString);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    urlConnection.connect();

                    // For status 400 or above, the error body is only logged and responseString
                    // stays empty.
                    if (urlConnection.getResponseCode() >= 400) {
                        InputStream responseInputStream = urlConnection.getErrorStream();
                        if (responseInputStream != null) {
                            BufferedReader r = new BufferedReader(new InputStreamReader(responseInputStream));

                            StringBuilder total = new StringBuilder();
                            String line;
                            while ((line = r.readLine()) != null) {
                                total.append(line);
                            }
                            Log.e("Error Weather", total.toString());
                        }
                    } else {
                        InputStream responseInputStream = urlConnection.getInputStream();
                        BufferedReader r = new BufferedReader(new InputStreamReader(responseInputStream));

                        String line;
                        while ((line = r.readLine()) != null) {
                            responseString.append(line);
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // An I/O failure also leaves res empty.
                final String res = responseString.toString();

                if (requestType == RequestType.WEATHER) {
                    // parse icon code
                    JSONObject json = null;
                    try {
                        // An empty or non-JSON body fails here and is returned unchanged, leaving
                        // the cached icon as it was.
                        json = new JSONObject(res);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return res;
                    }
                    JSONArray weather = json.optJSONArray("weather");
                    if (weather != null) {
                        JSONObject content = weather.optJSONObject(0);
                        if (content != null) {
                            String aIconCode = content.optString("icon");
                            if (aIconCode != null)
                            {
                                // Removes every 'd' and 'n', so "10d" becomes 10 and "01n" becomes
                                // 1; any other leftover text fails parsing and sets the icon to 0.
                                aIconCode = aIconCode.replaceAll("d", "");
                                aIconCode = aIconCode.replaceAll("n", "");
                                try {
                                    icon = Integer.parseInt(aIconCode);
                                } catch (NumberFormatException exception) {
                                    icon = 0;
                                    exception.printStackTrace();
                                }
                            }
                        }
                    }
                }
                return res;
            }
        }
}
