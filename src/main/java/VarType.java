/**
 * One of the nine value types a client variable can have, listed by VarClientStore.getVarTypes
 * and picked by code.
 */
public class VarType extends KeyedCode {

	/**
	 * Codes run 0 to 8 in declaration order, so each constant's code equals its position in this
	 * list.
	 */
	static final VarType FIRST = new VarType(0);
	static final VarType SECOND = new VarType(1);
	static final VarType THIRD = new VarType(2);
	static final VarType FOURTH = new VarType(3);
	static final VarType FIFTH = new VarType(4);
	static final VarType SIXTH = new VarType(5);
	static final VarType SEVENTH = new VarType(6);
	static final VarType EIGHTH = new VarType(7);
	static final VarType NINTH = new VarType(8);

	VarType(int code) {
		super(code);
	}
}
