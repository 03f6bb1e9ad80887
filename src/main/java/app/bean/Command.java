package app.bean;

/**
 * One data point to send: the dp id and its value.
 */
public class Command {
    private final String dpId;
    private final Object value;

    public Command(String dpId, Object value) {
        this.dpId = dpId;
        this.value = value;
    }

    public String getDpId() { return dpId; }
    public String getKey() { return dpId; }
    public String getCommandName() { return dpId; }
    public Object getValue() { return value; }
    public Object getCommandValue() { return value; }
}
