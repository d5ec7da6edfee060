/**
 * Interface state the menu builders consult: while optionsSuppressed is set, entities offer no
 * options other than examine.
 */
public class UiState {
   /**
    * Read by the menu builders before they add entity options.
    */
   static boolean optionsSuppressed;
}
