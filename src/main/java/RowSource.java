/**
 * Supplies NamedEntry references: three fixed ones and one by index.
 */
public interface RowSource {
   NamedEntry primaryRef();

   NamedEntry secondaryRef();

   NamedEntry tertiaryRef();

   NamedEntry refAt(int index);
}
