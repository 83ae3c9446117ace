/**
 * Pairs a Playback with its due time, which is GameView's current time at construction plus delay.
 */
final class ScheduledPlay {
	
	long dueTime;
	Playback playback;
	
	ScheduledPlay(long delay, Playback playback){
		this.dueTime = GameView.currentTimeMillis() + delay;
		this.playback = playback;
	}
	
}
