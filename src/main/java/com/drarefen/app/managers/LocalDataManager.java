/*
 * Stores string settings in the private "pref" SharedPreferences file, with both entry names and
 * values encoded by CryptUtils. The encoding key is derived from a random base key kept in the
 * same file under the plain name "key". The constructor loads or creates that base key.
 * getInstance returns null until createNewInstance has been called. saveCrypte, getCrypte and
 * removeKey all encode the plain name the same way, so an entry can be reached only through the
 * plain name it was saved under. The KEY_* constants are names that callers pass to these methods.
 */
package com.drarefen.app.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.drarefen.app.encryption.CryptUtils;
import com.drarefen.epos.manager.EPOSManager;

public class LocalDataManager implements EPOSManager {

    private static final String TAG = LocalDataManager.class.getSimpleName();
    private static final String PREF_FILE = "pref";
    private static final String KEY = "key";
    private static LocalDataManager sInstance = null;
    private String cryptageKey = "";
    private Context mContext = null;

    public LocalDataManager(Context context) {
        mContext = context;
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        String baseKey = pref.getString(KEY, "");
        Log.i(TAG, "baseKey loaded");
        if (TextUtils.isEmpty(baseKey)) {
            Log.i(TAG, "no base key, will creat one");
            // without a base key the stored values can't be read, so everything is cleared
            pref.edit().clear().commit();
            // Runs only on first use or after the base key was lost. Values saved under any
            // earlier key were cleared just above.
            baseKey = CryptUtils.generateBaseKey();
            Log.e(TAG, "new key created");
            // commit writes synchronously, so the base key is on disk before any encoded entry is
            // written with it.
            pref.edit().putString(KEY, baseKey).commit();
        }
        cryptageKey = CryptUtils.createKey(baseKey);
        Log.i(TAG, "cryptageKey created");
    }


    public static LocalDataManager getInstance() {
        return sInstance;
    }

    public static void createNewInstance(Context context) {
        sInstance = new LocalDataManager(context);
    }

    public void saveCrypte(String key, String value) {
        Log.i(TAG, "will save " + key);
        // An empty key or a null value is ignored without notice. apply writes in the background.
        if (!TextUtils.isEmpty(key) && value != null) {
            SharedPreferences sharedPref = mContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
            key = CryptUtils.encode(cryptageKey, key);
            value = CryptUtils.encode(cryptageKey, value);
            sharedPref.edit().putString(key, value).apply();
        }
    }

    /**
     * An empty key is ignored. Otherwise the encoded name is removed, the same one saveCrypte
     * wrote under.
     */
    public void removeKey(String key){
        if (TextUtils.isEmpty(key)){
            return;
        }
        SharedPreferences sharedPref = mContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        key = CryptUtils.encode(cryptageKey, key);
        sharedPref.edit().remove(key).apply();

    }

    public String getCrypte(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SharedPreferences sharedPref = mContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        key = CryptUtils.encode(cryptageKey, key);
        // A missing entry reads as "" and is returned as null, the same result as an empty key.
        String value = sharedPref.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            return CryptUtils.decode(cryptageKey, value);
        }
    }

    public static final String KEY_SERVER = "keyServer";
    public static final String KEY_RAILDIN = "keyRailDin";
    public static final String KEY_SERVER_TYPE_POSITION = "keyServerTypePosition";
    public static final String KEY_LOCAL_MODE_TOKEN = "keyLocalModeToken";
    public static final String KEY_TOKEN = "lqdoqgggin";

    /**
     * Both EPOSManager hooks do nothing in this class.
     */
    @Override
    public void clear() {

    }

    @Override
    public void initialize() {

    }
}
