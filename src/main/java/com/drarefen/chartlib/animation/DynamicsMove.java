/*
 * Moves a position toward a target like a damped spring. On each update, springiness times the
 * remaining distance is added to the velocity, the velocity is halved, and the position then
 * advances by velocity times elapsed seconds. Each step is capped at 50 ms. Because last_time
 * starts at 0, the first update always uses the 50 ms step. For example, from position 0 toward
 * target 100, velocity becomes (0+1000)*0.5 = 500 and the position becomes 500*50/1000 = 25.
 */
package com.drarefen.chartlib.animation;

public class DynamicsMove implements Dynamics {

	private static final float M_SPRINGINESS = 10.0f;
	private static final float M_DAMPING = 0.5f;
	private static final float TOLERANCE = 1f;
	
	
	private float m_target_position = 0;
	private float m_current_position = 0;
	private float m_velocity = 0;
	private long last_time;
	
	/**
	 * Constructor of a dynamic animation instance
	 * @param current_position_
	 * @param target_position
	 */
	public DynamicsMove(float current_position_, float target_position)
	{
		m_current_position = current_position_;
		m_target_position = target_position;
	}

	
	@Override
	public void update(long current_time) {
		long delta_time = Math.min(current_time - last_time, 50);
		
		m_velocity += M_SPRINGINESS * (m_target_position - m_current_position);
		m_velocity *= M_DAMPING;
		m_current_position += (m_velocity * delta_time / 1000.0f);
		
		last_time = current_time;
	}

	@Override
	public float getCurrentPosition() {
		return m_current_position;
	}

	@Override
	public boolean isAtRest() {
		boolean isAtRestX = false;
		boolean isAtRestY = false;
		
		float difPosition = Math.abs(m_target_position - m_current_position);
		
		// The animation counts as at rest only when both the speed and the remaining distance are
		// below 1.
		if(Math.abs(m_velocity) < TOLERANCE)
			isAtRestX = true;
		
		if(difPosition < TOLERANCE)
			isAtRestY = true;
		
		return isAtRestX && isAtRestY;
	}


	@Override
	public void cancel() {
		// The position jumps straight to the target, but the velocity is left unchanged.
		m_current_position = m_target_position;
	}

}
