/*
 * Fetches current weather or forecast data over HTTP from the OpenWeatherMap API and hands the
 * parsed results to registered listeners. Callers get the singleton, call init with an API key,
 * register a Listener, then call a startGetWeather function, which builds a query map keyed by the
 * private Type enum and passes it to makeRequest. makeRequest runs a Request on a new thread that
 * builds the URL, does a blocking GET, parses the JSON into a WeatherResponse and calls
 * handlerResponse or notifyError. Both post to a Handler, so listeners run on the Looper thread
 * that created the manager, iterating a snapshot of the shared listener list.
 */
package com.drarefen.epos.manager

import android.os.Handler
import android.util.Log
import com.drarefen.epos.extension.optJSONObjectWithDefault
import com.drarefen.epos.models.WeatherResponse
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The constructor is private, so the only instance comes from getInstance in the companion object.
 */
class EPWeatherManager private constructor() : EPOSManager {
    // region Variables
    private val handler : Handler = Handler()
    /**
     * Stays empty until init is called; with an empty key buildUrl logs and returns no URL, so the
     * request ends in onWeatherError.
     */
    private var apiKey = ""
    /**
     * Shared between the caller's thread and the Handler thread; callbacks iterate a copy so
     * listeners may unregister while being notified.
     */
    internal val listeners: MutableList<Listener> = mutableListOf()
    // endregion

    // region Structure
    enum class Weather(private val from : Int, private val to :Int, private val check : CheckType = CheckType.EQUAL_AND_SUP) {
        UNKNOWN(0, 0),
        THUNDERSTORM(200, 300),
        DRIZZLE(300, 400),
        RAIN(500, 600),
        SNOW(600, 700),
        MIST(700, 800),
        SUN(800, 800, CheckType.EQUAL),
        CLOUD(800, 900, CheckType.SUP),
        EXTREME(900, 950),
        WIND(950, 1000);

        companion object {
            /**
             * Skips UNKNOWN and returns the first entry whose check accepts id. For example, 800
             * gives SUN, 801 gives CLOUD, 503 gives RAIN, while 450 or 1000 match nothing and give
             * UNKNOWN.
             */
            fun fromWeather(id : Int) : Weather {
                 Weather.values().filter { it != UNKNOWN }.forEach {
                    when(it.check) {
                        CheckType.EQUAL_AND_SUP -> if(id >= it.from && id < it.to) {
                            return it
                        }
                        CheckType.EQUAL -> if(id == it.from && id == it.to) {
                            return it
                        }
                        CheckType.SUP -> if(id > it.from && id < it.to) {
                            return it
                        }
                    }
                }
                return UNKNOWN
            }
        }
    }
    // endregion

    // region CheckType
    internal enum class CheckType {
        /**
         * EQUAL accepts id only when it equals both bounds, EQUAL_AND_SUP accepts from inclusive
         * up to to exclusive, and SUP excludes both bounds.
         */
        EQUAL,
        EQUAL_AND_SUP,
        SUP,
    }
    // endregion

    // region Method
    enum class Method(val value : String) {
        /**
         * The value becomes the last path segment of the request URL.
         */
        WEATHER("weather"),
        FORECAST("forecast")
    }
    // endregion

    // region Unit
    enum class Unit(val value : String) {
        /**
         * KELVIN's empty value is never sent, because buildUrl adds the units parameter only for
         * the other units.
         */
        KELVIN(""),
        CELSIUS("metric"),
        FAHRENHEIT("imperial")
    }
    // endregion

    // region Type
    private enum class Type(val value : String) {
        /**
         * Each value is the query-parameter name written into the URL.
         */
        APPID("appid"),
        LAT("lat"),
        LON("lon"),
        CITY_ID("id"),
        CITY_NAME("q"),
        ZIPCODE("zip"),
        UNIT("units")
    }
    // endregion

    // region Listener
    interface Listener {
        /**
         * Every callback has an empty default body, so implementers override only the ones they
         * need.
         */
        fun onWeatherReceived(temperature : Float, pressure : Int, humidity : Int, weather : Weather) {}
        fun onWeatherReceived(response : WeatherResponse) {}
        fun onWeatherError(error : String) {}
    }
    // endregion

    // region initialize
    fun init(apiKey : String) {
        // Read when makeRequest creates a Request, so only requests started after this call use
        // the new key.
        this.apiKey = apiKey
    }

    /**
     * Does no setup; the key comes from init instead.
     */
    override fun initialize() { }
    // endregion

