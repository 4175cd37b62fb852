package com.drarefen.epos.manager;

import android.os.Handler;
import android.os.Looper;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.AccountCheckPasswordListener;
import com.drarefen.epos.listeners.AccountDeletionListener;
import com.drarefen.epos.listeners.AccountListener;
import com.drarefen.epos.listeners.AccountMainPasswordUpdateListener;
import com.drarefen.epos.listeners.AccountResetListener;
import com.drarefen.epos.listeners.AccountValidationListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.GetJWTTokenListener;
import com.drarefen.epos.models.Account;
import com.drarefen.epos.models.CheckPasswordResult;
import com.drarefen.epos.models.EndUser;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.Parameters;
import com.drarefen.epos.models.Quota;
import com.drarefen.epos.models.UserLocation;
import com.drarefen.epos.parsers.JSONDefaultParser;
import com.drarefen.epos.parsers.JSONPasswordParser;
import com.drarefen.epos.provider.account.EPAccountRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class managing the  user credential.
 * 
 *
 */
public class AccountManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

	public interface OnSecondaryAccountListener {
		void onSecondaryAccountCreated(String userId);
		void onSecondaryAccountUpdated(String userId);
		void onSecondaryAccountDeleted(String userId);
	}

	/**
	 * Enum representing the possible error sent by the listener
	 */
	public enum  AccountError {
		updateError,
		createError,
		putError,
      	deleteError,
        getError,
        errorServer,
        errorBadCredentials,
		connectionError
	}

	private static final Class<AccountManager> TAG = AccountManager.class;

    private static AccountManager sInstance;
	
	private int mCreateAccountId = -1;
	private int mUpdateAccountId = -1;
	private int mUpdateEndUserId = -1;

    private int mUpdateMainAccountPasswordId = -1;
    private int mResetPasswordReq = -1;
    private int mCheckPasswordReq = -1;

    private int mRequestEmailValidation = -1;
	private int mRequestAccountValidation = -1;
	private int mDeleteAccountValidation = -1;

	private int mGetJWTTokenRequest = -1;

	private int mGetSecondaryAccount = -1;

    private AccountMainPasswordUpdateListener mUpdatePasswordListener;
    private GetJWTTokenListener mJWTTokenListener;
	private HashMap<Integer, Account> accountsByRequestId;
	private Handler mHandler;

	private EndUser mEndUser;
	private Quota mQuota;

    private AccountResetListener accountResetListener = null;
    private AccountCheckPasswordListener accountCheckPasswordListener = null;
	private AccountValidationListener mAccountValidationListener = null;
	private AccountDeletionListener mAccountDeletionListener = null;

	private List<OnSecondaryAccountListener> mSecondaryListeners = new ArrayList<>();
	private ConcurrentHashMap<AccountListener, AccountListener> mListeners = new ConcurrentHashMap<AccountListener, AccountListener>();

	private List<EndUser> mSecondaryAccounts = new ArrayList<>();
	private List<Parameters> mParameters = new ArrayList<>();
	private List<String> mEmailAddress = new ArrayList<>();

	public void setEndUser(EndUser endUser) {
		mEndUser = endUser;
	}

	public EndUser getEndUser() {
		return mEndUser;
	}

	public void setQuota(Quota quota) {
		mQuota = quota;
	}

	public Quota getQuota() {
		return mQuota;
	}

	/**
	 * A null list is ignored, and null elements are skipped by addParameter. Existing parameters
	 * are kept, not replaced.
	 */
	public void setParameters(List<Parameters> parameters) {
		if (parameters == null) {
			return;
		}
		for (Parameters param : parameters) {
			addParameter(param);
		}
	}

	/**
	 * The list is appended to, not replaced, so calling this twice can store duplicates. A null
	 * list throws.
	 */
	public void setSecondaryAccounts(List<EndUser> users) {
		mSecondaryAccounts.addAll(users);
	}

	/**
	 * Return the user's parameters.
	 *
	 * @return the user parameters.
	 */
	public List<Parameters> getParameters() {
		return mParameters;
	}

	/**
	 * Return the user's email addresses.
	 *
	 * @return the user email addresses.
	 */
	public List<String> getEmails() {
		return mEmailAddress;
	}

	public List<EndUser> getSecondaryAccounts() {
		return mSecondaryAccounts;
	}

	/**
	 * Besides storing every parameter, the value of an "emailUsage"/"emailAddresses" parameter
	 * (both matched case-insensitively) is also collected into the list returned by getEmails. A
	 * null value is added as-is.
	 */
	public void addParameter(Parameters parameter) {
		if (parameter == null) {
			return;
		}
		mParameters.add(parameter);
		if (parameter.getOptionId() != null && parameter.getOptionId().equalsIgnoreCase("emailUsage")) {
			String parameterName = parameter.getName();
			if (parameterName != null) {
				if (parameterName.equalsIgnoreCase("emailAddresses")) {
					mEmailAddress.add(parameter.getValue());
				}
			}
		}
	}

    /**
     * The constructor is public, so callers can bypass getInstance. Each instance registers itself
     * with PollManager and EPRequestManager, and every registered instance then receives the same
     * callbacks.
     */
    public AccountManager(){
        initialize();
    }

    /**
     * This is double-checked locking on a non-volatile field, so the instance must be created
     * before it is handed to other threads.
     */
    public static AccountManager getInstance(){
        if(sInstance == null){
            synchronized (AccountManager.class){
                if(sInstance == null){
                    sInstance = new AccountManager();
                }
            }
        }
        return sInstance;
    }

	@Override
	public void initialize() {
		PollManager.getInstance().registerEventListener(this);
		EPRequestManager.getInstance().registerListener(this);
		mHandler = new Handler(Looper.getMainLooper());
		// This replaces the maps created at field initialization, so listeners registered on this
		// instance before initialize() runs are dropped.
		mListeners = new ConcurrentHashMap<AccountListener, AccountListener>();
		accountsByRequestId = new HashMap<Integer, Account>();
	}

	/**
	 * The map is keyed by the listener itself, so registering twice has no effect. A null listener
	 * throws NullPointerException because ConcurrentHashMap rejects null keys.
	 */
	public void registerListener(AccountListener listener) {
		mListeners.put(listener, listener);
	}

	public void unregisterListener(AccountListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * This is a plain ArrayList with no locking, so register, unregister and notify are expected
	 * to run on one thread. The duplicate check relies on the listener's equals.
	 */
	public void registerSecondaryAccountListener(OnSecondaryAccountListener listener) {
		if (!mSecondaryListeners.contains(listener)) {
			mSecondaryListeners.add(listener);
		}
	}

	public void unregisterSecondaryAccountListener(OnSecondaryAccountListener listener) {
		mSecondaryListeners.remove(listener);
	}

	private void notifySecondaryAccountCreated(final String userId) {
		// The list is copied so that a listener can unregister itself during the callback without
		// a ConcurrentModificationException.
		List<OnSecondaryAccountListener> listeners = new ArrayList<>(mSecondaryListeners);
		for (OnSecondaryAccountListener listener : listeners) {
			listener.onSecondaryAccountCreated(userId);
		}
	}

	private void notifySecondaryAccountUpdated(final String userId) {
		List<OnSecondaryAccountListener> listeners = new ArrayList<>(mSecondaryListeners);
		for (OnSecondaryAccountListener listener : listeners) {
			listener.onSecondaryAccountUpdated(userId);
		}
	}

	private void notifySecondaryAccountDeleted(final String userId) {
		List<OnSecondaryAccountListener> listeners = new ArrayList<>(mSecondaryListeners);
		for (OnSecondaryAccountListener listener : listeners) {
			listener.onSecondaryAccountDeleted(userId);
		}
	}

	@Override
	public void clear() {
		// clear() unregisters only from EPRequestManager; the PollManager event registration stays
		// active. mEndUser, mQuota and the pending request ids are not reset.
		EPRequestManager.getInstance().unregisterListener(this);
		mListeners.clear();
		accountsByRequestId.clear();
		mParameters.clear();
		mEmailAddress.clear();
		mSecondaryAccounts.clear();
		mSecondaryListeners.clear();
	}

	/**
	 * Method used to notify the account manager
	 * listener of success/failure of account creation
	 * 
	 * @param isOK
	 *            error return
	 * @param requestId
	 * 			  id of the request          
	 */
	private void notifyCreateAccountListener(final boolean isOK, final int requestId, final AccountError error, final String error_string, final String errorCode) {
		// Callbacks are posted to the main looper, while the accountsByRequestId lookup runs later
		// on that thread. onRequestComplete removes the entry synchronously, which is why
		// notifySuccess receives the Account and does not look it up.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (AccountListener listener : mListeners.keySet()) {
					// The lookup happens inside the listener loop, so the entry must still be
					// mapped when the posted Runnable runs. With no registered listener the loop
					// body never runs, and mCreateAccountId is reset after the loop instead.
					String userId = accountsByRequestId.get(requestId).getEndUser().getUserId();
					String gatewayId = accountsByRequestId.get(requestId).getGatewayId();
					if (isOK) {
						EPOSAgent.initializeManagers();
						listener.onAccountSuccess(userId, gatewayId);
					} else {
						listener.onAccountError(userId, gatewayId, error, error_string, errorCode);
					}
					mCreateAccountId = -1;
					// mCreateAccountId is set to -1 on the line above, so this removes key -1 and
					// the entry for requestId stays in accountsByRequestId. Both lines also run
					// once per registered listener.
					accountsByRequestId.remove(mCreateAccountId);
				}
				mCreateAccountId = -1;
			}
		});
	}
	
	/**
	 * Method used to notify the account manager
	 * listener of success/failure of account update
	 * 
	 * @param isOK
	 *            error return
	 * @param requestId
	 * 			  id of the request          
	 */
	private void notifyUpdateAccountListener(final boolean isOK, final int requestId, final AccountError error) {
		mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AccountListener listener : mListeners.keySet()) {
                    String userId = accountsByRequestId.get(requestId).getEndUser().getUserId();
                    String gatewayId = accountsByRequestId.get(requestId).getGatewayId();
                    if (isOK) {
                        EPOSAgent.initializeManagers();
                        listener.onAccountSuccess(userId, gatewayId);
                    } else {
                        listener.onAccountError(userId, gatewayId, error, "", "");
                    }
                    mUpdateAccountId = -1;
                    // Like the create path, the reset comes first, so the removal targets key -1
                    // rather than requestId. With no listeners the id is reset after the loop.
                    accountsByRequestId.remove(mUpdateAccountId);
                }
                mUpdateAccountId = -1;
            }
		});
	}

	/**
	 * Method used to notify the account manager
	 * listener of success of account actions
	 *
	 * @param target
	 *            account
	 */
	private void notifySuccess(final Account target) {
		mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AccountListener listener : mListeners.keySet()) {
                    if (target != null) {
                        listener.onAccountSuccess(target.getEndUser().getUserId(), target.getGatewayId());
                    } else {
                        listener.onAccountSuccess(null, null);
                    }
                }
            }
		});
	}

	
	/**
	 * Method used to notify the account manager
	 * listener of failure of account actions
	 * 
	 * @param target
	 *            account
	 */
	private void notifyFailed(final Account target, final AccountError err) {
		mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AccountListener listener : mListeners.keySet()) {
                    if (target != null) {
                        listener.onAccountError(target.getEndUser().getUserId(), target.getGatewayId(), err, "", "");
                    } else {
                        listener.onAccountError(null, null, err, "", "");
                    }
                }
            }
		});
	}
	
	/**  
	 * Method used to create the main account
	 * 
	 * @param user
	 *            credential of user (registration)
	 * @param password
	 * 			  credential of user
	 * @param location
	 *            location of user (registration)
	 */
	@Deprecated
	public void startCreateMainAccount(EndUser user, String gateId, String password, UserLocation location) {
		Account account = new Account(user, gateId, password, location);
		
		// Only one create request can be in flight at a time. Later calls are silently dropped
		// until mCreateAccountId returns to -1, and the Account built above is then discarded.
		if (mCreateAccountId == -1) {
			mCreateAccountId = EPAccountRequest.createMainAccount(account);
			accountsByRequestId.put(mCreateAccountId, account);
		}
	}

	/**
	 * Method used to create the secondary account
	 *
	 * @param user
	 *            credential of user
	 * @param password
	 * 			  credential of user
	 * @param template
	 *            EndUser template
	 */
	public void startCreateSecondaryAccount(EndUser user, String gateId, Account.AccountTemplate template, String password) {
		Account account = new Account(user, gateId, password, template);

		// This shares mCreateAccountId with main-account creation, so a secondary create is
		// skipped while a main create is pending.
		if (mCreateAccountId == -1) {
			mCreateAccountId = EPAccountRequest.createSecondaryAccount(account);
			accountsByRequestId.put(mCreateAccountId, account);
		}
	}

	
	/**  
	 * Method used to create the main account plus application ID
	 * 
	 * @param user
	 *            credential of user (registration)
	 * @param password
	 * 			  credential of user
	 * @param location
	 *            location of user (registration)
	 * @param applicationId
	 *            application Id
	 */
	public void startCreateMainAccount(EndUser user, String gateId, String password, UserLocation location, String applicationId, String creationStep, Account.AccountTemplate template) {
		Account account = new Account(user, gateId, password, location);
		account.setApplicationId(applicationId);
		account.setTemplate(template);
		account.setLabel(creationStep);
		
		if (mCreateAccountId == -1) {
			mCreateAccountId = EPAccountRequest.createMainAccount(account);
			accountsByRequestId.put(mCreateAccountId, account);
		}
	}
	
	/**
	 * Method used to update the setup location
	 * 
	 * @param user
	 *            credential of user (registration)
	 * @param gateId
	 * 			  gateway id
	 * @param location
	 *            location of user (setup)
	 */
	public void startUpdateSetupLocation(EndUser user, String gateId, UserLocation location) {
		Account account = new Account(user, gateId, location);

		// The id comes from the agent's request manager, not EPAccountRequest. It still has to be
		// delivered through EPRequestManager callbacks to be matched here.
		if (mUpdateAccountId == -1) {
			mUpdateAccountId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startUpdateSetupLocation(location);
			accountsByRequestId.put(mUpdateAccountId, account);
		}
	}

	/**
	 * Method used to update the end user
	 *
	 * @param user
	 *            credential of user
	 */
	public void startUpdateEndUser(EndUser user) {
		Gateway gw = GatewayManager.getInstance().getCurrentGateWay();

		// Without a current gateway the call does nothing and no callback follows.
		if(gw != null) {
			Account account = new Account(user, gw.getGateWayId(), EPSetupManager.getInstance().getCurrentUserLocation());

			if (mUpdateEndUserId == -1) {
				mUpdateEndUserId = EPAccountRequest.updateEndUser(user);
				accountsByRequestId.put(mUpdateEndUserId, account);
			}
		}
	}

	/**
	 * This has no in-flight guard. A second call replaces both the listener and the id, so the
	 * earlier response no longer matches and gets no callback.
	 */
	public void startGetJWTToken(GetJWTTokenListener listener) {
		mJWTTokenListener = listener;
		mGetJWTTokenRequest = EPAccountRequest.getJWTToken();
	}

    /**
     * Send a reset password request to the server.
     *
     * @param email: the email to which send the new password
     * @param redirectionUrl: the url to which the user will be redirected if he clics on valid link in the email
     * @param accountResetListener: the listener notified when the reset password request succeeded or failed
     */
	@Deprecated
	public void resetPassword(String email, String redirectionUrl, AccountResetListener accountResetListener) {
		// The two reset variants are identical. Each overwrites the listener and the request id,
		// so only the most recent request is reported.
		EPOSAgent.initializeManagers();
		this.accountResetListener = accountResetListener;
		mResetPasswordReq = EPAccountRequest.resetPassword(redirectionUrl, email);
    }

	/**
	 * Send a reset password request to the server.
	 *
	 * @param email: the email to which send the new password
	 * @param redirectionUrl: the url to which the user will be redirected if he clics on valid link in the email
	 * @param accountResetListener: the listener notified when the reset password request succeeded or failed
	 */
	public void resetPasswordRest(String email, String redirectionUrl, AccountResetListener accountResetListener) {
		EPOSAgent.initializeManagers();
		this.accountResetListener = accountResetListener;
		mResetPasswordReq = EPAccountRequest.resetPassword(redirectionUrl, email);
	}

    /**
     * Send a check password request to the server.
     *
     * @param login: the user account email
     * @param password: the password to be checked
     * @param accountCheckPasswordListener: the listener notified when the check password request succeeded or failed
     */
    public void startCheckPassword(String login, String password, AccountCheckPasswordListener accountCheckPasswordListener) {
        this.accountCheckPasswordListener = accountCheckPasswordListener;
        mCheckPasswordReq = EPAccountRequest.checkPassword(login, password);
    }

	/**
	 * Method used to update the main account password
	 * 
	 * @param password
	 * 			  credential of user (setup)
	 * 
	 */
	public void startUpdateMainAccountPassword(String password, String newPassword) {
		if (mUpdateMainAccountPasswordId == -1) {
			mUpdateMainAccountPasswordId = EPAccountRequest.updateMainAccountPassword(password, newPassword);
		}
	}

	/**
	 * Method used to update the main account password
	 *
	 * @param password
	 * 			  credential of user (setup)
	 *
	 */
	public void startUpdateMainAccountPassword(String password, String newPassword, AccountMainPasswordUpdateListener listener) {
        // The listener is replaced even when the request is skipped, so a pending update reports
        // to the newest listener.
        mUpdatePasswordListener = listener;
		if (mUpdateMainAccountPasswordId == -1) {
			mUpdateMainAccountPasswordId = EPAccountRequest.updateMainAccountPassword(password, newPassword);
		}
	}

    /**
     * Send a request to send the email validation link
     * @param email:  email to be validated
     * @param listener: the listener notified when the request succeeded or failed
     */
    public void requestValidationEmail(String email, AccountValidationListener listener) {
        mAccountValidationListener = listener;
        if (mRequestEmailValidation == -1) {
            mRequestEmailValidation = EPAccountRequest.sendAccountActivationEmail(email);
        }
    }

	public void requestAccountUnlock(String email, String password, AccountValidationListener listener) {
		mAccountValidationListener = listener;
		if (mRequestAccountValidation == -1) {
			mRequestAccountValidation = EPAccountRequest.validateUserAccount(email, password);
		}
	}

	/**
	 * mEndUser must already be set by setEndUser, or this throws. Main and secondary deletes share
	 * mDeleteAccountValidation, so only one delete can be pending at a time.
	 */
	public void startDeleteMainAccount(String password, AccountDeletionListener listener) {
		mAccountDeletionListener = listener;
		if (mDeleteAccountValidation == -1) {
			mDeleteAccountValidation = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startDeleteAccount(mEndUser.getUserId());
		}
	}

	public void startDeleteSecondaryAccount(String userId, AccountDeletionListener listener) {
		mAccountDeletionListener = listener;
		if (mDeleteAccountValidation == -1) {
			mDeleteAccountValidation = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startDeleteAccount(userId);
		}
	}

	public void startGetSecondaryAccount(String userId) {
		mGetSecondaryAccount = EPAccountRequest.getSecondaryUser(userId);
	}

	private boolean processUpdateMainAccountPassword(byte[] data, Map<String, String> responseHeaders) {
		final ByteArrayInputStream bais = new ByteArrayInputStream(data);
		return this.parseUpdateMainAccountPassword(bais, responseHeaders);
	}

    /**
     * This returns "" when the body is not JSON or has no "error" key. A null data array would
     * make new String throw before the try.
     */
    private String processJsonString(byte[] data) {
		String error = "";
		try {
			JSONObject obj = new JSONObject(new String(data));
			error = obj.optString("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return error;
    }

	private String processErrorCodeJson(byte[] data) {
		String error = "";
		try {
			JSONObject obj = new JSONObject(new String(data));
			error = obj.optString("errorCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return error;
	}

	/**
	 * The response may wrap the user in an "endUser" object or be the user itself. An existing
	 * entry with the same userId is replaced in place and reported as updated; otherwise the user
	 * is appended and reported as created. Stored users must have a non-null userId, or equals
	 * throws.
	 */
	private void addOrUpdateSecondaryAccount(String response) {
		EndUser endUser;
		try {
			JSONObject json = new JSONObject(response);
			JSONObject jsonUser = json.optJSONObject("endUser");
			if (jsonUser != null) {
				endUser = new EndUser(jsonUser);
			} else {
				endUser = new EndUser(json);
			}
			int index = -1;
			for (int i = 0 ; i < mSecondaryAccounts.size(); i++) {
				if (mSecondaryAccounts.get(i).getUserId().equals(endUser.getUserId())) {
					index = i;
					break;
				}
			}

			if (index != -1) {
				mSecondaryAccounts.set(index, endUser);
				notifySecondaryAccountUpdated(endUser.getUserId());
			} else {
				mSecondaryAccounts.add(endUser);
				notifySecondaryAccountCreated(endUser.getUserId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * This always returns true and never reads the stream.
	 */
	public boolean parseUpdateMainAccount(InputStream contents,	Map<String, String> headers) {
			return true;
	}

	public boolean parseUpdateMainAccountPassword(InputStream contents, Map<String, String> headers) {
		JSONDefaultParser parser = new JSONDefaultParser();
		return parser.parse(contents) && !parser.hasError();
	}

	/**
	 * This returns "" for an unparseable body or a missing "jwt" key, so the listener receives an
	 * empty string rather than an error callback.
	 */
	private String parseJWTToken(byte[] data) {
		String jwt = "";
		try {
			jwt = new String(data);
			JSONObject res = new JSONObject(jwt);
			jwt = res.optString("jwt");
		} catch (JSONException e) {
			e.printStackTrace();
			jwt = "";
		}
		return jwt;
	}


	@Override
	public void onRequestStarted(int requestId, String requestString) {
	}
	
	@Override
	public void onRequestComplete(int requestId, byte[] body, String response, Map<String, String> responseHeaders) {

		// Ids are compared in a fixed order and the first match wins. Every idle slot holds -1, so
		// a request id of -1 matches the first idle slot. notifySuccess reads the Account before
		// it is removed, because the Runnable captures the object itself, not the map entry.
		if (requestId == mCreateAccountId) {
			notifySuccess(accountsByRequestId.get(requestId));
			accountsByRequestId.remove(mCreateAccountId);
			mCreateAccountId = -1;
		} else if (requestId == mUpdateAccountId) {
			notifySuccess(accountsByRequestId.get(requestId));
			accountsByRequestId.remove(mUpdateAccountId);
			mUpdateAccountId = -1;
		} else if (requestId == mUpdateEndUserId) {
			// The end-user update has no listener callback on success or on failure.
			accountsByRequestId.remove(mUpdateEndUserId);
			mUpdateEndUserId = -1;
		} else if (requestId == mUpdateMainAccountPasswordId) {
			mUpdateMainAccountPasswordId = -1;
			// The id is cleared before parsing, so a parse failure still frees the slot. A false
			// result comes from an unparseable body or a parser-reported error, and notifies
			// both mUpdatePasswordListener and AccountListeners.
			if (!processUpdateMainAccountPassword(body, responseHeaders)) {
				if (mUpdatePasswordListener != null) {
					mUpdatePasswordListener.onAccountMainPasswordUpdate(false);
				}
				// The error argument is null here, so listeners must accept a null AccountError.
				notifyFailed(null, null);
			} else if (mUpdatePasswordListener != null) {
                mUpdatePasswordListener.onAccountMainPasswordUpdate(true);
            }
		} else if (requestId == mResetPasswordReq) {
			mResetPasswordReq = -1;
            if (accountResetListener != null) {
                accountResetListener.onAccountResetSucceeded();
            }
        } else if (requestId == mCheckPasswordReq) {
            mCheckPasswordReq = -1;
            if (accountCheckPasswordListener != null) {
                JSONPasswordParser jsonPasswordParser = new JSONPasswordParser();
                if (jsonPasswordParser.parse(StringUtils.convertStreamToString(new ByteArrayInputStream(body)))) {
                    CheckPasswordResult resultCode = jsonPasswordParser.getCheckPasswordResult();
                    accountCheckPasswordListener.onCheckPasswordSucceeded(resultCode);
                } else {
                    accountCheckPasswordListener.onCheckPasswordFailed();
                }
            }
        } else if (requestId == mRequestEmailValidation) {
            mRequestEmailValidation = -1;
            if (mAccountValidationListener != null) {
                mAccountValidationListener.onRequestValidationEmailSuccess();
            }
        } else if (requestId == mRequestAccountValidation) {
			// The id is cleared inside the try so that it is reset even when the body lacks
			// "emailAndAccountValidated". getBoolean throws in that case, and the listener then
			// gets onRequestAccountUnlockFailed.
			try {
				mRequestAccountValidation = -1;
				final String content = new String(body);
				final JSONObject jsonObject = new JSONObject(content);
				if (mAccountValidationListener != null) {
					mAccountValidationListener.onRequestAccountUnlockSuccess(
							jsonObject.getBoolean("emailAndAccountValidated"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (mAccountValidationListener != null) {
					mAccountValidationListener.onRequestAccountUnlockFailed();
				}
			}
		} else if (requestId == mDeleteAccountValidation) {
			mDeleteAccountValidation =-1;
			if (mAccountDeletionListener != null) {
				mAccountDeletionListener.onDeleteSuccess();
			}
        } else if (requestId == mGetJWTTokenRequest) {
	    	mGetJWTTokenRequest = -1;
			if (mJWTTokenListener != null) {
				mJWTTokenListener.onJWTTokenReceived(parseJWTToken(body));
			}
		} else if (requestId == mGetSecondaryAccount) {
			mGetSecondaryAccount = -1;
            String userJson = new String(body);
			addOrUpdateSecondaryAccount(userJson);
		}
	}

	@Override
	public void onRequestError(int requestId, EPRequest.Error error, int requestCode,	String message, byte[] data, Map<String, String> responseHeaders) {
		// Unlike the success path, the create and update error branches do not reset their ids
		// here. The posted notifier resets them; until it runs, later create or update calls are
		// skipped by their -1 guards.
		if (requestId == mCreateAccountId) {
			AccountError error_code = AccountError.createError;
			if (error == EPRequest.Error.noConnectionError) {
				error_code = AccountError.connectionError;
			}
			notifyCreateAccountListener(false, requestId, error_code, processJsonString(data), processErrorCodeJson(data));
		} else if (requestId == mUpdateAccountId) {
			notifyUpdateAccountListener(false, requestId, AccountError.updateError);
		} else if (requestId == mUpdateEndUserId) {
			accountsByRequestId.remove(mUpdateEndUserId);
			mUpdateEndUserId = -1;
		} else if (requestId == mUpdateMainAccountPasswordId) {
            mUpdateMainAccountPasswordId = -1;
			if (mUpdatePasswordListener != null) {
				mUpdatePasswordListener.onAccountMainPasswordUpdate(false);
			}
            notifyFailed(null, null);
        } else if (requestId == mResetPasswordReq) {
            mResetPasswordReq = -1;
            if (accountResetListener != null) {
                accountResetListener.onAccountResetFailed();
            }
        } else if (requestId == mCheckPasswordReq) {
            mCheckPasswordReq = -1;
            if (accountCheckPasswordListener != null) {
                accountCheckPasswordListener.onCheckPasswordFailed();
            }
        } else if (requestId == mRequestEmailValidation) {
            mRequestEmailValidation = -1;
            if (mAccountValidationListener != null) {
                mAccountValidationListener.onRequestValidationEmailFailed();
            }
        } else if (requestId == mRequestAccountValidation) {
			mRequestAccountValidation = -1;
			if (mAccountValidationListener != null) {
				mAccountValidationListener.onRequestAccountUnlockFailed();
			}
		} else if (requestId == mGetJWTTokenRequest) {
			mGetJWTTokenRequest = -1;
			if (mJWTTokenListener != null) {
				mJWTTokenListener.onJWTTokenError();
			}
		} else if (requestId == mDeleteAccountValidation) {
			mDeleteAccountValidation = -1;
			if (mAccountDeletionListener != null) {
				mAccountDeletionListener.onDeleteError();
			}
		}
	}
	
	@Override
	public void onFetchError(EPRequest.Error error, int requestCode, String message) {
	}
	
	@Override
	public void onEventReceived(EventPoll event) {
		// The switch is on a String, so a null event name throws NullPointerException. Unknown
		// names are ignored.
		switch (event.getEventName()) {
			case "EndUserAccountCreatedEvent":
				startGetSecondaryAccount(event.getUserId());
				break;
			case "EndUserAccountDeletedEvent":
				String userId = event.getUserId();
				int indexDelete = -1;
				// There is no break, so the last matching index wins. Listeners are notified of
				// the deletion even when the user was not in the local list.
				for (int i = 0; i < mSecondaryAccounts.size(); i++) {
					if (mSecondaryAccounts.get(i).getUserId().equals(userId)) {
						indexDelete = i;
					}
				}
				if (indexDelete != -1) {
					mSecondaryAccounts.remove(indexDelete);
				}
				notifySecondaryAccountDeleted(userId);
				break;
			case "MainAccountUpdatedEvent":
				notifySuccess(null);
				break;
		}

	}

	public EndUser getSecondaryAccountByID(String userId) {
		for (EndUser user : mSecondaryAccounts) {
			if (user.getUserId().equals(userId)) {
				return user;
			}
		}
		return null;
	}

}
