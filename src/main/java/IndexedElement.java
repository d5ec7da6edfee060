/**
 * An element of an ElementList, knowing its index there.
 */
public class IndexedElement {
   int index;
}
