package daldetor.mini.word.games;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the puzzle lists and of the home screen, which hosts the special list. It keeps the
 * rewarded ad whose reward frees two more puzzles, and shows an interstitial, when one is ready,
 * before a puzzle opens.
 */
public class AdsManagerActivity extends FragmentActivity {
	public static InterstitialAd rewardedAd;
	private InterstitialAd interstitialAd;
	private Intent pendingIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Context context = getApplicationContext();
		rewardedAd = new InterstitialAd(this, new Runnable() {
			public void run() {
				// The reward raises the watched-video count, which PuzzleGridAdapter.getBonus reads.
				GamePrefs.setVideoWatchedCount(context, GamePrefs.getVideoWatchedCount(context) + 1);
			}
		});
		interstitialAd = new InterstitialAd(this, new Runnable() {
			public void run() {
				startActivity(pendingIntent);
			}
		});
	}

	/**
	 * Starts the intent when the interstitial closes, or at once when none is ready.
	 */
	public void startActivityWithAd(Intent intent) {
		if (interstitialAd != null && interstitialAd.R()) {
			pendingIntent = intent;
			interstitialAd.show();
		} else {
			startActivity(intent);
		}
	}
}
