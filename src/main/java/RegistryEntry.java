/**
 * An entry of a Registry, linked in its table under its key until it is processed.
 */
public class RegistryEntry extends Node {
}
