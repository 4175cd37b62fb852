package com.drarefen.chartlib.animation;

public class DynamicsDecelerate implements Dynamics {

	/**
	 * Deceleration to use
	 */
	private final static float M_DECELERATE = 0.2f;
	
	/**
	 * Velocity value of this dynamic instance
	 */
	private float m_velocity;
	
	/**
	 * Last time update was called
	 */
	private long last_time;
	
	/**
	 * Constructor of a dynamic velocity instance
	 * @param velocity_
	 */
	public DynamicsDecelerate(float velocity_)
	{
		m_velocity = velocity_;
	}

	
	@Override
	public void update(long current_time) 
	{
		// The step is capped at 50 ms so a long pause does not jump the value. last_time starts at
		// 0, so the first call uses the 50 ms cap.
		long delta_time = Math.min(current_time - last_time, 50);

		if(m_velocity > 0)
		{
			// For example, a velocity of 20 with a 15 ms step loses 3 and becomes 17; it is
			// clamped at 0 and never crosses sign.
			m_velocity -= M_DECELERATE * delta_time;
			if(m_velocity < 0)
			{
				m_velocity = 0;
			}
		}
		else 
		{
			m_velocity += M_DECELERATE * delta_time;
			if(m_velocity > 0)
			{
				m_velocity = 0;
			}
		}
		
		last_time = current_time;
	}

	@Override
	public float getCurrentPosition() {
		return m_velocity;
	}

	@Override
	public boolean isAtRest() {
		return (m_velocity == 0);
	}

	@Override
	public void cancel() {
		m_velocity = 0;
	}

}
