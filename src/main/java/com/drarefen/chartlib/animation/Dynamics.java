package com.drarefen.chartlib.animation;

/**
 * Interface for Dynamics instance
 *
 */
public interface Dynamics {

	/**
	 * Update the dynamic instance based on current time
	 */
	void update(long current_time);
	
	/**
     * Get the current value of this dynamic instance
     * @return The current value of the animation
     */
	float getCurrentPosition();
	
	/**
	 * Checks if this dynamic instance has moved to the target position
	 */
	boolean isAtRest();
	
	/**
	 * Cancel this dynamics 
	 */
	void cancel();
	
}
