/*
 * Holds library-wide static state for the EPOS library and wires its singleton managers together.
 * A host calls initialize first, which stores the context, installs the default request, device,
 * UI class and OGP feature factories and creates the EPRequestManager instance; the setters can
 * then swap any factory or the device comparator. initializeManagers hands the factory's request
 * manager to SessionManager and then initializes each manager and configurator singleton, while
 * clearManagers returns them to an empty state. The foreground and background hooks start and stop
 * polling, and plain flags record offline state, calendar requests and JSON response logging for
 * other code to read.
 */
package com.drarefen.epos.agent;

import android.content.Context;

import com.drarefen.epos.configurator.BftConfigurator;
import com.drarefen.epos.configurator.EnoceanConfigurator;
import com.drarefen.epos.configurator.IOConfigurator;
import com.drarefen.epos.configurator.OpenDoorsConfigurator;
import com.drarefen.epos.configurator.RTDConfigurator;
import com.drarefen.epos.configurator.RTSConfigurator;
import com.drarefen.epos.configurator.SomfyProtectConfigurator;
import com.drarefen.epos.configurator.SomfyThermostatConfigurator;
import com.drarefen.epos.configurator.SonosConfigurator;
import com.drarefen.epos.configurator.ZWaveConfigurator;
import com.drarefen.epos.configurator.ZigbeeConfigurator;
import com.drarefen.epos.device.DefaultDeviceFactory;
import com.drarefen.epos.device.DefaultOGPFeatureFactory;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceComparator;
import com.drarefen.epos.device.DeviceFactory;
import com.drarefen.epos.device.OGPFeatureFactory;
import com.drarefen.epos.manager.AccountManager;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.CameraManager;
import com.drarefen.epos.manager.ConditionGroupManager;
import com.drarefen.epos.manager.ConfigurationManager;
import com.drarefen.epos.manager.CountryInformationManager;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.DeviceAreaManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPConfigurationManager;
import com.drarefen.epos.manager.EPConnectivityManager;
import com.drarefen.epos.manager.EPHistoryValuesManager;
import com.drarefen.epos.manager.EPMediaRendererManager;
import com.drarefen.epos.manager.EPPlaceManager;
import com.drarefen.epos.manager.EPPlacesManager;
import com.drarefen.epos.manager.EPSecretsManager;
import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.manager.EPVersionManager;
import com.drarefen.epos.manager.EPWeatherManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.manager.InteractiveNotificationManager;
import com.drarefen.epos.manager.NotificationManager;
import com.drarefen.epos.manager.PartnerOfferManager;
import com.drarefen.epos.manager.PlaceManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.manager.PushNotificationManager;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.manager.SessionManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.manager.UiClassManager;
import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.manager.ZoneManager;
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest;
import com.drarefen.epos.requests.DefaultEPOSRequestManagerFactory;
import com.drarefen.epos.requests.EPOSRequestManagerFactory;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.uiclass.DefaultUiClassFactory;
import com.drarefen.epos.uiclass.UiClassFactory;

import java.util.Comparator;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * EPOSAgent is the entry class for the EPOS library. It is used to initialize the factories,
 * the request manager and all the managers of the library.
 */
public class EPOSAgent
{
    public static Class<EPOSAgent> TAG = EPOSAgent.class;
    /**
     * Stays null until initialize runs, so getContext returns null before that.
     */
    private static Context sContext = null;
    /**
     * Starts false, and only setIsOffLine and clearManagers write it; clearManagers always sets it
     * back to false.
     */
    private static boolean sIsOffLine = false;

    /**
     * Public and mutable, so callers can write it directly or through setCalendarEnabled; it
     * defaults to true.
     */
    public static boolean RequestCalendar = true;

    /**
     * Written only by setLogJSONResponse, so it can be true only when the debug flag passed there
     * was true; false by default.
     */
    private static boolean sLogJsonResponse;
    
