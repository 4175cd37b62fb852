/*
 * A title TextView over a grid RecyclerView, inflated from view_titled_recycler_view, whose title
 * fades as the list scrolls. A scroll listener accumulates vertical scroll into m_overall_scroll
 * and passes it with the title to ParrallaxScrollHelper.changeViewAlpha. notifyDataSetChanged
 * reapplies that alpha after a refresh. The list gets a ListTopMarginDecoration built from the
 * title's measured height and the column count, and it is rebuilt whenever the column count
 * changes.
 */
package com.drarefen.kizyplay.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.adapters.decoration.ListTopMarginDecoration;
import com.drarefen.kizyplay.helpers.ParrallaxScrollHelper;

public class TitledRecyclerView extends RelativeLayout {

	private Context m_context = null ;
	private TextView m_tv_title = null ;
	private RecyclerView m_rv_list = null ;
	/**
	 * Sum of dy since the last setAdapter, never below 0. It drives the title alpha and is
	 * reapplied in setVisibility.
	 */
	private int m_overall_scroll = 0 ;

	public TitledRecyclerView (Context context) {
		super(context) ;
		init(context) ;
	}

	public TitledRecyclerView (Context context, AttributeSet attrs)
	{
		super(context, attrs) ;
		init(context) ;
	}

	public TitledRecyclerView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle) ;
		init(context) ;
	}

	private void init(Context context) {
		m_context = context ;
		LayoutInflater.from(m_context).inflate(R.layout.view_titled_recycler_view, this, true) ;

		m_tv_title = (TextView) findViewById(R.id.tv_title) ;
		m_rv_list = (RecyclerView) findViewById(R.id.rv_list) ;

		// The resource value replaces the field initializer of 3, since field initializers run
		// before the constructor body calls init.
		m_nb_cols = getResources().getInteger(R.integer.nb_columns_list) ;
		m_rv_list.setLayoutManager(new GridLayoutManager(m_context, m_nb_cols)) ;

		m_rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Scrolling up past the top could make the sum negative (10 then -25 gives -15),
				// so it is clamped to 0.
				m_overall_scroll += dy ;
				if(m_overall_scroll < 0) m_overall_scroll = 0 ;
				ParrallaxScrollHelper.changeViewAlpha(m_overall_scroll, m_tv_title) ;
			}
		}) ;

		updateItemDecoration() ;
	}


	public void setTitle(CharSequence title) {
		m_tv_title.setText(title) ;
	}

	public String getTitle() {
		return m_tv_title.getText().toString() ;
	}

	public void setTitleVisibility(int visibility) {
		m_tv_title.setVisibility(visibility) ;
	}

	public void setRecyclerVisibility(int visibility) {
		m_rv_list.setVisibility(visibility) ;
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		m_rv_list.setAdapter(adapter) ;
		// A new adapter restarts the offset count, so later alpha updates count from the new
		// list's start.
		m_overall_scroll = 0 ;
	}

	public RecyclerView.Adapter getAdapter() {
		return m_rv_list.getAdapter() ;
	}

	public void notifyDataSetChanged() {
		if(m_rv_list.getAdapter() != null) {
			m_rv_list.getAdapter().notifyDataSetChanged() ;
		}
		// Posted so the alpha is recomputed after the list has handled the change.
		post(new Runnable() {
			@Override
			public void run() {
				ParrallaxScrollHelper.changeViewAlpha(m_overall_scroll, m_tv_title) ;
			}
		}) ;
	}

	private RecyclerView.ItemDecoration m_current_item_decoration = null ;
	private int m_nb_cols = 3 ;
	/**
	 * A new GridLayoutManager replaces the old one. The decoration is rebuilt because it takes the
	 * column count.
	 */
	public void setGridColumns(int nbColumns) {
		m_rv_list.setLayoutManager(new GridLayoutManager(m_context, nbColumns)) ;
		m_nb_cols = nbColumns ;
		updateItemDecoration() ;
	}

	public void setVisibility(int visibility) {
		super.setVisibility(visibility) ;
		m_rv_list.setScrollY(m_overall_scroll);
	}

	public void setLayoutAnimation(LayoutAnimationController anim) {
		m_rv_list.setLayoutAnimation(anim) ;
	}

	/**
	 * Posted on the title so its measured height is known. The previous decoration is removed
	 * first so margins do not stack when this runs again.
	 */
	public void updateItemDecoration() {
		m_tv_title.post(new Runnable() {
			@Override
			public void run() {
				m_rv_list.removeItemDecoration(m_current_item_decoration) ;
				m_current_item_decoration = new ListTopMarginDecoration(m_tv_title.getMeasuredHeight(), m_nb_cols) ;
				m_rv_list.addItemDecoration(m_current_item_decoration) ;
			}
		}) ;
	}

	/**
	 * Returns 0 until the title has been measured.
	 */
	public int getTextHeight() {
		return m_tv_title.getMeasuredHeight() ;
	}

	public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
		m_rv_list.addOnScrollListener(listener);
	}

	public void scheduleLayoutAnimation() {
		m_rv_list.scheduleLayoutAnimation() ;
	}
}
