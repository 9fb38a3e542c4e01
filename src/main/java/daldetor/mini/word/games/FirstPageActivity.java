package daldetor.mini.word.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.model.ClueSet;

/**
 * Home screen: one button per puzzle list, the special list shown in this screen, feedback and
 * instructions. The rate prompt runs once per launch. As an AdsManagerActivity it creates the
 * rewarded ad that the special list's watch-video dialog shows.
 */
public class FirstPageActivity extends AdsManagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_page);
		// The dialogs read the screen size that this caches.
		ScreenUtils.computeScreenDiagonal(this);
		new RatePrompt(this, "feedback@app.example").onAppLaunch(3);
	}

	public void onButton(View v) {
		int id = v.getId();
		if (id == R.id.mini) {
			startActivity(new Intent(this, ListPuzzleActivityMini.class));
		} else if (id == R.id.list9) {
			startActivity(new Intent(this, ListPuzzleActivity.class));
		} else if (id == R.id.list13 || id == R.id.list15) {
			ClueSet list = new PuzzleStore(this, "config.txt", true).loadPuzzleList();
			Intent intent;
			if (id == R.id.list13) {
				intent = new Intent(this, Tab2Activity.class).putExtra("list13", list.getLines13x13());
			} else {
				intent = new Intent(this, Tab3Activity.class).putExtra("list15", list.getLines15x15());
			}
			startActivity(intent);
		} else if (id == R.id.special) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, new SpecialListFragment())
					.addToBackStack(null)
					.commit();
		} else if (id == R.id.feedback) {
			Utils.buildFeedbackDialog(this, getString(R.string.feedback_title), getString(R.string.feedback), null).show();
		} else if (id == R.id.howToPlay) {
			Utils.buildInstructionDialog(this, getString(R.string.how_to_text), R.drawable.how_to).show();
		}
	}
}