    /**
     * These four factories stay null until initialize assigns the defaults, so their getters
     * return null if called earlier.
     */
    private static DeviceFactory sDeviceFactory = null;
    private static OGPFeatureFactory sOGPFeatureFactory = null;
    private static EPOSRequestManagerFactory sRequestFactory = null;
    private static UiClassFactory sUiClassFactory = null;
    /**
     * Unlike the factories, the comparator gets its default at class load and initialize does not
     * replace it, so a comparator set before initialize survives it.
     */
    private static Comparator<Device> sDeviceComparator = new DeviceComparator();

    /**
     * Written only by appIsInForeground and appIsInBackground; false until the first foreground
     * call.
     */
    private static boolean sAppIsOnForeground = false;

    public static void initialize(final Context context)
    {
        // Passes null for both the hostname verifier and the SSL socket factory to the
        // three-argument overload.
        initialize(context, null, null);
    }
    
    public static void initialize(final Context context, final HostnameVerifier pHV, final SSLSocketFactory pSSL)
    {
    	// Each call replaces all four factories with new default instances, so custom factories
    	// installed through the setters must be set after initialize, not before, or they are
    	// overwritten.
    	sContext = context;
        sRequestFactory = new DefaultEPOSRequestManagerFactory();
        sDeviceFactory = new DefaultDeviceFactory();
        sUiClassFactory = new DefaultUiClassFactory();
        sOGPFeatureFactory = new DefaultOGPFeatureFactory();
        EPRequestManager.createInstance(context, pHV, pSSL);
    }

    /**
     * Update the custom certificates that will be used for https calls
     *
     */
    public static void initializeSecurity(final Context context, final HostnameVerifier pHV, final SSLSocketFactory pSSL)
    {
    	// Only the EPRequestManager instance is recreated; the stored context and the four
    	// factories are left as they are.
    	EPRequestManager.createInstance(context, pHV, pSSL);
    }

    /**
	 * Tells whether the library is currently considered offline.
	 * 
	 * @return true if the server is unreachable, false otherwise
	 */
	public static boolean isOffLine()
	{
	    return sIsOffLine;
	}

	/**
	 * Sets the offline status of the library.
	 * 
	 * @param isOffLine true if the server is unreachable, false otherwise
	 */
	public static void setIsOffLine(final boolean isOffLine)
	{
		EPOSAgent.sIsOffLine = isOffLine;
	}
	
    /**
     * Same effect as assigning RequestCalendar directly.
     */
    public static void setCalendarEnabled(final boolean enabled)
    {
    	EPOSAgent.RequestCalendar = enabled;
    }

	public static void setLogJSONResponse(final boolean pEnabled, final boolean isDebug)
	{
	    // Both flags must hold: for example (true, false) stores false, so logging stays off
	    // whenever isDebug is false, whatever pEnabled says.
	    sLogJsonResponse = pEnabled && isDebug;
	}

	public static boolean logJSONResponse()
	{
	    return sLogJsonResponse;
	}

	public static Context getContext()
	{
		return sContext;
	}

    /**
    * Sets handlers to manage and read request settings 
    *
    * @param context a valid context
    * @param requestInterval the request interval
    * @param authToken the auth token
    * @param userAgentAppending to be appended to the User-agent header  
    */
    public static void setRequestSettings(final Context context,
                                          final int requestInterval,
                                          final String authToken,
                                          final String userAgentAppending)
    {
       // sRequestFactory is dereferenced without a null check, so initialize or
       // setEPOSRequestManagerFactory must have run first. If the factory has no request manager
       // yet, the settings handler is skipped.
       if (sRequestFactory.getRequestManager() != null)
       {
    	   sRequestFactory.getRequestManager().setSettingsHandler(context, requestInterval, authToken, userAgentAppending);
       }
       // The suffix goes straight to the EPRequestManager singleton, so it is applied even when
       // the factory's request manager was null and the branch above was skipped.
       EPRequestManager.getInstance().setUserAgentAppending(userAgentAppending);
    }

	public static DeviceFactory getDeviceFactory()
	{
		return EPOSAgent.sDeviceFactory;
	}

    public static void setDeviceFactory(final DeviceFactory deviceFactory)
    {
        // A later initialize call overwrites this with a new DefaultDeviceFactory.
        EPOSAgent.sDeviceFactory = deviceFactory;
    }

	public static OGPFeatureFactory getOGPFeatureFactory()
	{
		return EPOSAgent.sOGPFeatureFactory;
	}

