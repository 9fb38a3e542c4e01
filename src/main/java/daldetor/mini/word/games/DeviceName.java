/*
 * Builds a readable device label from the build manufacturer and model, title-casing words; the
 * feedback mail in Utils includes it.
 */
package daldetor.mini.word.games;

import android.os.Build;
import android.text.TextUtils;

public class DeviceName {

	  /**
	   * Capitalizes the first letter after the start or any whitespace: "galaxy s9" gives "Galaxy
	   * S9", while in "4g lte" the digit leaves the capital pending, giving "4G Lte".
	   */
	  private static String capitalizeWords(String s) {
	    if (TextUtils.isEmpty(s)) {
	      return s;
	    }
	    char[] arr = s.toCharArray();
	    boolean capitalizeNext = true;
	    StringBuilder phrase = new StringBuilder();
	    for (char c : arr) {
	      if (capitalizeNext && Character.isLetter(c)) {
	        phrase.append(Character.toUpperCase(c));
	        capitalizeNext = false;
	        continue;
	      } else if (Character.isWhitespace(c)) {
	        capitalizeNext = true;
	      }
	      phrase.append(c);
	    }
	    return phrase.toString();
	  }
	  
	  public static String getDeviceName() {
	    String manufacturer = Build.MANUFACTURER;
	    String model = Build.MODEL;
	    // The prefix test is case-sensitive, and a model that already starts with its maker is
	    // returned alone so the maker is not repeated.
	    if (model.startsWith(manufacturer)) {
	      return capitalizeWords(model);
	    } else
	    	if (manufacturer.equalsIgnoreCase("HTC")) {
	    	      // make sure "HTC" is fully capitalized.
	    	      return "HTC " + model;
	    	}
	    	return capitalizeWords(manufacturer) + " " + model;
	    
	  }

}