    // region Get weather
    fun startGetWeatherFromLatLong(latitude: Double = Double.MAX_VALUE,
                                   longitude: Double = Double.MAX_VALUE,
                                   method: Method = Method.WEATHER,
                                   unit: Unit = Unit.CELSIUS) {

        val parameters: MutableMap<Type, String> = mutableMapOf()

        // Double.MAX_VALUE marks an omitted coordinate; if either one is omitted, both come from
        // the current user location instead.
        if(latitude != Double.MAX_VALUE && longitude != Double.MAX_VALUE) {
            parameters[Type.LAT] = latitude.toString()
            parameters[Type.LON] = longitude.toString()
        } else {
            // With no known location, no lat or lon is added and the request carries only the key
            // and units.
            EPSetupManager.instance.currentUserLocation?.let {
                parameters[Type.LAT] = it.latitude
                parameters[Type.LON] = it.longitude
            }
        }
        makeRequest(parameters, method, unit)
    }

    fun startGetWeatherFromZipCode(zipCode: String,
                                   isoCode: String = "",
                                   method: Method = Method.WEATHER,
                                   unit: Unit = Unit.CELSIUS) {

        val parameters: MutableMap<Type, String> = mutableMapOf()
        // A zip of 12345 with iso code us becomes 12345,us; without an iso code only the zip is
        // sent.
        parameters[Type.ZIPCODE] =  if(isoCode.isNotEmpty()) "$zipCode,$isoCode" else zipCode
        makeRequest(parameters, method, unit)
    }

    fun startGetWeatherFromCity(cityName: String,
                                isoCode: String = "",
                                method: Method = Method.WEATHER,
                                unit: Unit = Unit.CELSIUS) {

        val parameters: MutableMap<Type, String> = mutableMapOf()
        parameters[Type.CITY_NAME] = if(isoCode.isNotEmpty()) "$cityName,$isoCode" else cityName
        makeRequest(parameters, method, unit)
    }

    private fun makeRequest(parameters : MutableMap<Type, String>,
                            method: Method,
                            unit: Unit) {
        // Starts a new thread per call, with no queue or cancellation; the map passed in gets the
        // key and units added by buildUrl.
        Thread(Request(apiKey,
            parameters,
            method,
            unit,
            this::handlerResponse,
            this::notifyError)).start()
    }
    // endregion

    // region EPOSManager implementation
    override fun clear() {
        // Requests still running afterwards finish but notify nobody.
        listeners.clear()
    }
    // endregion