	public static void setOGPFeatureFactory(final OGPFeatureFactory OGPFeatureFactory)
	{
		EPOSAgent.sOGPFeatureFactory = OGPFeatureFactory;
	}
	
	/**
	 * initializeManagers reads the factory only while it runs, so a factory set afterwards reaches
	 * SessionManager only when initializeManagers is called again.
	 */
	public static void setEPOSRequestManagerFactory(final EPOSRequestManagerFactory requestFactory)
	{
	    EPOSAgent.sRequestFactory = requestFactory;
	}
	
	public static EPOSRequestManagerFactory getEPOSRequestManagerFactory()
	{
		return EPOSAgent.sRequestFactory;
	}

	public static UiClassFactory getUiClassFactory()
	{
	    return EPOSAgent.sUiClassFactory;
	}
	
    public static void setUiClassFactory(final UiClassFactory uiClassFactory)
    {
        EPOSAgent.sUiClassFactory = uiClassFactory;
    }

    /**
     * Set the comparator used to sort the devices.
     * 
     * @param deviceComparator the new comparator to use.
     */
    public static void setDeviceComparator(final Comparator<Device> deviceComparator)
    {
        // Neither initialize nor clearManagers touches this field, so a custom comparator persists
        // across sessions until replaced here.
        sDeviceComparator = deviceComparator;
    }
    
    /**
     * Get the comparator used to sort the devices.
     * 
     * @return the comparator used to sort the device
     */
    public static Comparator<Device> getDeviceComparator()
    {
        return sDeviceComparator;
    }
    
    public static void appIsInBackground()
    {
        // Polling is stopped on every background call, whatever the connection state.
        PollManager.getInstance().stopPolling();
        sAppIsOnForeground = false;
    }
    
    public static void appIsInForeground()
   	{
           // The flag is set before choosing what to start, so code reached from
           // startInternetCheck or startPolling already sees the app as in the foreground.
           sAppIsOnForeground = true;
           /*
            * Without internet connection, start an internet check instead of polling.
            */
           if (SessionManager.getInstance().getCurrentConnectionState() == SessionManager.InternetConnectionState.CONNECTION_NOT_AVAILABLE)
           {
               SessionManager.getInstance().startInternetCheck();
           }
           else
           {
               // Every connection state other than CONNECTION_NOT_AVAILABLE leads here.
               PollManager.getInstance().startPolling();
           }
   	}
    
    public static boolean isAppInForeground()
    {
        // Reflects only which of the two hooks was called last.
        return sAppIsOnForeground;
    }

    /**
     * Resets every manager and configurator to its empty state, for example on logout, and clears
     * the offline flag last so the next session starts online. This list is not the same as
     * initializeManagers: RTDConfigurator, ZWaveConfigurator, ExecutionManager and
     * EPMediaRendererManager are initialized there but not cleared here, and InitManager is
     * cleared here but not initialized there.
     */
    public static void clearManagers()
    {
        SessionManager.getInstance().clear();
        PollManager.getInstance().clear();
        UserPreferencesManager.getInstance().clear();
        EPSetupManager.getInstance().clear();
        ActionGroupManager.getInstance().clear();
        DeviceManager.getInstance().clear();
        GatewayManager.getInstance().clear();
        PlaceManager.getInstance().clear();
        UiClassManager.getInstance().clear();
        DashboardManager.getInstance().clear();
        InitManager.getInstance().clear();
        SensorHistoryValuesManager.getInstance().clear();
        ZoneManager.getInstance().clear();
        DeviceAreaManager.getInstance().clear();
        CalendarDayManager.getInstance().clear();
        CalendarRuleManager.getInstance().clear();
        SetupTriggerManager.getInstance().clear();
        AccountManager.getInstance().clear();
        ConditionGroupManager.getInstance().clear();
        ConfigurationManager.getInstance().clear();
        EPConfigurationManager.getInstance().clear();
        IOConfigurator.getInstance().clear();
        SomfyProtectConfigurator.getInstance().clear();
        SomfyThermostatConfigurator.getInstance().clear();
        RTSConfigurator.getInstance().clear();
        ZigbeeConfigurator.getInstance().clear();
        OpenDoorsConfigurator.getInstance().clear();
        CameraManager.getInstance().clear();
        PushNotificationManager.getInstance().clear();
        InteractiveNotificationManager.getInstance().clear();
        NotificationManager.getInstance().clear();
        CountryInformationManager.getInstance().clear();
        SonosConfigurator.getInstance().clear();

        BftConfigurator.getInstance().clear();

        EPConnectivityManager.getInstance().clear();
        EPHistoryValuesManager.getInstance().clear();
        EPPlacesManager.getInstance().clear();
        // The request manager is cleared only when both the factory and its manager exist, so this
        // step tolerates a missing factory, unlike initializeManagers, which dereferences it
        // directly.
        if (EPOSAgent.getEPOSRequestManagerFactory() != null && EPOSAgent.getEPOSRequestManagerFactory().getRequestManager() != null)
        {
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().clear();
        }
        EPPlaceManager.getInstance().clear();
        PartnerOfferManager.getInstance().clear();
        EPWeatherManager.getInstance().clear();
        EPVersionManager.getInstance().clear();
        EPSecretsManager.getInstance().clear();
        EnoceanConfigurator.getInstance().clear();
        EPScheduledActionGroupRequest.getInstance().clear();
        sIsOffLine = false;
	}

