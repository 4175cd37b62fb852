/*
 * Runs an event polling loop on the main looper. With no registration id, `startPolling` first
 * sends a register request, and that answer goes to `InitParserManager`, after which
 * `startPolling` is called again. Otherwise a `POLL_MESSAGE` is posted, and its handler starts a
 * poll request and records its id. That request's answer goes to `InitParserManager` and the next
 * poll is queued `WAIT_DURATION` later unless stopped. Its errors notify listeners, raise an error
 * count that is mapped to a connectivity status, and also queue a retry.
 */
package com.drarefen.epos.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SessionManagerListener;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.device.EPDeviceRequest;
import com.drarefen.epos.provider.event.EPEventRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.requests.IEPOSRequestStateChangeListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Request callbacks arrive only after `startRegister` or `startRegisteredPolling` has registered
 * this instance with `EPRequestManager`.
 */
public class PollManager implements EPOSManager, IEPOSRequestStateChangeListener, SessionManagerListener, EPRequestManager.EPRequestManagerListener {
  private static final Class<PollManager> TAG = PollManager.class;

  private static PollManager sInstance;

  /**
   * Every send of this message is preceded by `removeMessages`, so at most one poll is ever
   * queued.
   */
  private static final int POLL_MESSAGE = 123;

  // liste des listeners
  private ConcurrentHashMap<EventListener, EventListener> mEventListeners;

  /**
   * Id of the poll request in flight; completions and errors for any other id are not counted as
   * poll results, though an earlier poll's events are still taken in.
   */
  private int mRequestId = -1;

  /**
   * Reset to -1 once the register answer or error arrives, so a later callback with a reused id is
   * not taken for it.
   */
  private int m_request_register_id = -1;
  /**
   * Empty means not registered, which makes `startPolling` register before polling.
   */
  private String mRegistrationId = "";

  /**
   * Delay in milliseconds between a poll's answer or error and the next poll.
   */
  private int WAIT_DURATION = 2000;

  /**
   * Checked only before rescheduling in the completion and error paths; the handler itself starts
   * a poll whenever the message fires.
   */
  private boolean isStoped = true;

  // seuils de connectivite et compteur d'erreurs de polling
  private int LOW_CONNECTIVITY_THRESHOLD = 5;
  /**
   * With the defaults, 5 to 9 consecutive errors report LOW_CONNECTION and 10 or more report
   * NO_CONNECTION.
   */
  private int NO_CONNECTIVITY_THRESHOLD = 10;
  private int pollErrorCount = 0;

