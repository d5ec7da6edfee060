// claimed by definitions; being written
public class ItemDefinition {
}
