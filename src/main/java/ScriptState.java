// claimed by ui; being written
public class ScriptState {
}
