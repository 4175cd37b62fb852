package com.drarefen.epos.manager;

import android.text.TextUtils;

import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.UserPreferenceManagerListener;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.UserPreference;
import com.drarefen.epos.provider.userPreference.EPUserPreferenceRequest;
import com.drarefen.epos.requests.EPRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton that caches user preferences by OID and keeps them current from poll events after
 * initialize() registers it with PollManager.
 */
public class UserPreferencesManager implements EPOSManager, EventListener {

	private static final Class<UserPreferencesManager> TAG = UserPreferencesManager.class;

	private static UserPreferencesManager sInstance;

	/**
	 * Starts as a HashMap, but setUserPreferenceByOidMap replaces it with a ConcurrentHashMap
	 * copy; the map is never wrapped, so getAllUserPreferences hands out the live map.
	 */
	private Map<String, UserPreference> mUserPreferenceByOid;
	/**
	 * Keyed by the listener itself, so registering the same listener twice keeps one entry and it
	 * is notified once.
	 */
	private Map<UserPreferenceManagerListener, UserPreferenceManagerListener> mListeners;

	private UserPreferencesManager() {
		mUserPreferenceByOid = new HashMap<>();
		mListeners = new HashMap<>();
	}

	/**
	 * Gets the instance.
	 *
	 * @return the instance
	 */
	public static UserPreferencesManager getInstance() {
		if (sInstance == null) {
			synchronized (UserPreferencesManager.class) {
				if (sInstance == null) {
					sInstance = new UserPreferencesManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Clear preferences and listeners
	 */
	public void clear() {
		mUserPreferenceByOid.clear();
		mListeners.clear();
	}

	/**
	 * Initialize Manager
	 */
	public void initialize() {
		// Until this runs, no create, update or delete events reach onEventReceived.
		PollManager.getInstance().registerEventListener(this);
	}

	/**
	 * Set preferences to manager map
	 *
	 * @param preferenceByOid preference Map
	 */
	public void setUserPreferenceByOidMap(Map<String, UserPreference> preferenceByOid) {
		// Copies the entries into a new map rather than keeping the caller's map, so later changes
		// to the argument do not affect the cache.
		ConcurrentHashMap<String, UserPreference> concurrentMap = new ConcurrentHashMap<>();

		for (Map.Entry<String, UserPreference> item : preferenceByOid.entrySet()) {
			concurrentMap.put(item.getKey(), item.getValue());
		}
		mUserPreferenceByOid = concurrentMap;
	}

	/**
	 * Return preference whose name contains both key words
	 *
	 * @param nameToSearch1 key word 1
	 * @param nameToSearch2 key word 2
	 * @return UserPreference, or null if not exist
	 */
	public UserPreference getUserPreference(String nameToSearch1, String nameToSearch2) {
		UserPreference res = null;
		if (!TextUtils.isEmpty(nameToSearch1) && !TextUtils.isEmpty(nameToSearch2)) {
			// Snapshots the values into an array so the scan works on a fixed copy of the current
			// entries.
			UserPreference[] containers = new UserPreference[mUserPreferenceByOid.size()];
			mUserPreferenceByOid.values().toArray(containers);
			// Returns the first match in map iteration order, which is not defined; with several
			// matching names any one of them may be returned.
			for (UserPreference container : containers) {
				String name = container.getName();
				if (name != null && name.toLowerCase().contains(nameToSearch1.toLowerCase()) && name.toLowerCase().contains(nameToSearch2.toLowerCase())) {
					res = container;
					break;
				}
			}
		}
		return res;
	}

	/**
	 * Return first user preference whose name is contained in the searched name
	 *
	 * @param nameToSearch the name to search
	 * @return UserPreference
	 */
	public UserPreference getFirstUserPreferenceByName(String nameToSearch) {
		return getFirstUserPreferenceByName(nameToSearch, false);
	}

	/**
	 * Return first user preference with exactly the name (ignoring case) if exactName is true,
	 * else the first one whose name is contained in the searched name
	 *
	 * @param nameToSearch the name to search
	 * @param exactName    true to force the complete name
	 * @return UserPreference
	 */
	public UserPreference getFirstUserPreferenceByName(String nameToSearch, boolean exactName) {
		// Empty or null search text returns null without scanning; entries with an empty name are
		// skipped.
		UserPreference container = null;

		if (!TextUtils.isEmpty(nameToSearch)) {
			UserPreference[] containers = new UserPreference[mUserPreferenceByOid.size()];
			mUserPreferenceByOid.values().toArray(containers);
			for (UserPreference pref : containers) {
				if (!TextUtils.isEmpty(pref.getName())) {
					if (exactName) {
						if (nameToSearch.equalsIgnoreCase(pref.getName())) {
							container = pref;
							break;
						}
					} else {
						// The direction is reversed from getUserPreference: the stored name must
						// be inside the search text, e.g. "Alarm" matches a search for "alarm
						// mode".
						if (nameToSearch.toLowerCase().contains(pref.getName().toLowerCase())) {
							container = pref;
							break;
						}
					}

				}
			}
		}
		return container;
	}

	/**
	 * Return Preferences map
	 *
	 * @return Preference Map
	 */
	public Map<String, UserPreference> getAllUserPreferences() {
		return mUserPreferenceByOid;
	}

	/**
	 * Event received
	 *
	 * @param ePoll event
	 */
	public void onEventReceived(EventPoll ePoll) {
		// The created event builds the entry from the event fields alone; an existing OID is
		// overwritten.
		if ("EndUserPreferenceCreatedEvent".equals(ePoll.getEventName())) {
			UserPreference userPreference = new UserPreference(ePoll.getPreferenceOID(), ePoll.getPreferenceName(), ePoll.getPreferenceValue());
			mUserPreferenceByOid.put(userPreference.getOid(), userPreference);
			notifyListeners();
		} else if ("EndUserPreferenceUpdatedEvent".equalsIgnoreCase(ePoll.getEventName())) {
			UserPreference userPreference = mUserPreferenceByOid.get(ePoll.getPreferenceOID());
			if (userPreference != null) {
				userPreference.setValue(ePoll.getPreferenceValue());
				notifyListeners();
			}
		} else if ("EndUserPreferenceDeletedEvent".equals(ePoll.getEventName())) {
			// Listeners are notified even when the OID was not cached.
			mUserPreferenceByOid.remove(ePoll.getPreferenceOID());
			notifyListeners();
		}
	}

	/**
	 * Fetch of poll command failed.
	 *
	 * @param errorType    the error type
	 * @param errorCode    the error code
	 * @param errorMessage the error message
	 */
	public void onFetchError(EPRequest.Error errorType, int errorCode, String errorMessage) {}

	/**
	 * Register a UserPreference listener
	 *
	 * @param listener the listener to be called when notify will happen
	 */
	public void registerListener(UserPreferenceManagerListener listener) {
		mListeners.put(listener, listener);
	}

	/**
	 * Unregister a specific listener
	 *
	 * @param listener the listener
	 */
	public void unregisterListener(UserPreferenceManagerListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Notify all listeners for update
	 */
	public void notifyListeners() {
		for (UserPreferenceManagerListener oneListener : mListeners.keySet()) {
			oneListener.onUserPreferenceEvent();
		}
	}

	/**
	 * Returns whatever EPUserPreferenceRequest returns; the cache changes only when the matching
	 * event later arrives.
	 */
	public int createUserPreference(String name, String value) {
		return EPUserPreferenceRequest.createUserPreference(name, value);
	}

	public int updateUserPreference(String name, String value) {
		return EPUserPreferenceRequest.updateUserPreference(name, value);
	}
}
