/*
 * Builds Sound and Music objects that all play through one lazily created static SoundPool of up
 * to 16 streams. load copies each asset into the cache's audio folder, loads that file into the
 * pool and hands the sample id to the wrapper; id 0 marks a missing asset and turns play into a
 * no-op. When PoolMusic.play gets stream 0 back, it parks itself in waiting under its sample id,
 * and the pool's load-complete listener takes it out and calls loaded().
 */
package com.make.framework.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Audio over one shared SoundPool. Assets are copied once to the cache folder and loaded by path.
 * A music that is asked to play before its sample has loaded starts when the load completes.
 */
public class AndroidAudio implements Audio {
	private static SoundPool pool;
	/**
	 * Musics whose play() got no stream, keyed by sample id; it has its own lock because play()
	 * and the load listener both touch it.
	 */
	private static final Map<Integer, PoolMusic> waiting = new HashMap<Integer, PoolMusic>();
	private final Context context;

	public AndroidAudio(Context context) {
		// A null context makes every load return 0, so its sounds and musics stay silent.
		this.context = context == null ? null : context.getApplicationContext();
	}

	@Override
	public Sound newSound(String assetPath) {
		return new PoolSound(load(assetPath));
	}

	@Override
	public Music newMusic(String assetPath) {
		return new PoolMusic(load(assetPath));
	}

	static synchronized SoundPool pool() {
		if (pool == null) {
			pool = new SoundPool.Builder().setMaxStreams(16)
					.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
					.build();
			pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool p, int sampleId, int status) {
					PoolMusic m;
					synchronized (waiting) {
						m = waiting.remove(sampleId);
					}
					// A failed load (status other than 0) leaves the music silent; a good one
					// starts it only if it still wants to play.
					if (m != null && status == 0) m.loaded();
				}
			});
		}
		return pool;
	}

	/** Loads an asset into the pool; 0 if it is missing. */
	private int load(String assetPath) {
		if (context == null || assetPath == null) return 0;
		File f = new File(context.getCacheDir(), "audio/" + assetPath);
		// Copying runs under the class lock, so two loads of the same asset never write the same
		// cache file at once.
		synchronized (AndroidAudio.class) {
			try (InputStream in = context.getAssets().open(assetPath)) {
				if (!f.exists() || f.length() != in.available()) { // copy once per asset version
					f.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(f)) {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
					}
				}
			} catch (IOException e) {
				// A partly written cache file is removed, so the next load copies the asset again.
				f.delete();
				Log.w("AndroidAudio", "no asset " + assetPath);
				return 0;
			}
		}
		// Priority 1; the sample id comes back at once but plays only after its load completes.
		return pool().load(f.getPath(), 1);
	}

	private static final class PoolSound implements Sound {
		private volatile int id;

		PoolSound(int id) {
			this.id = id;
		}

		@Override
		public void play(float volume) {
			// id is read once, so a concurrent dispose cannot zero it between the check and the
			// play.
			int i = id;
			if (i != 0 && volume > 0) pool().play(i, volume, volume, 1, 0, 1f);
		}

		@Override
		public void dispose() {
			if (id != 0) pool().unload(id);
			id = 0;
		}
	}

	private static final class PoolMusic implements Music {
		private int id, stream;
		private boolean looping, playing, paused;
		private float volume = 1f;

		PoolMusic(int id) {
			this.id = id;
		}

		@Override
		public synchronized void play() {
			// A looping track with a live stream ignores a second play(), so it is not restarted.
			if (id == 0 || (playing && looping && stream != 0)) return;
			if (!paused && stream != 0) pool().stop(stream); // a one-shot starts again
			playing = true;
			// After pause() the same stream resumes; otherwise a new stream starts, with loop -1
			// meaning endless.
			if (paused && stream != 0) {
				pool().resume(stream);
			} else {
				stream = pool().play(id, volume, volume, 1, looping ? -1 : 0, 1f);
				// Stream 0 means the pool could not play, for example because the sample is still
				// loading; loaded() retries once the listener fires.
				if (stream == 0) {
					synchronized (waiting) {
						waiting.put(id, this);
					}
				}
			}
			paused = false;
		}

		/** The sample finished loading: start if play() is still wanted. */
		synchronized void loaded() {
			// Does nothing if stop, pause or dispose came first, or if a stream already exists.
			if (playing && stream == 0 && id != 0) {
				stream = pool().play(id, volume, volume, 1, looping ? -1 : 0, 1f);
			}
		}

		@Override
		public synchronized void stop() {
			if (stream != 0) pool().stop(stream);
			stream = 0;
			playing = paused = false;
		}

		@Override
		public synchronized void pause() {
			if (playing && stream != 0) {
				pool().pause(stream);
				paused = true;
			}
			// playing is cleared even without a stream, so a later loaded() cannot start a track
			// paused before its sample loaded.
			playing = false;
		}

		@Override
		public synchronized void setLooping(boolean looping) {
			this.looping = looping;
			if (stream != 0) pool().setLoop(stream, looping ? -1 : 0);
		}

		@Override
		public synchronized void setVolume(float volume) {
			this.volume = volume;
			if (stream != 0) pool().setVolume(stream, volume, volume);
		}

		@Override
		public synchronized boolean isPlaying() {
			return playing;
		}

		@Override
		public synchronized void dispose() {
			// The stream is stopped before its sample is unloaded; id 0 then turns later calls
			// into no-ops.
			stop();
			if (id != 0) pool().unload(id);
			id = 0;
		}
	}
}
