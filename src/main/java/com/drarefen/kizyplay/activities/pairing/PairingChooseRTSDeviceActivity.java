/*
 * Lets the user pick the kind of product to pair for one radio family (RTS, RTW or RTL) named in
 * the intent. Each family gets its own fixed list of PairingDeviceType entries. When an entry is
 * picked, it is turned into a family-specific RTDeviceType by the private getters or a direct
 * RTSDeviceType constant. That type and a display name are stored on the family's configurator
 * singleton, and PairingActivity then starts with the protocol id. The configurator singleton
 * carries the chosen type and name when the pairing screen opens.
 */
package com.drarefen.kizyplay.activities.pairing;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.drarefen.app.configurator.KizyRTConfigurator;
import com.drarefen.app.configurator.KizyRTLConfigurator;
import com.drarefen.app.configurator.KizyRTSConfigurator;
import com.drarefen.app.configurator.KizyRTWConfigurator;
import com.drarefen.app.models.Protocol;
import com.drarefen.epos.enums.RTDeviceType;
import com.drarefen.epos.enums.RTLDeviceType;
import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.enums.RTWDeviceType;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.adapters.DeviceTypeAdapter;
import com.drarefen.kizyplay.models.PairingDeviceType;
import com.drarefen.kizyplay.views.TitledRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PairingChooseRTSDeviceActivity extends KizyActivity {
	/**
	 * Holds an RT constant's name, written with name() and read back with valueOf.
	 */
	public static final String INTENT_RT = "extra_rt";
	/**
	 * Int protocol id read in onCreate and passed on unchanged to PairingActivity under the same
	 * key.
	 */
	public static final String INTENT_ID_PROTOCOL = "protocol";

	private TitledRecyclerView m_rv_rts_list_device_type;
	private Protocol m_protocol;
	/**
	 * Initial value only; onCreate always replaces it from the intent.
	 */
	private RT current_rt_protocol = RT.RTS;

	/**
	 * Display order of the RTS choices. Every entry needs a case in the listener's switch, which
	 * has no default: an entry without one would start pairing without setCurrentDeviceType being
	 * called.
	 */
	private PairingDeviceType[] RTS_PAIRING_TYPE = new PairingDeviceType[] {
			PairingDeviceType.UpDownScreen,
			PairingDeviceType.UpDownCurtain,
			PairingDeviceType.DimmerOnOffLight,
			PairingDeviceType.UpDownDualCurtain,
			PairingDeviceType.UpDownExteriorScreen,
			PairingDeviceType.StatelessExteriorHeating,
			PairingDeviceType.UpDownExteriorVenetianBlind,
			PairingDeviceType.UpDownGarageDoor,
			PairingDeviceType.UpDownGarageDoorWithVentilationPosition,
			PairingDeviceType.OpenCloseGate,
			PairingDeviceType.OpenCloseGateWithPedestrianPosition,
			PairingDeviceType.UpDownHorizontalAwning,
			PairingDeviceType.OnOffLight,
			PairingDeviceType.StatelessOnOff,
			PairingDeviceType.UpDownRollerShutter,
			PairingDeviceType.OpenCloseSlidingGarageDoor,
			PairingDeviceType.OpenCloseSlidingGarageDoorWithPedestrianPosition,
			PairingDeviceType.OpenCloseSlidingGate,
			PairingDeviceType.OpenCloseSlidingGateWithPedestrianPosition,
			PairingDeviceType.UpDownSwingingShutter,
			PairingDeviceType.RtsThermostat,
			PairingDeviceType.UpDownVenetianBlind,
			PairingDeviceType.RTSGeneric,
			PairingDeviceType.RTSGeneric4T,
			PairingDeviceType.OpenCloseSlidingGate4T,
			PairingDeviceType.OpenCloseGate4T,
			PairingDeviceType.UpDownGarageDoor4T,
			PairingDeviceType.OpenCloseSlidingGarageDoor4T, };

	/**
	 * Every entry here reaches a getter with an RTW branch. For example, UpDownScreen resolves to
	 * RTWDeviceType.UpDownScreen and StatelessOnOff to RTWDeviceType.StatelessOnOff.
	 */
	private PairingDeviceType[] RTW_PAIRING_TYPE = new PairingDeviceType[] {
			PairingDeviceType.UpDownScreen,
			PairingDeviceType.UpDownExteriorScreen,
			PairingDeviceType.UpDownExteriorVenetianBlind,
			PairingDeviceType.positionable_horizontal_awning,
			PairingDeviceType.OnOffLight,
			PairingDeviceType.StatelessOnOff,
			PairingDeviceType.UpDownRollerShutter,
			PairingDeviceType.UpDownSwingingShutter,
			PairingDeviceType.UpDownVenetianBlind };

	private PairingDeviceType[] RTL_PAIRING_TYPE = new PairingDeviceType[] { };

	@Override
	protected void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_pairing_choose_device );

		// The starting intent must carry extras, because getExtras() is dereferenced directly.
		// getInt gives 0 when the key is absent.
		m_protocol = Protocol.fromId( getIntent().getExtras().getInt( INTENT_ID_PROTOCOL ) );
		// A missing INTENT_RT falls back to RTS. A string that is not an RT name makes valueOf
		// throw IllegalArgumentException.
		current_rt_protocol = RT.valueOf( getIntent().getExtras().getString( INTENT_RT, RT.RTS.name() ) );

		setSupportActionBar( (Toolbar) findViewById( R.id.toolbar ) );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		// Default title. The RTL case below sets none, so RTL keeps this one.
		getSupportActionBar().setTitle( R.string.rts_pairing );

		m_rv_rts_list_device_type = findViewById( R.id.rv_rts_list_device_type );
		List<PairingDeviceType> rts_types = new ArrayList<>();

		switch ( current_rt_protocol ) {
			case RTS:
				getSupportActionBar().setTitle( R.string.rts_pairing );
				rts_types.addAll( Arrays.asList( RTS_PAIRING_TYPE ) );
				break;
			case RTL:
				rts_types.addAll( Arrays.asList( RTL_PAIRING_TYPE ) );
				break;
			case RTW:
				getSupportActionBar().setTitle( R.string.rtw_pairing );
				rts_types.addAll( Arrays.asList( RTW_PAIRING_TYPE ) );
				break;
		}

		final DeviceTypeAdapter deviceTypeAdapter = new DeviceTypeAdapter( this );
		deviceTypeAdapter.setData( rts_types );
		deviceTypeAdapter.setOnDeviceTypeSelectedListener( m_listener );
		m_rv_rts_list_device_type.setAdapter( deviceTypeAdapter );
		m_rv_rts_list_device_type.setTitle( getString( R.string.pairing_choose_your_type_of_product ) );
	}

	@Override
	public boolean onOptionsItemSelected( final MenuItem item ) {
		if ( item.getItemId() == android.R.id.home ) {
			finish();
		}
		return super.onOptionsItemSelected( item );
	}

	/**
	 * The constant names form the INTENT_RT extra's values, so renaming one changes what callers
	 * must send.
	 */
	public enum RT {
		RTS,
		RTW,
		RTL
	}

	/**
	 * Types offered in both lists (screens, blinds, shutters, lights, on/off) go through
	 * per-family getters. Types offered only in the RTS list mostly map straight to RTSDeviceType
	 * constants. For example, choosing UpDownRollerShutter under RTW sets
	 * RTWDeviceType.UpDownRollerShutter on KizyRTWConfigurator.
	 */
	private DeviceTypeAdapter.OnDeviceTypeSelectedListener m_listener = new DeviceTypeAdapter.OnDeviceTypeSelectedListener() {
		@Override
		public void onDeviceTypeSelected( final PairingDeviceType type ) {
			KizyRTConfigurator configurator = getConfigurator();

			switch ( type ) {
				case UpDownScreen:
					configurator.setCurrentDeviceType( getUpDownScreen() );
					break;
				case UpDownExteriorScreen:
					configurator.setCurrentDeviceType( getUpDownExteriorScreen() );
					break;
				case UpDownExteriorVenetianBlind:
					configurator.setCurrentDeviceType( getUpDownExteriorVenetianBlind() );
					break;
				case UpDownHorizontalAwning:
					configurator.setCurrentDeviceType( getUpDownHorizontalAwning() );
					break;
				case UpDownRollerShutter:
					configurator.setCurrentDeviceType( getRollerShutter() );
					break;
				case UpDownGarageDoor:
					configurator.setCurrentDeviceType( getGarageDoor() );
					break;
				case OpenCloseGate:
					configurator.setCurrentDeviceType( getGate() );
					break;
				case StatelessOnOff:
					configurator.setCurrentDeviceType( getStatelessOnOff() );
					break;
				// Only the RTW list offers this type; its getter returns unknown for the other
				// protocols.
				case positionable_horizontal_awning:
					configurator.setCurrentDeviceType( getPositionableHorizontalAwning() );
					break;
				case OnOffLight:
					configurator.setCurrentDeviceType( getOnOffLight() );
					break;
				case UpDownSwingingShutter:
					configurator.setCurrentDeviceType( getUpDownSwingingShutter() );
					break;
				case UpDownVenetianBlind:
					configurator.setCurrentDeviceType( getUpDownVenetianBlind() );
					break;
				case UpDownCurtain:
					// These types appear only in RTS_PAIRING_TYPE, so they ignore
					// current_rt_protocol.
					configurator.setCurrentDeviceType( RTSDeviceType.UpDownCurtain );
					break;
				case DimmerOnOffLight:
					configurator.setCurrentDeviceType( RTSDeviceType.DimmerOnOffLight );
					break;
				case UpDownDualCurtain:
					configurator.setCurrentDeviceType( RTSDeviceType.UpDownDualCurtain );
					break;
				case StatelessExteriorHeating:
					configurator.setCurrentDeviceType( RTSDeviceType.StatelessExteriorHeating );
					break;
				case UpDownGarageDoorWithVentilationPosition:
					configurator.setCurrentDeviceType( RTSDeviceType.UpDownGarageDoorWithVentilationPosition );
					break;
				case OpenCloseGateWithPedestrianPosition:
					configurator.setCurrentDeviceType( RTSDeviceType.OpenCloseGateWithPedestrianPosition );
					break;
				case OpenCloseSlidingGarageDoor:
					configurator.setCurrentDeviceType( RTSDeviceType.OpenCloseSlidingGarageDoor );
					break;
				case OpenCloseSlidingGarageDoorWithPedestrianPosition:
					configurator.setCurrentDeviceType( RTSDeviceType.OpenCloseSlidingGarageDoorWithPedestrianPosition );
					break;
				case OpenCloseSlidingGate:
					configurator.setCurrentDeviceType( RTSDeviceType.OpenCloseSlidingGate );
					break;
				case OpenCloseSlidingGateWithPedestrianPosition:
					configurator.setCurrentDeviceType( RTSDeviceType.OpenCloseSlidingGateWithPedestrianPosition );
					break;
				case RtsThermostat:
					// The enum spellings differ here: RtsThermostat maps to
					// RTSDeviceType.RTSThermostat.
					configurator.setCurrentDeviceType( RTSDeviceType.RTSThermostat );
					break;
				case RTSGeneric4T:
					configurator.setCurrentDeviceType( RTSDeviceType.RTSGeneric4T );
					break;
				case RTSGeneric:
					configurator.setCurrentDeviceType( RTSDeviceType.RTSGeneric );
					break;
				case OpenCloseSlidingGate4T:
					configurator.setCurrentDeviceType( RTSDeviceType.OpenCloseSlidingGate4T );
					break;
				case OpenCloseGate4T:
					configurator.setCurrentDeviceType( RTSDeviceType.OpenCloseGate4T);
					break;
				case UpDownGarageDoor4T:
					configurator.setCurrentDeviceType( RTSDeviceType.UpDownGarageDoor4T);
					break;
				case OpenCloseSlidingGarageDoor4T:
					configurator.setCurrentDeviceType( RTSDeviceType.OpenCloseSlidingGarageDoor4T);
					break;
			}
			// The name comes from the chosen entry, not the mapped type, so two entries sharing
			// one device type still get different names. This activity stays on the back stack
			// under PairingActivity.
			configurator.setCurrentDeviceName( type.getString( PairingChooseRTSDeviceActivity.this ) );
			Intent intent = new Intent( PairingChooseRTSDeviceActivity.this, PairingActivity.class );
			intent.putExtra( INTENT_ID_PROTOCOL, m_protocol.getId() );
			startActivity( intent );
		}
	};

	/**
	 * Each family resolves to its own singleton, so the type and name set in the listener stay
	 * with that family. RTS shares its branch with default.
	 */
	private KizyRTConfigurator getConfigurator() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return KizyRTSConfigurator.getInstance();
			case RTW:
				return KizyRTWConfigurator.getInstance();
			case RTL:
				return KizyRTLConfigurator.getInstance();
		}
	}

	/**
	 * All getters follow one pattern: RTS and default share a branch, RTL yields
	 * RTLDeviceType.unknown, and RTW yields its own constant or RTWDeviceType.unknown when the
	 * family lacks the type.
	 */
	private RTDeviceType getUpDownScreen() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return RTSDeviceType.UpDownScreen;
			case RTW:
				return RTWDeviceType.UpDownScreen;
			case RTL:
				return RTLDeviceType.unknown;
		}
	}

	private RTDeviceType getUpDownExteriorVenetianBlind() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return RTSDeviceType.UpDownExteriorVenetianBlind;
			case RTW:
				return RTWDeviceType.UpDownExteriorVenetianBlind;
			case RTL:
				return RTLDeviceType.unknown;
		}
	}

	private RTDeviceType getUpDownVenetianBlind() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return RTSDeviceType.UpDownVenetianBlind;
			case RTW:
				return RTWDeviceType.UpDownVenetianBlind;
			case RTL:
				return RTLDeviceType.unknown;
		}
	}

	private RTDeviceType getUpDownHorizontalAwning() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return RTSDeviceType.UpDownHorizontalAwning;
			case RTW:
				return RTWDeviceType.UpDownHorizontalAwning;
			case RTL:
				return RTLDeviceType.unknown;
		}
	}

	private RTDeviceType getUpDownExteriorScreen() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return RTSDeviceType.UpDownExteriorScreen;
			case RTW:
				return RTWDeviceType.UpDownExteriorScreen;
			case RTL:
				return RTLDeviceType.unknown;
		}
	}

	/**
	 * Under RTW this returns the same RTWDeviceType.UpDownHorizontalAwning as
	 * getUpDownHorizontalAwning, so only the device name set afterwards tells the two choices
	 * apart.
	 */
	private RTDeviceType getPositionableHorizontalAwning() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return RTSDeviceType.unknown;
			case RTW:
				return RTWDeviceType.UpDownHorizontalAwning;
			case RTL:
				return RTLDeviceType.unknown;
		}
	}

	/**
	 * UpDownGarageDoor is only in the RTS list, so in practice the RTS branch is the one reached.
	 */
	private RTDeviceType getGarageDoor() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return RTSDeviceType.UpDownGarageDoor;
			case RTW:
				return RTWDeviceType.unknown;
			case RTL:
				return RTLDeviceType.unknown;
		}
	}

	/**
	 * OpenCloseGate is likewise offered only under RTS.
	 */
	private RTDeviceType getGate() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return RTSDeviceType.OpenCloseGate;
			case RTW:
				return RTWDeviceType.unknown;
			case RTL:
				return RTLDeviceType.unknown;
		}
	}

	private RTDeviceType getRollerShutter() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return RTSDeviceType.UpDownRollerShutter;
			case RTW:
				return RTWDeviceType.UpDownRollerShutter;
			case RTL:
				return RTLDeviceType.unknown;
		}
	}

	private RTDeviceType getOnOff() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return RTSDeviceType.StatelessOnOff;
			case RTW:
				return RTWDeviceType.StatelessOnOff;
			case RTL:
				return RTLDeviceType.unknown;
		}
	}

	/**
	 * OnOffLight is in both the RTS and RTW lists, so both of these branches are reachable.
	 */
	private RTDeviceType getOnOffLight() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return RTSDeviceType.OnOffLight;
			case RTW:
				return RTWDeviceType.OnOffLight;
			case RTL:
				return RTLDeviceType.unknown;
		}
	}

	private RTDeviceType getUpDownSwingingShutter() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return RTSDeviceType.UpDownSwingingShutter;
			case RTW:
				return RTWDeviceType.UpDownSwingingShutter;
			case RTL:
				return RTLDeviceType.unknown;
		}
	}

	/**
	 * StatelessOnOff is listed for both RTS and RTW, and each maps to its own family's
	 * StatelessOnOff.
	 */
	private RTDeviceType getStatelessOnOff() {
		switch ( current_rt_protocol ) {
			case RTS:
			default:
				return RTSDeviceType.StatelessOnOff;
			case RTW:
				return RTWDeviceType.StatelessOnOff;
			case RTL:
				return RTLDeviceType.unknown;
		}
	}
}