    // region Register / Unregister listener
    fun registerListener(listener : Listener) {
        // Duplicates are ignored, so each listener gets one callback per result.
        if(!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregisterListener(listener : Listener) {
        if(listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }
    // endregion

    // region Handler response
    private fun handlerResponse(response : WeatherResponse?) {
        response?.let {
            // Success results are posted to the handler's thread. Errors from notifyError are
            // posted to the same thread.
            handler.post {
                // Each listener gets the summary overload first, with the category taken from the
                // first weather entry or UNKNOWN when there is none, then the full response.
                listeners.toList().forEach { listener ->
                    listener.onWeatherReceived(it.main.temp,
                        it.main.pressure,
                        it.main.humidity,
                        if(it.weather.isNotEmpty()) Weather.fromWeather(it.weather[0].id) else Weather.UNKNOWN)

                    listener.onWeatherReceived(it)
                }
            }
        } ?: let {
            notifyError("")
        }
    }

    private fun notifyError(error : String) {
        // Runs on the Handler's thread, so a failure on the worker thread reaches listeners on the
        // same thread as successes.
        handler.post {
            listeners.toList().forEach {
                it.onWeatherError(error)
            }
        }
    }
    // endregion

    // region Request
    private class Request(private val apiKey : String,
                          private val params: MutableMap<Type, String>,
                          private val method: Method,
                          private val unit: Unit,
                          private val callback: (response: WeatherResponse) -> kotlin.Unit,
                          private val error: (error: String) -> kotlin.Unit) : Runnable {

        /**
         * Runs on the worker thread; exactly one of callback or error is called, unless parsing
         * throws first.
         */
        override fun run() {
            val link = buildUrl(params, method, unit)
            val pair = executeRequest(link)

            // first is true when the server answered with a non-200 status
            if(pair.first || pair.second.isEmpty()) {
                error(pair.second)
                return
            }

            val data = pair.second
            // Reached only after a 200 status with a non-empty body.
            val json = JSONObject(data)

            val weathers = mutableListOf<WeatherResponse.Weather>()
            json.optJSONArray("weather")?.let {
                // For an empty array the range 0..-1 is empty and no weather is added.
                for(i in 0..(it.length() -1)) {
                    weathers.add(WeatherResponse.Weather(it.getJSONObject(i)))
                }
            }

            // A missing coord object is parsed from an empty JSONObject.
            val coord = WeatherResponse.Coordinate(
                if(json.has("coord")) json.getJSONObject("coord") else JSONObject())

            // Missing dt, id and cod are filled with their type's MAX_VALUE, and missing strings
            // with an empty string.
            val response = WeatherResponse(
                coord,
                weathers,
                json.optString("base", ""),
                WeatherResponse.Main(json.optJSONObjectWithDefault("main")),
                WeatherResponse.Wind(json.optJSONObjectWithDefault("wind")),
                WeatherResponse.Cloud(json.optJSONObjectWithDefault("clouds")),
                WeatherResponse.Rain(json.optJSONObjectWithDefault("rain")),
                json.optLong("dt", Long.MAX_VALUE),
                WeatherResponse.Sys(json.optJSONObjectWithDefault("sys")),
                json.optInt("id", Int.MAX_VALUE),
                json.optString("name", ""),
                json.optInt("cod", Int.MAX_VALUE))

            callback(response)
        }

        private fun buildUrl(parameters : MutableMap<Type, String>,
                             method: Method,
                             unit: Unit) : String {
            // Returning an empty string makes URL() throw MalformedURLException, an IOException,
            // so executeRequest returns an empty body and run reports an error.
            if(apiKey.isEmpty()) {
                Log.e(TAG, "no api key")

                return ""
            }

            // mutableMapOf keeps insertion order, so the location parameters come before appid and
            // units.
            parameters[Type.APPID] = apiKey
            if(unit != Unit.KELVIN) {
                parameters[Type.UNIT] = unit.value
            }

            var url = "${WEATHER_URL}/${method.value}"

            if(parameters.isNotEmpty()) {
                url += "?"
            }

            // Every value is URL-encoded and followed by &. For a city Paris with CELSIUS this
            // builds weather?q=Paris&appid=KEY&units=metric& before the trim.
            parameters.forEach {
                url += "${it.key.value}=${URLEncoder.encode(it.value, "UTF-8")}&"
            }
            if(parameters.isNotEmpty()) {
                // Drops the trailing & left by the loop.
                url = url.substring(0, url.length - 1)
            }

            // Only the encoded form of the key is replaced, because that is the form the URL
            // contains.
            Log.d(TAG, "URL: ${url.replace(URLEncoder.encode(apiKey, "UTF-8"), "***")}")

            return url
        }

        private fun executeRequest(link : String) : Pair<Boolean, String> {
            return try {
                val url = URL(link)
                val urlConnection = url.openConnection() as HttpURLConnection
                urlConnection.requestMethod = "GET"
                urlConnection.doInput = true
                urlConnection.connect()

                // Any status other than 200 returns true with the error body, or an empty string
                // when there is no error stream.
                if(urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                    Pair(true, urlConnection.errorStream?.let { getStringFromInputStream(it) } ?: "")
                } else {
                    Pair(false, getStringFromInputStream(urlConnection.inputStream))
                }
            } catch (e: IOException) {
                // Returns false with an empty body, which run still treats as an error because the
                // body is empty.
                e.printStackTrace()
                Pair(false, "")
            }
        }

        private fun getStringFromInputStream(inputStream : InputStream) : String {
            val sb = StringBuilder()
            val bufferReader = BufferedReader(InputStreamReader(inputStream))

            // readLine drops line terminators, so the lines are joined without newlines; the JSON
            // still parses.
            var line = bufferReader.readLine()
            while(line != null) {
                sb.append(line)
                line = bufferReader.readLine()
            }
            return sb.toString()
        }
    }
    // endregion

    // region Singleton
    companion object {
        private const val WEATHER_URL = "https://api.openweathermap.org/data/2.5"
        @JvmStatic
        @Volatile
        private var instance: EPWeatherManager? = null

        private val TAG = EPWeatherManager::class.java.simpleName

        @JvmStatic
        fun getInstance() = instance?.let { it } ?: synchronized(this) {
            EPWeatherManager().also { instance = it }
        }
    }
    // endregion
}
