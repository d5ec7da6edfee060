/*
 * A linked-list node carrying one mutable int, exposed through the RuneLite IntegerNode getter and
 * setter.
 */
import net.runelite.api.IntegerNode;

public class IntNode extends Node implements IntegerNode {

	public int value;

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public void setValue(int value) {
		this.value = value;
	}

	public IntNode(int value) {
		this.value = value;
	}

}
