/**
 * A list of IndexedElements in an array; count (stored plainly) says how many of the slots are in
 * use. refresh closes the gaps left by removed (null) elements and renumbers the rest.
 */
public class ElementList {
   IndexedElement[] elements = new IndexedElement[16];
   int count;

   int count(byte unused) {
      return this.count;
   }

   void refresh() {
      int used = 0;

      for(int i = 0; i < this.count; ++i) {
         IndexedElement element = this.elements[i];
         if(element != null) {
            // Each element's index is kept equal to its slot, so a moved element learns its new
            // position.
            element.index = used;
            this.elements[used++] = element;
         }
      }

      // Slots past the new count are nulled so removed elements are no longer held.
      for(int i = used; i < this.count; ++i) {
         this.elements[i] = null;
      }

      this.count = used;
   }
}
