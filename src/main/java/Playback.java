/*
 * Wraps one MMAPI Player for SoundPlayer, which assigns player and format before start is called.
 * start brings wav, midi and mpeg players to PREFETCHED, sets loop count and volume, rewinds and
 * starts, then records an end time when SoundPlayer.durations is present. isPlaying compares
 * against that end time, or polls the player state when there are no durations. stop and release
 * free the player.
 */
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class Playback {
	
	private final SoundPlayer owner;
	
	int kind;
	int format;
	int soundIndex;
	private boolean playing;
	private int loopCount;
	Player player;
	private long endTime;
	
	Playback(SoundPlayer owner, int kind, int soundIndex, int loopCount){
		this.owner = owner;
		this.kind = kind;
		this.soundIndex = soundIndex;
		this.loopCount = loopCount;
		// A loop count of 0 becomes -1, which setLoopCount treats as endless; start then gives
		// such playbacks an end time of Long.MAX_VALUE.
		if(this.loopCount == 0) {
			this.loopCount = -1;
		}

	}
	
	final void setVolume(int level) {
		if(this.player != null) {
			try {
				((VolumeControl)this.player.getControl("VolumeControl")).setLevel(level);
				Thread.yield();
			} catch (Exception e) {
			}
		}

	}
	
	final boolean start(){
		int state = 0;

		try {
			state = this.player.getState();
		} catch (Exception e) {
		}

		switch (this.format){

			case 0:
			case 1:
			case 2:
				// The cases fall through: an unrealized player is realized, given the owner's
				// volume, then prefetched, and a realized player is only prefetched. Volume is set
				// after realize because controls are only available once a player is realized.
				// Format 3 skips both steps.
				switch (state){
					case Player.UNREALIZED:
						try {
							this.player.realize();

							while(this.player.getState() != Player.REALIZED) {
								Thread.yield();
							}
						} catch (Exception e) {
						}

						this.setVolume(this.owner.volume);
					case Player.REALIZED:
						try {
							this.player.prefetch();

							while(this.player.getState() != Player.PREFETCHED) {
								Thread.yield();
							}
						} catch (Exception e) {
						}
					default:
				}
			default:
		}

		try {
			this.player.setLoopCount(this.loopCount);
		} catch (Exception e) {
		}

		try {
			this.player.setMediaTime(0L);
		} catch (Exception e) {
		}

		try {
			this.player.start();
			Thread.yield();
			// Without durations, endTime keeps its old value and isPlaying polls the player state
			// instead.
			if(SoundPlayer.durations != null) {
				if(this.loopCount <= 0) {
					this.endTime = Long.MAX_VALUE;
				} else {
					long duration = SoundPlayer.durations[this.soundIndex];
					// The end time equals loopCount × duration past now; e.g. a 500 ms sound with
					// 3 loops ends 500 + 2×500 = 1500 ms from now.
					this.endTime = GameView.currentTimeMillis() + duration + (long)(this.loopCount - 1) * duration;
				}
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	final boolean stop(){
		try {
			if(this.player == null) {
				return false;
			} else {
				this.player.stop();
				Thread.yield();
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	final void release() {
		if(this.player != null) {
			try {
				this.player.deallocate();
				Thread.yield();
			} catch (Exception e) {
			}

			try {
				this.player.close();
				Thread.yield();
			} catch (Exception e) {
			}
		}

	}
	
	final boolean isPlaying() {
		if(SoundPlayer.durations != null) {
			// Endless playbacks report playing forever, because their endTime is Long.MAX_VALUE.
			this.playing = GameView.currentTimeMillis() < this.endTime;
		} else {
			this.playing = false;
			if(this.player != null) {
				try {
					if(this.player.getState() == Player.STARTED) {
						this.playing = true;
					}
				} catch (Exception e) {
				}
			}
		}

		return this.playing;
	}
	
}
