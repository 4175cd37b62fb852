package com.drarefen.epos.manager;

import com.drarefen.epos.listeners.PushNotificationManagerListener;
import com.drarefen.epos.provider.subscribe.EPSubscribeRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that tracks only the most recent subscription request and forwards its success or
 * error content to the registered listeners.
 */
public class PushNotificationManager implements EPOSManager,EPRequestManager.EPRequestManagerListener
{
  private static final Class<PushNotificationManager> TAG = PushNotificationManager.class;

  private static PushNotificationManager sInstance;

  private Map<PushNotificationManagerListener, PushNotificationManagerListener> mListeners;
  /**
   * Each setup call overwrites this id, so when requests overlap only the last one started reaches
   * the listeners; responses to earlier ones are ignored.
   */
  private int mCurrentRequest;

  private PushNotificationManager()
  {
    // A plain HashMap: registering or unregistering while notifyListeners iterates, or from
    // another thread, is not guarded here.
    mListeners = new HashMap<>();
    mCurrentRequest = -1;

    // Registers with the request manager as soon as the instance is created; after clear() it
    // stays unregistered until initialize() is called again.
    initialize();
  }

  public static PushNotificationManager getInstance()
  {
    if (sInstance == null)
    {
      synchronized (PushNotificationManager.class)
      {
        if (sInstance == null)
        {
          sInstance = new PushNotificationManager();
        }
      }
    }
    return sInstance;
  }

  @Override
  public void initialize() 
  {
    EPRequestManager.getInstance().registerListener(this);
  }

  @Override
  public void clear() 
  {
    EPRequestManager.getInstance().unregisterListener(this);
  }

  /**
   * Start the setup notification creation
   * @param callback_url_server: the callback URL
   * @param callback_auth: the callback Auth
   */
  public void setupNotificationCreation(String callback_url_server, String callback_auth){
    mCurrentRequest = EPSubscribeRequest.startSetupNotificationCreation(callback_url_server, callback_auth);
  }

  /**
   * Start setup notification modification
   * @param notification_token: The notification token
   * @param callback_url_server: The callback URL
   * @param callback_auth: The callback Auth
   */
  public void setupNotificationModification(String notification_token, String callback_url_server, String callback_auth){
  mCurrentRequest = EPSubscribeRequest.startSetupNotificationModification(notification_token, callback_url_server, callback_auth);
  }

  /**
   * Start setup notification delete
   * @param notification_token: The notification token
   * @param callback_auth: The callback auth
   */
  public void setupNotificationDelete(String notification_token, String callback_auth){
    mCurrentRequest = EPSubscribeRequest.startSetupNotificationDelete(notification_token,callback_auth);
  }

  /**
   * Start setup notification get
   * @param notification_token: The notification token
   * @param callback_auth: The callback auth
   */
  public void setupNotificationGet(String notification_token, String callback_auth){
    mCurrentRequest = EPSubscribeRequest.startSetupNotificationGet(notification_token,callback_auth);
  }

  /**
   * Register a listener
   * @param aListener: The listener to register
   */
  public void registerListener(PushNotificationManagerListener aListener){
    // Keyed by the listener itself, so registering the same listener twice still gives a single
    // notification.
    mListeners.put(aListener,aListener);
  }

  /**
   * Unregister a listener
   * @param aListener: The listener to unregister
   */
  public void unregisterListener(PushNotificationManagerListener aListener){
    mListeners.remove(aListener);
  }

  /**
   * Notify all the push notification listeners
   * @param isSuccess: Is it a sucess or an error
   * @param content: The content of the response
   */
  public void notifyListeners(boolean isSuccess, byte[] content){
    // Every listener gets the same byte array; a listener that modifies it affects those notified
    // after it.
    for(PushNotificationManagerListener listener: mListeners.keySet()){
      if(isSuccess){
        listener.onPushNotificationEventSuccess(content);
      }else{
        listener.onPushNotificationEventError(content);
      }
    }
  }

  @Override
  public void onRequestStarted(int requestId, String requestUrl)
  {

  }

  @Override
  public void onRequestComplete(int requestId, byte[] response, String requestUrl, Map<String, String> headers)
  {
    // mCurrentRequest is not reset here, so a second callback for the same id would notify the
    // listeners again.
    if(mCurrentRequest == requestId){
      notifyListeners(true,response);
    }
  }

  @Override
  public void onRequestError(int requestId, EPRequest.Error error, int id, String errorMessage, byte[] ErrorContent, Map<String, String> headers)
  {
    if(mCurrentRequest == requestId){
      notifyListeners(false,ErrorContent);
    }
  }
}
