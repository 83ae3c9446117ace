/*
 * Plays game audio through MMAPI Playback objects. play and playEffect create kind-1 and kind-0
 * playbacks, and scheduleAt parks kind-1 playbacks in scheduledPlays until processScheduled finds
 * them due. enqueue first prunes finished players, then makes room: in mixing mode it allows up to
 * 4 voices and evicts kind-0 players, otherwise only one voice runs. It then creates and starts
 * the new player. While sound is off, the latest kind-1 request is kept so that toggleSound or
 * resume can restart it.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;

final class SoundPlayer extends Globals{
	
	Vector activePlayers = new Vector();
	Vector scheduledPlays = new Vector();

	int soundCount;
	public int volume = 60;
	public boolean soundOn;
	int[] soundIds;
	public boolean mixing;
	
	static int[] priorities;
	static long[] durations;

	private boolean createPlayer(Playback playback) {
		InputStream stream = null;
		try {
			int index;
			String path;
			// Returns false for an out-of-range index or when no path exists for the sound's id.
			if((index = playback.soundIndex) >= 0 && index < this.soundCount && (path = SoundResources.getSoundPath(this.soundIds[index])) != null) {
				// Character 46 is '.', so this tests the extension after the last dot. An mp3
				// selects format 2; otherwise format stays as set, 0 by default.
				if(path.toLowerCase().substring(path.lastIndexOf(46) + 1).compareTo("mp3") == 0) {
					playback.format = 2;
				}

				String[] types = new String[]{"x-wav", "midi", "mpeg", "amr"};
				String contentType = "audio/" + types[playback.format];
				stream = ResourceLoader.openStream(path);
				playback.player = Manager.createPlayer(stream, contentType);
				return true;
			} else {
				return false;
			}
		} catch(Exception e) {
			// If the failure came before the stream opened, stream is null and the resulting
			// exception from close is swallowed.
			try {
				stream.close();
			} catch(Exception closeError) {
			}
			return false;
		}
	}
	
	public final boolean play(int index, int loops) {
		return index >= 0 && index < this.soundCount ? this.enqueue(new Playback(this, 1, index, loops)) : false;
	}
	
	public final void scheduleAt(long delay, int index){
		if(index >= 0 && index < this.soundCount) {
			this.scheduledPlays.addElement(new ScheduledPlay(delay, new Playback(this, 1, index, -1)));
		}
	}

	public final boolean playEffect(int index) {
		return index >= 0 && index < this.soundCount ? this.enqueue(new Playback(this, 0, index, 1)) : false;
	}

	private boolean enqueue(Playback playback) {
		if(this.soundOn) {
			Playback last = null;
			// last is the most recently added playback still playing.
			if(this.prunePlayers() > 0) {
				last = (Playback)this.activePlayers.lastElement();
			}

			Playback existing;
			if(this.mixing) {
				// A new kind-1 playback replaces any active player of the same sound.
				if(playback.kind == 1 && (existing = this.findPlayer(playback.soundIndex)) != null) {
					this.release(existing);
				}

				// keep fewer than 4 voices by dropping kind 0 players
				if(priorities == null) {
					// Kind-0 players are released until fewer than 4 remain; i steps back after
					// each removal. If only kind-1 players remain, the new sound still starts.
					for(int i = 0; i < this.activePlayers.size() && this.activePlayers.size() >= 4; ++i) {
						Playback candidate;
						if((candidate = (Playback)this.activePlayers.elementAt(i)).kind == 0 && this.release(candidate)) {
							--i;
						}
					}
				} else {
					// Each pass evicts the kind-0 player with the highest priority value that is
					// at least the new sound's, taking the lower index on ties. With a new
					// priority of 2 and kind-0 priorities 1, 3, 3 at indices 0 to 2, index 1 is
					// released. If no candidate exists, the new sound is refused.
					int threshold = priorities[playback.soundIndex];

					while(this.activePlayers.size() >= 4) {
						Playback victim = null;

						for(int i = this.activePlayers.size() - 1; i >= 0; --i) {
							Playback candidate = (Playback)this.activePlayers.elementAt(i);
							int priority = priorities[candidate.soundIndex];
							if(candidate.kind == 0 && priority >= threshold) {
								threshold = priority;
								victim = candidate;
							}
						}

						if(victim == null) {
							return false;
						}

						this.release(victim);
					}
				}
			} else if(last != null) {
				// In single-voice mode, if the current sound has a lower priority value, the new
				// one waits. It is refused if that sound is still playing after a fresh prune;
				// otherwise the current sound is released.
				if(priorities != null && priorities[last.soundIndex] < priorities[playback.soundIndex]) {
					int lastIndex = last.soundIndex;
					this.prunePlayers();
					if(this.findPlayer(lastIndex) != null) {
						return false;
					}
				}

				this.release(last);
			}

			// If creation fails, player stays null, start catches the exception and returns false,
			// and nothing is added.
			this.createPlayer(playback);
			if(playback.start()) {
				this.activePlayers.addElement(playback);
				return true;
			}
		} else if(playback.kind == 1) {
			this.activePlayers.removeAllElements();
			this.activePlayers.addElement(playback);
		}

		return false;
	}

	/**
	 * Releases only while sound is on and a player exists, and reports whether the entry was
	 * removed.
	 */
	private boolean release(Playback playback) {
		if(this.soundOn && playback.player != null) {
			playback.stop();
			playback.release();
			this.activePlayers.removeElement(playback);
			return true;
		} else {
			return false;
		}
	}

	public final void setVolume(int volume) {
		this.volume = volume;
		// The volume is clamped to 0 to 100, so 130 becomes 100, and the result is pushed to every
		// active player.
		if(this.volume < 0) {
			this.volume = 0;
		}

		if(this.volume > 100) {
			this.volume = 100;
		}

		for(int i = this.activePlayers.size() - 1; i >= 0; --i) {
			((Playback)this.activePlayers.elementAt(i)).setVolume(this.volume);
		}

	}

	public final void stopAll() {
		if(this.soundOn) {
			this.stopActive();
		}

		// The lists are cleared even when sound is off, which drops any remembered kind-1
		// playback.
		this.activePlayers.removeAllElements();
		this.scheduledPlays.removeAllElements();
	}

	private void stopActive() {
		for(int i = this.activePlayers.size() - 1; i >= 0; --i) {
			Playback playback;
			(playback = (Playback)this.activePlayers.elementAt(i)).stop();
			playback.release();
		}

	}

	public final void toggleSound() {
		// Turning sound off stops the players but keeps them listed, so that turning it on can
		// restart the newest kind-1 one.
		if(this.soundOn) {
			this.stopActive();
		}

		this.soundOn = !this.soundOn;
		if(this.soundOn) {
			this.restartLast();
		}

	}

	private void restartLast() {
		boolean found = false;
		Playback last = null;

		// The search runs from the newest playback. enqueue then reuses the same Playback object
		// and gives it a freshly created player.
		for(int i = this.activePlayers.size() - 1; !found && i >= 0; --i) {
			if((last = (Playback)this.activePlayers.elementAt(i)).kind == 1) {
				found = true;
			}
		}

		this.stopActive();
		this.activePlayers.removeAllElements();
		if(found) {
			this.enqueue(last);
		}

	}

	public final void pause() {
		if(this.soundOn) {
			this.stopActive();
		}

	}

	public final void resume() {
		if(this.soundOn) {
			this.restartLast();
		}

	}

	public final void processScheduled(){
		long now = GameView.currentTimeMillis();
		// Walking backwards keeps removeElementAt from shifting entries that have not been visited
		// yet.
		for(int i = this.scheduledPlays.size() - 1; i >= 0; --i) {
			ScheduledPlay scheduled = (ScheduledPlay)this.scheduledPlays.elementAt(i);
			if(now >= scheduled.dueTime) {
				this.enqueue(scheduled.playback);
				this.scheduledPlays.removeElementAt(i);
			}
		}
	}

	private Playback findPlayer(int soundIndex) {
		for(int i = this.activePlayers.size() - 1; i >= 0; --i) {
			Playback playback;
			if((playback = (Playback)this.activePlayers.elementAt(i)).soundIndex == soundIndex) {
				return playback;
			}
		}

		return null;
	}

	/**
	 * Removes null entries and finished playbacks, stopping and releasing the latter, and returns
	 * how many remain.
	 */
	private int prunePlayers() {
		for(int i = this.activePlayers.size() - 1; i >= 0; --i) {
			Playback playback;
			if((playback = (Playback)this.activePlayers.elementAt(i)) != null) {
				if(playback.isPlaying()) {
					continue;
				}

				playback.stop();
				playback.release();
			}

			this.activePlayers.removeElementAt(i);
		}

		return this.activePlayers.size();
	}
	
}
