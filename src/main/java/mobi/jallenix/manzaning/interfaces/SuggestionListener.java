/*
 * Callback that receives a list of suggestion strings once available.
 */
package mobi.jallenix.manzaning.interfaces;

import java.util.ArrayList;

public interface SuggestionListener {

  public void onSuggestionsReceived(ArrayList<String> suggestions);
}
