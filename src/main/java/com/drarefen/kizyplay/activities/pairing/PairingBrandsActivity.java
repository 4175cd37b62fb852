/*
 * Shows a two-column grid of the pairing catalogue's root nodes, loaded through
 * BrandsPairingManager and filtered against the protocols of the current gateway. Tapping a node
 * opens one of three screens, chosen by what the node carries. While the activity is started it is
 * registered with GatewayManager, so each gateway event rebuilds the list. A running scroll total
 * fades the header text as the grid moves.
 */
package com.drarefen.kizyplay.activities.pairing;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.models.NodeBrandPairing;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Protocol;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.adapters.NodeBrandPairingAdapter;
import com.drarefen.kizyplay.adapters.decoration.ListTopMarginDecoration;
import com.drarefen.kizyplay.helpers.ParrallaxScrollHelper;
import com.drarefen.kizyplay.helpers.RecyclerViewDecorationHelper;
import com.drarefen.kizyplay.manager.BrandsPairingManager;

import java.util.ArrayList;
import java.util.List;

public class PairingBrandsActivity extends KizyActivity implements GatewayManagerListener {
	private RecyclerView m_rv_brands = null;
	private TextView m_header_text;
	private int m_overall_scroll = 0;

	/**
	 * Checked in order: a node's own activity wins; otherwise a node with a configurator goes to
	 * device pairing; anything else opens a brand's device list. The node id travels under a
	 * different extra key for each of the two built-in targets.
	 */
	private NodeBrandPairingAdapter.BrandNodeListener m_brands_node_list_listener = new NodeBrandPairingAdapter.BrandNodeListener() {
		@Override
		public void onNodeSelected(final NodeBrandPairing node) {

			if ( node.getCustomActivity() != null ) {
				// company own class
				final Intent intent = new Intent( PairingBrandsActivity.this, node.getCustomActivity() );
				startActivity( intent );
			}
			else {
				if ( node.getConfigurator() != null ) {
					// node pairing !
					Intent intent = new Intent( PairingBrandsActivity.this, PairingDeviceActivity.class );
					intent.putExtra( "intent_node_id", node.getId() );
					startActivity( intent );
					// Closing this screen takes it off the back stack, so leaving device pairing
					// does not come back to the brand grid; the other two branches keep it.
					finish();
				}
				else {
					// brands !
					Intent intent = new Intent( PairingBrandsActivity.this, BrandsListDevicesActivity.class );
					intent.putExtra( "my_node_id", node.getId() );
					startActivity( intent );
				}
			}
		}
	};

	@Override
	protected void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_pairing_brands );

		setSupportActionBar( (Toolbar) findViewById( R.id.toolbar ) );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );

		m_header_text = findViewById( R.id.header_text );
		m_rv_brands = findViewById( R.id.rv_brands );
		m_rv_brands.setLayoutManager( new GridLayoutManager( this, 2 ) );
		m_rv_brands.addItemDecoration( RecyclerViewDecorationHelper.getDecorator( this, 16, 2 ) );

		// Runs before updateList, which reads the root nodes from the same manager.
		BrandsPairingManager.getInstance().parseFile( this );
		updateList();

		// Deferred with post because the header's measured height is not known until layout. The
		// decoration then pushes the grid's top below the header, using the same span count of 2
		// as the layout manager.
		m_header_text.post( new Runnable() {
			@Override
			public void run() {
				m_rv_brands.addItemDecoration( new ListTopMarginDecoration( m_header_text.getMeasuredHeight(), 2 ) );
			}
		} );

		m_rv_brands.addOnScrollListener( new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled( final RecyclerView recyclerView, final int dx, final int dy ) {
				super.onScrolled( recyclerView, dx, dy );
				// dy is the change since the last callback, so the sum tracks the total offset.
				// Clamping stops a negative total: scrolling down 120 and then up 150 gives -30,
				// which is stored as 0.
				m_overall_scroll += dy;
				if ( m_overall_scroll < 0 ) m_overall_scroll = 0;
				ParrallaxScrollHelper.changeViewAlpha( m_overall_scroll, m_header_text );
			}
		} );
	}

	@Override
	public boolean onOptionsItemSelected( final MenuItem item ) {
		if ( item.getItemId() == android.R.id.home ) {
			finish();
		}
		return super.onOptionsItemSelected( item );
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so gateway events only rebuild the list while the
		// screen is visible.
		GatewayManager.getInstance().registerListener( this );
	}

	@Override
	protected void onStop() {
		super.onStop();
		GatewayManager.getInstance().unregisterListener( this );
	}

	/**
	 * Builds a fresh adapter on each call. A node with no declared protocols is always kept.
	 * Otherwise it is kept once any gateway protocol matches, and the break stops duplicates: a
	 * node supporting two of the gateway's protocols is still added once.
	 */
	private void updateList() {
		final NodeBrandPairingAdapter nodes_adapter = new NodeBrandPairingAdapter( this );
		final List<NodeBrandPairing> allowed_nodes = new ArrayList<>();
		final List<Protocol> available_protocols = GatewayManager.getInstance().getCurrentGateWay().getAvailableProtocols();
		final List<NodeBrandPairing> all_root_nodes = BrandsPairingManager.getInstance().getRootNodes();
		for ( final NodeBrandPairing n : all_root_nodes ) {
			if ( n.hasSupportedProtocols() ) {
				for ( final Protocol protocol : available_protocols ) {
					if ( n.supportProtocol( protocol ) ) {
						allowed_nodes.add( n );
						break;
					}
				}
			}
			else allowed_nodes.add( n );
		}
		nodes_adapter.setNodes( allowed_nodes );
		nodes_adapter.addNodeSelectedListener( m_brands_node_list_listener );
		m_rv_brands.setAdapter( nodes_adapter );
	}

	@Override
	public void onGatewayEvent() {
		updateList();
	}

	@Override
	public void onGatewaySyncFailedEvent() {

	}
}
