// claimed by social; being written
public class Players {
}
