package fm.liveswitch;

/**
 * A part that a service is configured for; the service tags it with its instance id.
 */
public class Component {
    private String instanceId;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String value) {
        instanceId = value;
    }
}