    public static void initializeManagers()
    {
        // The factory and its request manager are read without a null check, so initialize must
        // have run; SessionManager receives the request manager before any other manager is
        // initialized.
        SessionManager.getInstance().setEPOSRequestManager(EPOSAgent.getEPOSRequestManagerFactory().getRequestManager());
        // Registers PollManager with SessionManager as a logout listener; each call of
        // initializeManagers makes this registration again.
        SessionManager.getInstance().registerLogoutListener(PollManager.getInstance());
        GatewayManager.getInstance().initialize();
        DashboardManager.getInstance().initialize();
        DeviceManager.getInstance().initialize();
        ActionGroupManager.getInstance().initialize();
        EPSetupManager.getInstance().initialize();
        PlaceManager.getInstance().initialize();
        SensorHistoryValuesManager.getInstance().initialize();
        ZoneManager.getInstance().initialize();
        DeviceAreaManager.getInstance().initialize();
        CalendarDayManager.getInstance().initialize();
        CalendarRuleManager.getInstance().initialize();
        ConditionGroupManager.getInstance().initialize();
        SetupTriggerManager.getInstance().initialize();
        AccountManager.getInstance().initialize();
        ConfigurationManager.getInstance().initialize();
        EPConfigurationManager.getInstance().initialize();
        IOConfigurator.getInstance().initialize();
        SomfyProtectConfigurator.getInstance().initialize();
        SomfyThermostatConfigurator.getInstance().initialize();
        RTSConfigurator.getInstance().initialize();
        ZigbeeConfigurator.getInstance().initialize();
        RTDConfigurator.getInstance().initialize();
        ZWaveConfigurator.getInstance().initialize();
        OpenDoorsConfigurator.getInstance().initialize();
        CameraManager.getInstance().initialize();
        UserPreferencesManager.getInstance().initialize();
        PushNotificationManager.getInstance().initialize();
        InteractiveNotificationManager.getInstance().initialize();
        ExecutionManager.getInstance().initialize();
        NotificationManager.getInstance().initialize();
        CountryInformationManager.getInstance().initialize();
        CountryInformationManager.getInstance().initialize();
        
        EPMediaRendererManager.getInstance().initialize();
        SonosConfigurator.getInstance().initialize();
        EPPlaceManager.getInstance().initialize();
        PartnerOfferManager.getInstance().initialize();
        
        BftConfigurator.getInstance().initialize();
        
        EPConnectivityManager.getInstance().initialize();
        EPHistoryValuesManager.getInstance().initialize();
        EPPlacesManager.getInstance().initialize();
        EPWeatherManager.getInstance().initialize();
        EPVersionManager.getInstance().initialize();
        EPSecretsManager.getInstance().initialize();
        EnoceanConfigurator.getInstance().initialize();
        EPScheduledActionGroupRequest.getInstance().initialize();
    }
}
