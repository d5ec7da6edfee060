/**
 * The client mode chosen by ClientStates.updateState: ENABLED or DISABLED follows Labels.enabled,
 * MATCHED or UNMATCHED whether the registry holds Labels.selectedKey.
 */
public enum Mode {
	ENABLED,
	DISABLED,
	MATCHED,
	UNMATCHED;
}
