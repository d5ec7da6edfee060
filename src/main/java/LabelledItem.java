/**
 * Abstract base for an item tied to a WebDocumentContent owner and a label string. Subclasses must
 * supply lookup, getSize, getKind and getWeight. The optional accessors return -1 or null unless
 * overridden, so callers must handle those values.
 */
public abstract class LabelledItem {

	String label;

	final WebDocumentContent owner;

	static final int MAX_LABEL = 20;
	static final int MIN_LABEL = 1;

	public static final int DEFAULT_INDEX = 0;

	public int getIndex() {
		return -1;
	}

	/**
	 * Returns the stored label unchanged; x is not read.
	 */
	public String getLabel(int x)
      {
      	try
      	{
      		return this.label;
      	}
      	catch(RuntimeException e)
      	{
      		throw  NodeFactory.wrapError(e, "kz.as(" + ')');
      	}
      }

	public int indexOf(int n) {
		try
	  {
		return -1;
	  }
	catch(RuntimeException e)
	{
		throw  NodeFactory.wrapError(e, "kz.at(" + ')');
	}

	}

	public String getAltLabel(byte x)
	{
		try
	  {
		return null;
	  }
	catch(RuntimeException e)
	{
		throw  NodeFactory.wrapError(e, "kz.aa(" + ')');
	}
	}

	public abstract int lookup(int index);

	public abstract int getSize();

	public abstract int getKind();

	public static String labelOf(LabelledItem item)
{
	  return item.label;
}

	public int getDepth()
     {
        return -1;
     }

	public int getRank() {
		return -1;
	}

	public String getTitle()
{
	  return null;
}

	public abstract int getWeight();

	public int getSlot() {
		return -1;
	}

	public String getHint() {
		return null;
	}

	public String getNote() {
		return null;
	}

	/**
	 * The owner is final and set only here, while the label is stored as given and may be null.
	 */
	LabelledItem(WebDocumentContent holder, String labelText) {
		owner = holder;
		label = labelText;
	}
}
