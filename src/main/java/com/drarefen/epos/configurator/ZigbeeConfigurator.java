package com.drarefen.epos.configurator;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.EmptyRemoteController;
import com.drarefen.epos.device.overkiz.ZigbeeNetwork;
import com.drarefen.epos.device.overkiz.ZigbeeStack;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.extension.device.DeviceExtKt;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.ZigbeeConfiguratorCloseNetworkListener;
import com.drarefen.epos.listeners.ZigbeeConfiguratorDiscoverListener;
import com.drarefen.epos.listeners.ZigbeeConfiguratorNetworkListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.requests.EPRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZigbeeConfigurator extends Configurator implements EPOSManager,
		EventListener, ExecutionManagerListener {

	public static final String TAG = ZigbeeConfigurator.class.getSimpleName();

	private static ZigbeeConfigurator sInstance = null;

	private String mDiscoverUUID = "";
	private String mCloseNetworkUUID = "";
	private String mGatewayId = null;
	/**
	 * Collects the URLs of Zigbee devices created and removed while an operation is running. It is
	 * copied into callbacks and emptied when a network or discover operation finishes.
	 */
	private List<String> mDeviceUrls = new ArrayList<String>();
	/**
	 * Maps the execution id returned for a createNetwork or leaveNetwork protocol start to that
	 * action. The execution callbacks use it to tell these executions apart from discover and
	 * close executions.
	 */
	private HashMap<String, ZigbeeProtocolAction> mProtocolUUID = new HashMap<String, ZigbeeProtocolAction>();
	private ZigbeeConfiguratorNetworkListener mNetworkListener;
	private ZigbeeConfiguratorDiscoverListener mDiscoverListener;
	private ZigbeeConfiguratorCloseNetworkListener mCloseNetworkListener;
	private Handler mHandler = new Handler();
	/**
	 * Time in milliseconds. The default of 45 seconds is also the lower bound enforced by
	 * setDiscoverTimeOut and is restored by clear().
	 */
	private int mDiscoverTimeOut = 45 * 1000;
	/**
	 * -1 means "not set". Discovery then ends only through the delay posted when the discover
	 * execution completes.
	 */
	private int mDeviceCreatedEventTimeOut = -1;
	private boolean hasDeviceCreatedEvent = false;
	private final Runnable mDiscoverEndRunnable = new Runnable() {
		@Override
		public void run() {
			notifyDiscoverCompleted();
		}
	};

	private static final String WARNING_FORCE = "Forcing a create Zigbee Network is a bad practise. Calling force while a valid network is already present will break all the existing Zigbee devices.";

	private static final EPError mErrorBusyState = new EPError(
			"CONFIGURATOR_BUSY",
			"Configurator is busy. Wait for sometime and try again. Maximum wait time 180 seconds");

	private static final EPError mErrorNetworkExist = new EPError(
			"RESOURCE_ALREADY_EXIST",
			"Another network is already existing, leave this network before creating a new one");

	private static final EPError mErrorNetworkNotExist = new EPError(
			"ZIGBEE_NETWORK_NOT_EXIST", "No network present to leave.");

	private static final EPError mErrorCreateNetwork = new EPError(
			"ZIGBEE_STACK_NOT_FOUND",
			"Cannot find Zigbee stack for the given GatewayId. Make sure a valid network is created.");

	private static final EPError mErrorStackNotCoordinator = new EPError(
			"ZIGBEE_STACK_NOT_COORDINATOR",
			"The provided ZigbeeStack is not a Coordinator. Provided a valid Coordinator of node MainStackNode with value "
					+ ZigbeeNode.MainStackNode.toString());

	/**
	 * Returns an instance of the class
	 * 
	 * @return ZigbeeConfigurator
	 */
	public static ZigbeeConfigurator getInstance() {
		// Double-checked locking gives a single shared configurator, so every listener, gateway id
		// and execution id below is global state. Only one operation can be tracked at a time.
		if (sInstance == null) {
			synchronized (ZigbeeConfigurator.class) {
				if (sInstance == null) {
					sInstance = new ZigbeeConfigurator();
				}
			}
		}

		return sInstance;
	}

	@Override
	public void initialize() {
		currentState = ConfiguratorState.ConfiguratorStateReady;
	}

	@Override
	public void clear() {
		// Resets the tracked operation and defaults. Note that mCloseNetworkListener and
		// mCloseNetworkUUID are left as they are.
		mGatewayId = null;
		mNetworkListener = null;
		mDiscoverListener = null;
		mDiscoverUUID = "";
		mDiscoverTimeOut = 45 * 1000;
		mDeviceCreatedEventTimeOut = -1;
		hasDeviceCreatedEvent = false;
		currentState = ConfiguratorState.ConfiguratorStateReady;
		mProtocolUUID.clear();
		mDeviceUrls.clear();
		// Stops both poll events and execution callbacks, so no pending operation can report after
		// clear().
		PollManager.getInstance().unregisterEventListener(this);
		ExecutionManager.getInstance().unregisterListener(this);
	}

	enum ZigbeeNode {

		/**
		 * Each endpoint value is compared as text against a device node, so toString returns only
		 * the number. For example, MainStackNode becomes "1".
		 */
		MainStackNode(1), GreenPowerProxyNode(242);

		private int endPoint;

		ZigbeeNode(int aEndpoint) {
			endPoint = aEndpoint;
		}

		@Override
		public String toString() {
			return "" + endPoint;
		}
	}

	/**
	 * A stack is a coordinator when it is a Zigbee stack of the given gateway
	 * on the MainStackNode node.
	 *
	 * @param aStack
	 * @param aGatewayId
	 * @return
	 */
	private boolean isCoordinator(Device aStack, String aGatewayId) {
		if (aStack == null || TextUtils.isEmpty(aGatewayId)) {
			return false;
		}
		// All four conditions must hold. The stack must be Zigbee, be a ZigbeeStack, belong to the
		// given gateway (case-insensitive), and sit on node "1".
		if (aStack.isProtocol(Protocol.ZIGBEE) == false
				|| aStack instanceof ZigbeeStack == false
				|| aGatewayId.equalsIgnoreCase(DeviceExtKt.getDeviceGateway(aStack)) == false
				|| aStack.getDeviceNode().equalsIgnoreCase(
						ZigbeeNode.MainStackNode.toString()) == false) {
			return false;
		}
		return true;
	}

	/**
	 * Returns whether a valid Zigbee Network creation exists in the device
	 * manager or not. The network exists when its coordinator is a stack device
	 * of protocol zigbee of node MainStackNode on the given gateway.
	 *
	 * @param aGatewayId
	 * @return Boolean
	 */
	public boolean isZigbeeNetworkCreated(String aGatewayId) {
		if (TextUtils.isEmpty(aGatewayId)) {
			return false;
		}
		return getZigbeeNetworkStack(aGatewayId) != null;
	}

	/**
	 * Returns {@link ZigbeeStack} of the corresponding {@code gatewayId} with
	 * active Zigbee Network
	 *
	 * @param aGatewayId
	 * @return
	 */
	public ZigbeeStack getZigbeeNetworkStack(String aGatewayId) {
		if (TextUtils.isEmpty(aGatewayId)) {
			return null;
		}

		// Returns the first setup device that qualifies as coordinator. Any later matches for the
		// same gateway are ignored.
		for (Device device : DeviceManager.getInstance().getAllSetupDevices()) {
			if (isCoordinator(device, aGatewayId)) {
				return (ZigbeeStack) device;
			}
		}
		return null;
	}

	/**
	 * Sets the time waited after the discovery execution completed before the
	 * discover listener is notified. The value is kept between 45 and 300
	 * seconds.
	 * 
	 * @see ZigbeeConfiguratorDiscoverListener
	 * @param timeOutValue
	 */
	public void setDiscoverTimeOut(int timeOutValue) {
		// Clamps the value to 45000..300000 ms. For example, 10000 becomes 45000, 400000 becomes
		// 300000, and 120000 is kept.
		if (timeOutValue < (45 * 1000)) {
			timeOutValue = 45 * 1000;

		} else if (timeOutValue > (300 * 1000)) {

			timeOutValue = 300 * 1000;
		}
		mDiscoverTimeOut = timeOutValue;
	}

	/**
	 * If this value is set (not -1), the discovery condition is changed. When
	 * the first DeviceCreatedEvent takes place, a timer is started and the
	 * discovery completes after mDeviceCreatedEventTimeOut. No default value.
	 *
	 * @param aTimeOut
	 */
	public void setDeviceCreatedEventTimeOut(int aTimeOut) {
		mDeviceCreatedEventTimeOut = aTimeOut;
	}

	/**
	 * Removes the discover listener
	 * 
	 * @see ZigbeeConfiguratorDiscoverListener
	 */
	public void unregisterDiscoverListener() {
		mDiscoverListener = null;
	}

	/**
	 * Pairs a device associated with {@link ZigbeeStack}. (Similar to
	 * joinNetwork on ZigbeeStack)
	 *
	 * @param stack
	 * @param aNetworkKey
	 * @param aDiscoverListener
	 */
	public void pairDeviceWithZigbeeStack(ZigbeeStack stack, String aNetworkKey, ZigbeeConfiguratorDiscoverListener aDiscoverListener) {
		pairDeviceWithZigbeeStack(stack, aNetworkKey, aDiscoverListener, false);
	}

	/**
	 * Pairs a device associated with ZigbeeStack. (Similar to joinNetwork on
	 * ZigbeeStack) Another variant of method,
	 * {@linkplain #pairDeviceWithZigbeeStack(ZigbeeStack, String, ZigbeeConfiguratorDiscoverListener)
	 * } that can use Zigbee CommissioningManagement feature.
	 *
	 * @param stack
	 * @param aNetworkKey
	 * @param aDiscoverListener
	 * @param useCommissioningManagement
	 */
	public void pairDeviceWithZigbeeStack(ZigbeeStack stack, String aNetworkKey,
			ZigbeeConfiguratorDiscoverListener aDiscoverListener,
			boolean useCommissioningManagement) {

		// The listener is replaced before the busy check, so a busy error is reported to this new
		// listener rather than to the one of the running operation.
		mDiscoverListener = aDiscoverListener;

		if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
			notifyDiscoverConfiguratorError(mErrorBusyState);
			return;
		}

		currentState = ConfiguratorState.ConfiguratorStateBusy;

		// The gateway is taken from the stack itself, so it overrides any id set by
		// pairDeviceWithGateway.
		mGatewayId = DeviceExtKt.getDeviceGateway(stack);
		hasDeviceCreatedEvent = false;
		
		if (isCoordinator(stack, DeviceExtKt.getDeviceGateway(stack))) {
			// Registration must come before the network is opened so that DeviceCreatedEvent polls
			// arriving during discovery are not lost.
			PollManager.getInstance().registerEventListener(this);

			if (useCommissioningManagement) {
				mDiscoverUUID = stack.openNetworkWithCommissioningManagement(aNetworkKey);
			} else {
				mDiscoverUUID = stack.openNetworkManagement(aNetworkKey);
			}

			// The returned execution id is what onExecutionCompleted and onExecutionFailed match
			// against to finish or fail the discovery.
			ExecutionManager.getInstance().registerListener(this, mDiscoverUUID);
		} else {
			// The state was already set to Busy above. The posted failure callback is what sets it
			// back to Ready.
			notifyDiscoverFailed(mGatewayId, mErrorStackNotCoordinator);
			mGatewayId = null;
		}
	}

	/**
	 * Pairs a device associated with {@code gatewayId}. (Similar to
	 * joinNetwork on ZigbeeStack)
	 *
	 * @param aGatewayId
	 * @param aNetworkKey
	 * @param aDiscoverListener
	 */
	public void pairDeviceWithGateway(String aGatewayId, String aNetworkKey,
			ZigbeeConfiguratorDiscoverListener aDiscoverListener) {
		pairDeviceWithGateway(aGatewayId, aNetworkKey, aDiscoverListener, false);
	}

	/**
	 * Pairs a device associated with {@code gatewayId}. (Similar to
	 * joinNetwork on ZigbeeStack) Another variant of method,
	 * {@linkplain #pairDeviceWithGateway(String, String, ZigbeeConfiguratorDiscoverListener)}
	 * that can use Zigbee CommissioningManagement feature.
	 *
	 * @param aGatewayId
	 * @param aNetworkKey
	 * @param aDiscoverListener
	 * @param useCommissioningManagement
	 */
	public void pairDeviceWithGateway(String aGatewayId, String aNetworkKey,
			ZigbeeConfiguratorDiscoverListener aDiscoverListener,
			boolean useCommissioningManagement) {
		mDiscoverListener = aDiscoverListener;

		if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
			notifyDiscoverConfiguratorError(mErrorBusyState);
			return;
		}

		mGatewayId = aGatewayId;

		// Only a stack that passes the coordinator check is found here, so the non-coordinator
		// branch of pairDeviceWithZigbeeStack is not reached from this path.
		ZigbeeStack stack = getZigbeeNetworkStack(mGatewayId);
		if (stack != null) {
			pairDeviceWithZigbeeStack(stack, aNetworkKey, aDiscoverListener, useCommissioningManagement);
		} else {
			notifyDiscoverFailed(mGatewayId, mErrorCreateNetwork);
			mGatewayId = null;
		}

	}

	/**
	 * Close the network corresponding with Gateway using
	 * closeNetworkManagement.
	 * 
	 * 
	 * @see ZigbeeConfiguratorCloseNetworkListener
	 * @param aGatewayId
	 * @param aNetworkKey
	 * @param aListener
	 */
	public void closeNetworkWithGateway(String aGatewayId, String aNetworkKey,
			ZigbeeConfiguratorCloseNetworkListener aListener) {

		mCloseNetworkListener = aListener;

		if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
			notifyCloseNetworkConfiguratorError(mErrorBusyState);
			return;
		}

		mGatewayId = aGatewayId;
		// Busy is set before the lookup. Each failure path below relies on
		// notifyCloseNetworkFailed to post the reset to Ready.
		currentState = ConfiguratorState.ConfiguratorStateBusy;

		ZigbeeStack stack = getZigbeeNetworkStack(mGatewayId);
		if (stack == null) {
			notifyCloseNetworkFailed(mGatewayId, mErrorCreateNetwork);
			mGatewayId = null;
			return;
		}

		if (isCoordinator(stack, DeviceExtKt.getDeviceGateway(stack))) {
			PollManager.getInstance().registerEventListener(this);
			mCloseNetworkUUID = stack.closeNetworkManagement(aNetworkKey);
			ExecutionManager.getInstance().registerListener(this,
					mCloseNetworkUUID);
		} else {
			notifyCloseNetworkFailed(mGatewayId, mErrorStackNotCoordinator);
			mGatewayId = null;
			return;
		}
	}

	/**
	 * Creates a Zigbee Network on the gateway id. The Zigbee Network includes
	 * ZigbeeStack with Main stack node and ZigbeeNetwork device with endpoint 0
	 * id. If a network is already existing on the gateway, the method calls
	 * back an error if forceCreate is false. If the forceCreate is true the
	 * createNetwork is forced even if the other network might be existing.
	 * 
	 * 
	 * 
	 * @see ZigbeeConfiguratorNetworkListener
	 * @param aGatewayId
	 * @param aNweworkListener
	 * @param forceCreate
	 */
	public void createZigbeeNetworkOnGateway(String aGatewayId,
			ZigbeeConfiguratorNetworkListener aNweworkListener,
			boolean forceCreate) {

		mNetworkListener = aNweworkListener;

		if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
			notifyNetworkConfiguratorError(mErrorBusyState);
			return;
		}

		// With forceCreate the existence check is skipped entirely and only a warning is logged.
		if (forceCreate == false && isZigbeeNetworkCreated(aGatewayId)) {
			notifyNetworkConfiguratorError(mErrorNetworkExist);
			return;
		}

		if (forceCreate) {
			Log.w(TAG, WARNING_FORCE);
		}

		mGatewayId = aGatewayId;
		currentState = ConfiguratorState.ConfiguratorStateBusy;

		PollManager.getInstance().registerEventListener(this);
		// Starts each network operation with an empty URL list so the completion callback reports
		// only devices seen during this operation.
		mDeviceUrls.clear();
		String uuid = ExecutionManager.getInstance()
				.applyGenericOperation(startZigbeeProtocol(
						ZigbeeProtocolAction.CreateNetwork, mGatewayId));
		// The action is stored under its execution id so a failed execution can be reported with
		// the matching network event type.
		mProtocolUUID.put(uuid, ZigbeeProtocolAction.CreateNetwork);
		ExecutionManager.getInstance().registerListener(this, uuid);

	}

	/**
	 * Starts the leaveNetwork Zigbee protocol on the gateway whose network
	 * exists.
	 * 
	 * 
	 * @see ZigbeeConfiguratorNetworkListener
	 * @param aGatewayId
	 * @param aNweworkListener
	 */
	public void leaveNetworkWithGateway(String aGatewayId,
			ZigbeeConfiguratorNetworkListener aNweworkListener) {
		mNetworkListener = aNweworkListener;

		if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
			notifyNetworkConfiguratorError(mErrorBusyState);
			return;
		}

		if (isZigbeeNetworkCreated(aGatewayId) == false) {
			notifyNetworkConfiguratorError(mErrorNetworkNotExist);
			return;
		}

		mGatewayId = aGatewayId;

		currentState = ConfiguratorState.ConfiguratorStateBusy;

		PollManager.getInstance().registerEventListener(this);
		mDeviceUrls.clear();
		String uuid = ExecutionManager.getInstance()
				.applyGenericOperation(startZigbeeProtocol(
						ZigbeeProtocolAction.LeaveNetwork, mGatewayId));
		mProtocolUUID.put(uuid, ZigbeeProtocolAction.LeaveNetwork);
		ExecutionManager.getInstance().registerListener(this, uuid);

	}

	/* Zigbee Binding */

	/**
	 * Returns the list of binded {@link Device} corresponding to {@code deviceUrl}.
	 * If {@code isSource} is true the {@code deviceUrl} is assumed to be source
	 * device and will return the list of binded destination devices. Similarly
	 * if {@code isSource} is false, the {@code deviceUrl} is assumed to be a
	 * destination device and will return list of binded source device.
	 *
	 * @param deviceUrl
	 * @param isSource
	 * @return
	 */
	public List<Device> getBindedDevices(String deviceUrl, boolean isSource) {
		return getBindedDevices(deviceUrl, isSource, -1);
	}

	/**
	 * Returns the list of binded Device corresponding to {@code deviceUrl}.
	 * This method returns all the bindings based on Zigbee clusters. All the
	 * devices that are binded can be divided into the set of devices in
	 * different clusters. If the {@code isSource} is true, the function
	 * calculates and returns the set of destination devices based on their
	 * binding. Similarly based on the {@code cluster}.
	 *
	 * @param deviceUrl
	 * @param isSource
	 * @param cluster
	 * @return
	 */
	public List<Device> getBindedDevices(String deviceUrl, boolean isSource, int cluster) {
		List<Device> bindedDevices = new ArrayList<Device>();
		Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
		if (device == null) {
			return bindedDevices;
		}

		DeviceAttribute macAttribute = device.findAttributeWithName("core:MacAddress");
		if (macAttribute == null) {
			return bindedDevices;
		}

		List<ZigbeeNetwork> relevantNetworks = getRelatedZigbeeNetworksForDeviceUrl(deviceUrl, isSource, cluster);
		for (ZigbeeNetwork aNetwork : relevantNetworks) {
			Map<String, List<String>> bindingsList = aNetwork.getBindedDevicesAddress(cluster);
			for (Map.Entry<String, List<String>> entry : bindingsList.entrySet()) {
				// Bindings map a source MAC address to the list of destination MAC addresses. As a
				// source, the device's MAC must be a key; otherwise it must appear in a value
				// list.
				if (isSource == true && entry.getKey().equalsIgnoreCase(macAttribute.getValue())) {
					for (String destinationMacAddress : entry.getValue()) {
						// Destinations are resolved among devices that are neither ZigbeeNetwork
						// nor EmptyRemoteController. Unresolved MAC addresses are dropped
						// silently.
						Device destinationDevice = getDeviceByMacAddress(destinationMacAddress, true);
						if (destinationDevice != null) {
							bindedDevices.add(destinationDevice);
						}
					}
				} else if (isSource == false
						&& entry.getValue().contains(macAttribute.getValue())) {
					// Sources are resolved only to EmptyRemoteController devices.
					Device sourceDevice = getDeviceByMacAddress(entry.getKey(), false);
					if (sourceDevice != null) {
						bindedDevices.add(sourceDevice);
					}
				}
			}
		}

		return bindedDevices;
	}

	private Device getDeviceByMacAddress(String macAddress, boolean isDestination) {
		List<Device> allSetupDevices = DeviceManager.getInstance().getAllSetupDevices();
		for (Device device : allSetupDevices) {
			DeviceAttribute attr = device.findAttributeWithName("core:MacAddress");
			if (attr != null && attr.getValue().equalsIgnoreCase(macAddress)) {
				// Comparison is case-insensitive, and the first device with a matching MAC address
				// and the right kind wins.
				if (isDestination && !(device instanceof ZigbeeNetwork)
						&& !(device instanceof EmptyRemoteController)) {
					return device;
				} else if (!isDestination && device instanceof EmptyRemoteController) {
					return device;
				}
			}

		}
		return null;
	}

	/**
	 * Performs a binding on the Zigbee device from device with url
	 * {@code aDeviceUrl}. The device MAC address and endpoint number must be
	 * placed within {@code argument} Map. All the devices to be binded with
	 * device are inserted as a key and value of device endpoints list. If there
	 * are no endpoints, pass the list of endpoints as containing value 1.
	 * 
	 * @param aDeviceUrl
	 * @param map
	 * @param executionKey
	 * 
	 */
	public String bindDevices(String aDeviceUrl,
			Map<String, List<Integer>> map, String executionKey) {
		return bindOrUnbindDevice(aDeviceUrl, map, executionKey, true);
	}

	/**
	 * Performs an unbinding of Zigbee device from device with url
	 * {@code aDeviceUrl}. The device MAC address and endpoint number must be
	 * placed within {@code argument} Map. All the devices to be unbinded with
	 * device are inserted as a key and value of device endpoints list. If there
	 * are no endpoints, pass the list of endpoints as containing value 1.
	 * 
	 * @param aDeviceUrl
	 * @param map
	 * @param executionKey
	 * 
	 */
	public String unbindDevices(String aDeviceUrl,
			Map<String, List<Integer>> map, String executionKey) {
		return bindOrUnbindDevice(aDeviceUrl, map, executionKey, false);
	}

	private String bindOrUnbindDevice(String deviceUrl,
			Map<String, List<Integer>> map, String executionKey,
			boolean isBinding) {
		List<Action> actions = new ArrayList<Action>();
		Action bindAction = new Action(deviceUrl);
		for (String bindUrl : map.keySet()) {
			List<Integer> endPoints = map.get(bindUrl);
			String macAddress = "";
			String[] parts = bindUrl.split("/");
			if (parts.length >= 5) {
				macAddress = parts[3] + "/" + parts[4];
			}

			// One bind or unbind command is added per endpoint. All commands go into a single
			// action on the source device, executed as one execution.
			for (int endPoint : endPoints) {
				if (isBinding) {
					bindAction.addCommand(DeviceCommandUtils.getCommandForBind(
							macAddress, String.valueOf(endPoint)));
				} else {
					bindAction
							.addCommand(DeviceCommandUtils.getCommandForUnbind(
									macAddress, String.valueOf(endPoint)));
				}

			}
		}
		actions.add(bindAction);

		// apply execution
		return ExecutionManager.getInstance().apply(actions, executionKey,
				false, false);
	}

	private List<ZigbeeNetwork> getRelatedZigbeeNetworksForDeviceUrl(String url, boolean isSource, int cluster) {
		List<ZigbeeNetwork> networks = new ArrayList<ZigbeeNetwork>();
		Device device = DeviceManager.getInstance().getDeviceByUrl(url);
		if (device == null) {
			return networks;
		}

		DeviceAttribute macAttribute = device.findAttributeWithName("core:MacAddress");
		if (macAttribute == null) {
			return networks;
		}

		List<Device> devices = DeviceManager.getInstance().getAllSetupDevices();
		for (Device dv : devices) {
			// Only ZigbeeNetwork devices are scanned. For the destination case, a network is added
			// once for each binding entry that lists the MAC address.
			if (dv.isProtocol(Protocol.ZIGBEE) && dv instanceof ZigbeeNetwork) {
				ZigbeeNetwork aNetwork = (ZigbeeNetwork) dv;
				Map<String, List<String>> bindingsList = aNetwork.getBindedDevicesAddress(cluster);
				if (isSource == true && bindingsList.containsKey(macAttribute.getValue())) {
					networks.add(aNetwork);
				} else if (isSource == false) {
					for (Map.Entry<String, List<String>> entry: bindingsList.entrySet()) {
						if (entry.getValue().contains(macAttribute.getValue())) {
							networks.add(aNetwork);
						}
					}
				}
			}
		}
		return networks;
	}

	private int getClusterForDevice(String url) {
		Device device = DeviceManager.getInstance().getDeviceByUrl(url);
		if (device == null) {
			return -1;
		}

		// Returns the cluster of the first associated ZigbeeNetwork, or -1 when the device is
		// unknown or has none.
		List<Device> associatedDevices = device.getAssociatedDevice(true);
		for (Device associateDevice : associatedDevices) {
			if (associateDevice instanceof ZigbeeNetwork) {
				return ((ZigbeeNetwork) associateDevice).getCluster();
			}
		}
		return -1;
	}

	/* END Zigbee Binding */

	/* Zigbee makeLeave */

	/**
	 * Performs a leave from a Zigbee Network on the Zigbee device with device
	 * url {@code aDeviceUrl}
	 *
	 * @param aDeviceUrl
	 * @param executionKey
	 * @return
	 * @deprecated Use makeDeviceLeaveNetwork instead.
	 */
	@Deprecated
	public String leaveNetwork(String aDeviceUrl, String executionKey) {
		return makeDeviceLeaveNetwork(aDeviceUrl, executionKey);
	}

	/**
	 * Performs a leave from a Zigbee Network on the Zigbee device with device
	 * url {@code aDeviceUrl}
	 *
	 * @param aDeviceUrl
	 * @param executionKey
	 * @return
	 */
	public String makeDeviceLeaveNetwork(String aDeviceUrl, String executionKey) {
		// The protocol is checked on the URL before the lookup. An unknown URL is still passed on
		// as null and handled by the overload.
		if (Protocol.isProtocol(aDeviceUrl, Protocol.ZIGBEE)) {
			return makeDeviceLeaveNetwork(DeviceManager.getInstance().getDeviceByUrl(aDeviceUrl), executionKey);
		} else {
			Log.e("Device", "Cannot apply a leaveNetwork command on a Non-Zigbee device");
		}
		return null;
	}

	/**
	 * Performs a leave from a Zigbee Network on the Zigbee device {@code device}
	 *
	 * @param device
	 * @param executionKey
	 * @return
	 *
	 */
	public String makeDeviceLeaveNetwork(Device device, String executionKey) {
		if (device != null && device.isProtocol(Protocol.ZIGBEE)) {
			ZigbeeNetwork network = getNetworkForDevice(device);
			if (network != null) {
				Action aAction = new Action(network.getDeviceUrl());
				aAction.addCommand(DeviceCommandUtils.getCommandForLeaveNetwork());
				// The leave command goes to the device's network device (endpoint 0), not to the
				// device URL itself.
				return ExecutionManager.getInstance().apply(aAction, executionKey, false, false);
			} else {
				Log.e(TAG, "No Zigbee Network found");
			}
		} else {
			Log.e(TAG, "Cannot do leaveNetwork on a non-zigbee device");
		}
		return null;
	}

	/**
	 * Returns a valid {@link ZigbeeNetwork} for a corresponding {@code device}
	 *
	 * @param device
	 * @return
	 */
	public ZigbeeNetwork getNetworkForDevice(Device device) {
		if (device == null || device.isProtocol(Protocol.ZIGBEE) == false) {
			return null;
		}
		String url = device.getDeviceUrl();
		String[] parts = url.split("/");
		String endPointId = parts.length > 0 ? parts[parts.length - 1] : "";
		String newUrl = url.replace(parts[parts.length - 2] + "/" + endPointId, parts[parts.length - 2] + "/0");
		Device zigbeeNetwork = DeviceManager.getInstance().getDeviceByUrl(newUrl);
		if (zigbeeNetwork == null) {
			zigbeeNetwork = DeviceManager.getInstance().getUnknownDeviceByUrl(newUrl);
		}

		if (zigbeeNetwork instanceof ZigbeeNetwork) {
			return (ZigbeeNetwork) zigbeeNetwork;
		}
		return null;
	}

	/* end of leave */

	/* Start all the internal methods */

	private int startZigbeeProtocol(ZigbeeProtocolAction aAction, String aGatewayId) {

		// The request manager returns an operation handle that applyGenericOperation turns into
		// the execution id tracked in mProtocolUUID.
		return EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
				.startZigbeeProtocol(aGatewayId, aAction.toString());
	}

	/**
	 * Each protocol action carries the poll event pair that reports its final outcome. The string
	 * value is what gets sent to the request manager.
	 */
	enum ZigbeeProtocolAction {
		CreateNetwork("createNetwork", ZigbeeNetworkEvent.CreateNetworkEvent),
		BindNetwork("bindNetwork", ZigbeeNetworkEvent.BindNetworkEvent),
		JoinNetwork("joinNetwork", ZigbeeNetworkEvent.JoinNetworkEvent),
		LeaveNetwork("leaveNetwork", ZigbeeNetworkEvent.LeaveNetworkEvent),
		RefreshNetwork("refreshNetwork", ZigbeeNetworkEvent.RefreshNetworkEvent);

		private String value;
		private ZigbeeNetworkEvent event;

		ZigbeeProtocolAction(String aAction, ZigbeeNetworkEvent aEvent) {
			value = aAction;
			event = aEvent;
		}

		public ZigbeeNetworkEvent getEvent() {
			return event;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * Enumeration types for zigbee network events
	 * 
	 * 
	 */
	public enum ZigbeeNetworkEvent {

		/**
		 * Event names are matched case-insensitively against polled event names in
		 * onEventReceived.
		 */
		BindNetworkEvent("ZigbeeBindNetworkCompletedEvent",
				"ZigbeeBindNetworkFailedEvent"), CreateNetworkEvent(
				"ZigbeeCreateNetworkCompletedEvent",
				"ZigbeeCreateNetworkFailedEvent"), JoinNetworkEvent(
				"ZigbeeJoinNetworkCompletedEvent",
				"ZigbeeJoinNetworkFailedEvent"), LeaveNetworkEvent(
				"ZigbeeLeaveNetworkCompletedEvent",
				"ZigbeeLeaveNetworkFailedEvent"), RefreshNetworkEvent(
				"ZigbeeRefreshNetworkCompletedEvent",
				"ZigbeeRefreshNetworkFailedEvent");

		private String completedEvent;
		private String failedEvent;

		private ZigbeeNetworkEvent(String aCompletedEvent, String aFailedEvent) {
			completedEvent = aCompletedEvent;
			failedEvent = aFailedEvent;
		}

		protected String getCompletedEvent() {
			return completedEvent;
		}

		protected String getFailedEvent() {
			return failedEvent;
		}

	}

	@Override
	public void onExecutionFailed(String aExecutionId, String aActionUrl,
			String aCode, List<FailedCommand> aFailedCommands) {

		// A failed protocol execution is reported as a network failure using the event type stored
		// for that execution id.
		if (TextUtils.isEmpty(aExecutionId) == false
				&& mProtocolUUID.get(aExecutionId) != null) {

			EPError error = new EPError("" + aCode, aCode);
			ZigbeeProtocolAction action = mProtocolUUID.get(aExecutionId);

			switch (action) {
			case CreateNetwork:
				// A failed create on a gateway that already has a coordinator is reported as
				// RESOURCE_ALREADY_EXIST instead of the raw code.
				if (isZigbeeNetworkCreated(mGatewayId)) {
					error = mErrorNetworkExist;
				}
				break;

			default:
				break;
			}
			notifyNetworkFailed(action.getEvent(), mGatewayId, error);
			mGatewayId = null;
			mProtocolUUID.remove(aExecutionId);

		}
		// Discover and close executions are matched by their stored ids. The ids are reset so a
		// later execution reusing them is not taken for this one.
		if ((TextUtils.isEmpty(mDiscoverUUID) == false && aExecutionId
				.equalsIgnoreCase(mDiscoverUUID))) {
			notifyDiscoverFailed(mGatewayId, new EPError(aCode, aCode));
			mGatewayId = null;
			mDiscoverUUID = "";
		} else if ((TextUtils.isEmpty(mCloseNetworkUUID) == false && aExecutionId
				.equalsIgnoreCase(mCloseNetworkUUID))) {

			notifyCloseNetworkFailed(mGatewayId, new EPError(aCode, aCode));
			mGatewayId = null;
			mCloseNetworkUUID = "";
		}
	}

	@Override
	public void onExecutionCompleted(String aExecutionId, String url) {

		// A protocol execution completing only means the request was accepted. The network result
		// arrives later as a Completed or Failed poll event.
		if (TextUtils.isEmpty(aExecutionId) == false
				&& mProtocolUUID.get(aExecutionId) != null) {
			mProtocolUUID.remove(aExecutionId);
		} else if ((TextUtils.isEmpty(mDiscoverUUID) == false && aExecutionId
				.equalsIgnoreCase(mDiscoverUUID))) {
			// Set the handler to wait for device creation event
			if (hasDeviceCreatedEvent == false) {
				mHandler.postDelayed(mDiscoverEndRunnable, mDiscoverTimeOut);
			}
		} else if ((TextUtils.isEmpty(mCloseNetworkUUID) == false && aExecutionId
				.equalsIgnoreCase(mCloseNetworkUUID))) {
			notifyCloseNetworkCompleted(mGatewayId);
			// Close has no follow-up events, so the poll listener is dropped as soon as the
			// execution completes.
			PollManager.getInstance().unregisterEventListener(this);
			mGatewayId = null;
			mCloseNetworkUUID = "";
		}
	}

	/**
	 * This can run from both the discover delay and the first-device delay. The first run drops
	 * the other delay, so a discovery is reported once, with the URLs collected at that moment.
	 */
	private void notifyDiscoverCompleted() {
		mHandler.removeCallbacks(mDiscoverEndRunnable);
		// A copy is passed because the list is cleared right after posting, before the callback
		// runs.
		notifyDiscoverCompleted(mGatewayId, new ArrayList<String>(mDeviceUrls));
		PollManager.getInstance().unregisterEventListener(this);
		mGatewayId = null;
		mDiscoverUUID = "";
		mDeviceUrls.clear();
		hasDeviceCreatedEvent = false;
	}

	@Override
	public void onEventReceived(EventPoll event) {
		// Events are ignored while Ready. Because the reset to Ready happens in posted runnables,
		// events keep being handled until the handler runs.
		if (currentState == ConfiguratorState.ConfiguratorStateReady) {
			return;
		}

		String eventName = event.getEventName();
		
		if (eventName.equals("DeviceCreatedEvent")) {
			if (!TextUtils.isEmpty(event.getDeviceUrl()) && Protocol.isProtocol(event.getDeviceUrl(), Protocol.ZIGBEE)) {
				mDeviceUrls.add(event.getDeviceUrl());
				// Only the first created device starts the timer. Later devices are collected but
				// do not restart it.
				if(mDeviceCreatedEventTimeOut != -1){
					if(hasDeviceCreatedEvent == false){
						// Complete the discovery a fixed time after the first created device
						mHandler.postDelayed(mDiscoverEndRunnable, mDeviceCreatedEventTimeOut);
					}
					hasDeviceCreatedEvent = true;
				}
			}
		} else if (eventName.equals("DeviceRemovedEvent")) {
			if (!TextUtils.isEmpty(event.getDeviceUrl()) && Protocol.isProtocol(event.getDeviceUrl(), Protocol.ZIGBEE)) {
				mDeviceUrls.add(event.getDeviceUrl());
			}
			// Removed devices go into the same URL list as created ones and never end an
			// operation.
			return;
		}

		// The first network event whose completed or failed name matches ends the operation and
		// stops polling for this listener.
		for (ZigbeeNetworkEvent network_event : ZigbeeNetworkEvent.values()) {
			if (eventName.equalsIgnoreCase(network_event.getCompletedEvent())) {
				notifyNetworkCompleted(network_event, mGatewayId,
						new ArrayList<String>(mDeviceUrls));
				mGatewayId = null;
				mDeviceUrls.clear();
				PollManager.getInstance().unregisterEventListener(this);
				return;
			}
			if (eventName.equalsIgnoreCase(network_event.getFailedEvent())) {
				EPError error = new EPError(event.getFailureType(),
						event.getFailureType());
				notifyNetworkFailed(network_event, mGatewayId, error);
				mGatewayId = null;
				mDeviceUrls.clear();
				PollManager.getInstance().unregisterEventListener(this);
				return;
			}
		}
	}

	@Override
	public void onExecutionChangeState(String executionId, String deviceUrl,
			EPExecutionState eventType) {
		
	}

	@Override
	public void onFetchError(EPRequest.Error error, int httpStatusCode,
			String jsonError) {
		
	}

	/**
	 * Every completion or failure callback is posted to mHandler. State returns to Ready only when
	 * the runnable runs, so the configurator stays Busy until then.
	 */
	private void notifyNetworkCompleted(final ZigbeeNetworkEvent aType,
			final String aGatewayId, final List<String> aDeviceUrls) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				currentState = ConfiguratorState.ConfiguratorStateReady;
				if (mNetworkListener != null) {
					mNetworkListener.onZigbeeNetworkCompletedEvent(aType,
							aGatewayId, aDeviceUrls);
				}
			}
		});
	}

	private void notifyNetworkFailed(final ZigbeeNetworkEvent aType,
			final String aGatewayId, final EPError aError) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				currentState = ConfiguratorState.ConfiguratorStateReady;
				if (mNetworkListener != null) {
					mNetworkListener.onZigbeeNetworkFailedEvent(aType,
							aGatewayId, aError);
				}
			}
		});
	}

	private void notifyNetworkConfiguratorError(final EPError aError) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mNetworkListener != null) {
					mNetworkListener.onZigbeeNetworkConfiguratorError(aError);
				}
			}
		});
	}

	private void notifyDiscoverCompleted(final String aGatewayId,
			final List<String> aDeviceUrls) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				currentState = ConfiguratorState.ConfiguratorStateReady;
				if (mDiscoverListener != null) {
					mDiscoverListener.onZigbeeDiscoverCompletedEvent(aGatewayId,
							aDeviceUrls);
				}
			}
		});
	}

	private void notifyDiscoverFailed(final String aGatewayId, final EPError aError) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				currentState = ConfiguratorState.ConfiguratorStateReady;
				if (mDiscoverListener != null) {
					mDiscoverListener.onZigbeeDiscoverFailedEvent(aGatewayId,
							aError);
				}
			}
		});
	}

	/**
	 * This is only reached while another operation is running, so it leaves the state unchanged
	 * for that operation.
	 */
	private void notifyDiscoverConfiguratorError(final EPError aError) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mDiscoverListener != null) {
					mDiscoverListener.onZigbeeDiscoverConfiguratorError(aError);
				}
			}
		});
	}

	private void notifyCloseNetworkCompleted(final String aGatewayId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				currentState = ConfiguratorState.ConfiguratorStateReady;
				if (mCloseNetworkListener != null) {
					mCloseNetworkListener
							.onZigbeeCloseNetworkCompletedEvent(aGatewayId);
				}

			}
		});
	}

	private void notifyCloseNetworkFailed(final String aGatewayId,
			final EPError aError) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				currentState = ConfiguratorState.ConfiguratorStateReady;
				if (mCloseNetworkListener != null) {
					mCloseNetworkListener.onZigbeeCloseNetworkFailedEvent(
							aGatewayId, aError);
				}
			}
		});
	}

	/**
	 * This is only reached while Busy, so it leaves the state of the running operation untouched.
	 */
	private void notifyCloseNetworkConfiguratorError(final EPError aError) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCloseNetworkListener != null) {
					mCloseNetworkListener.onZigbeeCloseNetworkConfiguratorError(aError);
				}
			}
		});
	}
}
