/*
 * Builds the app's dialogs and toasts, checks whether a package is installed, and reconciles
 * solved-puzzle counts between stored preferences and the puzzle config. Each dialog builder fills
 * a layout, wires its buttons to dismiss the dialog, and returns the dialog unshown for the caller
 * to show. Some buttons first launch a mail, a store page, a rewarded ad or a handler message.
 * refreshStats relies on countSolved and parseEntries, which read '*'-separated lines and treat a
 * fourth field of "2" as solved; countSolvedLines applies the same test to config line arrays.
 */
package daldetor.mini.word.games;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.model.ClueSet;
import daldetor.mini.word.games.model.PuzzleEntry;

import java.util.Vector;

public class Utils extends AdsManagerActivity {
	
	/**
	 * This is the only constant, and buildMessageDialog adds its OK button only for this value.
	 */
	public enum ButtonMode {SINGLE_BUTTON};


	/**
	 * Shows message followed directly by moreInfo, with no separator, in a 14dp TextView. The
	 * dialog is not cancelable, so the user closes it with the OK button, which AlertDialog
	 * dismisses by default even though its listener is empty.
	 */
	public static Dialog buildMessageDialog(final Context context, String title, String message, ButtonMode buttons, String moreInfo)
	{
		TextView tv = new TextView(context);
		SpannableString s = new SpannableString(message+ moreInfo);
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		tv.setText(s);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		alert.setTitle(title)
			.setView(tv)
			.setCancelable(false)
    		;
		if(buttons == ButtonMode.SINGLE_BUTTON) {
		alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {	 
	        }
		});
		}
		return alert.create();
		
	}

	/**
	 * Returns a top-left feedback form. Cancel only dismisses; OK checks the typed comment, puts a
	 * device header in front of it and hands it to an email app.
	 */
	public static Dialog buildFeedbackDialog(final Context context, final String title, final String msgTitle, final String message) {
        final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.setContentView(R.layout.custom_dialog_feedback);


		// set the custom dialog components - text, image and button
		final EditText text = (EditText) dialog.findViewById(R.id.editText);
		TextView textw = (TextView) dialog.findViewById(R.id.textWrn);
		textw.setText(title);
		text.setVisibility(View.VISIBLE);
		
		Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOKWrn);
		dialogButtonOK.setText(R.string.send);
		// if button is clicked, close the custom dialog
		Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		dialogButtonCancel.setText(R.string.annulla);
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialogButtonOK.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				 Editable body = text.getText();
				 // Text shorter than 5 characters is rejected with a toast of valid_comment, plus
				 // message when that is non-null, and the dialog stays open; for example "nice"
				 // (4) fails and "great" (5) passes.
				 if(text.getText().length()<5){
					 String msg = context.getString(R.string.valid_comment);
					 if(null!=message)	 
					 msg += message;
					 Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
					 return;
				 }
				 String s = "Feedback:"+ context.getPackageName();
                    // This SENDTO intent is set as the selector below, so it limits which apps may
                    // resolve the SEND intent; the SEND intent itself carries the recipient,
                    // subject and body.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });

					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                	
                	intent.setSelector(emailIntent);
                	// The subject is "Feedback:" plus the package name, a newline, then msgTitle.
                	intent.putExtra(Intent.EXTRA_SUBJECT, s + "\n"+ msgTitle);
                	try {
                		// For example, title "Bug" on SDK 34 gives "Bug\n\nDEVICE:<label>,AND.
                		// VER:34,App. Version:<version>\n=====\n", followed by message when that
                		// is non-null.
                		String msg = title+"\n";
						msg += "\nDEVICE:"+DeviceName.getDeviceName() +",";
						int ver = android.os.Build.VERSION.SDK_INT;	
						msg += "AND. VER:" + Integer.valueOf(ver).toString() +",";
						msg +="App. Version:" + context.getResources().getString(R.string.app_version) +"\n=====\n";
						if(null!=message)	 
		                msg += message +" \n";
						
                    	dialog.setTitle(s);
                        // Inserting into the live Editable also changes the EditText, so the same
                        // header-prefixed text goes into the mail body. If building the header
                        // throws, the exception is printed and the mail goes out without the
                        // header.
                        body.insert(0,msg);
                    }
                	catch(Exception ex) {
						ex.printStackTrace();
					}
					intent.putExtra(Intent.EXTRA_TEXT, body);
                    // NEW_TASK lets the launch work when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(context, R.string.no_mail, Toast.LENGTH_LONG).show();
                    }
                    // The dialog is dismissed whether or not a mail app was found.
                    dialog.dismiss();
			}
		});
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
        // The keyboard request is posted 50 ms later on the field's view, so it runs after this
        // method has returned and the caller has had the chance to show the dialog.
        text.postDelayed(new Runnable() {
        	 @Override
         	public void run() {
         		InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
         		im.showSoftInput(text, 0);
         	}
         }, 50);
        return dialog;
       	
	}
	/**
	 * Shows a title and the image resource idRes, with one dismiss button, anchored top-left.
	 */
	public static Dialog buildInstructionDialog(final Context context, String title, int idRes) {
        final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.setContentView(R.layout.custom_dialog_instr);


		// set the custom dialog components - text, image and button
		TextView text = (TextView) dialog.findViewById(R.id.textWrn);
		text.setText(title);

		ImageView image = (ImageView) dialog.findViewById(R.id.imageWrn);
		image.setImageResource(idRes);

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOKWrn);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		// Alpha 0.9 is set on the window attributes object; the warning variant uses 0.95 and the
		// wiki dialog 0.97.
		wlp.alpha = 0.9F;
        
        
        return dialog;
	}
	/**
	 * Same structure as the instruction dialog, but it inflates the warning layout.
	 */
	public static Dialog buildWarningDialog(final Context context, String title, int idRes) {
        final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.setContentView(R.layout.custom_dialog_warning);


		// set the custom dialog components - text, image and button
		TextView text = (TextView) dialog.findViewById(R.id.textWrn);
		text.setText(title);

		ImageView image = (ImageView) dialog.findViewById(R.id.imageWrn);
		image.setImageResource(idRes);

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOKWrn);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		wlp.alpha = 0.95F;
        
        
        return dialog;
	}
	/**
	 * The window size comes from ScreenUtils' cached screen size, so
	 * ScreenUtils.computeScreenDiagonal must run first. Otherwise both fields are 0, and the width
	 * and height come out 0.
	 */
	public static Dialog buildWikiDialog(final Context context, String title, String message) {
        final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.setContentView(R.layout.custom_dialog_wiki);


		// set the custom dialog components - title, message and button
		TextView titleText = (TextView) dialog.findViewById(R.id.titleTxt);
		titleText.setText(title);
		TextView messageText = (TextView) dialog.findViewById(R.id.messageTxt);
		messageText.setText(message);

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOKWrn);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		int pos = ScreenUtils.screenWidth;
		// For example, on a 1080x1920 screen the width is 1080 - 135 = 945, x is (1080 - 945) / 2
		// = 67 after integer division, the height is 960 + 480 = 1440, and y is a fixed 150 px
		// from the top.
		int width = pos - pos / 8;
		int height = ScreenUtils.screenHeight / 2 + ScreenUtils.screenHeight / 4;
		wlp.x = (pos - width) / 2;   //x position
		wlp.y = 150;   //y position
		wlp.width = width;
		wlp.height = height;
		wlp.alpha = 0.97F;
        return dialog;
	}
	/**
	 * Reuses the feedback layout with the text field hidden. OK opens a fixed package's store
	 * listing through a market: URI and falls back to the https store page when no app handles
	 * market links.
	 */
	public static Dialog buildDownloadDialog(final Context context, String title) {
        final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.setContentView(R.layout.custom_dialog_feedback);


		// set the custom dialog components - text, image and button
		final EditText text = (EditText) dialog.findViewById(R.id.editText);
		text.setVisibility(View.GONE);
		TextView textw = (TextView) dialog.findViewById(R.id.textWrn);
		textw.setText(title);
		
		Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOKWrn);
		dialogButtonOK.setText(R.string.download);
		// if button is clicked, close the custom dialog
		Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		dialogButtonCancel.setText(R.string.annulla);
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialogButtonOK.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
                try {
				  	context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + "com.cruciapp")));
            } catch (android.content.ActivityNotFoundException anfe) {
            	context.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + "com.cruciapp")));
            }

				dialog.dismiss();
			}
		});
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.TOP | Gravity.LEFT);

        text.postDelayed(new Runnable() {
        	 @Override
         	public void run() {
         		InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
         		im.showSoftInput(text, 0);
         	}
         }, 50);
        return dialog;
	}
	/**
	 * Uses the same feedback layout with the field hidden. OK shows rewardedAd when that field is
	 * non-null and its R() returns true; otherwise it shows a toast with video_unav and the danger
	 * icon. The dialog is dismissed in both cases.
	 */
	public static Dialog buildSaveDialog(final Context context, String title) {
        final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.setContentView(R.layout.custom_dialog_feedback);


		// set the custom dialog components - text, image and button
		final EditText text = (EditText) dialog.findViewById(R.id.editText);
		text.setVisibility(View.GONE);
		TextView textw = (TextView) dialog.findViewById(R.id.textWrn);
		textw.setText(title);
		
		Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOKWrn);
		dialogButtonOK.setText(R.string.guarda);
		// if button is clicked, close the custom dialog
		Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		dialogButtonCancel.setText(R.string.annulla);
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialogButtonOK.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {

				if (rewardedAd!=null && rewardedAd.R()) {
					rewardedAd.show();
				}
				else {
					// Any exception from building the toast is swallowed, so the dismissal below
					// still runs.
					try {
						Utils.showToast(context, context.getString(R.string.video_unav), R.drawable.danger);
					} catch (Exception e) {
					}
				}
				dialog.dismiss();
			}
		});
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.TOP | Gravity.LEFT);

        text.postDelayed(new Runnable() {
        	 @Override
         	public void run() {
         		InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
         		im.showSoftInput(text, 0);
         	}
         }, 50);
        return dialog;
	}
	
	/**
	 * Uses the hidden-field layout with the danger icon. Both buttons report to the caller's
	 * handler and then dismiss: cancel sends what 0 and OK sends what 1, and the handler decides
	 * what each means.
	 */
	public static Dialog buildPermissionDialog(final Context context, String title,final   Handler handler) {
        final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.setContentView(R.layout.custom_dialog_feedback);


		// set the custom dialog components - text, image and button
		final EditText text = (EditText) dialog.findViewById(R.id.editText);
		text.setVisibility(View.GONE);
		TextView textw = (TextView) dialog.findViewById(R.id.textWrn);
		textw.setText(title);
		
		ImageView image = (ImageView) dialog.findViewById(R.id.imageWrn);
		image.setImageResource(R.drawable.danger);
		Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOKWrn);
		dialogButtonOK.setText("Assegna Permessi");
		// if button is clicked, close the custom dialog
		Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		dialogButtonCancel.setText("Chiudi App");
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				handler.sendEmptyMessage(0);
				dialog.dismiss();
			}
		});

		dialogButtonOK.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				handler.sendEmptyMessage(1);
				dialog.dismiss();
			}
		});
		
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.TOP | Gravity.LEFT);

        text.postDelayed(new Runnable() {
        	 @Override
         	public void run() {
         		InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
         		im.showSoftInput(text, 0);
         	}
         }, 50);
        return dialog;
	}
	

    /**
     * Builds a custom toast from toast_example, with smile as a drawable resource id shown beside
     * msg, centered vertically for the short duration.
     */
    public static void showToast(final Context context, String msg, int smile ) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_example,
                null);
        ImageView image = (ImageView) layout.findViewById(R.id.image);
        TextView text = (TextView) layout.findViewById(R.id.textUnit);
        image.setImageResource(smile);
        text.setText(msg);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
	
	 /**
	  * Returns true when getPackageInfo finds targetPackage and false when it throws
	  * NameNotFoundException; flags 0 asks for no extra package details.
	  */
	 public static boolean isPackageInstalled(final Context context, String targetPackage){

	        PackageManager pm = context.getPackageManager();

	        try {

	            pm.getPackageInfo(targetPackage, 0);

	        } catch (PackageManager.NameNotFoundException e) {

	            return false;

	        }

	        return true;

	    }
	 
	 /**
	  * Reconciles solved counts between the status cache in GamePrefs and PuzzleStore's config, in
	  * the direction of whichever holds more. A cache of one character or less counts as 0. For
	  * example, cache 12 and config 10 rebuilds the config and the per-size counts from the cache;
	  * cache 10 and config 12 copies the config into the cache; equal counts change nothing.
	  */
	 public static void refreshStats(Context context) {

			String gamesStatusCache =  GamePrefs.getGamesStatus(context);
			String config =  PuzzleStore.readConfig(); 
			int n = 0;
			if(gamesStatusCache.length()>1)
				 n = countSolved(gamesStatusCache);
			int n_cfg = countSolved(config); 
			if(n_cfg<n)                 // cached status has more solved puzzles: rebuild the config from it
			{
				// Any failure here is printed and the method returns; the cache is not written in
				// this branch.
				try {
					PuzzleEntry[] ps = parseEntries(gamesStatusCache); 
					PuzzleStore ps2 =  new PuzzleStore(context, "config.txt", false);
					ps2.updateStatuses(ps);
					// The list reloaded after updateStatuses supplies the per-size counts stored
					// below.
					ClueSet cs= ps2.loadPuzzleList();
					// Each size key takes its count from that size's config lines.
					GamePrefs.setCompletedTime(context, "6x6", countSolvedLines(cs.getLines6x6()));
					GamePrefs.setCompletedTime(context, "9x9", countSolvedLines(cs.getLines9x9()));
					GamePrefs.setCompletedTime(context, "11x11", countSolvedLines(cs.getLines11x11()));
					GamePrefs.setCompletedTime(context, "13x13", countSolvedLines(cs.getLines13x13()));
					GamePrefs.setCompletedTime(context, "15x15",
							countSolvedLines(cs.getLines15x15()));
					GamePrefs.setCompletedTime(context, "special",
							countSolvedLines(cs.getSpecialLines()));
					GamePrefs.setCompletedTime(context, "bifronte",
							countSolvedLines(cs.getBifronteLines()));
					GamePrefs.setFreePuzzleCount(context, PuzzleStore.getPuzzleCount());
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}  
				return;
			}
			else {
				// This branch is reached only when the config has at least as many solved entries
				// as the cache. A difference therefore means the config is ahead, so the config
				// replaces the cache.
				if(n_cfg != n) {
					GamePrefs.setGamesStatus(context, config);
				}
					
			}
			
	 }

	/**
	 * Counts lines whose fourth '*'-separated field is exactly "2"; for example "a*b*c*2" counts
	 * and "a*b*c*1" does not. A line with fewer than four fields throws, and the exception is
	 * printed before the line is skipped.
	 */
	public static int countSolvedLines(String[] lines) {
		int cnt = 0;
		for(String line:lines) {
			try {
				// The '*' is wrapped in a character class because split takes a regex, and a bare
				// * would be an invalid pattern.
				String[] ll= line.split("[*]");
				String s = ll[3];
				if(s.equals("2"))
					cnt++;
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return cnt;
	}

	/**
	 * Counts the entries from parseEntries whose status is "2"; an empty or fully malformed string
	 * gives 0.
	 */
	public static int countSolved(String s) {
		int n=0;
		 PuzzleEntry[] ps = parseEntries(s);
		 for(PuzzleEntry p:ps) {
			 String z = p.getStatus();
			 if(z.equals("2"))
				n++; 
		 }
		return n;
	}

	/**
	 * Splits on newlines, then each line on '*', and builds an entry from the first and fourth
	 * fields with "-" as the third argument. Lines with fewer than four fields throw and are
	 * skipped. For example, "7*a*b*2\nbad" yields one entry from "7" and "2", and "" yields an
	 * empty array.
	 */
	public static PuzzleEntry[] parseEntries(String gamesStatus) {
		Vector<PuzzleEntry> vect = new Vector<>(); 
		String[] lines = gamesStatus.split("\n");
		for(String s: lines)
		{
			try
			{
				String ss[] = s.split("[*]");
				PuzzleEntry p = new PuzzleEntry(ss[0], ss[3], "-");
	    		vect.add(p);
			}
			catch(Exception ex) {
				// skip malformed lines
			}
		}
		// The Vector holds only the lines that parsed, so the array can be shorter than the line
		// count.
		return vect.toArray(new PuzzleEntry[0]);
	}
}