  /**
   * Bound to the main looper, so poll requests start on the main thread and `mRequestId` is
   * written there.
   */
  private Handler mWorkingHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(android.os.Message inputMessage) {
      super.handleMessage(inputMessage);
      switch (inputMessage.what) {
        case POLL_MESSAGE:
          // Each poll overwrites `mRequestId`, so an answer to an earlier poll is then recognised
          // only by its URL in `onRequestComplete`.
          mRequestId = EPEventRequest.startEventPollRequest(mRegistrationId);
          break;
      }
    }
  };

  private PollManager() {
    mEventListeners = new ConcurrentHashMap<>();
  }

  public static PollManager getInstance() {
    if (sInstance == null) {
      synchronized (PollManager.class) {
        if (sInstance == null) {
          sInstance = new PollManager();
        }
      }
    }
    return sInstance;
  }

  public void registerEventListener(EventListener listener) {
    // `contains` looks at values, but key and value are the same object, so this amounts to a key
    // check.
    if (!mEventListeners.contains(listener)) {
      mEventListeners.put(listener, listener);
    }
  }

  public void unregisterEventListener(EventListener listener) {
    mEventListeners.remove(listener);
  }

  @Override
  public void clear() {
    // Dropping the registration id means the next `startPolling` registers again.
    stopPolling();
    mEventListeners.clear();
    mRegistrationId = "";
    pollErrorCount = 0;
  }

  public int getCurrentPollerRequestId() {
    return mRequestId;
  }

  public void setRegistrationId(String aRegistrationId) {
    mRegistrationId = aRegistrationId;
  }

  public boolean hasRegistrationId() {
    return !TextUtils.isEmpty(mRegistrationId);
  }

  public void startPolling() {
    if (TextUtils.isEmpty(mRegistrationId)) {
      startRegister();
    } else {
      startRegisteredPolling();
    }
  }

  private void startRegister() {
    EPRequestManager.getInstance().registerListener(this);
    m_request_register_id = EPEventRequest.startEventsRegister();
    EPDeviceRequest.startRefreshAllStates();
  }

  private void startRegisteredPolling() {
    // In the background nothing is posted and `isStoped` keeps its value.
    if (!EPOSAgent.isAppInForeground()) {
      return;
    }
    EPRequestManager.getInstance().registerListener(this);
    isStoped = false;
    mWorkingHandler.removeMessages(POLL_MESSAGE);
    mWorkingHandler.sendEmptyMessage(POLL_MESSAGE);
  }

  public void forceStartPolling() {
    // Unlike `startRegisteredPolling`, skips the foreground check and does not register for
    // request callbacks.
    EPDeviceRequest.startRefreshAllStates();
    isStoped = false;
    mWorkingHandler.removeMessages(POLL_MESSAGE);
    mWorkingHandler.sendEmptyMessage(POLL_MESSAGE);
  }

  public void setWaitingDuration(int duration) {
    WAIT_DURATION = duration;
    // Posts an immediate poll, replacing any queued one, whatever `isStoped` holds.
    if (mWorkingHandler != null) {
      mWorkingHandler.removeMessages(POLL_MESSAGE);
      mWorkingHandler.sendEmptyMessage(POLL_MESSAGE);
    }
  }

  public void stopPolling() {
    Log.i("TAG", "Stop polling");
    isStoped = true;
    // A request already in flight is not cancelled; its answer is still parsed but no further poll
    // is queued.
    mWorkingHandler.removeMessages(POLL_MESSAGE);
  }

  public void notifyListener(List<EventPoll> events) {
    if (events == null) {
      return;
    }
    for (EventPoll poll : events) {
      // Every listener gets one event before the next event is delivered.
      for (EventListener listener : mEventListeners.keySet()) {
        listener.onEventReceived(poll);
      }
    }
  }

  public void notifyFetchError(EPRequest.Error error, int id, String aErrorMessage) {
    for (EventListener listener : mEventListeners.keySet()) {
      listener.onFetchError(error, id, aErrorMessage);
    }
  }

  /**
   * set the low connectivity threshold
   * @param aThreshold
   */
  public void setLowConnectivityTreshold(int aThreshold) {
    LOW_CONNECTIVITY_THRESHOLD = aThreshold;
  }

  /**
   * set the no connectivity threshold
   * @param aThreshold
   */
  public void setNoConnectivityTreshold(int aThreshold) {
    NO_CONNECTIVITY_THRESHOLD = aThreshold;
  }

  @Override
  public void onRequestStarted(int requestId, String aRequestUrl) {

  }

  @Override
  public void onRequestComplete(int requestId, byte[] response, String aRequestUrl, Map<String, String> headers) {
    // The count is reset and `checkPollingError` then reports OK on every successful poll.
    if (mRequestId == requestId) {
      pollErrorCount = 0;
      checkPollingError();

      // Removes any queued poll, for example one posted by `setWaitingDuration`, so only the
      // delayed one below remains.
      mWorkingHandler.removeMessages(POLL_MESSAGE);
      InitParserManager.getInstance().processPollRequest(response,headers);
      if (!isStoped) {
        mWorkingHandler.sendEmptyMessageDelayed(POLL_MESSAGE, WAIT_DURATION);
      }
    } else if (requestId == m_request_register_id) {
      m_request_register_id = -1;
      InitParserManager.getInstance().processRegisterId(response,headers);
      // If parsing left no registration id, this registers again instead of polling.
      startPolling();
    } else if (aRequestUrl != null && aRequestUrl.endsWith("events/" + mRegistrationId + "/fetch")) {
      // A poll started meanwhile (a screen resumed) took mRequestId, but the server has already
      // handed this answer's events out: they are taken in, and the newer poll keeps the loop.
      InitParserManager.getInstance().processPollRequest(response, headers);
    }
  }

  @Override
  public void onRequestError(int requestId, EPRequest.Error error, int id, String aErrorMessage, byte[] response, Map<String, String> headers) {
    // Errors of superseded polls are ignored; a register error is only reported, with no retry.
    if (mRequestId == requestId) {
      // une erreur a eu lieu pendant la requete
      notifyFetchError(error, id, aErrorMessage);

      // incremente le compteur d'erreur et verifie les seuils
      pollErrorCount++;
      // For example, with threshold 5 the fifth consecutive error reports LOW_CONNECTION, and any
      // success resets the count to 0.
      checkPollingError();

      // tente une nouvelle requete
      if (!isStoped) {
        mWorkingHandler.removeMessages(POLL_MESSAGE);
        mWorkingHandler.sendEmptyMessageDelayed(POLL_MESSAGE, WAIT_DURATION);
      }
    } else if (requestId == m_request_register_id) {
      m_request_register_id = -1;
      notifyFetchError(error, id, aErrorMessage);
    }
  }

  /**
   * check if the error count is overcame a threshold
   */
  private void checkPollingError() {
    // NO_CONNECTION is tested first so it wins once both thresholds are passed. Counts from 1 up
    // to one below the low threshold report nothing, so the last status stays.
    if (pollErrorCount >= NO_CONNECTIVITY_THRESHOLD) {
      // plus aucune connection, notifie le connection manager
      EPConnectivityManager.getInstance().updateConnectivityStatus(EPConnectivityManager.ConnectivityManagerStatus.NO_CONNECTION);
    } else if (pollErrorCount >= LOW_CONNECTIVITY_THRESHOLD) {
      // faible connectivite, notifie le connection manager
      EPConnectivityManager.getInstance().updateConnectivityStatus(EPConnectivityManager.ConnectivityManagerStatus.LOW_CONNECTION);
    } else if (pollErrorCount == 0) {
      // plus d'erreur, notifie le connection manager
      EPConnectivityManager.getInstance().updateConnectivityStatus(EPConnectivityManager.ConnectivityManagerStatus.OK);
    }
  }

  public int getPollErrorCount() {
    return pollErrorCount;
  }

  public int getLowConnectivityThreshold() {
    return LOW_CONNECTIVITY_THRESHOLD;
  }

  public int getNoConnectivityTreshold() {
    return NO_CONNECTIVITY_THRESHOLD;
  }

  @Override
  public void initialize() {

  }

  @Override
  public void sessionExpired() {
    // Only the loop stops; listeners and the registration id are kept.
    Log.e("TAG", "session expired");
    stopPolling();
  }

  @Override
  public void onServerStateChanged(SessionManager.ServerConnectionState state) {

  }

  @Override
  public void userIsLoggedOut(boolean isLoggedOut) {
    if (isLoggedOut) {
      Log.e("TAG", "user is logged out");
    }
  }

  @Override
  public void userReloged() {

  }

  @Override
  public void onConnectionStateChanged(SessionManager.InternetConnectionState state) {
    switch (state) {
      case CONNECTION_AVAILABLE:
        Log.e("TAG", "Connection available");
        // Re-registers only if no registration id is held; otherwise it resumes polling, subject
        // to the foreground check.
        startPolling();
        break;
      case CONNECTION_NOT_AVAILABLE:
        Log.e("TAG", "Connection not available");
        stopPolling();
        break;
    }
  }
}
