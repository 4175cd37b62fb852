package com.drarefen.chartlib.animation;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Steps a Dynamics about every 15 ms on the view's thread until it is at rest, then reports that
 * it has finished.
 */
public class Animator implements Runnable {

	/**
	 * Animation listener
	 */
	public static interface AnimatorUpdate 
	{

		/**
		 * Method called when dynamics has updated
		 */
		void onDynamicsUpdate(Dynamics dynamic_);
		
		/**
		 * Method called when animator has finished
		 * @param dynamic_
		 */
		void onAnimatorFinished(Dynamics dynamic_);
		
	}

	private View m_view = null;
	private Dynamics m_dynamic = null;
	private AnimatorUpdate m_listener = null;
	
	/**
	 * Constructor of an animator
	 * @param view_
	 * @param dynamic_
	 * @param listener_
	 */
	public Animator(View view_, Dynamics dynamic_, AnimatorUpdate listener_)
	{
		m_view = view_;
		m_dynamic = dynamic_;
		m_listener = listener_;
	}
	
	
	@Override
	public void run() {
		boolean is_running = false;
		long current_time = AnimationUtils.currentAnimationTimeMillis();
		
		if(m_dynamic != null)
		{
			m_dynamic.update(current_time);
			
			// The listener must not be null; it is called on every step.
			m_listener.onDynamicsUpdate(m_dynamic);
			
			if(!m_dynamic.isAtRest())
			{
				is_running = true;
			}
		}
		
		if(is_running)
		{
			// Reposts itself about every 15 ms, roughly one frame at 60 fps.
			m_view.postDelayed(this, 15);
		}
		else
		{
			// Also reached at once when there is no dynamics; the listener then receives null.
			m_listener.onAnimatorFinished(m_dynamic);
		}
	}

	public void cancel()
	{
		// Throws if the animator was built with a null dynamics.
		m_dynamic.cancel();
	}

}
