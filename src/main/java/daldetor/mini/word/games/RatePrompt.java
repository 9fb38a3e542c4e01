package daldetor.mini.word.games;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Rating prompt that also handles its own three buttons. The launch counter and the "disabled"
 * flag live in the SharedPreferences file named after the package.
 */
public class RatePrompt implements DialogInterface.OnClickListener {

	private final Context context;
	final SharedPreferences prefs;
	private boolean promptReview = false;
	private String email = "feedback@app.example";
	private String title = null;
	private String message = null;
	private AlertDialog dialog;
	private RatingBar ratingBar;

	public RatePrompt(Context context, String email) {
		this.context = context;
		prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		this.email = email;
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	@SuppressLint("InflateParams")
	private void buildDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View layout = LayoutInflater.from(context).inflate(R.layout.stars, null);

		String title = this.title == null ? "Rate this app" : this.title;
		String message = this.message == null ? "How much do you love our app?" : this.message;

		TextView textContent = (TextView) layout.findViewById(R.id.text_content);
		textContent.setText(message);

		ratingBar = (RatingBar) layout.findViewById(R.id.ratingBar);
		ratingBar.setRating(5);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			public void onRatingChanged(RatingBar r, float rating, boolean user) {
				// Every change is stored rounded, e.g. 3.5 gives 4. With promptReview set, 4 or
				// more stars opens the store at once while the dialog stays open.
				GamePrefs.setRating(context, Math.round(rating));
				if (promptReview && rating >= 4)
					openStore();
			}
		});

		// Roles: negative is "rate", neutral is "remind", positive is "no thanks".
		dialog = builder.setTitle(title).setView(layout)
				.setNegativeButton(context.getResources().getString(R.string.rate), this)
				.setNeutralButton(context.getResources().getString(R.string.remind), this)
				.setPositiveButton(context.getResources().getString(R.string.no_thanks), this).create();
	}

	/**
	 * Writes to the same preferences file as prefs, so showIfEnabled sees the flag.
	 */
	private void disablePrompt() {
		SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
		editor.putBoolean("disabled", true);
		editor.apply();
		GamePrefs.setAppRated(context, true);
	}

	private void openStore() {
		String packageName = context.getPackageName();
		try {
			context.startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	private void sendFeedbackEmail() {
		Intent email = new Intent(Intent.ACTION_SENDTO);
		email.setType("plain/text");
		email.setData(Uri.parse("mailto:" + this.email));
		email.putExtra(Intent.EXTRA_SUBJECT, ("Come possiamo migliorare (" + this.context.getPackageName() + "?)"));
		email.putExtra(Intent.EXTRA_TEXT, "");
		context.startActivity(Intent.createChooser(email, "Send mail..."));
	}

	private void showIfEnabled() {
		if (!prefs.getBoolean("disabled", false)) {
			buildDialog();
			dialog.show();
		}
	}

	/**
	 * If the user rates the app 4+ stars then automatically open the review in the
	 * app store.
	 * 
	 * DEFAULT : false
	 */
	public RatePrompt setReviewOnHighRating(boolean promptReview) {
		this.promptReview = promptReview;
		return this;
	}

	/**
	 * Set custom message
	 */
	public RatePrompt setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * Set custom title
	 */
	public RatePrompt setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * Call this method once per launch to prompt the user. The user must launch the
	 * app at least launchTimes times before the rate dialog will be shown
	 */
	public void onAppLaunch(int launchTimes) {

		buildDialog();
		SharedPreferences.Editor editor = prefs.edit();
		int launchCount = prefs.getInt("numOfAccess", 0);
		launchCount++;
		editor.putInt("numOfAccess", launchCount);
		editor.apply();
		if (launchCount >= launchTimes) {
			showIfEnabled();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The rate button: three stars or fewer sends feedback mail, higher opens the store, and
		// either way the prompt never returns.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			if (ratingBar.getRating() <= 3)
				sendFeedbackEmail();
			else
				openStore();
			disablePrompt();
		}
		// "no thanks"
		if (which == DialogInterface.BUTTON_POSITIVE) {
			disablePrompt();
		}
		// "remind": resetting the counter delays the prompt by another launchTimes launches.
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("numOfAccess", 0);
			editor.apply();
		}
		this.dialog.hide();
	}

}
